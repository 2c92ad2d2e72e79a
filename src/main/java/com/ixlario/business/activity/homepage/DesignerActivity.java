/*
 * Shows the detail page of one design work together with its designer. onCreate reads the work id,
 * head image url and designer id from the intent, builds the title bar and a pull list whose
 * header carries the work summary and a voice control, and then requests the designer's public
 * info. The work-detail request is sent from onRefresh, and handleWorkDetailResponse parses its
 * reply into the header texts, audioUrl and the layout adapter. designerInfo stays null until
 * assigned and gates the appointment and chat actions, while isPlaying and audioUrl drive the
 * voice toggle. initArgs must run before initListView, because the header reads headImg and
 * imageOptions.
 */
package com.ixlario.business.activity.homepage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.SignActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ixlario.business.activity.order.AppointmentActiivity;
import com.ixlario.business.adapter.WorkLayoutAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.CollectReqEntity;
import com.ixlario.business.data.resolvedata.WorkDetailReqEntity;
import com.ixlario.business.data.resolvedata.WorkDetailResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.DesignerDao;
import com.ixlario.business.db.model.DesignerInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.AudioPlayer;
import com.ixlario.business.view.NotificationAnimator;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 设计师主页，作品集详情
 */
public class DesignerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, AbOnListViewListener {
    private String workId;
    private String designerId;


    private AbPullListView listView;
    private TextView areaAndNameText;
    private TextView addressAndStyleText;
    private CircleImageView headImage;
    private TextView descriptionText;


    private LinearLayout voiceLayout;


    private WorkLayoutAdapter workAdapter;

    private AudioPlayer audioPlayer;
    private NotificationAnimator voiceAnimator;

    /**
     * Image loading keeps the old picture while loading, caches on disk, scales exactly and
     * decodes to RGB_565.
     */
    private DisplayImageOptions imageOptions;

    private ShareHelper shareHelper;


    private String headImg;

    private void initArgs() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            workId = bundle.getString("work_id");
            headImg = bundle.getString("head_img");
            designerId = bundle.getString("user_id");

        }

        // Built before initListView, because createHeaderView passes these options to ImageLoader.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();


        audioPlayer = new AudioPlayer();
        voiceAnimator = new NotificationAnimator();
    }

    /**
     * One StringBuilder serves both lines and is cleared in between; a size of 90 and a name
     * "Loft" give "90㎡      Loft". The voice layout is only ever made visible here, and only when
     * the audio url is non-empty.
     */
    private void bindWorkDetail(WorkDetailResEntity workDetail) {
        StringBuilder builder = new StringBuilder();
        builder.append(workDetail.result.size).append("㎡").append("      ").append(workDetail.result.work_name);
        areaAndNameText.setText(builder);
        getTitleText().setText(workDetail.result.work_name + "");
        builder.delete(0, builder.length());
        builder.append(workDetail.result.community)
               .append("·")
               .append(workDetail.result.bedroom_name)
               .append("      ")
               .append(workDetail.result.style);
        addressAndStyleText.setText(builder);
        if (!TextUtils.isEmpty(workDetail.result.audio) && voiceLayout != null) {
            voiceLayout.setVisibility(View.VISIBLE);

        }

        if (descriptionText != null) {
            descriptionText.setText(workDetail.result.profile);
        }

    }

    /**
     * Deleting by user_id before inserting means a designer saved twice leaves one row, not two.
     */
    void saveDesignerInfo(DesignerInfoResEntity info) {
        DesignerDao designerDao = new DesignerDao(this);
        designerDao.startWritableDatabase(false);
        DesignerInfo designerInfo = new DesignerInfo();
        designerInfo.user_id = info.info.user_id;
        designerInfo.headimg = info.info.headimg;
        designerInfo.realname = info.info.nickname;
        designerDao.delete("user_id = ?", new String[] { String.valueOf(info.info.user_id) });
        designerDao.insert(designerInfo);
        designerDao.closeDatabase(false);
    }

    /**
     * Stays null until assigned; until then openDesignerPage and startChat only show a toast.
     */
    DesignerInfoResEntity designerInfo;

    /**
     * The designer info travels under the key "cotent", spelled as it is, with the designer id
     * under "designerID".
     */
    private void openDesignerPage(Class cls) {
        if (designerInfo == null) {
            showToast(getString(R.string.work_detail_desinger), Toast.LENGTH_SHORT);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cotent", designerInfo);
            bundle.putString("designerID", designerId);
            startActivity(cls, bundle);
        }
    }

    /**
     * Opens the chat with the designer, whose chat id is the MD5 of the environment prefix plus
     * the designer id, as the other chat buttons compute it.
     */
    private void startChat() {
        if (designerInfo == null) {
            showToast(getString(R.string.work_detail_desinger), Toast.LENGTH_SHORT);
        } else {
            startActivity(ChatActivity.class,
                    ChatActivity.extras(designerId, designerInfo.info.headimg, designerInfo.info.nickname));
        }
    }




    /**
     * An empty url only shows a toast; nothing is prepared or marked as playing.
     */
    private void playVoice(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("无效文件", Toast.LENGTH_LONG);
            return;
        }
        // The progress bar is passed to the player and stays visible until stopVoice hides it.
        progressBar.setVisibility(View.VISIBLE);
        audioPlayer.prepare(url, progressBar);
        audioPlayer.start();
        audioPlayer.setOnCompletionSubListener(new DesignerVoiceCompletionListener(this));
        // The three arc images in the header are bound to the animator each time playback starts.
        voiceAnimator.bind(findViewById(R.id.img_voice_arc1),
                           findViewById(R.id.img_voice_arc2),
                           findViewById(R.id.img_voice_arc3));
        voiceAnimator.startNotificationAnim();
        isPlaying = true;
    }

    /**
     * An empty JSON object for "items" is rewritten to an empty array before parsing, so
     * "items":{} becomes "items":[]. Returns true after a non-zero status code has been shown as a
     * toast and the list loading has been stopped, and false otherwise. A footer view is then
     * added even when result is null.
     */
    boolean handleWorkDetailResponse(ResponseInfo<String> responseInfo) {
        String data = responseInfo.result.replace("\"items\":{}", "\"items\":[]");
        WorkDetailResEntity workDetail = JSON.parseObject(data, WorkDetailResEntity.class);

        if (workDetail.status.getStatus_code() != 0) {
            showToast(workDetail.status.getStatus_reason(), Toast.LENGTH_SHORT);
            stopListLoading();
            return true;
        }

        if (workDetail.result != null) {
            audioUrl = workDetail.result.audio;
            workAdapter.setData(workDetail.result.layout);
            bindWorkDetail(workDetail);
        }
        View footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_food, null);
        listView.addFooterView(footView);

        return false;

    }

    /**
     * 设置TitleBar
     *
     */
    private void setTitleBar() {
        getTitleLayout().setBackgroundColor(getResources().getColor(R.color.black));
        getTitleRightImageView().setImageResource(R.drawable.designer_nav_ic_share);
        Drawable drawable = getResources().getDrawable(R.drawable.detail_acb_ic_collect);
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        getTitleRightTextView().setCompoundDrawables(drawable, null, null, null);
        getTitleRightTextView().setOnClickListener(this);
        TextView titleTextView = getTitleText();
        titleTextView.setText(getString(R.string.work_detail_title));
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        getTitleLeftImageView().setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);
    }

    /**
     * The order and chat buttons are set to GONE twice, so their click cases can only fire if
     * something makes them visible again.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_work_detai_head, null);
        Button orderButton = (Button) headerView.findViewById(R.id.btn_order);
        Button chatButton = (Button) headerView.findViewById(R.id.btn_chat);

        voiceLayout = (LinearLayout) headerView.findViewById(R.id.layout_voice);


        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
        areaAndNameText = (TextView) headerView.findViewById(R.id.txt_m2_and_name);
        addressAndStyleText = (TextView) headerView.findViewById(R.id.txt_address_and_type);
        headImage = (CircleImageView) headerView.findViewById(R.id.img_head);
        descriptionText = (TextView) headerView.findViewById(R.id.txt_discription);



        orderButton.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);


        headImage.setBorderColor(Color.parseColor("#ffffffff"));
        headImage.setBorderWidth(5);
        // 显示图片
        ImageLoader.getInstance().displayImage(headImg, headImage, imageOptions);
        orderButton.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);

        orderButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);

        return headerView;
    }

    /**
     * Pull-to-refresh starts disabled, and the header is added before the adapter is set.
     * mScreenWidth is passed to the adapter.
     */
    private void initListView() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.setPullRefreshEnable(false);
        listView.getFooterView().setState(2);
        listView.getFooterView().show();
        listView.addHeaderView(createHeaderView());
        listView.setAbOnListViewListener(this);
        workAdapter = new WorkLayoutAdapter(this, mScreenWidth);
        listView.setAdapter(workAdapter);

        shareHelper = new ShareHelper(this);
    }

    private boolean isPlaying;

    /**
     * Safe to call when nothing is playing; it hides the progress bar, stops the player and the
     * animation, and clears isPlaying.
     */
    final void stopVoice() {
        progressBar.setVisibility(View.GONE);
        audioPlayer.stop();
        voiceAnimator.stopNotificationAnim();
        isPlaying = false;
    }


    private String audioUrl;
    private ProgressBar progressBar;


    @Override
    public void onPageScrollStateChanged(int stateSwipe) {
    }

    @Override
    public void onPageScrolled(int position, float fractionScroll, int activeWidth) {
    }

    @Override
    public void onPageSelected(int selection) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        requestWorkDetail();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Disables load-more and re-enables pull-to-refresh, so after an error the user can pull to
     * call onRefresh and retry requestWorkDetail.
     */
    final void stopListLoading() {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void requestDesignerInfo() {
        ApiClient.getInstances().postRequest(buildDesignerInfoRequest(), "/udc2/designer/getPubInfo",
                                             new DesignerInfoResponseHandler(this));
    }

    /**
     * The designer info request carries the designer id and null in a UserInfoReqEntity,
     * serialized into the "param" query field.
     */
    private RequestParams buildDesignerInfoRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("param",
                                       JSON.toJSONString(new UserInfoReqEntity(designerId,
                                                                               null)));
        return params;
    }



    final void requestWorkDetail() {
        RequestParams httpRequestParams = new RequestParams();
        // The request holds the work id and designer id from the intent extras; both are null if
        // the activity started without extras.
        String json = JSON.toJSONString(new WorkDetailReqEntity(workId, designerId));
        httpRequestParams.addQueryStringParameter("param", json);
        ApiClient.getInstances()
                 .postRequest(httpRequestParams, "/udc2/works/showDetail", new DesignerWorkResponseHandler(this));
        LogUtil.d("json", "json = param=" + json);
    }

    /**
     * The collect request uses the signed-in user's id and uss together with this work's id.
     */
    private void collectWork() {
        RequestParams httpRequestParams = new RequestParams();

        httpRequestParams.addQueryStringParameter("param",
                                                  JSON.toJSONString(new CollectReqEntity(UserInfoUtil.getUserId(this),
                                                                                         UserInfoUtil.getUss(this),
                                                                                         workId)));

        ApiClient.getInstances()
                 .postRequest(httpRequestParams, "/udc2/works/collect", new DesignerCollectResponseHandler(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order:
                // An empty user id means nobody is signed in, so the sign-in screen opens instead
                // of the appointment or chat page.
                if (TextUtils.isEmpty(UserInfoUtil.getUserId(this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    openDesignerPage(AppointmentActiivity.class);
                }


                break;
            case R.id.btn_chat:
                if (TextUtils.isEmpty(UserInfoUtil.getUserId(this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    startChat();
                }
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_imgright:
                shareHelper.openShare();
                break;
            case R.id.title_tvright:
                collectWork();
                break;

            case R.id.layout_voice:
                // The voice layout toggles playback on isPlaying; playVoice with an empty audioUrl
                // only shows a toast and leaves isPlaying false.
                if (isPlaying) {
                    stopVoice();
                } else {
                    playVoice(audioUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_designer);
        initArgs();
        setTitleBar();
        initListView();
        requestDesignerInfo();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped only if it is running; the animator is released in every case.
        if (isPlaying) {
            stopVoice();
        }
        voiceAnimator.release();
    }
}
