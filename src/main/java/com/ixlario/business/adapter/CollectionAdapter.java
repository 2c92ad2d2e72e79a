/*
 * Binds a list of WorkItem records to rows of list_item_usercollection, one row per item. getView
 * reuses each row's ViewHolder through the view tag, then fills the area, address, work name,
 * cover image and a room-type label. The cover image loads asynchronously through the ImageLoader
 * singleton, using options built once in the constructor. The list is held by reference, so a
 * caller that changes it must call notifyDataSetChanged.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.User.UserCenterActivity;
import com.ixlario.business.activity.User.WorkItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    UserCenterActivity activity;
    Context context;
    List<WorkItem> items;
    private DisplayImageOptions displayOptions;


    public CollectionAdapter(UserCenterActivity activity, Context context, List<WorkItem> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        // Built once and shared by every row. The default2x drawable is shown while loading, for
        // an empty URI and on failure. Disk caching, exact scaling and RGB_565 (2 bytes per pixel
        // instead of 4 for ARGB_8888) keep bitmaps small, and a 0 ms fade shows the image at once.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x)
                .showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) { // 第一次加载行
            // Only a freshly inflated row looks up its child views; the holder is stored as the
            // tag so recycled rows skip findViewById.
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_usercollection, null);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.item_usercollection_img);
            holder.type = (TextView) convertView
                    .findViewById(R.id.item_usercollection_type);
            holder.size = (TextView) convertView
                    .findViewById(R.id.item_usercollection_size);
            holder.address = (TextView) convertView
                    .findViewById(R.id.item_usercollection_address);
            holder.style = (TextView) convertView
                    .findViewById(R.id.item_usercollection_style);
            convertView.setTag(holder);
        } else {
            holder = (CollectionAdapter.ViewHolder) convertView.getTag();
        }
        // Appends the square-metre sign U+33A1, so a size of 90 shows as 90㎡.
        holder.size.setText(items.get(position).getSize() + "\u33a1");
        // getCommnunity must not return null. An empty community shows the bedroom name alone;
        // otherwise the two are joined with a dot, so community A and bedroom B give A.B.
        if (items.get(position).getCommnunity().length() == 0) {
            holder.address.setText(items.get(position).getBedroom_name());
        } else {
            holder.address.setText(items.get(position).getCommnunity()
                    + "."
                    + items.get(position).getBedroom_name());
        }
        holder.type.setText(items.get(position).getWork_name());
        // Loads the cover URL into this row's ImageView asynchronously, using the shared options.
        ImageLoader.getInstance().displayImage(
                items.get(position).getCover_img(),
                holder.image, this.displayOptions);
        // Maps the getBedroon code to a label: 1 and 2 are drawing types, 3 to 19 are rooms or
        // outdoor areas, 90 is main materials and 99 is other. Any other code leaves style null,
        // and setText(null) shows empty text, which clears what a recycled row held.
        String style = null;
        switch (items.get(position).getBedroon()) {
            case 1:
                style = "平面布局图";
                break;
            case 2:
                style = "施工图";
                break;
            case 3:
                style = "客厅";
                break;
            case 4:
                style = "卧室";
                break;
            case 5:
                style = "厨房";
                break;
            case 6:
                style = "餐厅";
                break;
            case 7:
                style = "卫生间";
                break;
            case 8:
                style = "书房";
                break;
            case 9:
                style = "玄关";
                break;
            case 10:
                style = "阳台";
                break;
            case 11:
                style = "儿童房";
                break;
            case 12:
                style = "衣帽间";
                break;
            case 13:
                style = "走廊";
                break;
            case 14:
                style = "庭院";
                break;
            case 15:
                style = "阁楼";
                break;
            case 16:
                style = "楼梯间";
                break;
            case 17:
                style = "浴室";
                break;
            case 18:
                style = "花园";
                break;
            case 19:
                style = "户外";
                break;
            case 90:
                style = "主材";
                break;
            case 99:
                style = "其他";
                break;
        }
        holder.style.setText(style);
        return convertView;
    }

    /**
     * Caches the five child views of one row. It is static, so it holds no reference to the
     * adapter.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView type;
        public TextView size;
        public TextView address;
        public TextView style;
    }

}
