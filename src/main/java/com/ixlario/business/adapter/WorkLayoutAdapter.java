/*
 * List adapter that shows one row per layout entry, with its name, its profile text and a
 * container of its images, and opens a full-screen preview when an image is tapped. setData swaps
 * in the list and refreshes. getView reuses each row's image container: it adds new ImageViews or
 * resizes and shows existing ones, then hides any extra children left over from a longer row. Each
 * image is tagged with its URL and uses the adapter as its click listener. onClick gathers every
 * image of every layout into selectedPhotos, finds the tapped one's index, starts
 * PhotoPreviewActivity with a copy of the list and that position, then clears selectedPhotos so
 * the next tap starts empty.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.finddesigner.PhotoPreviewActivity;
import com.ixlario.business.data.OffsetData;
import com.ixlario.business.data.resolvedata.LayoutM;
import com.ixlario.business.data.resolvedata.LayoutM.ImgInfo;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.ImageUrlUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.photoselector.model.PhotoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkLayoutAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<LayoutM> layouts;
	private LayoutInflater inflater;

	/**
	 * Filled only inside onClick and cleared right after the preview starts, so it is empty
	 * between taps.
	 */
	private ArrayList<PhotoItem> selectedPhotos;
	
	/**
	 * Pixel width given to each image; each height is scaled from it.
	 */
	int imageSize;

	public WorkLayoutAdapter(Context context,int imageSize) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.imageSize=imageSize;
		selectedPhotos = new ArrayList<PhotoItem>();

	}

	/**
	 * 收集所有户型的图片，返回被点击图片的序号（相同地址取最后一个）
	 */
	private int collectPhotos(View v) {
		// Stays 0 when no tag matches, for example the "" tag on hidden images, or when an
		// exception stops the loop early.
		int index = 0;
		try {
			int i = 0;
			for (LayoutM layout : layouts) {
				int itemCount = layout.items.size();
				for (int j = 0; j < itemCount; j++) {
					PhotoItem item = new PhotoItem();
					item.setChecked(true);
					item.setOriginalPath(layout.items.get(j).img_url);
					selectedPhotos.add(item);
					// i counts across all layouts, so with a three-image first layout the second
					// image of the second layout is index 4; equal URLs overwrite index, so the
					// last match wins.
					if (v.getTag().equals(layout.items.get(j).img_url)) {
						index = i;
					}
					i++;
				}
			}
		} catch (Exception e) {
			// Any exception, such as null layouts or a null tag, is printed, and the photos
			// gathered so far are kept.
			e.printStackTrace();
		}
		return index;
	}
	@Override
	public int getCount() {
		// layouts stays null until setData receives a non-null list, so the list shows nothing
		// before then.
		return layouts == null ? 0 : layouts.size();
	}

	@Override
	public LayoutM getItem(int position) {
		return layouts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_work_detail,
					parent, false);
			holder = new ViewHolder();
			holder.layoutName = (TextView) convertView
					.findViewById(R.id.txt_layout_name);
			holder.imageContainer = (LinearLayout) convertView
					.findViewById(R.id.layout_image);
			holder.profileText = (TextView) convertView
					.findViewById(R.id.txt_profile);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView);

			// The holder is stored on the row, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LayoutM layout = getItem(position);

		holder.layoutName.setText(layout.layout_name);
		holder.profileText.setText(layout.profile); 

		int count = 0;
		for (ImgInfo imgInfo : layout.items) {
			// Children of a recycled container are reused by index; getChildAt returns null past
			// the end, which leads to creating a new ImageView.
			ImageView image = (ImageView)holder.imageContainer.getChildAt(count);
			OffsetData offsetData=AppUtil.getPictureSquare(imgInfo.img_url);
			if (image == null) {
				image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imageSize, (int)(imageSize*(offsetData.height/offsetData.width)));
				params.setMargins(0, 5, 0, 5);
				holder.imageContainer.addView(image, count, params);
			}else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
				params.height = (int)(imageSize*(offsetData.height/offsetData.width));
				params.width = imageSize;
				params.setMargins(0, 5, 0, 5);
				image.setLayoutParams(params);
				image.setVisibility(View.VISIBLE);
			}
			// The placeholder is set first so a reused view does not show an earlier picture while
			// the new one loads; an empty URL keeps the placeholder.
			image.setImageResource(R.drawable.default2x);
			image.setOnClickListener(this);
			// collectPhotos compares this raw URL tag with img_url to find the tapped image.
			image.setTag(imgInfo.img_url);
			if (!TextUtils.isEmpty(imgInfo.img_url)) {
				LogUtil.d("LogUtil", "imgInfo.img_url = "+imgInfo.img_url);
				// The picture is loaded from the URL returned by getUrlSize, while the tag keeps
				// the raw URL, so click matching uses the raw form.
				ImageLoader.getInstance().displayImage(
						ImageUrlUtil.getUrlSize(imgInfo.img_url), image);
			} 
			count++;
		}
		 
		int itemCount = layout.items.size();
		int childCount = holder.imageContainer.getChildCount();
		if (itemCount < childCount) {
			// Hides children from the end down to itemCount: a row reused from a five-image layout
			// for a three-image one hides indexes 4 and 3 and blanks their tags so they never
			// match a click.
			for (int i = childCount; i > itemCount; i--) {
				ImageView image = (ImageView) holder.imageContainer
						.getChildAt(i - 1);
				image.setVisibility(View.GONE);
				image.setTag("");
			} 
		}
		holder.layoutName.setText(layout.layout_name);
		return convertView;
	}

	class ViewHolder {
		TextView layoutName;
		TextView profileText;	
		LinearLayout imageContainer;
		ImageView image;
	}

	/**
	 * Returns the "img_url" field of a JSON object string, or null when the string does not parse;
	 * optString gives "" when the field is missing.
	 */
	public String geturl(String image) {
		String url = null;
		try {
			JSONObject imageJson = new JSONObject(image);
			url = imageJson.optString("img_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return url;
	}

	@Override
	public void onClick(View v) { 
		int position= collectPhotos(v);
		
		Intent intent = new Intent(context, PhotoPreviewActivity.class);
		Bundle bundle = new Bundle();
		// A copy goes into the bundle because selectedPhotos is cleared right after the activity
		// is started.
		bundle.putSerializable("photos", new ArrayList<PhotoItem>(selectedPhotos));
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		context.startActivity(intent);
		selectedPhotos.clear();
	}

	public void setData(List<LayoutM> layouts) {

		// A null list is ignored and the previous data stays; a non-null list is kept by
		// reference.
		if (layouts != null) {
			this.layouts = layouts;
			notifyDataSetChanged();
		}
	}
}
