/*
 * Shows a designer's works as rows with a cover image, a size-and-name line, a community, bedroom
 * and style line, and a tag icon shown for type "3". setData adopts the caller's list and clears
 * the one held before. addData moves items out of its argument into the held list and empties the
 * argument. Rows reuse views through a ViewHolder in the row tag. Covers load through Universal
 * Image Loader after their URL passes through ImageUrlUtil.getUrlSize.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.db.model.WorkInfo;
import com.ixlario.business.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class WorkDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setData; null until then, so getCount is zero and addData relies on
     * setData having run.
     */
    private List<WorkInfo> works;

    private DisplayImageOptions displayOptions;

    public WorkDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Failed, loading and empty-URL covers all show default2x, and the recycled cover is reset
        // before each load.
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default2x)
                .showImageOnLoading(R.drawable.default2x).showImageOnFail(R.drawable.default2x).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
    }

    /**
     * The argument is cleared after its items are appended, so the caller's list ends up empty;
     * null is ignored.
     */
    public void addData(List<WorkInfo> list) {
        if (list != null) {
            works.addAll(list);
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public WorkInfo getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_desig_detail, parent, false);
            holder = new ViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.img_work_cover);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.txt_m2_and_discrip);
            holder.addressText = (TextView) convertView.findViewById(R.id.txt_address_and_type);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.img_work_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkInfo item = getItem(position);
        StringBuilder work = new StringBuilder();
        // For size "120" and work_name "Loft" the line is "120", then the designer_m2 string, six
        // spaces and "Loft".
        work.append(item.size).append(context.getString(R.string.designer_m2)).append("      ").append(item.work_name);
        holder.descriptionText.setText(work.toString());

        // The builder is emptied and reused for the second line.
        work.delete(0, work.length());
        // Community and bedroom are each skipped with their separator when null or empty.
        // Community "Park" with no bedroom and style "Modern" gives "Park · Modern"; with bedroom
        // "2B" it gives "Park · 2B    Modern".
        if (!TextUtils.isEmpty(item.community)) {
            work.append(item.community).append(" · ");
        }
        if (!TextUtils.isEmpty(item.bedroom_name)) {
            work.append(item.bedroom_name).append("    ");
        }
        work.append(item.style);
        holder.addressText.setText(work.toString());

        // The tag shows on type "3" works only and is hidden again when a recycled row shows another
        // type; a null type counts as another type.
        holder.tagImage.setVisibility("3".equals(item.type) ? View.VISIBLE : View.GONE);
        // The cover is requested on every bind, so a recycled row always swaps to this item's
        // image or the default.
        ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(item.cover_img), holder.coverImage, displayOptions);
        return convertView;
    }

    /**
     * The old list is cleared before being replaced, unless the caller passes back the same list
     * this adapter already holds.
     */
    public void setData(List<WorkInfo> works) {
        if (works != null) {
            if (this.works != null && this.works != works) {
                this.works.clear();
            }
            this.works = works;
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView descriptionText;
        ImageView coverImage;
        ImageView tagImage;
        TextView addressText;
    }
}
