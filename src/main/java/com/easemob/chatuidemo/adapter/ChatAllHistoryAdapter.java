/*
 * Binds conversations to rows for ChatAllHistoryFragment, which supplies the sorted list through
 * setData and also calls getNick and getAvatar to fill the ChatActivity extras. getView recycles
 * rows through ViewHolder. For each row it looks up the name and avatar through UserDao, then
 * shows the last message text and the unread count.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixlario.business.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the conversation list: the peer's avatar and name, the last message and the unread count.
 * Names come from the saved contact, else from the "nickname" of the peer's last message, else the
 * chat account.
 */
public class ChatAllHistoryAdapter extends BaseAdapter {

	/**
	 * The four row views are found once, on inflation, and stored as the row's tag, so recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView unread;
	}

	private final LayoutInflater inflater;
	private final UserDao userDao;
	/**
	 * Starts empty, so getCount is 0 before the first setData; setData stores the caller's list
	 * itself.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	public ChatAllHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		userDao = new UserDao(context);
	}

	public void setData(List<EMConversation> conversations) {
		this.conversations = conversations;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Walks messages from newest to oldest and only looks at received ones. Own messages carry the
	 * sender's own nickname, so they are skipped. For received nicknames "Li" then "Wang", the
	 * answer is "Wang".
	 */
	public String getNick(EMConversation conversation) {
		User user = userDao.getContact(conversation.getUserName());
		if (user != null && !TextUtils.isEmpty(user.getNick())) {
			return user.getNick();
		}
		List<EMMessage> messages = conversation.getAllMessages();
		for (int i = messages.size() - 1; i >= 0; i--) {
			EMMessage message = messages.get(i);
			if (message.direct == EMMessage.Direct.RECEIVE) {
				String nick = message.getStringAttribute("nickname", null);
				if (!TextUtils.isEmpty(nick)) {
					return nick;
				}
			}
		}
		return conversation.getUserName();
	}

	public String getAvatar(EMConversation conversation) {
		// Null when no contact row exists; getView then clears the avatar image.
		User user = userDao.getContact(conversation.getUserName());
		return user == null ? null : user.getAvatar();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_row_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.chat_row_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.chat_row_name);
			holder.message = (TextView) convertView.findViewById(R.id.chat_row_message);
			holder.unread = (TextView) convertView.findViewById(R.id.chat_row_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMConversation conversation = getItem(position);
		holder.name.setText(getNick(conversation));
		String avatar = getAvatar(conversation);
		if (TextUtils.isEmpty(avatar)) {
			// Clearing the image keeps a recycled row from showing the previous conversation's
			// avatar.
			holder.avatar.setImageDrawable(null);
		} else {
			ImageLoader.getInstance().displayImage(avatar, holder.avatar);
		}
		holder.message.setText(((TextMessageBody) conversation.getLastMessage().getBody()).getMessage());
		int unread = conversation.getUnreadMsgCount();
		if (unread > 0) {
			// Counts above 99 are capped: 150 shows "99+", 7 shows "7".
			holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			holder.unread.setVisibility(View.VISIBLE);
		} else {
			// Hiding it here matters for recycled rows that last showed a count; INVISIBLE keeps
			// the badge's space in the layout.
			holder.unread.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
