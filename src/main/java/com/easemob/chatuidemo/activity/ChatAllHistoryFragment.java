/*
 * Lists the chat SDK's conversations in a ChatAllHistoryAdapter and opens ChatActivity for a
 * tapped row. onCreateView builds the list and the adapter. refresh drops conversations with no
 * messages, sorts the rest and hands them to the adapter. It runs from onResume while the tab is
 * visible and each time the tab is shown again. A tap passes the peer's chat account, plus the
 * name and avatar the adapter looked up, as ChatActivity extras.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.ixlario.business.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The chat tab: every conversation with messages, newest last message first, with its unread
 * count. A row opens the chat with that peer.
 */
public class ChatAllHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ChatAllHistoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_history, container, false);
		ListView listView = (ListView) view.findViewById(R.id.chat_history_list);
		listView.setEmptyView(view.findViewById(R.id.chat_history_empty));
		// refresh treats this field as the sign that the view exists, so it stays null until this
		// point.
		adapter = new ChatAllHistoryAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Reloads the conversations; does nothing before the view exists.
	 */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		// Only conversations with at least one message are listed, because both the comparator and
		// the adapter's rows read the last message.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() > 0) {
				list.add(conversation);
			}
		}
		// Comparing b before a sorts in descending order: last-message times 200 and 500 put the
		// 500 conversation first.
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
			}
		});
		adapter.setData(list);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume while the tab is hidden skips the reload; onHiddenChanged does it once the tab
		// is shown.
		if (!isHidden()) {
			refresh();
		}
	}

	/**
	 * The tabs are hidden and shown rather than replaced, so showing the tab refreshes it.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation conversation = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// These are the keys ChatActivity.onCreate reads; the name and avatar come from the
		// adapter's lookup, so the chat title matches the row.
		intent.putExtra("user_chat_id", conversation.getUserName());
		intent.putExtra("realname", adapter.getNick(conversation));
		intent.putExtra("head_img", adapter.getAvatar(conversation));
		startActivity(intent);
	}
}
