/*
 * Shows one order's progress as three stage markers (room, sign, complete) above a pager whose
 * pages are rebuilt to match the order's state code. onCreate reads the order and designer from
 * the intent extras and marks the order read in the local database. It then binds views and
 * listeners, and setupViews sends the order-detail and phone requests before calling setType with
 * the intent's state. setType owns the fragments list and the tab labels: it clears and refills
 * the list, notifies the adapter and moves the pager, so it can only run after setupViews has
 * built them. Header taps open chat, the designer's profile or a confirm-to-dial dialog, and a
 * successful result under request code 22 pushes state 8 into the design page.
 */
package com.ixlario.business.activity.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.http.RequestParams;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.R;
import com.ixlario.business.adapter.FragmentsAdapter;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.User.UserCenterActivity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.fragment.CompleteFragment;
import com.ixlario.business.fragment.DesignFragment;
import com.ixlario.business.fragment.RoomFragment;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    TextView titleText;
    private ImageView titleRightImage;
    private CircleImageView headImage;
    private ImageView roomImage;
    private ImageView signImage;
    private ImageView completeImage;

    private TextView roomText;
    private TextView signText;
    private TextView completeText;

    private TextView nameText;
    private TextView speakText;
    private TextView phoneText;

    private DisplayImageOptions imageOptions;

    private ViewPager viewPager;
    private FragmentsAdapter pagerAdapter;
    ArrayList<Fragment> fragments;
    List<TextView> tabTexts;
    /**
     * The three pages are created once in setupViews and reused; setType only changes which of
     * them are in the pager's list.
     */
    private RoomFragment roomFragment;// 量房
    private DesignFragment designFragment;// 设计
    private CompleteFragment completeFragment;// 完成

    private String orderId;
    /**
     * Stays 0 when the intent has no extras, which setType handles like 1 and shows the room page.
     */
    private int orderState;
    private String headImg;
    private String designerName;
    private String designerId;

    private String userId;
    private String userSession;

    private ImageView leftLine;
    private ImageView rightLine;

    /**
     * Set in initData from the "server" meta value and put in front of designerId before hashing
     * in startSpeak, so test and live builds produce different chat ids.
     */
    private String chatPrefix;

    /**
     * Starts empty rather than null so the length check in onClick works before any number is
     * assigned; while empty, a toast replaces the dial dialog.
     */
    String phone = "";

    /**
     * Help page opened from the title bar's right icon through startURL.
     */
    private String serviceUrl = "http://www.service-portal.example/serviceforB.html";

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every order and designer field stays null and orderState stays 0;
        // JSONObject.put with a null value drops the key, so the later requests go out without
        // those fields.
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            orderState = bundle.getInt("state");
            headImg = bundle.getString("headimg");
            designerName = bundle.getString("name");
            designerId = bundle.getString("designer_id");
        }
        Log.i("TAG", orderId + "==" + orderState + "==" + headImg + "==" + designerName + "==" + designerId);
        userId = UserInfoUtil.getUserId(this);
        userSession = UserInfoUtil.getUss(this);
        // Used for the header picture in setupViews: the designer_head_bg drawable shows while
        // loading, on failure and for an empty URI, and the view is cleared before each load.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg).showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

        // 设置更新的环信的帐号
        String server = AppUtil.getMetaValue(null, "server");
        // Comparing against the literal keeps a null meta value on the live prefix instead of
        // throwing.
        if ("test".equals(server)) {
            chatPrefix = "testmjk_";
        } else {
            chatPrefix = "mjk_";
        }
        // Runs before any view is bound, which is fine because markOrderRead touches only the
        // database and sends a broadcast.
        markOrderRead(orderId);
    }

    /**
     * Sets new_state to '0' for this order in the local TOrderInfo table, then broadcasts
     * "com.ixlario.business.check.neworder" so other screens can refresh their unread markers. A
     * null orderId binds as SQL NULL and matches no row.
     */
    private void markOrderRead(String orderId) {

        OrderDao dao;
        try {
            dao = new OrderDao(this);
            SQLiteDatabase db = dao.getDbHelper().getWritableDatabase();
            // The order id is bound as a parameter rather than joined into the SQL text.
            db.execSQL("update TOrderInfo set new_state='0' " + " where order_id= ?", new Object[] { orderId });
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The broadcast goes out even when the update threw, since the catch only prints the stack
        // trace.
        Intent intent = new Intent();
        intent.setAction("com.ixlario.business.check.neworder");
        sendBroadcast(intent);
    }

    private void setupViews() {

        titleText.setText("量房");
        nameText.setText(designerName);
        // With no picture URL the placeholder stays; setListeners has already registered the click
        // on headImage either way.
        if (headImg != null) {
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getUrlSize(headImg), headImage, imageOptions);
            headImage.setOnClickListener(this);
        }
        // Only the room page goes into the list at first; setType adds the design and complete
        // pages when the state calls for them.
        fragments = new ArrayList<Fragment>();
        tabTexts = new ArrayList<TextView>();
        roomFragment = new RoomFragment();
        designFragment = new DesignFragment();
        completeFragment = new CompleteFragment();
        fragments.add(roomFragment);
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        // Insertion order matters: setType addresses these by index as 0 room, 1 sign, 2 complete.
        tabTexts.add(roomText);
        tabTexts.add(signText);
        tabTexts.add(completeText);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Both requests are asynchronous, so setType below runs with the intent's state before any
        // reply arrives.
        requestOrderInfo();
        requestUserInfo();
        setType(orderState);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        speakText.setOnClickListener(this);
        roomImage.setOnClickListener(this);
        roomText.setOnClickListener(this);
        signImage.setOnClickListener(this);
        signText.setOnClickListener(this);
        completeImage.setOnClickListener(this);
        completeText.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new MeasurePageChangeListener(this));
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleRightImage = (ImageView) findViewById(R.id.title_imgright);

        phoneText = (TextView) findViewById(R.id.measure_tv_phone);
        headImage = (CircleImageView) findViewById(R.id.measure_head);
        speakText = (TextView) findViewById(R.id.measure_tv_speak);
        nameText = (TextView) findViewById(R.id.measure_tv_name);

        roomImage = (ImageView) findViewById(R.id.measure_img_room);
        leftLine = (ImageView) findViewById(R.id.measure_leftline);
        signImage = (ImageView) findViewById(R.id.measure_img_sign);
        rightLine = (ImageView) findViewById(R.id.measure_rightline);
        completeImage = (ImageView) findViewById(R.id.measure_img_complete);

        roomText = (TextView) findViewById(R.id.measure_room);
        signText = (TextView) findViewById(R.id.measure_sign);
        completeText = (TextView) findViewById(R.id.measure_complete);

        viewPager = (ViewPager) findViewById(R.id.measure_viewpager);

        titleRightImage.setImageResource(R.drawable.order_instruction2x);
    }

    /**
     * 请求订单详情
     */
    private void requestOrderInfo() {
        // designer_id carries the signed-in user's id, not the designerId extra; the JSON text is
        // sent as one form field named param.
        JSONObject object = new JSONObject();
        try {
            object.put("designer_id", userId);
            object.put("uss", userSession);
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);

        ApiClient.getInstances().postRequest(params, ApiUrls.getOrderInfoUrl, new OrderDetailCallback(this));
    }

    private void requestUserInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
            object.put("uss", userSession);
            // to_uid names the designer from the extras; the reply is handled by
            // PhoneNumberCallback, which receives this activity.
            object.put("to_uid", designerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        RequestParams params = new RequestParams();
        params.addBodyParameter("param", json);

        ApiClient.getInstances().postRequest(params, ApiUrls.getUserTelUrl, new PhoneNumberCallback(this));
    }

    /**
     * 得到订单号
     * 
     * @return
     */
    public String getOrder_id() {
        return orderId;
    }

    /**
     * 设置订单号
     */
    public void setOrder_id(String order_id) {
        // Only changes the id that later calls to requestOrderInfo and markOrderRead would use;
        // neither is re-run here.
        this.orderId = order_id;
    }

    /**
     * 设置状态
     */
    public void setType(int type) {
        // Each listed code sets which pages exist, which page shows and which stage markers look
        // finished; any other code falls to default and changes nothing. For example, 6 leaves the
        // room and design pages, selects index 1 and marks room and sign finished with the right
        // line at its start image, while 7 adds the complete page, selects index 2 and marks every
        // stage finished.
        switch (type) {
            default:
                break;
            case 0:
            case 1:
                // No pages are removed here, so a call after a later state keeps the pages that
                // state added.
                viewPager.setCurrentItem(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
                tabTexts.get(1).setTextColor(getResources().getColor(R.color.black333333));// 设计
                // Cleared and refilled instead of appended so repeated calls never duplicate a
                // page.
                fragments.clear();
                fragments.add(roomFragment);
                fragments.add(designFragment);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);// 设置页面到第二页
                // 状态箭头
                roomImage.setImageResource(R.drawable.order_finish2x);
                leftLine.setImageResource(R.drawable.line_finish2x);
                signImage.setImageResource(R.drawable.order_start2x);
                rightLine.setImageResource(R.drawable.line_start2x);
                break;
            case 6:
                tabTexts.get(1).setTextColor(getResources().getColor(R.color.black333333));// 设计
                fragments.clear();
                fragments.add(roomFragment);
                fragments.add(designFragment);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);
                // 状态箭头
                roomImage.setImageResource(R.drawable.order_finish2x);
                leftLine.setImageResource(R.drawable.line_finish2x);
                signImage.setImageResource(R.drawable.order_finish2x);
                rightLine.setImageResource(R.drawable.line_start2x);
                break;
            case 7:
                tabTexts.get(1).setTextColor(getResources().getColor(R.color.black333333));// 设计
                tabTexts.get(2).setTextColor(getResources().getColor(R.color.black333333));// 完成
                fragments.clear();
                fragments.add(roomFragment);
                fragments.add(designFragment);
                fragments.add(completeFragment);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(2);
                // 状态箭头
                roomImage.setImageResource(R.drawable.order_finish2x);
                leftLine.setImageResource(R.drawable.line_finish2x);
                signImage.setImageResource(R.drawable.order_finish2x);
                rightLine.setImageResource(R.drawable.line_finish2x);
                completeImage.setImageResource(R.drawable.order_finish2x);
                break;
            // A cancelled order keeps only the room page and greys all three labels, both lines
            // and all three markers.
            case 99:// 已取消
                fragments.clear();
                fragments.add(roomFragment);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                // 标题处理
                tabTexts.get(0).setTextColor(getResources().getColor(R.color.gray3_a0a0a0));
                tabTexts.get(1).setTextColor(getResources().getColor(R.color.gray3_a0a0a0));
                tabTexts.get(2).setTextColor(getResources().getColor(R.color.gray3_a0a0a0));
                // 状态箭头
                roomImage.setImageResource(R.drawable.order_unfinish2x);
                leftLine.setImageResource(R.drawable.order_line_before2x);
                signImage.setImageResource(R.drawable.order_unfinish2x);
                rightLine.setImageResource(R.drawable.order_line_before2x);
                completeImage.setImageResource(R.drawable.order_unfinish2x);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData fills the fields the views show, findViews binds the views that
        // setListeners and setupViews dereference, and setupViews builds the lists setType uses.
        setContentLayout(R.layout.activity_measure);
        initData();
        findViews();
        setListeners();
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // ViewPager clamps an index past its last page, so tapping a stage whose page has not been
        // added lands on the last page present.
        switch (v.getId()) {
            case R.id.measure_img_room:
            case R.id.measure_room:
                viewPager.setCurrentItem(0);
                break;
            case R.id.measure_img_sign:
            case R.id.measure_sign:
                viewPager.setCurrentItem(1);
                break;
            case R.id.measure_img_complete:
            case R.id.measure_complete:
                viewPager.setCurrentItem(2);
                break;
            case R.id.title_back:
                this.onBackPressed();
                break;
            case R.id.title_imgright:
                startURL(serviceUrl, false);
                break;
            case R.id.measure_tv_phone:
                // phone may still be empty if no number has been assigned yet.
                if (0 != phone.length()) {
                    telPhone(phone);
                } else {
                    Toast.makeText(getApplicationContext(), "没有手机号", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.measure_tv_speak:
                startSpeak();
                break;
            case R.id.measure_head:
                startHead();
                break;
        }
    }

    /**
     * Passes the phone as currently known, which is still empty if no number has been assigned
     * yet.
     */
    public void startHead() {
        Intent i = new Intent(this, UserCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("head_img", headImg);
        bundle.putString("realname", designerName);
        bundle.putString("user_id", designerId);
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
        // The chat id is the digest of prefix plus designer id; for example designerId "42"
        // outside the test server hashes "mjk_42", and a null designerId hashes "mjk_null".
        bundle.putString("user_chat_id", Md5Util.getMessageDigest(chatPrefix + designerId));
        startActivity(ChatActivity.class, bundle);
    }

    /**
     * 跳转URL
     */
    public void startURL(String url, boolean con) {
        // Opens ContractActivity with the url and conn extras and asks for no result.
        Intent intent = new Intent(this, ContractActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("conn", con);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转URL
     */
    public void startURLforresult(String url, boolean con) {
        Intent intent = new Intent(this, ContractActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("conn", con);
        intent.putExtras(bundle);
        // 22 must match the case handled in onActivityResult.
        startActivityForResult(intent, 22);
    }

    /**
     * 打电话
     */
    public void telPhone(String ph) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否需要联系用户？\n" + ph);
        // 设置dialog的"确定"事件
        builder.setPositiveButton("确定", new DialPhoneClickListener(this, ph));
        // 设置dialog的"取消"事件
        builder.setNegativeButton("取消", new DismissClickListener(this));
        builder.create();
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns before super.onActivityResult, so the base class
        // only sees successful results.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 22:// 走外面
                Log.i("TAG", "走外面");
                // designFragment exists from setupViews onward, so a result can only reach here
                // after the pages were created.
                designFragment.setType(8);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
