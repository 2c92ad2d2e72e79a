/*
 * Shows one designer's work: a list header with avatar, size and name, community, layout and
 * style, and a description, plus a push-to-talk voice note, above a list of layout items fed to
 * WorkLayoutAdapter. onCreate reads the work and user ids from the extras, builds the header
 * inside initListView, then posts the public designer-info request; a pull-to-refresh calls
 * requestWorkDetail, and handleDetailResponse turns that reply into audioUrl, adapter data and
 * header text. Holding the recorder panel records to a local file fixed per user and work while
 * timerTask counts down on handler; release or cancel stops it, shows the playback panel and
 * uploads the file. Playback prefers that local file over audioUrl, and the playing and recording
 * flags guard against double starts and stops.
 */
package com.ixlario.business.activity.my;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.ixlario.business.adapter.WorkLayoutAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.UploadAudioReqEntity;
import com.ixlario.business.data.resolvedata.WorkDetailReqEntity;
import com.ixlario.business.data.resolvedata.WorkDetailResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.db.model.DesignerDao;
import com.ixlario.business.db.model.DesignerInfo;
import com.ixlario.business.util.AppPaths;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.ixlario.business.view.AudioPlayer;
import com.ixlario.business.view.AudioRecorder;
import com.ixlario.business.view.NotificationAnimator;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class DesignerWorkActivity extends BaseActivity implements OnClickListener, OnTouchListener, AbOnListViewListener,
                AudioPlayer.AudioPlayerCompletionListener {

    // 录音
    private LinearLayout recorderLayout;
    TextView recordTimeText;
    private TextView recordAlertText;
    // 播放
    private LinearLayout audioLayout;
    private LinearLayout voiceLayout;
    private ProgressBar progressBar;
    private TextView audioPlayTime;

    private AudioPlayer audioPlayer;
    private AudioRecorder audioRecorder;
    private NotificationAnimator voiceAnimator;
    private TextView workInfoText;
    private TextView addressAndTypeText;
    private CircleImageView headImage;
    private TextView descriptionText;
    private String workId;
    private String headImg;
    private String userId;
    private String realName;
    /**
     * True from a successful playAudio until stopPlayback; onClick, onCompletion and onDestroy
     * read it.
     */
    private boolean playing;
    /**
     * Set once the recorder has started and cleared after the upload is sent, so a second
     * ACTION_DOWN cannot restart a running take.
     */
    private boolean recording;
    /**
     * Server audio URL from the last successful detail reply; it stays null before that, so
     * playback without a local file only shows the file error toast.
     */
    private String audioUrl;
    private WorkLayoutAdapter workAdapter;
    private DisplayImageOptions imageOptions;
    /**
     * Reset to 60 at each recording start; resetRecordTimer shows the matching "60".
     */
    int recordSeconds = 60;// 录音时长
    Handler handler = new Handler();
    DesignerInfoResEntity designerInfo;

    private AbPullListView listView;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_work_detail);

        // Order matters: initData fills realName for the title and headImg and imageOptions for
        // the header, and initListView creates the header views before any reply can write to
        // them.
        initData();
        initTitle();
        initListView();
        requestDesignerInfo();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workId = bundle.getString("work_id");
            headImg = bundle.getString("head_img");
            userId = bundle.getString("user_id");
            realName = bundle.getString("realname");
        }
        // Resets the view before each load, caches on disk, scales exactly and honours EXIF
        // orientation; RGB_565 uses 2 bytes a pixel instead of 4, and a fade of 0 ms means no
        // visible fade.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(0))
                        .build(); // 创建配置过得DisplayImageOption对象
        audioPlayer = new AudioPlayer();
        audioRecorder = new AudioRecorder();
        voiceAnimator = new NotificationAnimator();
        // Completion of playback calls onCompletion, which runs stopPlayback to reset the label,
        // animation and flag.
        audioPlayer.setOnCompletionSubListener(this);
    }

    private void initTitle() {
        TextView txtTitle = getTitleText();
        txtTitle.setText(realName);
        txtTitle.setTextColor(getResources().getColor(R.color.white));
        getTitleLeftImageView().setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);
    }

    private void initListView() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Pull-to-refresh starts off with the footer showing a loading state; resetListState later
        // turns refresh on and stops both indicators.
        listView.setPullRefreshEnable(false);
        listView.getFooterView().setState(AbListViewFooter.STATE_LOADING);
        listView.getFooterView().show();
        listView.addHeaderView(createHeaderView());
        listView.setAbOnListViewListener(this);
        // The adapter gets the screen width from BaseActivity to size its items.
        workAdapter = new WorkLayoutAdapter(this, mScreenWidth);
        listView.setAdapter(workAdapter);
        shareHelper = new ShareHelper(this);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.layout_desig_work_head, null);
        // 录音布局、播放布局、标题布局、描述
        recorderLayout = (LinearLayout) view.findViewById(R.id.layout_recorder);
        recordTimeText = (TextView) view.findViewById(R.id.txt_record_time);
        recordAlertText = (TextView) view.findViewById(R.id.txt_record_alert);
        audioLayout = (LinearLayout) view.findViewById(R.id.layout_audio);
        voiceLayout = (LinearLayout) view.findViewById(R.id.layout_voice);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        audioPlayTime = (TextView) view.findViewById(R.id.txt_audio_play_time);
        Button btnClearAudio = (Button) view.findViewById(R.id.btn_clear_audio);

        workInfoText = (TextView) view.findViewById(R.id.txt_m2_and_name);
        addressAndTypeText = (TextView) view.findViewById(R.id.txt_address_and_type);
        headImage = (CircleImageView) view.findViewById(R.id.img_head);
        descriptionText = (TextView) view.findViewById(R.id.txt_discription);

        headImage.setBorderColor(Color.parseColor("#ffffffff"));
        headImage.setBorderWidth(5);
        // headImg comes from the extras and is null when no bundle was passed.
        ImageLoader.getInstance().displayImage(headImg, headImage, imageOptions);

        voiceLayout.setOnClickListener(this);
        recorderLayout.setOnTouchListener(this);
        btnClearAudio.setOnClickListener(this);
        return view;
    }

    private RequestParams buildDesignerParams() {
        RequestParams params = new RequestParams();
        // The request carries only the user id; the whole entity is sent as JSON in a single
        // "param" query parameter, like the other requests here.
        UserInfoReqEntity userInfo = new UserInfoReqEntity(userId, null);
        String param = JSON.toJSONString(userInfo);
        params.addQueryStringParameter("param", param);
        return params;
    }

    private void requestDesignerInfo() {
        ApiClient.getInstances().postRequest(buildDesignerParams(), "/udc2/designer/getPubInfo", new DesignerInfoCallback(this));
    }

    /**
     * Caches the designer locally; the nickname is stored in the realname column.
     */
    void saveDesigner(DesignerInfoResEntity designerInfo) {
        DesignerDao dao = new DesignerDao(this);
        dao.startWritableDatabase(false);
        DesignerInfo designerDb = new DesignerInfo();
        designerDb.user_id = designerInfo.info.user_id;
        designerDb.headimg = designerInfo.info.headimg;
        designerDb.realname = designerInfo.info.nickname;
        // Deleting rows with this user_id before inserting replaces the earlier entry, so repeated
        // saves through this method leave one row per designer.
        dao.delete("user_id = ?", new String[] { String.valueOf(designerInfo.info.user_id) });
        dao.insert(designerDb);
        dao.closeDatabase(false);
    }

    final void requestWorkDetail() {
        RequestParams params = new RequestParams();
        WorkDetailReqEntity detailBean = new WorkDetailReqEntity(workId, userId);
        String param = JSON.toJSONString(detailBean);
        params.addQueryStringParameter("param", param);
        // The reply goes to DesignerWorkCallback, which receives this activity.
        ApiClient.getInstances().postRequest(params, "/udc2/works/showDetail", new DesignerWorkCallback(this));
        LogUtil.d("json", "json = param=" + param);
    }

    /**
     * 显示作品详情
     * 
     * @param detail
     *            详情
     */
    private void showWorkDetail(WorkDetailResEntity detail) {
        StringBuilder sb = new StringBuilder();

        // Builds the first header line, e.g. size 120 and name Loft give "120", then the
        // designer_m2 string, six spaces, then "Loft".
        sb.append(detail.result.size).append(getString(R.string.designer_m2)).append("      ").append(detail.result.work_name);
        workInfoText.setText(sb);

        // The builder is emptied and reused for the second line: community, the designer_point
        // string, bedroom name, six spaces, style.
        sb.delete(0, sb.length());
        sb.append(detail.result.community).append(getString(R.string.designer_point)).append(detail.result.bedroom_name).append("      ")
                        .append(detail.result.style);
        addressAndTypeText.setText(sb);

        // Only a non-empty server audio switches to the playback panel; otherwise the panel stays
        // as the layout or an earlier call left it.
        if (!TextUtils.isEmpty(detail.result.audio)) {
            showPlaybackUi();
        }
        if (descriptionText != null) {
            descriptionText.setText(detail.result.profile);
        }
    }

    /* 录音、播放面板设置 */
    final void resetRecordUi() {// 录音按钮
        // Hides playback and shows the recorder with its ring background, grey prompt text and
        // start-record label.
        audioLayout.setVisibility(View.GONE);
        recorderLayout.setVisibility(View.VISIBLE);
        recorderLayout.setBackgroundResource(R.drawable.btn_bg_ring_red_record);
        recordAlertText.setText(getString(R.string.designer_start_record));
        recordAlertText.setTextColor(getResources().getColor(R.color.gray1_666666));
    }

    /**
     * Shows the countdown text and switches the recorder to the filled background with a white
     * end-record label while a take runs.
     */
    private void showRecordingUi() {
        recordTimeText.setVisibility(View.VISIBLE);
        recorderLayout.setBackgroundResource(R.drawable.btn_bg_fullring_red);
        recordAlertText.setTextColor(Color.WHITE);
        recordAlertText.setText(getString(R.string.designer_end_record));
    }

    private void showPlaybackUi() {// 播放按钮和布局
        // Hides the recorder and countdown and shows the playback panel with its play label.
        recorderLayout.setVisibility(View.GONE);
        recordTimeText.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);
        audioPlayTime.setText(getString(R.string.designer_record_play));
    }

    /* 录音计时器 */
    final void resetRecordTimer() {
        recordTimeText.setText("60");
        recordTimeText.setVisibility(View.GONE);
        // Removing the runnable drops any pending countdown post, so the timer stops when
        // recording ends.
        handler.removeCallbacks(timerTask);
    }

    /**
     * Posted on handler when recording starts and removed by resetRecordTimer; it is built with
     * this activity.
     */
    Runnable timerTask = new CountdownTask(this);

    private void uploadAudio(File audioFile) {// 录音上传
        // The upload reply goes to UploadPicCallback with this activity; the type string "2" is
        // the same one deleteAudio sends.
        ApiClient.getInstances().upload(buildUploadParams(audioFile, "2"), "/udc2/asyn/uploadWorkAudio", new UploadPicCallback(this));
    }

    private RequestParams buildUploadParams(File file, String oldType) {
        RequestParams params = new RequestParams();
        // The entity carries the stored user id and the value from UserInfoUtil.getUss, the work
        // id and the type string.
        UploadAudioReqEntity uploadInfo = new UploadAudioReqEntity(UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this), workId, oldType);
        String param = JSON.toJSONString(uploadInfo);
        params.addQueryStringParameter("param", param);
        // A null file sends only the JSON parameter, which is how deleteAudio builds its request.
        if (file != null) {
            params.addBodyParameter("file", file);
        }
        return params;
    }

    private void deleteAudio(File file) {
        // No file body is sent; the local file goes to DeleteFileCallback together with this
        // activity.
        ApiClient.getInstances().upload(buildUploadParams(null, "2"), "/udc2/works/deleteWorkMedia", new DeleteFileCallback(this, file));
    }

    private void startRecord(View v) {
        try {
            switch (v.getId()) {
            case R.id.layout_recorder:
                // The UI switch, the counter reset and the timer post come before the recorder
                // starts, so the countdown begins at once.
                if (!recording) {
                    showRecordingUi();
                    recordSeconds = 60;
                    // A delay of 0 runs the countdown on the next pass of the main loop instead of
                    // inside the touch handler.
                    handler.postDelayed(timerTask, 0);
                    File sdcDir = new File(AppPaths.audioDir);
                    if (!sdcDir.exists()) {
                        sdcDir.mkdirs();
                    }
                    // The file name is built from the user id and the work id, so each work always
                    // records to one fixed local path that overwrites its last take. Playback and
                    // delete use the same path.
                    audioRecorder.startRecord(AppPaths.audioDir + "/" + UserInfoUtil.getUserId(this) + workId + AppPaths.audioTestFile);
                    // The flag is set only after startRecord returns, so if it throws, the catch
                    // leaves it false and a later release skips stopRecord's work.
                    recording = true;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecord(View v) {
        try {
            if (recording) {
                recordTimeText.setVisibility(View.GONE);
                // The recorder is stopped before the file is opened for upload, so the take is
                // complete when it is sent.
                audioRecorder.stopRecord();
                resetRecordTimer();
                showPlaybackUi();
                File audioFile = new File(AppPaths.audioDir + "/" + UserInfoUtil.getUserId(this) + workId + AppPaths.audioTestFile);
                uploadAudio(audioFile);// 录音上传
                // Cleared last, after the upload request has been made.
                recording = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {// 播放按钮
        // Hides the loading bar, stops the player and animation, clears the flag and restores the
        // play label.
        progressBar.setVisibility(View.GONE);
        audioPlayer.stop();
        voiceAnimator.stopNotificationAnim();
        playing = false;
        audioPlayTime.setText(getString(R.string.designer_record_play));
    }

    private void playAudio(String path) {
        // An empty path only shows the toast; nothing is prepared or marked as playing.
        if (TextUtils.isEmpty(path)) {
            showToast(getString(R.string.file_error), Toast.LENGTH_LONG);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar is passed to the player along with the path.
        audioPlayer.prepare(path, progressBar);
        audioPlayer.start();
        // The three arc views are looked up on each play and bound to the animator before it
        // starts.
        voiceAnimator.bind(findViewById(R.id.img_voice_arc1), findViewById(R.id.img_voice_arc2), findViewById(R.id.img_voice_arc3));
        voiceAnimator.startNotificationAnim();
        playing = true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.title_imgright:
            shareHelper.openShare();
            break;
        case R.id.layout_voice:
            if (playing) {
                stopPlayback();
            } else {
                // 本地没有录音时播放服务器上的音频
                File localAudio = new File(AppPaths.audioDir + "/" + UserInfoUtil.getUserId(this) + workId + AppPaths.audioTestFile);
                if (!localAudio.exists()) {
                    playAudio(audioUrl);
                } else {
                    playAudio(AppPaths.audioDir + "/" + UserInfoUtil.getUserId(this) + workId + AppPaths.audioTestFile);
                }
                // The label switches to the stop text after either branch.
                audioPlayTime.setText(getString(R.string.designer_record_stop));
            }
            break;
        case R.id.btn_clear_audio:
            // Deleting uses the same fixed path, so it targets the take recorded for this work.
            File file = new File(AppPaths.audioDir + "/" + UserInfoUtil.getUserId(this) + workId + AppPaths.audioTestFile);
            deleteAudio(file);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.d("LogUtil", "event.getAction() = " + event.getAction());
        // Only down, up and cancel are handled; moves and other actions are just logged.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            LogUtil.d("LogUtil", "touch down  ");
            startRecord(v);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: // the list took the gesture over: the take ends as on release
            LogUtil.d("LogUtil", "touch up  ");
            stopRecord(v);
            break;
        }
        // Returning true consumes the touch stream, so the layout keeps getting ACTION_UP (or
        // ACTION_CANCEL) after ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an active playback so the player and animation do not run past the activity.
        if (playing) {
            stopPlayback();
        }
        // Released on every destroy, whether or not audio was playing.
        voiceAnimator.release();
    }

    final void resetListState() {
        // Turns load-more off and refresh on, then ends both indicators; handleDetailResponse
        // calls this on an error status.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        requestWorkDetail();
    }

    @Override
    public void onLoadMore() {

    }

    boolean handleDetailResponse(ResponseInfo<String> response) {
        boolean hasError = false;
        String res = response.result;
        // Turns each empty-object items value into an empty array so the text parses where a JSON
        // array is expected.
        res = res.replace("\"items\":{}", "\"items\":[]");
        WorkDetailResEntity detail = JSON.parseObject(res, WorkDetailResEntity.class);
        // A non-zero status code shows the server's reason, resets the list and returns true.
        if (detail.status.getStatus_code() != 0) {
            showToast(detail.status.getStatus_reason(), Toast.LENGTH_SHORT);
            resetListState();
            hasError = true;
        } else {
            // With status 0 but no result, nothing changes and false is returned.
            if (detail.result != null) {
                audioUrl = detail.result.audio;
                workAdapter.setData(detail.result.layout);
                showWorkDetail(detail);
            }
        }
        return hasError;
    }

}
