/*
 * Each getView reuses or builds a centre-cropped ImageView as wide as the cell and 120 dp high,
 * loads its URL through the shared ImageLoader, and attaches an ImageClickListener for that
 * position. The constructor keeps the given list rather than a copy, so getCount follows its size.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A grid of images given by URL; a tap opens the image full size (ImageClickListener).
 */
public class ImageListAdapter extends BaseAdapter {

	Context context;
	List<String> images;

	public ImageListAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.images = imageUrls;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Converts 120 dp to pixels: density 2.0 gives 240, 1.5 gives 180, and the cast drops
			// any fraction.
			int height = (int) (120 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		ImageLoader.getInstance().displayImage(images.get(position), imageView);
		// A new listener is set on every bind; otherwise a recycled view would keep its old
		// position.
		imageView.setOnClickListener(new ImageClickListener(this, position));
		return imageView;
	}
}
