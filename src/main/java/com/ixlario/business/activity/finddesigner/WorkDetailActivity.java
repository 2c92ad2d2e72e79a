/*
 * Shows one work's details in a list whose header holds the size, name, community, layout and
 * style. The header is either the full one (avatar, voice clip, description, booking and chat
 * buttons) or a reduced browse one, chosen by the BrowerHead extra. In browse mode onCreate
 * requests the work detail directly; otherwise it first requests the designer's public info, whose
 * callback caches it and then requests the detail. WorkDetailCallback hands the response to
 * parseWorkDetail, which fills the adapter and header, and finishLoading then enables
 * pull-to-refresh, which repeats the detail request. The voice clip toggles between playAudio and
 * stopAudio through the playing flag.
 */
package com.ixlario.business.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * @Description: 作品详情页面。
 */
public class WorkDetailActivity extends BaseActivity implements
        OnClickListener, AbOnListViewListener {
	/** 作品id。 **/
    private String workId;
    /** 头像url。 **/
    private String headImgUrl;
    /** 语音介绍url。 **/
    private String audioUrl;
    /** 动画效果。 **/
    private NotificationAnimator voiceAnimation;
    /** 音频文件播放类。 **/
    private AudioPlayer audioPlayer;
    /** 语音控件容器。 **/
    private LinearLayout voiceLayout;
    /** 头像控件。 **/
    private CircleImageView headImage;
    /** 介绍部分view。 **/
    private TextView descriptionText;
    /** 平米、作品名称。 **/
    private TextView sizeAndNameText;
    /** 小区、户型、风格的显示。 **/
    private TextView addressAndTypeText;
    /** 列表view。 **/
    private AbPullListView listView;
    /** 设计师信息。 **/
    DesignerInfoResEntity designerInfo;
    /** 是否正在播放音频。 **/
    private boolean playing;
    /** 播放条读进度。 **/
    private ProgressBar progressBar;
    /** 设计师id。 **/
    private String userId;
    /** 作品列表适配器。 **/
    private WorkLayoutAdapter workAdapter;
    /** 头像图片加载的参数。 **/
    private DisplayImageOptions imageOptions;
    /** 分享辅助工具。 **/
    private ShareHelper shareHelper;
    /** B端浏览展开选项列表进入作品详情 标示。 **/
    private boolean browseHead = false;
    
    /**
     * @Description: 读取传入参数，初始化头像加载参数和音频播放。
     */
    private void initData() {
        // Extras may be absent. In that case the ids and url stay null and browseHead keeps false,
        // so the full header and the designer-info request are used.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            workId = bundle.getString("work_id");
            headImgUrl = bundle.getString("head_img");
            userId = bundle.getString("user_id");
            browseHead = bundle.getBoolean("BrowerHead", false);
        }
        // The same placeholder avatar is used for an empty url, while loading and on failure; the
        // fade-in duration is 0 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg)
                .showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();
        // Both are created here, before any view exists, so onDestroy can release the animator in
        // either header mode.
        audioPlayer = new AudioPlayer();
        voiceAnimation = new NotificationAnimator();
    }
    
    /**
     * @Description: 初始化作品详情头部的显示。
     */
    private void bindWorkDetail(WorkDetailResEntity entity) {
        // One builder is reused for both lines. For example, size 120 and name Loft give "120㎡
        // Loft"; delete then clears it before the community and style line is built.
        StringBuilder size = new StringBuilder();
        size.append(entity.result.size).append("㎡").append("      ")
                .append(entity.result.work_name);
        sizeAndNameText.setText(size);
        size.delete(0, size.length());
        size.append(entity.result.community).append("·")
                .append(entity.result.bedroom_name).append("      ")
                .append(entity.result.style);
        addressAndTypeText.setText(size);

        // voiceLayout and descriptionText are null with the browse header, which lacks those
        // views, hence the null checks. The voice control is hidden only when the work has no
        // audio.
        if (TextUtils.isEmpty(entity.result.audio) && voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        if (descriptionText != null) {
            descriptionText.setText(entity.result.profile);
        }
    }
    
    /**
     * @Description: 保存设计师信息。
     */
    void saveDesignerInfo(DesignerInfoResEntity responseBase) {
        // Deleting by user_id before inserting replaces any earlier cached row for the same
        // designer. The nickname is stored in realname.
        DesignerDao dao = new DesignerDao(this);
        dao.startWritableDatabase(false);
        DesignerInfo info = new DesignerInfo();
        info.user_id = responseBase.info.user_id;
        info.headimg = responseBase.info.headimg;
        info.realname = responseBase.info.nickname;
        dao.delete("user_id = ?", new String[] { responseBase.info.user_id });
        dao.insert(info);
        dao.closeDatabase(false);
    }
    
    /**
     * @Description: 在线咨询和预约。
     */
    private void openDesignerPage(Class cls) {
        // designerInfo stays null until the info request succeeds with an info object, and it
        // always stays null in browse mode, so booking is refused with a toast until then.
        if (designerInfo == null) {
            showToast(getString(R.string.work_detail_desinger),
                    Toast.LENGTH_SHORT);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("cotent", designerInfo);
        bundle.putString("designerID", userId);
        startActivity(cls, bundle);
    }

    /**
     * Opens the chat with the designer, whose chat id is the MD5 of the environment prefix plus
     * the designer id, as the other chat buttons compute it.
     */
    private void startChat() {
        // Uses the same guard as openDesignerPage. Chat needs the avatar and nickname from
        // designerInfo.info, which is non-null whenever WorkDetailInfoCallback leaves designerInfo
        // set.
        if (designerInfo == null) {
            showToast(getString(R.string.work_detail_desinger),
                    Toast.LENGTH_SHORT);
            return;
        }
        startActivity(ChatActivity.class,
                ChatActivity.extras(userId, designerInfo.info.headimg, designerInfo.info.nickname));
    }
    
    /**
     * @Description: 播放音频。
     */
    private void playAudio(String url) {
        // An empty url only shows the toast; nothing is prepared or marked as playing.
        if (TextUtils.isEmpty(url)) {
            showToast("无效文件", Toast.LENGTH_LONG);
            return;
        }
        // The bar is shown while the clip loads and is also handed to the player; stopAudio hides
        // it again.
        progressBar.setVisibility(View.VISIBLE);
        audioPlayer.prepare(url, progressBar);
        audioPlayer.start();
        // On completion, AudioCompletionListener calls stopAudio, which resets playing so the next
        // tap on the voice layout plays again.
        audioPlayer
                .setOnCompletionSubListener(new AudioCompletionListener(this));
        // The three arc views are bound on each play, just before the animation starts.
        voiceAnimation.bind(findViewById(R.id.img_voice_arc1),
                findViewById(R.id.img_voice_arc2),
                findViewById(R.id.img_voice_arc3));
        voiceAnimation.startNotificationAnim();
        // Set last, so a tap with an empty url leaves playing false and a later tap tries
        // playAudio again.
        playing = true;
    }
    
    /**
     * @Description: 作品详解解析。
     * 
     * @return 如果解析有错误，返回true。
     */
    boolean parseWorkDetail(ResponseInfo<String> responseInfo) {
        boolean error = false;
        // An empty items object in the raw response is rewritten to an empty array before parsing,
        // so it parses as an empty list.
        WorkDetailResEntity entity = JSON
                .parseObject(
                        responseInfo.result.replace("\"items\":{}", "\"items\":[]"),
                        WorkDetailResEntity.class);
        // A non-zero status shows the server's reason and ends loading here; WorkDetailCallback
        // then calls finishLoading again after this returns.
        if (entity.status.getStatus_code() != 0) {
            showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
            error = true;
            finishLoading();
        } else {
            // With a zero status but no result, nothing is bound and audioUrl keeps its previous
            // value.
            if (entity.result != null) {
                // Stored for the voice tap; playAudio refuses an empty one with a toast.
                audioUrl = entity.result.audio;
                workAdapter.setData(entity.result.layout);
                bindWorkDetail(entity);
            }
        }
        return error;
    }
    
    /**
     * @Description: 初始化标题栏。
     */
    private void initTitleBar() {
        // The right image opens sharing and the right text collects; onClick tells them apart by
        // view id.
        getTitleRightImageView().setImageResource(
                R.drawable.designer_nav_ic_share);
        getTitleText().setText(getString(R.string.work_detail_title));
        getTitleLeftImageView().setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);
        getTitleRightTextView().setText(getString(R.string.work_detail_collect));
        getTitleRightTextView().setOnClickListener(this);
    }

    
    private View createHeadView() {
        // Fills the header fields used by bindWorkDetail and playAudio, and sends the voice,
        // booking and chat clicks to onClick.
        View view = getLayoutInflater()
                .inflate(R.layout.layout_work_detai_head, null);
        voiceLayout = (LinearLayout) view.findViewById(R.id.layout_voice);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        sizeAndNameText = (TextView) view.findViewById(R.id.txt_m2_and_name);
        addressAndTypeText = (TextView) view
                .findViewById(R.id.txt_address_and_type);
        headImage = (CircleImageView) view.findViewById(R.id.img_head);
        descriptionText = (TextView) view.findViewById(R.id.txt_discription);
        headImage.setBorderColor(Color.parseColor("#ffffffff"));
        headImage.setBorderWidth(5);
        voiceLayout.setOnClickListener(this);
        view.findViewById(R.id.btn_order).setOnClickListener(this);
        view.findViewById(R.id.btn_chat).setOnClickListener(this);
        return view;
    }
    
    /**
     * @Description: B端浏览进入作品详情 头部。 
     */
    private View createBrowseHeadView() {
        // The browse header sets only the two text views. The other header fields stay null, which
        // the null checks in bindWorkDetail and initListView rely on.
        View view = getLayoutInflater()
                .inflate(R.layout.browse_title, null);
        sizeAndNameText = (TextView) view.findViewById(R.id.browse_size);
        addressAndTypeText = (TextView) view
                .findViewById(R.id.browse_address);
        return view;
    }
    
    /**
     * @Description: 初始化列表控件(作品列表和头部)。
     */
    private void initListView() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        
        listView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        // Pull-to-refresh stays off until finishLoading enables it after the first response or
        // failure; meanwhile the footer is shown in state 2.
        listView.setPullRefreshEnable(false);
        listView.getFooterView().setState(2);
        listView.getFooterView().show();
        // The header choice depends on browseHead, so initData must have run first.
        listView.addHeaderView(browseHead ? createBrowseHeadView() : createHeadView());
        listView.setAbOnListViewListener(this);
        // mScreenWidth comes from BaseActivity. The adapter is set before any request is sent, so
        // parseWorkDetail can call setData on it.
        workAdapter = new WorkLayoutAdapter(this, mScreenWidth);
        listView.setAdapter(workAdapter);
        shareHelper = new ShareHelper(WorkDetailActivity.this);

        // Null only with the browse header, which has no avatar view.
        if (null != headImage) {
            ImageLoader.getInstance().displayImage(headImgUrl, headImage,
                    imageOptions);
        }
    }

    
    /**
     * @Description: 停止播放音频。
     */
    final void stopAudio() {
        // Called from the voice toggle and from the completion listener, and from onDestroy while
        // a clip is playing.
        progressBar.setVisibility(View.GONE);
        audioPlayer.stop();
        voiceAnimation.stopNotificationAnim();
        playing = false;
    }

    /**
     * @Description: 停止刷新。
     */
    final void finishLoading() {
        // Turns load-more off and pull-to-refresh on, then ends any running load or refresh. It is
        // called when the info or detail requests end.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }
    
    /**
     * @Description: 请求设计师信息。
     */
    private void requestDesignerInfo() {
        // The callback caches the designer and then calls requestWorkDetail, so in the non-browse
        // path the work detail follows the info.
        ApiClient.getInstances().postRequest(buildDesignerParams(),
                "/udc2/designer/getPubInfo", new WorkDetailInfoCallback(this));
    }
    
    /**
     * @Description: 创建设计师信息请求的参数。
     */
    private RequestParams buildDesignerParams() {
        RequestParams params = new RequestParams();
        // The request body is the JSON of a UserInfoReqEntity with a null second field, sent as
        // the single query parameter named param.
        String param = JSON.toJSONString(new UserInfoReqEntity(userId, null));
        params.addQueryStringParameter("param", param);
        return params;
    }
    
    /**
     * @Description: 请求作品详情。
     */
    final void requestWorkDetail() {
        RequestParams params = new RequestParams();
        // Uses the same single-param form with the work id and the designer id; onRefresh also
        // calls this.
        String param = JSON.toJSONString(new WorkDetailReqEntity(workId,
                userId));
        params.addQueryStringParameter("param", param);
        ApiClient.getInstances().postRequest(params, "/udc2/works/showDetail",
                new WorkDetailCallback(this));
        LogUtil.d("json", "json = param=" + param);

    }
    
    /**
     * @Description: 收藏作品。
     */
    private void collectWork() {
        RequestParams params = new RequestParams();
        // Sends the signed-in user's id and uss along with the work id. Unlike booking and chat,
        // this path does not send the user to SignActivity when the id is empty.
        String param = JSON.toJSONString(new CollectReqEntity(UserInfoUtil
                .getUserId(this), UserInfoUtil.getUss(this), workId));
        params.addQueryStringParameter("param", param);
        ApiClient.getInstances().postRequest(params, "/udc2/works/collect",
                new CollectCallback(this));
    }
    
    @Override
    public void onClick(View v) {
        // Each id maps to one control registered in initTitleBar or createHeadView: back, collect,
        // share, voice toggle, booking and chat.
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_tvright:
                collectWork();
                break;
            case R.id.title_imgright:
                // The share text names the designer, so share waits for the designer info, as
                // booking and chat do.
                if (designerInfo == null) {
                    showToast(getString(R.string.work_detail_desinger),
                            Toast.LENGTH_SHORT);
                    break;
                }
                // The share page address is built from the work id and the designer id, and the
                // share text starts with the designer's nickname.
                String url = "http://www.sharepage.example/weixin/details/?work_id="
                        + workId + "&user_id=" + userId;
                shareHelper.openShare(url, designerInfo.info.nickname
                        + "发布了新的作品");
                break;
            case R.id.layout_voice:
                // The playing flag decides the toggle: false starts audioUrl and true stops the
                // clip.
                if (!playing) {
                    playAudio(audioUrl);
                } else {
                    stopAudio();
                }
                break;
            case R.id.btn_order:
                // Without a stored user id, both booking and chat open SignActivity instead.
                if (TextUtils.isEmpty(UserInfoUtil
                        .getUserId(WorkDetailActivity.this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    openDesignerPage(AppointmentActiivity.class);
                }
                break;
            case R.id.btn_chat:
                if (TextUtils.isEmpty(UserInfoUtil
                        .getUserId(WorkDetailActivity.this))) {
                    startActivity(SignActivity.class, null);
                } else {
                    startChat();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_work_detail);
        initData();
        initTitleBar();
        initListView();
        // Browse mode skips the designer-info step and loads the detail directly.
        if(browseHead) {
            requestWorkDetail();
        }else {
            requestDesignerInfo();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A clip that is still playing is stopped, so the player and the animation stop with the
        // page. The animator is released either way.
        if (playing) {
            stopAudio();
        }
        voiceAnimation.release();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only the work detail, not the designer info.
        requestWorkDetail();
    }

    @Override
    public void onLoadMore() {

    }
}
