/*
 * Backs a list of Chiefman entries, each row showing a head image, nickname, a line built from
 * area and quality with a fixed suffix, and a recommendation reason. setData takes the caller's
 * list as its own and clears the list it held before. addData moves items from its argument into
 * the held list and leaves the argument empty. Rows reuse views through a ViewHolder stored in the
 * row tag. Head images load through Universal Image Loader after their URL is passed through
 * ImageUrlUtil.getUrlSize.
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
public class DesignerWorkerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed to setData, held by reference; while it is null getCount is zero, and
     * addData needs setData to have run first.
     */
    private List<Chiefman> workers;

    /**
     * Same defaults as the other list adapters, but no displayer is set, so the loader's default
     * display is used.
     */
    private DisplayImageOptions displayOptions;

    public DesignerWorkerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }

    /**
     * The argument is cleared after its items are copied, so callers cannot reuse their list
     * afterwards; null is ignored.
     */
    public void addData(List<Chiefman> list) {
        if (list != null) {
            workers.addAll(list);
            list.clear();
            notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's root parameters
            // apply; child views are looked up once and cached in the holder.
            convertView = inflater.inflate(R.layout.list_item_desig_worker, parent, false);
            holder = new ViewHolder();
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_worker_adress);
            holder.recommendText = (TextView) convertView.findViewById(R.id.tv_worker_recommend);
            // Border width and transparent color are set once per inflated row, since they do not
            // depend on the item.
            holder.headImage.setBorderWidth(5);
            holder.headImage.setBorderColor(Color.TRANSPARENT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Chiefman item = getItem(position);
        // resetViewBeforeLoading in the options clears the recycled row's previous head before
        // this item's image arrives.
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(item.headimg), holder.headImage, displayOptions);
        holder.nameText.setText(item.nickname);

        // For area "Shanghai" and quality "5" the line reads "Shanghai 5" followed by the fixed
        // years-of-experience suffix.
        StringBuilder builder = new StringBuilder();
        builder.append(item.area).append(" ");
        builder.append(item.quality);
        holder.addressText.setText(builder.toString() + "年工作经验");
        // The builder is emptied and reused so the recommendation text holds only the reason.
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
        CircleImageView headImage;//头像
        TextView nameText;//名字
        TextView addressText;//地址年限
        TextView recommendText;//推荐
    }
}
