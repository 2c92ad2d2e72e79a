/*
 * Shows a designer's zone: a list of that designer's works under a header that pages between a
 * video page and a description page, with controls for the designer video. onCreate builds the
 * title bar, the list and its header (which fills the pager pages and finds the video controls),
 * then wires the first page and asks the server for the designer's public info. Work pages are
 * posted with loadWorks, and handleWorkListResponse turns each reply into adapter data while
 * recording how many items arrived, which onLoadMore uses to decide whether another page exists.
 * isVideoPlaying, set and cleared by the video buttons, makes onTouch swallow list touches.
 */
package com.ixlario.business.activity.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbListViewFooter;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.ViewListPagerAdapter;
import com.ixlario.business.adapter.WorkDetailAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.BaseEntity;
import com.ixlario.business.data.resolvedata.WorkListReqEntity;
import com.ixlario.business.data.resolvedata.WorkListResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.WorkInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.DesigerVideoView;
import com.ixlario.business.view.ViewPagerIndicatorView;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DesignerZoneActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, AbOnListViewListener {

    private AbPullListView listView;
    private WorkDetailAdapter workAdapter;
    /** 作品列表请求参数 */
    private WorkListReqEntity workListRequest;
    /** 当前加载作品列表的页码 */
    private int pageNo = 1;
    /** 每页加载数量 */
    private final int pageSize = 10;
    /** 最后一次加载的数据量 */
    private int lastLoadCount;
    private CircleImageView headImage;
    private TextView discrpText;
    private ImageView playVideoButton;
    private DisplayImageOptions imageOptions;
    private String headImgUrl;
    private ShareHelper shareHelper;
    DesignerInfoResEntity designerInfo;
    private TextView noDataAlert;
    ViewPager viewPager;
    ViewPagerIndicatorView pageIndicator;
    /**
     * Filled by createHeaderView with exactly two pages: index 0 is the video layout, index 1 the
     * description layout.
     */
    List<View> pageViews = new ArrayList<View>();
    private DesigerVideoView videoView;
    /** 视屏是否在播放 */
    boolean isVideoPlaying;
    RelativeLayout videoLayout;

    /**
     * @see com.ixlario.business.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_designer_details);
        // Order matters: initListView creates workListRequest and fills pageViews through
        // createHeaderView, so initHeadView's pageViews.get(0) would throw if it ran first;
        // initData must run before initHeadView so headImgUrl is set. Any exception here is only
        // printed, leaving the screen partly built.
        try {
            initData();
            initTitleBar();
            initListView();
            initHeadView(pageViews.get(0));
            requestDesignerInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private RequestParams buildWorkListRequest(int page) {
        // The single request object is reused, so it is cleared before each page is written in;
        // page 2 becomes pageNo "2" and pageSize "10".
        workListRequest.clear();
        workListRequest.pageNo = "" + page;
        workListRequest.pageSize = "" + pageSize;// 每页十条
        // The designer id sent is the signed-in user's id, and the whole entity goes as one JSON
        // string under the query key "param".
        workListRequest.designer_id = UserInfoUtil.getUserId(this);
        RequestParams param = new RequestParams();
        String json = JSON.toJSONString(workListRequest);
        param.addQueryStringParameter("param", json);
        LogUtil.d("json", "json = param=" + json);
        return param;
    }

    private void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // May stay null when no extras were passed; it is then handed to the image loader as
            // is.
            headImgUrl = b.getString("head_img");
        }
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();
        shareHelper = new ShareHelper(this);
    }

    void loadWorks(int page, boolean append) {
        RequestParams param = buildWorkListRequest(page);
        // The callback keeps the append flag so the reply either extends or replaces the adapter's
        // list.
        ApiClient.getInstances().postRequest(param, "/udc2/works/getList", new DesignerZoneRefreshCallback(this, append));
    }

    /**
     * Receives the video page from pageViews, which holds the avatar, text and play button.
     */
    private void initHeadView(View view) {
        headImage = (CircleImageView) view.findViewById(R.id.img_head);
        discrpText = (TextView) view.findViewById(R.id.textView_dis);
        playVideoButton = (ImageView) view.findViewById(R.id.img_paly_vidoe);
        playVideoButton.setOnClickListener(this);

        headImage.setBorderColor(Color.parseColor("#44ffffff"));
        headImage.setBorderWidth(5);
        ImageLoader.getInstance().displayImage(headImgUrl, headImage);
    }

    /**
     * 绑定数据到界面控件
     * @param info
     * @param view
     */
    void bindDesignerInfo(DesignerInfoResEntity info, View view) {
        if (!TextUtils.isEmpty(info.info.video)) {
            // The play button is only made visible here; when the video URL is empty its
            // visibility is left unchanged.
            playVideoButton.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(info.info.video));
        }

        // 昵称
        TextView nicknameTxt = getTitleText();
        nicknameTxt.setText(info.info.nickname);
        nicknameTxt.setTextColor(Color.WHITE);
        nicknameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);

        // 城市
        TextView cityTxt = (TextView) view.findViewById(R.id.txt_city);
        cityTxt.setText(info.info.area);
        // 从业时长
        TextView timeTxt = (TextView) view.findViewById(R.id.txt_year);
        timeTxt.setText(formatYearText(info.info.quality));
        // 设计级别
        TextView levelTxt = (TextView) view.findViewById(R.id.txt_level);
        levelTxt.setText(info.info.professional);
        // 工作公司
        TextView companyTxt = (TextView) view.findViewById(R.id.txt_company);
        companyTxt.setText(info.info.company);
        // 设计宣言
        TextView discrpTxt = (TextView) view.findViewById(R.id.txt_discrp);
        discrpTxt.setText(info.info.profile);
    }

    /** 格式化从业时长 */
    private String formatYearText(String yearText) {
        // Null or empty input is returned unchanged; otherwise "5" becomes the year prefix
        // resource, then "5", then the year suffix resource.
        if (!TextUtils.isEmpty(yearText)) {
            yearText = getString(R.string.design_detail_year) + yearText + getString(R.string.design_year);
        }
        return yearText;
    }

    boolean handleWorkListResponse(ResponseInfo<String> responseInfo, boolean append) {
        try {
            BaseEntity base = new BaseEntity(responseInfo.result);
            // A null result falls through to return false without touching the list or the load
            // state.
            if (base.getResult() != null) {
                if (base.getStatus_code() == 0) {
                    // Rewrites an empty "list" sent as a JSON object into an empty array so it
                    // parses into the list field.
                    final String fixJson = base.getResult().replace("\"list\":{}", "\"list\":[]");
                    WorkListResEntity workList = JSON.parseObject(fixJson, WorkListResEntity.class);
                    if (append) {
                        workAdapter.addData(new ArrayList<>(workList.list)); // addData empties the list it gets
                    } else {
                        workAdapter.setData(workList.list);
                    }
                    // The no-data hint depends on the adapter total after merging, so an empty
                    // appended page keeps earlier works visible and the hint hidden.
                    if (workAdapter.getCount() > 0) {
                        noDataAlert.setVisibility(View.GONE);
                    } else {
                        noDataAlert.setVisibility(View.VISIBLE);
                    }
                    // A page shorter than pageSize, including zero, means onLoadMore will stop
                    // asking for more.
                    lastLoadCount = workList.list.size();
                    return false;
                }
                // A non-zero status shows the server's reason, ends the loading indicators and
                // returns true; true is returned only on this path.
                showToast(base.getStatus_reason(), Toast.LENGTH_SHORT);
                resetLoadState();
                lastLoadCount = 0;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initTitleBar() {
        getTitleLayout().setBackgroundColor(Color.parseColor("#88000000"));
        ImageView backImage = getTitleLeftImageView();
        backImage.setImageResource(R.drawable.back_white);
        backImage.setOnClickListener(this);
        ImageView shareImage = getTitleRightImageView();
        shareImage.setImageResource(R.drawable.designer_nav_ic_share);
        shareImage.setOnClickListener(this);
    }

    private void initVideoView(View view) {
        try {
            // The no-data hint lives in the list header, so handleWorkListResponse relies on this
            // lookup having run.
            noDataAlert = (TextView) view.findViewById(R.id.txt_nodata_alert);
            videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
            videoView = (DesigerVideoView) view.findViewById(R.id.videoView);
            ImageView playButton = (ImageView) view.findViewById(R.id.video_start);
            ImageView closeButton = (ImageView) view.findViewById(R.id.video_close);
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar);
            playButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
            videoView.setOnPreparedListener(new PlaybackPreparedListener(this, progress));

            // 默认图片
            if (videoView.isPlaying()) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        workListRequest = new WorkListReqEntity();
        listView = (AbPullListView) findViewById(R.id.ListView);
        // Both the pull header and the load-more footer use the same circular progress drawable.
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Pull-to-refresh starts off and is switched on by resetLoadState.
        listView.setPullRefreshEnable(false);
        // The footer is shown in its loading state straight away, before any page has been
        // requested.
        listView.getFooterView().setState(AbListViewFooter.STATE_LOADING);
        listView.getFooterView().show();
        // createHeaderView also builds the pager pages and video controls, so it must run before
        // initHeadView.
        listView.addHeaderView(createHeaderView());
        listView.setOnItemClickListener(this);
        listView.setAbOnListViewListener(this);
        listView.setOnTouchListener(this);
        workAdapter = new WorkDetailAdapter(this);
        listView.setAdapter(workAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setCurrentIndex(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle b = new Bundle();
        LogUtil.d("LogUtil", "position = " + position);
        // The list puts two header rows before the adapter's items, so the tapped position is
        // shifted by two; position 2 is adapter item 0.
        LogUtil.d("LogUtil", "mAdapter.getItem(position - 1).work_id = " + workAdapter.getItem(position - 2).work_id);
        WorkInfo info = workAdapter.getItem(position - 2);
        b.putString("work_id", info.work_id);
        b.putString("head_img", info.designer_photo);
        b.putString("user_id", info.user_id);
        b.putString("realname", info.work_name);
        // The work id, photo, user id and work name go to the work screen as string extras.
        startActivity(DesignerWorkActivity.class, b);
    }

    /**
     * 重置加载状态
     */
    final void resetLoadState() {
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();

    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1 and re-requests the designer info.
        pageNo = 1;
        lastLoadCount = 0;
        requestDesignerInfo();
    }

    @Override
    public void onLoadMore() {
        // Paging continues only after a full page; with lastLoadCount 10 page 2 is requested and
        // appended, with 7 the footer simply stops.
        if (lastLoadCount == pageSize) {
            pageNo++;
            loadWorks(pageNo, true);
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.title_imgright:
            shareHelper.openShare();
            break;
        case R.id.img_paly_vidoe:
            // Hides the pager and indicator, shows the video layout and sets the flag that blocks
            // list touches while the video plays.
            viewPager.setVisibility(View.INVISIBLE);
            pageIndicator.setVisibility(View.INVISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            videoView.start();
            isVideoPlaying = true;
            break;
        case R.id.video_start:
            toggleVideo(v);
            break;
        case R.id.video_close:
            // Hides the video layout, restores the pager and indicator, and clears the
            // touch-blocking flag.
            videoLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);
            isVideoPlaying = false;
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** 切换视频播放和暂停 */
    private void toggleVideo(View v) {
        // Only wired to the video start button, so the clicked view is that ImageView.
        ImageView playButton = (ImageView) v;
        // Pauses or resumes and swaps the icon so it always shows the opposite action.
        if (videoView.isPlaying()) {
            videoView.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            videoView.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }

    private View createHeaderView() {
        pageViews.add(getLayoutInflater().inflate(R.layout.layout_desig_zone_video, null));
        pageViews.add(getLayoutInflater().inflate(R.layout.layout_desig_detai_discrp, null));

        View head = getLayoutInflater().inflate(R.layout.layout_desig_detai_head, null);
        viewPager = (ViewPager) head.findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        pageIndicator = (ViewPagerIndicatorView) head.findViewById(R.id.pageIndicator);
        // The indicator count matches the two pages added above.
        pageIndicator.setCount(2);
        pageIndicator.setCurrentIndex(0);
        // 初始化视频
        initVideoView(head);
        return head;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the list does not scroll while the video is
        // playing.
        if (R.id.ListView == v.getId() && isVideoPlaying) {
            return true;
        }
        return false;
    }

    private void requestDesignerInfo() {
        RequestParams param = buildDesignerInfoRequest();
        ApiClient.getInstances().postRequest(param, "/udc2/designer/getPubInfo", new DesignerZoneCallback(this));
    }

    private RequestParams buildDesignerInfoRequest() {
        RequestParams param = new RequestParams();
        // The request carries the signed-in user's id and uss value, serialized as JSON under
        // "param".
        String json = JSON.toJSONString(new UserInfoReqEntity(UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this)));
        param.addQueryStringParameter("param", json);
        return param;
    }
}
