package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.ChatMessageAdapter;
import com.ixlario.business.db.model.ChatInfo;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one person. Extras: user_chat_id (the peer's chat account), realname and head_img
 * (title and avatar). Callers also pass designerID, the peer's app id, which the chat does not need.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	private String toChatUsername;
	private EMConversation conversation;
	private ChatMessageAdapter adapter;
	private ListView messageList;
	private EditText inputEdit;

	/**
	 * The extras of a chat with a user: the chat id is the MD5 of the environment prefix plus the
	 * user id, as the other chat buttons compute it.
	 */
	public static Bundle extras(String userId, String headImg, String realname) {
		// The "server" meta value picks the prefix. For example, user 42 gives the MD5 of
		// "testmjk_42" on the test server and the MD5 of "mjk_42" anywhere else.
		String prefix = "test".equals(AppUtil.getMetaValue(null, "server")) ? "testmjk_" : "mjk_";
		Bundle bundle = new Bundle();
		bundle.putString("designerID", userId);
		bundle.putString("head_img", headImg);
		bundle.putString("realname", realname);
		bundle.putString("user_chat_id", Md5Util.getMessageDigest(prefix + userId));
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.chat_activity);
		Bundle extras = getIntent().getExtras();
		// The extras are required: without them, extras is null and onCreate throws here.
		toChatUsername = extras.getString("user_chat_id");
		String realname = extras.getString("realname");
		String headImg = extras.getString("head_img");
		getTitleText().setText(realname);
		getTitleLeftImageView().setOnClickListener(this);
		// Kept as a contact so the conversation list can name the peer.
		if (!TextUtils.isEmpty(realname)) {
			// Without a name nothing is saved, so a contact saved earlier keeps its nick and
			// avatar.
			User user = new User();
			user.setUsername(toChatUsername);
			user.setNick(realname);
			user.setAvatar(headImg);
			new UserDao(this).saveContact(user);
		}
		messageList = (ListView) findViewById(R.id.chat_message_list);
		inputEdit = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(this);
		// The own avatar comes from the signed-in user and the peer's from the extras.
		adapter = new ChatMessageAdapter(this, null, UserInfoUtil.getHeadImg(this), headImg);
		messageList.setAdapter(adapter);
		// Fetched once here; onResume, showMessages and sendText all use this same conversation.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
	}

	/**
	 * Marks the conversation read, tells MainActivity to update its unread badge, and shows the
	 * messages.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		conversation.resetUnreadMsgCount();
		sendBroadcast(new Intent("com.ixlario.business.chat"));
		showMessages();
	}

	private void showMessages() {
		List<ChatInfo> infos = new ArrayList<ChatInfo>();
		for (EMMessage message : conversation.getAllMessages()) {
			ChatInfo info = new ChatInfo();
			// ChatMessageAdapter row types: "2" own text, "0" the peer's text.
			info.type = message.direct == EMMessage.Direct.SEND ? "2" : "0";
			// Every body is read as text; sendText only ever creates text messages.
			info.content = ((TextMessageBody) message.getBody()).getMessage();
			info.add_time = message.getMsgTime();
			// "0" shows the send failure mark.
			if (message.status == EMMessage.Status.FAIL) {
				info.send_state = "0";
			}
			infos.add(info);
		}
		adapter.setData(infos);
		// Scrolls to the last row, which is the newest message.
		messageList.setSelection(infos.size() - 1);
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		// Lets the peer's conversation list name the sender.
		message.setAttribute("nickname", UserInfoUtil.getName(this));
		// Added before sending so that the following showMessages lists it at once, before
		// delivery.
		conversation.addMessage(message);
		// There is no callback, so a failed send shows only through the message status read in
		// showMessages.
		EMChatManager.getInstance().sendMessage(message, null);
		inputEdit.setText("");
		showMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			String content = inputEdit.getText().toString();
			// Empty input sends nothing, but whitespace-only text is still sent.
			if (content.length() > 0) {
				sendText(content);
			}
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
}
