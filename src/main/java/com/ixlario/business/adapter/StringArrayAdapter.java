/*
 * Shows a fixed array of strings, one per row, in the TextView of the text_item layout, and reuses
 * rows through a TextHolder kept in the row tag.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;

public class StringArrayAdapter extends BaseAdapter{

	private String[] items;
	private Context context;
	
	public StringArrayAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// items must be non-null; each row's id is its position, and getItem returns the string
		// itself.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.text_item, null);
			holder = new TextHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		}else {
			holder = (TextHolder)convertView.getTag();
		}
		// Each bind overwrites the recycled row's previous text.
		holder.textView.setText(items[position]);
		return convertView;
	}

	static class TextHolder {
		TextView textView;
	}
}
