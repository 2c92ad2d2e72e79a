package com.ixlario.business.activity.User;

/**
 * Plain holder for one collected work, filled by CollectionResponseHandler: name, community, cover
 * and designer image URLs, user and work ids, size, style and bedroon values. The accessor names
 * follow the server's JSON keys, so getCommnunity reads the community field; values are stored as
 * given, with no checks.
 */
public class WorkItem {
  private String bedroomName;
  /**
   * Filled from optInt, so it is 0 when the reply omits the key.
   */
  private int bedroon;
  private String community;
  private String coverImg;
  /**
   * WorkItemClickListener passes this on only when it is non-null.
   */
  private String designerPhoto;
  private int size;
  private String style;
  private int styleId;
  /**
   * userId and workId are passed as extras by WorkItemClickListener when a row is tapped.
   */
  private String userId;
  private String workId;
  private String workName;

  public String getBedroom_name() {
    return bedroomName;
  }

  public int getBedroon() {
    return bedroon;
  }

  public String getCommnunity() {
    return community;
  }

  public String getCover_img() {
    return coverImg;
  }

  public String getDesigner_photo() {
    return designerPhoto;
  }

  public int getSize() {
    return size;
  }

  public String getStyle() {
    return style;
  }

  public int getStyle_id() {
    return styleId;
  }

  public String getUser_id() {
    return userId;
  }

  public String getWork_id() {
    return workId;
  }

  public String getWork_name() {
    return workName;
  }

  public void setBedroom_name(String bedroomName) {
    this.bedroomName = bedroomName;
  }

  public void setBedroon(int bedroon) {
    this.bedroon = bedroon;
  }

  public void setCommnunity(String community) {
    this.community = community;
  }

  public void setCover_img(String coverImg) {
    this.coverImg = coverImg;
  }

  public void setDesigner_photo(String designerPhoto) {
    this.designerPhoto = designerPhoto;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setStyle_id(int styleId) {
    this.styleId = styleId;
  }

  public void setUser_id(String userId) {
    this.userId = userId;
  }

  public void setWork_id(String workId) {
    this.workId = workId;
  }

  public void setWork_name(String workName) {
    this.workName = workName;
  }
}
