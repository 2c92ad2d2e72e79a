package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.db.model.SearchHistoryInfo;

import java.util.List;

/**
 * Adapter for search-history rows; the delete button reports the record's id, not its position.
 */
public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * 列表数据
	 */
	private List<SearchHistoryInfo> items;
	private LayoutInflater inflater;
	private Context context;
	public interface RemoveListener {
		public void onRemove(int id);
    }

	private RemoveListener removeListener;
	public SearchHistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public SearchHistoryInfo getItem(int position) {
		// Throws if setData has not supplied a list, even though getCount reports 0.
		return items.get(position);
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
		SearchHistoryInfo item = getItem(position);

		holder.title.setText(item.getHistory());
		holder.deleteButton.setOnClickListener(this);
		// The tag is the stored record id, so removal needs no position-to-list mapping.
		holder.deleteButton.setTag(item.get_id());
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
		// Assumes get_id() yields an int-compatible Integer tag; other types fail the cast.
		int id = (Integer) view.getTag();
		if (removeListener != null) {
			removeListener.onRemove(id);
		}
	}

	/**
	 * 设置适配器数据
	 *
	 */
	public void setData(List<SearchHistoryInfo> items) {
		// A null list is ignored, keeping the current rows.
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置删除搜索历史记录回调监听
	 * 
	 * @param removeListener
	 */
	public void setOnRemoveSearchHistory(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

}
