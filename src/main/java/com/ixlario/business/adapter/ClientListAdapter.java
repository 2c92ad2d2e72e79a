/*
 * Shows a client list: each row binds a person's real name, work name and photo from the persons
 * list by position. Rows are recycled through a ClientHolder stored in the row tag. Photos load
 * through the shared ImageLoader with the options built in the constructor.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.homepage.ClientActivity;
import com.ixlario.business.data.resolvedata.BasePersion;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ClientListAdapter extends BaseAdapter {
	Context context;
	List<BasePersion> persons;
	ClientActivity activity;
	private DisplayImageOptions displayOptions;

	public ClientListAdapter(Context context, List<BasePersion> persons, ClientActivity activity) {
		this.context = context;
		this.persons = persons;
		this.activity = activity;
		// Empty photo URLs and failed loads show hp_hd_130, and a photo still loading shows
		// image_loading; images are cached on disk and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hp_hd_130).showImageOnLoading(R.drawable.image_loading)
				.showImageOnFail(R.drawable.hp_hd_130).resetViewBeforeLoading(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		// persons must be non-null; it is held by reference, so the caller's changes appear on the
		// next refresh.
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClientHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_clients, null);
			holder = new ClientHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_clients_phone);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_clients_name);
			holder.workView = (TextView) convertView.findViewById(R.id.item_clients_workname);
			convertView.setTag(holder);
			// The border is styled once when the row is created, and reused rows keep it.
			holder.avatar.setBorderColor(context.getResources().getColor(R.color.wrok_detail_bg_f5f5f6));
			holder.avatar.setBorderWidth(0);
		} else {
			holder = (ClientHolder) convertView.getTag();
		}
		holder.nameView.setText(persons.get(position).getRealname());
		holder.workView.setText(persons.get(position).getWork_name());
		// Every bind starts a new load into the avatar, so a recycled row does not keep the
		// previous person's photo.
		ImageLoader.getInstance().displayImage(persons.get(position).getPhoto(), holder.avatar, displayOptions);
		return convertView;
	}

	public static class ClientHolder {
		public CircleImageView avatar;
		public TextView nameView;
		public TextView workView;
	}
}
