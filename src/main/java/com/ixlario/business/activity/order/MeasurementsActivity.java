/*
 * Shows the measurement details of one order in a single inflated room-detail view, under a
 * designer header that offers chat, profile and a confirm-to-dial dialog. onCreate reads the order
 * and designer extras, binds the header views and inflates layout_room with its labels, then
 * registers clicks. loadData shows the name and picture and sends the user-info and order-detail
 * requests, each handing this activity to its callback. showRoomView places the room view into the
 * content layout and titles it by state, so it depends on findViews having inflated roomView and
 * found roomTitleText.
 */
package com.ixlario.business.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.User.UserCenterActivity;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.api.ApiUrls;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.ImageUrlUtil;
import com.ixlario.business.util.Md5Util;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 量房界面
 * 
 */
public class MeasurementsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private ImageView titleRightImage;

    private CircleImageView headImage;
    private TextView nameText;
    private TextView speakText;
    private TextView phoneText;
    private LinearLayout contentLayout;

    private DisplayImageOptions imageOptions;

    private String orderId;// 订单编号
    private String headImg;// 头像
    private String designerName;// 设计师名字
    private String designerId;// 设计师编号

    private String userId;
    private String userSession;

    private String chatPrefix;
    /**
     * Empty instead of null so onClick's length check works before any number is known.
     */
    String phone = "";

    private String serviceUrl = "http://www.service-portal.example/serviceforB.html";

    /**
     * Inflated once in findViews and reused by every showRoomView call.
     */
    private View roomView;// 量房
    private TextView roomTitleText;// 标题

    TextView monText;// 预约时间
    TextView serviceText;// 服务类型
    TextView addressText;// 服务地址
    TextView roomPhoneText;// 联系方式
    TextView roomOrderIdText;// 订单号
    TextView orderTimeText;// 订单时间
    /**
     * Hidden from the start in findRoomViews.
     */
    private TextView refundText;// 申请退单

    /**
     * Maps a service code to its label: 2 and 3 get their names, and any other value, for example
     * 5, yields an empty string rather than null.
     */
    final String getServiceName(int state) {
        StringBuilder builder = new StringBuilder();
        if (state == 2) {
            builder.append("商业服务");
        } else if (state == 3) {
            builder.append("整装服务");
        }
        return builder.toString();
    }

    /**
     * Unlike MeasureActivity, this reads no state from the intent.
     */
    private void initData() {
        // With no extras the ids and names stay null; the requests still go out, and
        // JSONObject.put with a null value leaves those keys out of the JSON. No order is marked
        // read here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            designerId = bundle.getString("designer_id");
            headImg = bundle.getString("headimg");
            designerName = bundle.getString("name");
        }
        userId = UserInfoUtil.getUserId(this);
        userSession = UserInfoUtil.getUss(this);
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg).showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // 设置更新的环信的帐号
        String server = AppUtil.getMetaValue(null, "server");
        // Comparing against the literal keeps a null meta value on the live prefix.
        if ("test".equals(server)) {
            chatPrefix = "testmjk_";
        } else {
            chatPrefix = "mjk_";
        }

    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightImage = (ImageView) findViewById(R.id.title_imgright);
        phoneText = (TextView) findViewById(R.id.measure1_tv_phone);
        headImage = (CircleImageView) findViewById(R.id.measure1_head);
        speakText = (TextView) findViewById(R.id.measure1_tv_speak);
        nameText = (TextView) findViewById(R.id.measure1_tv_name);

        contentLayout = (LinearLayout) findViewById(R.id.measure1_layout);

        titleRightImage.setImageResource(R.drawable.order_instruction2x);
        // The border is set before any image loads, so the placeholder shows it too.
        headImage.setBorderColor(Color.WHITE);
        headImage.setBorderWidth(5);

        // Inflated without a parent, so the root's layout attributes are dropped and the content
        // layout's defaults apply once showRoomView adds it; it must exist before findRoomViews
        // looks up its children.
        roomView = LayoutInflater.from(this).inflate(R.layout.layout_room, null);
        findRoomViews();
    }

    /**
     * 不同状态显示不同的页面
     * 
     * @param state
     */
    final void showRoomView(int state) {
        // Detaching first is needed because adding roomView while it still has a parent throws,
        // which would break any second call.
        contentLayout.removeAllViews();
        contentLayout.addView(roomView);
        roomTitleText.setText("量房详情");
        // Any state other than 99 keeps the detail title set just above; 99 swaps in the
        // cancelled-order title.
        switch (state) {
            default:
                break;
            case 99:
                roomTitleText.setText("订单已取消");
                break;
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        speakText.setOnClickListener(this);
    }

    private void loadData() {
        nameText.setText(designerName);
        // Without a URL the placeholder stays; setListeners has already registered this click
        // either way.
        if (headImg != null) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(headImg), headImage, imageOptions);
            headImage.setOnClickListener(this);
        }
        // Both requests are asynchronous, and their replies go to callbacks that receive this
        // activity.
        requestUserInfo();
        requestOrderInfo();
    }

    /**
     * 获取详细用户资料
     */
    private void requestUserInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
            object.put("uss", userSession);
            // to_uid is the designer from the extras, while user_id and uss identify the signed-in
            // user.
            object.put("to_uid", designerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);

        ApiClient.getInstances().postRequest(params, ApiUrls.getUserTelUrl, new MeasurementsPhoneCallback(this));
    }

    /**
     * 打电话询问对话框
     */
    private void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The number is read when the dialog is built; the confirm listener receives only the
        // activity, not the number.
        builder.setMessage("是否需要联系用户\n" + phone);
        // 设置dialog的"确定"事件
        builder.setPositiveButton("确定", new MeasurementsDialPhoneClickListener(this));
        // 设置dialog的"取消"事件
        builder.setNegativeButton("取消", new MeasurementsDismissClickListener(this));
        builder.create();
        builder.show();
    }

    /**
     * 获取量房View上的控件
     */
    private void findRoomViews() {
        roomTitleText = (TextView) roomView.findViewById(R.id.room_title);
        monText = (TextView) roomView.findViewById(R.id.room_mon);
        serviceText = (TextView) roomView.findViewById(R.id.room_service);
        addressText = (TextView) roomView.findViewById(R.id.room_address);
        roomPhoneText = (TextView) roomView.findViewById(R.id.room_phone);
        roomOrderIdText = (TextView) roomView.findViewById(R.id.room_orderid);
        orderTimeText = (TextView) roomView.findViewById(R.id.room_ordertime);

        refundText = (TextView) roomView.findViewById(R.id.room_order_refund);
        refundText.setVisibility(View.GONE);
        refundText.setOnClickListener(this);

    }

    /**
     * 请求订单详情
     */
    private void requestOrderInfo() {
        JSONObject object = new JSONObject();
        try {
            // designer_id carries the signed-in user's id; the JSON text is sent as the single
            // form field param.
            object.put("designer_id", userId);
            object.put("uss", userSession);
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);
        ApiClient.getInstances().postRequest(params, ApiUrls.getOrderInfoUrl, new MeasurementsOrderCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.onBackPressed();
                break;
            case R.id.title_imgright:
                startURL(serviceUrl, false);
                break;
            case R.id.measure1_tv_phone:
                // 拨打电话
                if (0 != phone.length()) {
                    showCallDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "没有手机号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.measure1_tv_speak:
                startSpeak();
                break;
            case R.id.measure1_head:
                startHead();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come first for the names and ids, and findViews before setListeners and
        // loadData, which use the bound views.
        setContentLayout(R.layout.activity_meaments);
        initData();
        findViews();
        setListeners();
        loadData();
    }

    public void startHead() {
        Intent i = new Intent(MeasurementsActivity.this, UserCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("head_img", headImg);
        bundle.putString("realname", designerName);
        bundle.putString("user_id", designerId);
        // Passes the phone as currently known, which is still empty if no number has been assigned
        // yet.
        bundle.putString("phone", phone);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 开始聊天
     */
    public void startSpeak() {
        Bundle bundle = new Bundle();
        bundle.putString("designerID", designerId);
        bundle.putString("head_img", headImg);
        bundle.putString("realname", designerName);
        // Same chat id scheme as MeasureActivity: the digest of chatPrefix plus designerId, so a
        // null id hashes the prefix followed by "null".
        bundle.putString("user_chat_id", Md5Util.getMessageDigest(chatPrefix + designerId));
        startActivity(ChatActivity.class, bundle);
    }

    /**
     * 跳转URL
     */
    public void startURL(String url, boolean con) {
        // Opens ContractActivity with the url and the conn flag; no result is requested here.
        Intent intent = new Intent(this, ContractActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("conn", con);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
