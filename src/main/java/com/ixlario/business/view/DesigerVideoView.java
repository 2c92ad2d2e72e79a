/*
 * Video view that fills the size its parent offers and, on request, shows a popup control bar
 * below itself with a seek bar, play/pause, forward and backward buttons. showController inflates
 * the bar and attaches small listener objects that reach back into this view's playButton and
 * seekBar fields. Those fields are only assigned inside showController, and onCompletion and
 * PlayPauseClickListener read playButton.
 */
package com.ixlario.business.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.ixlario.business.R;

/**
 * 带弹出式播放控制条的视频播放器
 */
public class DesigerVideoView extends VideoView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    private Context context;
    private View controllerView;
    private PopupWindow controllerPopup;

    /**
     * Set true once the popup is shown and false when dismissController closes it.
     */
    private boolean controllerShowing;

    /**
     * Width from the last measure pass, used by showController as the popup width so the bar
     * matches the view.
     */
    private int videoWidth;

    /**
     * Package-visible so PlayPauseClickListener can swap its icon; assigned in showController.
     */
    ImageView playButton;

    /**
     * Package-visible so SeekBarListener can read its progress; assigned in showController.
     */
    SeekBar seekBar;

    public DesigerVideoView(Context context) {
        super(context);
        this.context = context;
        setOnTouchListener(this);
    }

    public DesigerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnTouchListener(this);
    }

    public DesigerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
    }

    /**
     * Does nothing until showController has created a popup.
     */
    public void dismissController() {
        if (controllerPopup != null) {
            controllerPopup.dismiss();
            controllerShowing = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // At the end of playback the button goes back to the play icon, ready to restart.
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a 0 default returns the offered size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so the view fills its slot instead of following the video's aspect
        // ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        videoWidth = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) { }

    /**
     * Returning false leaves touches unconsumed, so they go on to the view's own touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void showController() {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The controller layout is inflated once and reused; later calls rebind its children
            // and wrap it in a new popup.
            if (controllerView == null) {
                controllerView = inflater.inflate(R.layout.layout_video_controller, null);
            }

            // 初始化进度条
            seekBar = controllerView.findViewById(R.id.seekbar);
            seekBar.setVisibility(VISIBLE);
            // The maximum is the duration in milliseconds, so seek bar progress can be passed
            // straight to seekTo.
            seekBar.setMax(getDuration());
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

            // 初始化播放按钮
            playButton = controllerView.findViewById(R.id.play);
            playButton.setOnClickListener(new PlayPauseClickListener(this));
            // The icon shows the action a tap will perform: pause while playing, play otherwise.
            if (isPlaying()) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }

            // 初始化快进按钮
            ImageView forwardButton = controllerView.findViewById(R.id.forward);
            forwardButton.setVisibility(VISIBLE);
            forwardButton.setOnClickListener(new ForwardClickListener(this));

            // 初始化快退按钮
            ImageView backwardButton = controllerView.findViewById(R.id.backward);
            backwardButton.setVisibility(VISIBLE);
            backwardButton.setOnClickListener(new BackwardClickListener(this));

            // 初始化控制弹窗
            controllerPopup = new PopupWindow(controllerView, videoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            controllerPopup.showAsDropDown(this, 0, controllerPopup.getHeight());

            controllerShowing = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
