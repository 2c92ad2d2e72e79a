/*
 * Shows the user's chat conversations in a pull-to-refresh list. Becoming visible, pulling down or
 * receiving the chat broadcast posts a request to /udc2/chat/getChat, and ChatListCallback handles
 * the reply; with no network, onVisible reads the cached list from ChatListDao instead.
 * saveChatList and loadLocalChatList convert between the nested chat_info/user_info objects and
 * the flat content, photo and username columns, so both paths give entries of the same shape.
 * Tapping an entry opens ChatActivity for the other party.
 */
package com.ixlario.business.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.util.NetworkUtils;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.adapter.ChatListAdapter;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.data.resolvedata.chatlist.ChatLInfo;
import com.ixlario.business.data.resolvedata.chatlist.UserInfo;
import com.ixlario.business.db.model.ChatListDao;
import com.ixlario.business.db.model.ChatListInfo;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.HideAndShowFragment;

import java.util.List;

public class Tab3 extends HideAndShowFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener,AbOnListViewListener{
	private AbPullListView listView;
	MainActivity activity;
	ChatListAdapter adapter;

	/**
	 * Registered in init and unregistered in onDestroy, using the same instance.
	 */
	private MyReceiver receiver;
	
	private void requestChatList(String pageNo,String pageSize){
		RequestParams params = buildChatParams(pageNo, pageSize);
		ApiClient.getInstances().postRequest(params, "/udc2/chat/getChat", new ChatListCallback(this));
	}
	
	/**
	 * Copies the nested fields into the flat columns, then replaces the whole cached table with
	 * this list. Each entry needs non-null chat_info and user_info, because their fields are read
	 * directly.
	 */
	final void saveChatList(List<ChatListInfo> list){
		for(ChatListInfo info : list){
			info.content=info.chat_info.content;
			info.photo=info.user_info.photo;
			info.username=info.user_info.realname;
		}
		ChatListDao dbHelper = new ChatListDao(activity);
		dbHelper.startWritableDatabase(false);
		// Deleting first keeps only the latest list; an empty list leaves the table empty.
		dbHelper.deleteAll();
		
		dbHelper.insertList(list);
		
		dbHelper.closeDatabase(false);
		
	}
	
	/**
	 * Serialises the request with fastjson and sends it as the single query parameter param;
	 * pageNo and pageSize go in as strings such as "1" and "100".
	 */
	private RequestParams buildChatParams(String pageNo,String pageSize){
		OrderListReqEntity request = new OrderListReqEntity();
		request.user_id = UserInfoUtil.getUserId(activity);
		request.uss = UserInfoUtil.getUss(activity);
		request.pageSize = pageSize;
		request.pageNo = pageNo;
		RequestParams params = new RequestParams();
		String json = JSON.toJSONString(request);
		params.addQueryStringParameter("param", json);
		LogUtil.d("LogUtil", "json = pageNo="+pageNo+", pageSize="+pageSize);
		return params;
	}
	
	private void initTitleBar(){
		ImageView backImage = (ImageView) findViewById(R.id.title_back);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		ImageView rightImage = (ImageView)findViewById(R.id.title_imgright);
		// The tab has no back arrow; the right icon opens the call prompt through onClick.
		backImage.setVisibility(View.GONE);
		titleText.setText(getString(R.string.chat_title));
		rightImage.setImageResource(R.drawable.chat_btn_call);
		rightImage.setOnClickListener(this);
	}
	
	private void initListView(){
		listView = (AbPullListView)this.findViewById(R.id.ListView);
		listView.showHeaderView();
		listView.setOnItemClickListener(this);
		listView.setAbOnListViewListener(this);
		listView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		adapter = new ChatListAdapter(activity,UserInfoUtil.getHeadImg(activity));
		listView.setAdapter(adapter);
		
		//不能上拉刷新
		listView.setPullLoadEnable(false);
		
		
	}
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixlario.business.chat");
		receiver = new MyReceiver();
		activity.registerReceiver(receiver, filter);
	}
	
	/**
	 * Offline path: rebuilds the nested objects from the cached columns, so these entries match
	 * network ones, which onItemClick reads through user_info.
	 */
	private void loadLocalChatList(){
		try {
			StringBuilder sb = new StringBuilder();
			listView.showHeaderView();
			ChatListDao dbHelper = new ChatListDao(activity);
			dbHelper.startReadableDatabase(false);
			List<ChatListInfo> list = dbHelper.queryList();
			dbHelper.closeDatabase(false);
			for(ChatListInfo info :list){
				// Rows from the table carry only flat columns, so the nested objects are created
				// when absent.
				if(info.chat_info==null){
					info.chat_info = new ChatLInfo();
				}
				
				if(info.user_info==null){
					info.user_info = new UserInfo();
				}
				sb.append(info.username).append(info.content).append(info.photo).append("\n");
				info.chat_info.content = info.content;
				info.user_info.photo = info.photo;
				info.user_info.realname = info.username;
			}
			adapter.setUserId(UserInfoUtil.getUserId(activity));
			adapter.setData(list);
			// Stops the header refresh indicator shown at the start of this method.
			listView.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.tab3;
	}

	@Override
	protected void init() {
		// The host must be a MainActivity; it is set first because the setup steps below use it.
		activity = (MainActivity) getActivity();
		initTitleBar();
		initListView();
		initReceiver();
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgright:
			DialogUtil.showDialog(activity, null, getString(R.string.chat_phone_alert), new DialPhoneListener(this));
			break;
		}

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChatListInfo info = (ChatListInfo)parent.getItemAtPosition(position);
		Bundle data= new Bundle();
		String to_user="";
		// The chat target is the other party: to_user when the current user is from_user,
		// otherwise from_user.
		if(UserInfoUtil.getUserId(activity).equals(info.from_user)){
			to_user = info.to_user;
		}else{
			to_user = info.from_user;
		}
        data.putString("designerID", to_user);
        data.putString("head_img", info.user_info.photo);
        data.putString("realname", info.user_info.realname);
        // The prefix depends on the server meta value; for a to_user of 42 on a non-test build,
        // the digest of mjk_42 becomes user_chat_id.
        String prefix = "test".equals(AppUtil.getMetaValue(null, "server")) ? "testmjk_" : "mjk_";
        data.putString("user_chat_id", Md5Util.getMessageDigest(prefix + to_user));
        activity.startActivity(ChatActivity.class, data);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// When online, requests page 1 with up to 100 entries; otherwise shows the cached list.
		if(NetworkUtils.isNetworkAvailable(activity)){
			requestChatList("1","100");
		}else{
			loadLocalChatList();
		}
	}

	@Override
	public void onRefresh() {
		// Pull refresh and the broadcast ask for page 0 rather than page 1, with the same size of
		// 100.
		requestChatList("0","100");
	}

	@Override
	public void onLoadMore() {
		
	}
	
	public  class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if("com.ixlario.business.chat".equals(action)){
				requestChatList("0","100");
			}
			
		}
		
	}
	
	/**
	 * Package-visible; re-enables pull refresh and stops both the header and footer indicators.
	 */
	final void finishRefresh(){
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}
	

}
