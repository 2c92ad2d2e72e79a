/*
 * Lists NoticeInfo records as rows that show the notice time and content, with a round avatar
 * view. The avatar's white border of width 5 is set once, when the row is inflated. Data arrives
 * through setData, and until then the list is empty.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.db.model.NoticeInfo;
import com.ixlario.business.view.tab.CircleImageView;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	/**
	 * 列表数据
	 */
	private List<NoticeInfo> notices;
	private LayoutInflater inflater;
	private Context context;
	private String category;

	public NoticeAdapter(Context context,String category) {
		this.context = context;
		this.category = category;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Zero until setData has supplied a list.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public NoticeInfo getItem(int position) {
		return notices.get(position);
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
					R.layout.list_item_notice, parent, false);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_head);
			holder.time = (TextView) convertView.findViewById(R.id.tv_notice_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_notice_content);
			// The border styling is the same on every row, so it is applied only at inflation and
			// survives recycling. The avatar image is not bound per row.
			holder.avatar.setBorderColor(Color.WHITE);
			holder.avatar.setBorderWidth(5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem does no bounds check; the list view only asks for positions below getCount.
		NoticeInfo item = getItem(position);
		holder.time.setText(item.add_time);
		holder.content.setText(item.content);
		return convertView;
	}

	/**
	 * 行布局绑定
	 */
	class ViewHolder {
		public CircleImageView avatar;  //头像
		public TextView time;    //时间
		public TextView content;     //内容
	}
	public void setData(List<NoticeInfo> notices) {
		// A null list is ignored and the previous data stays.
		if (notices != null) {
			this.notices = notices;
			notifyDataSetChanged();
		}
	}
}
