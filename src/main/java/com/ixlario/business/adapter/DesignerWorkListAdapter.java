/*
 * Backs a list of design works, one row per WorkInfo, showing community, work name, size and style
 * as text plus a designer head image and a cover image loaded through Universal Image Loader.
 * setData hands the adapter the caller's own list, and addData appends into that held list, so
 * setData has to run first. Until then getCount reports zero. Rows are recycled through a
 * ViewHolder kept in the row's tag. Tapping a head image opens DesignerDetailsActivity with the
 * user id and photo URL that getView stored as tags on that image.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.finddesigner.DesignerDetailsActivity;
import com.ixlario.business.db.model.WorkInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class DesignerWorkListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used both to inflate rows and to start the detail activity, so it has to be a context that
     * can launch activities.
     */
    Context context;
    /**
     * Held by reference as passed to setData, so addData also grows the caller's list; it is null
     * until setData runs.
     */
    List<WorkInfo> works;

    /**
     * Shared by the head and cover images: default2x stands in for an empty URL, during loading
     * and on failure, the view is reset before each load, results are cached on disk, decoded at
     * exact size in RGB_565 and shown through a fade-in of duration 0.
     */
    private DisplayImageOptions displayOptions;

    public DesignerWorkListAdapter(Context context) {
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
    }

    /**
     * Builds an explicit intent for clz carrying the designer's id and head image URL as the
     * extras user_id and head_img, and starts it from the adapter's context.
     */
    private void startDetailActivity(Class clz, String userId, String headImg) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        intent.putExtra("user_id", userId);
        intent.putExtra("head_img", headImg);
        context.startActivity(intent);
    }

    /**
     * Appends to the list given to setData and refreshes; a null list is ignored, while an empty
     * one still triggers a refresh.
     */
    public void addData(List<WorkInfo> list) {
        if (list != null) {
            works.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public WorkInfo getItem(int position) {
        // Reads straight from the held list, so the position must be below getCount.
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once items are added or the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up once here and kept in the holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.designer_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.designer_irem_address);
            viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.designer_irem_head);
            viewHolder.materialText = (TextView) convertView.findViewById(R.id.designer_irem_mater);
            viewHolder.meterText = (TextView) convertView.findViewById(R.id.designer_irem_meter);
            viewHolder.styleText = (TextView) convertView.findViewById(R.id.designer_irem_style);
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.designer_item_img);
            // The border is styled once per inflated row, not per item: 5 wide, white with alpha
            // 0x44.
            viewHolder.headImage.setBorderColor(Color.parseColor("#44ffffff"));
            viewHolder.headImage.setBorderWidth(5);
            // The holder rides in the row's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkInfo workInfo = getItem(position);
        viewHolder.addressText.setText(workInfo.community);
        viewHolder.materialText.setText(workInfo.work_name);
        viewHolder.meterText.setText(workInfo.size);
        viewHolder.styleText.setText(workInfo.style);
        // With no designer photo the empty-URL default replaces the head the recycled row last
        // showed, and a load still pending for that row is cancelled.
        ImageLoader.getInstance().displayImage(workInfo.designer_photo, viewHolder.headImage, displayOptions);
        // The cover, like the head, is always replaced, either by the loaded image or the default
        // drawable.
        if (!TextUtils.isEmpty(workInfo.cover_img)) {
            ImageLoader.getInstance().displayImage(workInfo.cover_img, viewHolder.coverImage, displayOptions);
        } else {
            viewHolder.coverImage.setImageResource(R.drawable.default2x);
        }
        // The user id goes in the head image's plain tag and the photo URL under key -1442840576.
        // Both are rewritten on every bind, so a tap on a recycled row reports the item it now
        // shows.
        viewHolder.headImage.setOnClickListener(this);
        viewHolder.headImage.setTag(workInfo.user_id);
        viewHolder.headImage.setTag(-1442840576, workInfo.designer_photo);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only views with id designer_irem_head act. Any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.designer_irem_head:
                // Both tags are read back as Strings, matching what getView stored for this row.
                startDetailActivity(DesignerDetailsActivity.class, (String) v.getTag(), (String) v.getTag(-1442840576));
                LogUtil.d("LogUtil", "DesignAdapter  headImg = " + v.getTag(-1442840576));
                break;
        }
    }

    /**
     * Keeps the given list itself, not a copy, and refreshes; null is ignored, so the previous
     * list stays.
     */
    public void setData(List<WorkInfo> workInfos) {
        if (workInfos != null) {
            this.works = workInfos;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        TextView addressText;
        CircleImageView headImage;
        TextView materialText;
        TextView meterText;
        TextView styleText;
        ImageView coverImage;
    }
}
