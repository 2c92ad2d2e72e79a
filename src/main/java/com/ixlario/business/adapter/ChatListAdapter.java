/*
 * Feeds a conversation list: setData takes the rows, moves the first customer-service conversation
 * to the top and refreshes. getView binds each row's avatar, name, service label, unread badge and
 * last message. The unread badge is not stored on the row: every bind opens the chat database
 * through queryUnreadCount and counts unread messages from the other party to the current userId,
 * so userId must be non-null before rows are bound.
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
import com.ixlario.business.data.resolvedata.chatlist.UserInfo;
import com.ixlario.business.db.model.ChatDao;
import com.ixlario.business.db.model.ChatListInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	class ChatListHolder {
		public CircleImageView avatar;
		public TextView nameView;
		public TextView unreadView;
		public TextView lastMessageView;
		public TextView serviceView;
	}
	/** 会话列表 **/
	private List<ChatListInfo> chatList;
	private Context context;
	/** 当前用户id **/
	private String userId;
	private LayoutInflater inflater;

	public ChatListAdapter(Context context, String userId) {
		this.context = context;
		this.userId = userId;
		inflater = LayoutInflater.from(context);
	}

	/** 查询未读数 **/
	private String queryUnreadCount(String fromUserId) {
		// Counts rows addressed to the current user from fromUserId that have read_state 0, and
		// returns the number as text. If opening or querying fails, the count stays 0 and the
		// caller hides the badge. The database is closed in finally on both paths.
		ChatDao dao = null;
		long count = 0;
		try {
			dao = new ChatDao(context);
			dao.startReadableDatabase(false);
			StringBuffer where = new StringBuffer();
			where.append(" user_id = ?");
			where.append(" and ").append("from_user=?");
			where.append(" and ").append("read_state=0");
			count = dao.queryCount(where.toString(), new String[] { userId, fromUserId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dao != null) {
				dao.closeDatabase(false);
			}
		}
		return String.valueOf(count);
	}


	/** 将客服移至首位 **/
	private List<ChatListInfo> moveToFront(List<ChatListInfo> chatList) {
		// count ends as the index of the first row whose to_user is "1"; e.g. rows [A, B, S, C]
		// with S the service row give count 2.
		int size = chatList.size();
		int count = 0;
		boolean servicePosFound = false;
		for (ChatListInfo info : chatList) {
			if ("1".equals(info.to_user)) { // 1 说明当前是客服
				servicePosFound = true;
				break;
			} else {
				++count;
			}
		}

		// A service row is moved only when found past index 0, giving [S, A, B, C] with the others
		// in order; otherwise the caller's list instance is returned as it is.
		if (servicePosFound && count != 0) {
			List<ChatListInfo> newList = new ArrayList<ChatListInfo>();
			newList.add(chatList.get(count)); // 需要将客服添加到首位
			for (int i = 0; i < count; ++i) {
				newList.add(chatList.get(i));
			}
			for (int i = count + 1; i < size; ++i) {
				newList.add(chatList.get(i));
			}
			chatList = newList;
		}
		return chatList;
	}

	@Override
	public int getCount() {
		return chatList == null ? 0 : chatList.size();
	}

	@Override
	public ChatListInfo getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_chat_history, parent,false);
			holder = new ChatListHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_designer_name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.tv_chat_number);
			holder.lastMessageView = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.serviceView = (TextView) convertView.findViewById(R.id.tv_chat_service);
			holder.avatar.setBorderWidth(1);
			holder.avatar.setBorderColor(Color.WHITE);
			convertView.setTag(holder);
		} else {
			holder = (ChatListHolder) convertView.getTag();
		}
		ChatListInfo info = getItem(position);
		UserInfo userInfo = info.user_info;
		// An empty photo or name clears the recycled view's previous avatar or name.
		ImageLoader.getInstance().displayImage(userInfo.photo, holder.avatar);
		holder.nameView.setText(userInfo.realname);
		// The service label is shown on the service row and hidden on the others, also when a row
		// is reused.
		if ("1".equals(info.service)) {
			holder.serviceView.setText(context.getString(R.string.chat_service));
			holder.serviceView.setVisibility(View.VISIBLE);
		} else {
			holder.serviceView.setVisibility(View.GONE);
		}

		// The other party is to_user when the current user is from_user, otherwise from_user.
		String otherUserId = userId.equals(info.from_user)?info.to_user:info.from_user;
		String unReadDataCount = queryUnreadCount(otherUserId);
		LogUtil.d("db", "getUnReadDataCount  num = " + unReadDataCount);
		if (unReadDataCount.equals("0")) {
			holder.unreadView.setVisibility(View.GONE);
		} else {
			holder.unreadView.setVisibility(View.VISIBLE);
			// Counts above 99 are capped: 150 shows "99+", 42 shows "42".
			if(Integer.parseInt(unReadDataCount) > 99){
				holder.unreadView.setText("99+");
			}else{
				holder.unreadView.setText(unReadDataCount);
			}
		}
		if (info.chat_info.content.contains("http://")) {
			holder.lastMessageView.setText("[图片]");
		} else {
			holder.lastMessageView.setText(info.chat_info.content);
		}
		return convertView;
	}

	public void setData(List<ChatListInfo> chatList) {
		if (chatList != null) {
			// A null list is ignored and the previous rows stay.
			this.chatList = moveToFront(chatList);
			notifyDataSetChanged();
		}
	}

	public void setUserId(String userId) {
		// Does not refresh; rows show the new user's unread counts only when next bound.
		this.userId = userId;
	}
}
