package com.ixlario.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.ixlario.business.R;
import com.ixlario.business.activity.tab.Tab1;
import com.ixlario.business.activity.tab.Tab2;
import com.ixlario.business.activity.tab.Tab4;
import com.ixlario.business.activity.tab.Tab5;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.NewOrderStateResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.util.AppUpdateChecker;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.BaseFragmentTabActivity;
import com.ixlario.business.view.tab.TabFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class MainActivity extends BaseFragmentTabActivity implements
		EMEventListener, View.OnClickListener {
	private long lastBackPressTime = 0;
	TabFragment tabFragment;
	private MyReceiver receiver;
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	public boolean hidden = false;
	private Fragment tab5Fragment;
	private OrderDao orderDao;

	// 未读消息textview
	private TextView chatNumberView;
	private TextView orderNumberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initViews();
		initTabFromIntent();
		registerOrderReceiver();
		// 初始化极光推送
		initPush();
		// 显示未读messge label
		updateUnreadLabel();
		// 检测软件版本更新
		AppUpdateChecker check = AppUpdateChecker.getInstance(this);
		check.checkVerison(false);

	}

	private void initTabFromIntent() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// 跳到第index页
				int index = extras.getInt("tab", -1);
				if (index != -1) {
					tabFragment.setCurTabIndex(index);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {

		try {
			tabFragment = (TabFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.tabFragment);
			initTabs();
			tabFragment.setOnTabClickListener(getTabManager());
			// 未读消息textView
			chatNumberView = (TextView) tabFragment
					.findViewById(R.id.tv_chat_number);
			orderNumberView = (TextView) tabFragment
					.findViewById(R.id.tv_order_number);
			orderDao = new OrderDao(this);
			Log.d("http", "initViews tab = ");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册订单广播接受者
	 */
	private void registerOrderReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// 自定义接收的广播
		intentFilter.addAction("com.ixlario.business.chat");
		// 自定义有新订单接收的广播
		intentFilter.addAction("com.ixlario.business.neworder");
		// 自定义查询本地保存新订单接收的广播
		intentFilter.addAction("com.ixlario.business.check.neworder");
		// 自定义退出 接收广播
		intentFilter.addAction("com.ixlario.business.finish.activity");
		receiver = new MyReceiver();
		registerReceiver(receiver, intentFilter);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ixlario.business.chat".equals(action)) {
				// 未读消息加减不准时候调用
				updateUnreadLabel();

			} else if ("com.ixlario.business.finish.activity".equals(action)) {
				finish();
			} else if ("com.ixlario.business.neworder".equals(action)) {
				// 有新订单
				if (tab5Fragment != null && tab5Fragment.isDetached()) {
					((Tab5) tab5Fragment).getNewOrderState();
				} else {
					getNewOrderState();
				}
			} else if ("com.ixlario.business.check.neworder".equals(action)) {
				if (tab5Fragment != null && tab5Fragment.isDetached()) {
					((Tab5) tab5Fragment).checkNewOrder();
				} else {
					checkNewOrder();
				}
			}
		}
	}

	private void initTabs() {
		// tab 初始化
		initTabManager(R.id.container, true);
		// 加载fragment
		addTab(0, Tab1.class, null);
		addTab(1, Tab2.class, null);
		addTab(2, ChatAllHistoryFragment.class, null);
		addTab(3, Tab4.class, null);
		addTab(4, Tab5.class, null);
		tab5Fragment = getTabManager().getFragment(4);
	}

	private void initPush() {
		try {
			if ("false".equals(getSharedPre("push",
					""))) {
				// 暂停推送
				JPushInterface.stopPush(this);
			} else {
				// 重新开启推送
				JPushInterface.resumePush(this);
			}

			// 注册设置别名 user_id
			if (!TextUtils.isEmpty(UserInfoUtil.getUserId(this))) {
				JPushInterface.setAlias(this, UserInfoUtil.getUserId(this),
						new MainTagAliasCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否有最新订单，1 表示有最新订单， 0 没有最新订单
	 * 
	 * @return 1 有最新订单，0 没有
	 */
	private long hasUnreadOrders() {
		long flag = 0;
		LogUtil.d("db", "getData  = ");
		try {
			OrderDao dao = new OrderDao(this);
			dao.startReadableDatabase(false);
			List<OrderInfo> newOrdersList = dao.queryList(" new_state='"
					+ 1 + "'" + " and user_id='"
					+ UserInfoUtil.getUserId(this) + "'", null);
			dao.closeDatabase(false);
			if (newOrdersList != null && newOrdersList.size() != 0) {
				flag = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	private void refreshOnUiThread() {
		runOnUiThread(new MainUnreadRefreshTask(this));

	}

	public void checkNewOrder() {
		try {
			if (hasUnreadOrders() <= 0) {

				// gone not display
				updateOrderNumber(View.GONE);

			} else {
				updateOrderNumber(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void getNewOrderState() {

		RequestParams params = new RequestParams();
		UserInfoReqEntity reqEntity = new UserInfoReqEntity(
				UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this));
		String jsonStr = JSON.toJSONString(reqEntity);
		params.addQueryStringParameter("param", jsonStr);
		ApiClient.getInstances().postRequest(params,
				"/udc2/designer/newOrder", new MainOrderStateCallback(this));

	}

	// 保存新订单
	final void saveNewOrders(NewOrderStateResEntity orderState) {

		LogUtil.d("json", "responseInfo.updateOrderState =");
		try {
			if (orderState.list.size() == 0) {
				updateOrderNumber(View.GONE);
			} else {
				// 保存到本地数据库
				orderDao.startWritableDatabase(false);
				for (String order_id : orderState.list) {

					OrderInfo orderInfo = new OrderInfo();
					orderInfo.order_id = order_id;
					orderInfo.new_state = "1";
					orderInfo.user_id = UserInfoUtil.getUserId(this);
					// 添加新订单
					orderDao.insert(orderInfo);
				}
				// 关闭数据库
				orderDao.closeDatabase(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取未读消息数（不含聊天室）
	 * 
	 * @return 未读消息数
	 */
	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		int chatroomUnreadMsgCount = 0;
		unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
				chatroomUnreadMsgCount = chatroomUnreadMsgCount
						+ conversation.getUnreadMsgCount();
		}
		return unreadMsgCountTotal - chatroomUnreadMsgCount;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!hidden) {
			updateUnreadLabel();
			EMChatManager.getInstance().activityResumed();

		}
		// 注册消息事件的listener
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventConversationListChanged });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(receiver);
	}

	/**
	 * 设置当前的tab
	 * */
	public void setCurTabIndex(int index) {
		tabFragment.setCurTabIndex(index);

	}

	/**
	 * 设置新订单标记的显示状态
	 * */
	public void updateOrderNumber(int visibility) {
		orderNumberView.setVisibility(visibility);

	}

	/**
	 * 刷新未读消息个数
	 */
	public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		if (count > 0) {
			chatNumberView.setText(String.valueOf(count));
			chatNumberView.setVisibility(View.VISIBLE);
		} else {
			chatNumberView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {

		switch (event.getEvent()) {
		case EventNewMessage: 
			// 新消息刷新未读个数
			refreshOnUiThread();
			break;
		case EventOfflineMessage:
			refreshOnUiThread();
			break;
		case EventConversationListChanged:
			refreshOnUiThread();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initTabFromIntent();

	}

	/**
	 * 安卓手机添加点击手机 back键作用
	 */
	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.exit),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onClick(View v) {

	}

}
