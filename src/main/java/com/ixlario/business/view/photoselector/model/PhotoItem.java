package com.ixlario.business.view.photoselector.model;

import java.io.Serializable;

/**
 * One picture handed to the preview screen: its URL, its work id, its like flag ("1" liked, "0"
 * not) and its index in the list it came from.
 */
public class PhotoItem implements Serializable {

    /**
     * Set together with favorite when the preview screen toggles a like.
     */
    private boolean checked;
    private String originalPath;
    /**
     * Compared with "1" by its users, so null counts as not liked.
     */
    private String favorite;
    private String workId;
    private int position;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
