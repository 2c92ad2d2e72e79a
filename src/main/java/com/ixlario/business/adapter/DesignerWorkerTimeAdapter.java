/*
 * Backs a list of Chiefman entries, each row showing a head image, nickname, a line built from
 * area, quality and the time_work string, and a recommendation reason. setData takes the caller's
 * list as its own and clears the previous one. addData moves items out of its argument into the
 * held list. clear empties the held list in place. Rows reuse views through a ViewHolder in the
 * row tag, and head images load through Universal Image Loader after ImageUrlUtil.getUrlSize.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;
import com.ixlario.business.util.ImageUrlUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Desc:设计师工长Adapter
 */
public class DesignerWorkerTimeAdapter extends BaseAdapter {
    /**
     * Also used in getView to read the time_work string.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setData; null until then, so getCount is zero and addData and clear
     * rely on setData having run.
     */
    private List<Chiefman> workers;

    private DisplayImageOptions displayOptions;

    public DesignerWorkerTimeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }

    /**
     * Copies the items over, then clears the argument, so the caller's list ends up empty; null is
     * ignored.
     */
    public void addData(List<Chiefman> list) {
        if (list != null) {
            workers.addAll(list);
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the held list in place but does not call notifyDataSetChanged, so the list view
     * redraws only on the next refresh. Because the list is the one passed to setData, the
     * caller's list is emptied as well.
     */
    public void clear() {
        if (workers != null) {
            workers.clear();
        }
    }

    @Override
    public int getCount() {
        return workers == null ? 0 : workers.size();
    }

    @Override
    public Chiefman getItem(int position) {
        return workers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Child views are looked up only when a row is first inflated; recycled rows take them
            // from the tag.
            convertView = inflater.inflate(R.layout.list_item_desig_worker, parent, false);
            holder = new ViewHolder();
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_worker_adress);
            holder.recommendText = (TextView) convertView.findViewById(R.id.tv_worker_recommend);
            // Border settings do not depend on the item, so they are applied once per inflated
            // row.
            holder.headImage.setBorderWidth(5);
            holder.headImage.setBorderColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Chiefman item = getItem(position);
        // The options reset the view before loading, so a recycled row never keeps the previous
        // worker's head while this one loads.
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(item.headimg), holder.headImage, displayOptions);
        holder.nameText.setText(item.nickname);

        // For area "Shanghai" and quality "5" the line reads "Shanghai 5 " followed by the
        // time_work string.
        StringBuilder builder = new StringBuilder();
        builder.append(item.area).append(" ");
        builder.append(item.quality);
        holder.addressText.setText(builder.toString() + " " + context.getResources().getString(R.string.time_work));
        // The builder is emptied and reused so the recommendation view gets only the reason.
        builder.delete(0, builder.length());
        builder.append(item.reason);
        holder.recommendText.setText(builder);
        return convertView;
    }

    /**
     * Clears the previous list before swapping it out, unless it is the list already held.
     * Null is ignored.
     */
    public void setData(List<Chiefman> workers) {
        if (workers != null) {
            if (this.workers != null && this.workers != workers) {
                this.workers.clear();
            }
            this.workers = workers;
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        CircleImageView headImage;
        TextView nameText;
        TextView addressText;
        TextView recommendText;
    }
}
