/*
 * Shows HonorEntity names in rows built from the search-history row layout, each with a delete
 * button. The list stays empty until setData fills it. Tapping a delete button passes that row's
 * position to the RemoveListener set by setOnRemoveSearchHistory. The adapter never removes
 * anything itself, so the listener has to change the data and hand it back.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.honor.HonorEntity;

import java.util.List;

public class HonorAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * 列表数据
	 */
	private List<HonorEntity> honors;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Receives the list position of the row whose delete button was tapped.
	 */
	public interface RemoveListener {
		public void onRemove(int position);
    }

	private RemoveListener removeListener;
	public HonorAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Zero until setData has supplied a list.
		return honors == null ? 0 : honors.size();
	}

	@Override
	public HonorEntity getItem(int position) {
		return honors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) { // 第一次加载行
			convertView = inflater.inflate(
					R.layout.list_item_search_history, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt_search_history);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HonorEntity item = getItem(position);

		holder.title.setText(item.name);
		// The adapter is the single click listener for every delete button. The row's current
		// position is written into the button's tag on every bind, so a recycled row never reports
		// its old position.
		holder.deleteButton.setOnClickListener(this);
		holder.deleteButton.setTag(position);
		return convertView;
	}

	/**
	 * 行布局绑定
	 */
	class ViewHolder {
		TextView title;
		ImageView deleteButton;
	}

	@Override
	public void onClick(View view) {
		// Reads back the position stored in getView; with no listener set, the tap is ignored.
		int position = (Integer) view.getTag();
		if (removeListener != null) {
			removeListener.onRemove(position);
		}
	}

	/**
	 * 设置适配器数据
	 *
	 */
	public void setData(List<HonorEntity> honorEntities) {
		// A null list is ignored and the previous data stays.
		if (honorEntities != null) {
			this.honors = honorEntities;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置删除回调监听
	 * 
	 * @param removeListener
	 */
	public void setOnRemoveSearchHistory(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

}
