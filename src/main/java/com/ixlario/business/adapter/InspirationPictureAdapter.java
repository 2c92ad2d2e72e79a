/*
 * Shows inspiration pictures as rows of a cover image and a like icon, built from PictureInfo
 * entries whose favorite field is "0" for not liked and anything else for liked. getView stores
 * the image id and row position on the like icon. A tap passes both to the OnSelectLikeListener,
 * then flips favorite between "0" and "1" and swaps that icon directly, without refreshing the
 * list. setData adopts the caller's list and clears the previous one; addData appends into it, and
 * getData hands the held list back.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.InspirateResEntity.PictureInfo;
import com.ixlario.business.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class InspirationPictureAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setData, so favorite changes made by onClick are visible to whoever
     * owns the list.
     */
    private List<PictureInfo> pictures;
    /**
     * Called on every like tap without a check, so it has to be set before rows can be tapped.
     */
    private OnSelectLikeListener likeListener;

    /**
     * SimpleBitmapDisplayer shows each loaded image at once, with no fade.
     */
    private DisplayImageOptions displayOptions;

    public InspirationPictureAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Unlike the worker adapters, the argument is left untouched after its items are appended.
     */
    public void addData(List<PictureInfo> list) {
        if (list != null) {
            pictures.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * Returns the held list itself, including any favorite flags flipped by taps.
     */
    public List<PictureInfo> getData() {
        return pictures;
    }

    @Override
    public PictureInfo getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_gift, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_work_cover);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.img_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PictureInfo item = getItem(position);
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(item.img_url), holder.coverImage, displayOptions);
        // Only the exact string "0" counts as not liked; a null favorite shows the liked icon.
        if ("0".equals(item.favorite)) {
            holder.likeIcon.setImageResource(R.drawable.inspiration_btn_unlike);
        } else {
            holder.likeIcon.setImageResource(R.drawable.inspiration_btn_like);
        }
        // The image id sits in the plain tag and the position under key -1442840576, rewritten on
        // each bind for recycled rows.
        holder.likeIcon.setTag(item.image_id);
        holder.likeIcon.setTag(-1442840576, position);
        holder.likeIcon.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ImageView likeIcon = (ImageView) v;
        // The position read back here indexes pictures, so it is valid only while the list has not
        // been replaced since the last bind.
        int position = (Integer) v.getTag(-1442840576);
        // The listener runs before the flag flips, so during the callback the item still holds its
        // old favorite value.
        likeListener.onSelectLike((String) v.getTag(), position);
        PictureInfo item = pictures.get(position);
        // "0" becomes "1"; any other value, null included, becomes "0".
        if ("0".equals(item.favorite)) {
            likeIcon.setImageResource(R.drawable.inspiration_btn_like);
            item.favorite = "1";
        } else {
            likeIcon.setImageResource(R.drawable.inspiration_btn_unlike);
            item.favorite = "0";
        }
    }

    /**
     * Clears the previous list before swapping it out, unless it is the list already held.
     */
    public void setData(List<PictureInfo> pictures) {
        if (pictures != null) {
            if (this.pictures != null && this.pictures != pictures) {
                this.pictures.clear();
            }
            this.pictures = pictures;
            notifyDataSetChanged();
        }
    }

    public void setOnSelectLikeListener(OnSelectLikeListener listener) {
        this.likeListener = listener;
    }

    class ViewHolder {
        ImageView coverImage;
        ImageView likeIcon;
    }

    public interface OnSelectLikeListener {
        /**
         * 收藏图片
         * @param articleId 图片id
         * @param position 图片位置
         */
        void onSelectLike(String articleId, int position);
    }
}
