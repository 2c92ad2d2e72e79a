/*
 * A capture screen that previews the camera, takes a photo, crops it to the frame FrameView draws
 * and returns it as the activity result. onCreate starts openThread and joins it. If cameraFailed
 * or cameraDisabled got set, it finishes with an error message. Otherwise it starts previewThread
 * and blocks on it until startPreview notifies or the thread ends. Preview and picture sizes are
 * picked by nearest aspect ratio to the surface, in both startPreview and surfaceChanged. The JPEG
 * callback crops the shot, shows it in rotateLayout, restarts the preview and keeps a recompressed
 * copy in jpegData; OK saves that copy, while cancel or Back hides it.
 */
package com.ixlario.business.util.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.media.CameraProfile;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixlario.business.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/*
 * 思路：
 * 1.获取屏幕宽度:
 * 2.获取相机预览SurfaceView的Size
 *
 */
@SuppressWarnings("deprecation")
public class CameraActvity extends CameraBaseActivity implements
		SurfaceHolder.Callback, OnClickListener, ShutterButton.ShutterClickListener,
		ShutterButton.ShutterLongPressListener{

	/**
	 * Set in surfaceChanged once a usable surface exists and cleared in surfaceDestroyed;
	 * startPreview passes whatever it holds to setPreviewDisplay.
	 */
	private SurfaceHolder surfaceHolder;// SurfaceHolder

	/**
	 * Chosen in loadCameraId before openThread starts, then used to open the camera, to pick the
	 * display orientation and to look up the JPEG quality.
	 */
	int cameraId;// 相机id
	private int frontCameraId,backCameraId;//前后摄像头id

	private int displayOrientation;//预览时屏幕的方向
	/**
	 * Degree value (0, 90, 180 or 270) cached by the last updateDisplayOrientation, so
	 * surfaceChanged can tell whether the screen has rotated since.
	 */
	private int displayRotation;//屏幕rotation

	/**
	 * Start as the display size in onCreate and become the real surface size in surfaceChanged;
	 * size selection and the crop scale both read them.
	 */
	int surfaceWidth, surfaceHeight;//表面的宽度和高度

	protected List<Size> supportedPreviewSizes;//所有支持的预览大小(注意：这是自然方向下的预览大小，例如手机竖向的情况下横向分辨率会大于纵向分辨率，宽度>高度)
	protected List<Size> supportedPictureSizes;//所有支持的照片Size(注意：这是自然方向下的预览大小，例如手机竖向的情况下横向分辨率会大于纵向分辨率，宽度>高度)
	protected Size previewSize;//当前预览大小(注意：自然方向下的预览大小，例如手机竖向的情况下横向分辨率会大于纵向分辨率，宽度>高度)
	protected Size pictureSize;//当前图片大小()
	
	private int numberOfCameras;//摄像头数目

	private Camera.Parameters cameraParameters;

	private ImageView imageView;//显示拍摄的照片的imageView
	private RotateLayout rotateLayout;//
	private FrameView frameView;//边框View，绘制4个半透明的布块和一个实线矩形边框
	/**
	 * Cropped shot re-encoded by JpegPictureCallback; savePicture writes or returns it, and Back
	 * clears it.
	 */
	private byte[] jpegData;
	/**
	 * Default 16:9 unless intent extras override it; the same ratio shapes the FrameView frame and
	 * the height the shot is scaled to before cropping.
	 */
	private int aspectX = 16;//裁剪图片的横向比例
	private int aspectY = 9;//裁剪图片的纵向比例
	private View okButton;
	private View cancelButton;

	/**
	 * True from a shutter tap until the JPEG callback fires; openCamera also clears it after a
	 * pause.
	 */
	private boolean captureBusy = false;

	/**
	 * Set to 1 only after camera.startPreview returns; stopPreview and releaseCamera reset it, and
	 * openCamera opens the camera only while it is 0.
	 */
	private int previewState = 0;//0:不显示预览,1:显示预览
	
	ShutterButton shutterButton;// 拍照按钮
	private static final String PREF_CAMERA_ID_KEY = "pref_camera_id_key";//

	private final ShutterSoundCallback shutterCallback = new ShutterSoundCallback();
	private final RawPictureCallback rawCallback = new RawPictureCallback();
	private final PostviewPictureCallback postviewCallback = new PostviewPictureCallback();

	/**
	 * Checked right after openThread is joined; either flag makes onCreate finish with an error
	 * message and makes openCamera do nothing.
	 */
	boolean cameraFailed = false;
	boolean cameraDisabled = false;
	/**
	 * True only for ACTION_IMAGE_CAPTURE, and only then is EXTRA_OUTPUT read into outputUri.
	 */
	private boolean imageCaptureIntent = false;

	private int pendingOrientation = -1;
	
	/**
	 * previewThread is also used as a lock. While it is alive, onCreate blocks in wait() on it until
	 * startPreview calls notify() or the thread ends, so startPreview must keep that notify while
	 * this field is non-null.
	 */
	Thread previewThread = 
			new Thread(new PreviewRunnable(this));
	/**
	 * Started and joined inside onCreate and nulled afterwards, so onCreate goes on only once it
	 * has finished.
	 */
	Thread openThread = 
			new Thread(new CameraOpenTask(this));
	
	/**
	 * Private "xinwo_camera" store that keeps the last camera id across launches.
	 */
	private SharedPreferences prefs;
	private String savePath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保存以前选择的摄像头ID
		prefs = getSharedPreferences("xinwo_camera", MODE_PRIVATE);
		//获取要打开的摄像头ID
		loadCameraId();
		//打开摄像头耗时操作，创建线程
		openThread.start();
		//设置是否是图片捕获Intent
		imageCaptureIntent = isImageCaptureIntent();
		// The layout must be inflated before any of the findViewById calls below.
		setContentView(R.layout.camera);
		//获取摄像头数量
		numberOfCameras = 
				CameraHolder.instance().getNumberOfCameras();
				
		//获取传入的参数
		readIntentExtras();
		//去掉状态栏
		CameraUtils.enterLightsOutMode(getWindow());
		//获取手机屏幕宽度
		Display display = getWindowManager().getDefaultDisplay();
		// Only a first guess; surfaceChanged later replaces these with the actual surface size.
		surfaceWidth = display.getWidth();
		surfaceHeight = display.getHeight();
		
		shutterButton = (ShutterButton) findViewById(R.id.shutter_button);
		shutterButton.setOnShutterButtonListener(this);
        shutterButton.setOnShutterButtonLongPressListener(this);
		//激活拍照按钮
		shutterButton.setVisibility(View.VISIBLE);
		
		imageView = (ImageView) findViewById(R.id.image);
		rotateLayout = (RotateLayout) findViewById(R.id.image_layout);
		frameView = (FrameView) findViewById(R.id.frameView);
		// Runs after readIntentExtras so extra aspect values reach the frame; FrameView computes
		// its rect on its first draw, so the aspect has to be set before then.
		frameView.setAspect(aspectX, aspectY);
		okButton = findViewById(R.id.ok);
		cancelButton = findViewById(R.id.cancle);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		//初始化
		SurfaceHolder holder = 
				((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		//等待相机打开完成
		try {
			// The camera flags are read only after the open thread has ended; an interrupt skips
			// these checks and carries on.
			openThread.join();
			openThread = null;
			if(cameraFailed){
				CameraUtils.showErrorAndFinish(this, "无法连接到相机。");
				return;
			}
			if(cameraDisabled){
				CameraUtils.showErrorAndFinish(this, "由于安全政策的限制，相机已被停用。");
				return;
			}
		} catch (InterruptedException e) {
			//NOTE：0:不处理异常
		}
		// The error paths above return first, so the preview thread starts only after opening
		// succeeded.
		previewThread.start();
		if(imageCaptureIntent){
			readOutputUri();
		}
		//获取后置摄像头
		backCameraId = CameraHolder.instance().getBackCameraId();
		//获取前置摄像头
		frontCameraId = CameraHolder.instance().getFrontCameraId();
		// isAlive is tested while holding the monitor that startPreview notifies on, so no notify
		// can land between the test and the wait.
		synchronized(previewThread){			
			try {
				//等待preview所在线程执行完成
				if (previewThread.isAlive()) {
					previewThread.wait();
				}
			} catch (InterruptedException e) {
				//NOTE:0:不用捕获异常
			}
		}
		//等待preview所在线程执行完毕
		try {
			// After the wait returns, join makes sure the thread has fully ended; nulling the
			// field then stops startPreview from notifying.
			previewThread.join();
		} catch (InterruptedException e) {
			//NOTE:0:不用捕获异常
		}
		previewThread = null;
	}

	/**
	 * 从SharedPreferences获取要打开的相机ID
	 */
	private void loadCameraId() {
		// 读取摄像头id
		int defaultCameraId = 
				prefs.getInt(PREF_CAMERA_ID_KEY, 0);
		// An intent facing extra other than -1 overrides the stored id, and the result is written
		// back; e.g. stored 0 with extra 1 opens camera 1 and stores 1 for next time.
		cameraId = defaultCameraId;
		int intentCameraId =
				CameraUtils.getCameraFacingIntentExtras(this);
		if(intentCameraId!=-1){
			cameraId =  intentCameraId;
		}
		// 保存摄像头id
		prefs.edit().putInt(PREF_CAMERA_ID_KEY, cameraId).commit();
	}


	private boolean paused;

	/**
	 * 读取Intent参数中伴随着的URI，并且将拍下的照片输出到以URI为协议的路径
	 */
	private void readOutputUri() {
		// With no extras outputUri stays null, and savePicture then returns the photo inline as a
		// bitmap.
		Bundle myExtras = getIntent().getExtras();
		if (myExtras != null) {
			//保存照片消息的输出文件路径
			outputUri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
		}
	}

	private boolean isImageCaptureIntent() {
		String action = getIntent().getAction();
		return (MediaStore.ACTION_IMAGE_CAPTURE.equals(action));
	}

	/**
	 * 获取传入的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();

		// Missing extras keep the 16:9 defaults.
		aspectX = intent.getIntExtra("aspectX", aspectX);
		aspectY = intent.getIntExtra("aspectY", aspectY);

		savePath = intent.getStringExtra("savePath");
	}
	
	
	private void startPreviewDisplay(SurfaceHolder holder) {
		try {
			// On failure the camera is released before rethrowing, so camera is null afterwards
			// and previewState is 0, which lets openCamera open it again.
			camera.setPreviewDisplay(holder);
		} catch (Throwable ex) {
			releaseCamera();
			throw new RuntimeException("setPreviewDisplay failed", ex);
		}
	}

	private void clearKeepScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	//相机参数更新的flag
	private static final int UPDATE_PARAM_INITIALIZE = 1;// 配置相机参数
	/**
	 * Bit flags: applyParameters(-1) has every bit set, so both groups run.
	 */
	private static final int UPDATE_PARAM_PREFERENCE = 4;// 更新首选项

	/**
	 * 配置相机
	 * @param updateSet 应用拍照设置
	 */
	private void applyParameters(int updateSet) {
		//获取相机参数
		cameraParameters = camera.getParameters();
		
		if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0) {
			//视频录制参数
			configureRecordingParams();
		}
		
		if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) {
			//拍照参数设置
			configurePictureParams();
		}
		//修改相机参数
		try {
			// A rejected parameter set is only logged, and startPreview goes on.
			camera.setParameters(cameraParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startPreview() {
		// After onPause or while finishing nothing starts, which keeps late callbacks from
		// touching a camera that releaseCamera has nulled.
		if (paused || isFinishing())
			return;

		// 设置摄像头异常监听
		camera.setErrorCallback(errorCallback);
		// A running preview is stopped first, so the display, orientation and sizes below are
		// applied to an idle camera.
		if (previewState != 0) {
			//停止预览
			stopPreview();
		}
		//开启屏幕预览
		startPreviewDisplay(surfaceHolder);
		
		//设置屏幕方向
		updateDisplayOrientation();
		
		// 设置相机参数(例如，分辨率)
		applyParameters(-1);
		
		if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
				.equals(cameraParameters.getFocusMode())) {
			//取消相机对焦
			camera.cancelAutoFocus();
		}
		
		//唤醒previewThread中的阻塞
		if(previewThread!=null){
			// Wakes onCreate's wait; once onCreate has nulled previewThread this is skipped.
			synchronized (previewThread) {
				previewThread.notify();
			}
		}
		try {
			// 启动Camera预览界面
			camera.startPreview();
		} catch (Throwable ex) {
			releaseCamera();
			throw new RuntimeException("startPreview failed", ex);
		}
		// Set only after the start returned; a failed start leaves it at 0 through releaseCamera.
		previewState = 1;
	}
	
	/**
	 * Maps the Surface rotation constants to degrees; any other value gives 0.
	 */
	public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }
	/**
	 * 更新需要显示的图片的方向
	 */
	private void updateDisplayOrientation() {
		// The rotation is stored first so surfaceChanged can compare against it later.
		displayRotation = getDisplayRotation(this);
		//获取当前屏幕方向,并且根据屏幕方向摄像头id确定预览时预览图像的方向
		displayOrientation = 
				CameraUtils.getDisplayOrientation(displayRotation, cameraId);
		//表面需要顺时针旋转displayOrientation后才能达到正确的方向
		camera.setDisplayOrientation(displayOrientation);
	}

	private void stopPreview() {
		// Camera calls are skipped when there is no camera or no running preview, but the state is
		// reset either way.
		if ((camera != null) && (previewState != 0)) {
			//取消相机对焦
			camera.cancelAutoFocus();
			//停止预览
			camera.stopPreview();
		}
		previewState = 0;
	}

	private void releaseCamera() {
		if (camera != null) {
			// CameraHolder releases the device; the listeners are then cleared and camera nulled,
			// and previewState resets so openCamera reopens on the next resume.
			CameraHolder.instance().release();
			camera.setZoomChangeListener(null);
			camera.setFaceDetectionListener(null);
			camera.setErrorCallback(null);
			camera = null;
			previewState = 0;
		}
	}

	private void configureRecordingParams() {
		// Picks the highest listed rate, e.g. [15, 24, 30] gives 30; a null list leaves the rate
		// unchanged.
		List<Integer> frameRates = cameraParameters.getSupportedPreviewFrameRates();
        if (frameRates != null) {
            Integer max = Collections.max(frameRates);
            cameraParameters.setPreviewFrameRate(max);
        }
        //设置一般拍照模式
        cameraParameters.setRecordingHint(false);
        //支持视频防抖时将其关闭
        if ("true"
                .equals(cameraParameters.get("video-stabilization-supported"))) {
            cameraParameters.set("video-stabilization", "false");
        }
	}

	private void configurePictureParams() {
		// Passing false swaps width and height, because supported sizes are in natural
		// orientation. Example: a landscape 1920x1080 surface gives a target of 1920/1080 ≈ 1.78, so
		// 1920x1080 beats 1280x960 (1.33).
		Size newPreviewSize = findBestPreviewSize(false, surfaceWidth, surfaceHeight);
		// Picture size follows the chosen preview size: an exact match if listed, else the closest
		// aspect ratio.
		Size newPictureSize = findBestPictureSize(newPreviewSize);
		previewSize = newPreviewSize;
		pictureSize = newPictureSize;
		//设置相机预览大小
		cameraParameters.setPreviewSize(previewSize.width,
				previewSize.height);
		
		cameraParameters.setPictureSize(pictureSize.width, 
				pictureSize.height);
		
		try {
			// Sizes are pushed here by themselves; a rejected size is only logged, and the quality
			// and focus mode set below still reach the camera through applyParameters.
			camera.setParameters(cameraParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//NOTE:以前设置相机参数不一定成功，重新恢复下相机参数
		cameraParameters = camera.getParameters();
		
		//设置图片的输出质量(取值范围1~100)
		int quality = CameraProfile.getJpegEncodingQualityParameter(cameraId,
				CameraProfile.QUALITY_HIGH);
		// CameraProfile gives the high-quality JPEG level for this camera id.
		cameraParameters.setJpegQuality(quality);
		//设置相机连续对准图片
		cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		
	}
	
	//照片输出的Uri
	private Uri outputUri;
	/**
	 * 保存当前照片，并且根据图片方向旋转
	 */
	private void savePicture() {
		// After onPause nothing is saved or returned.
		if (paused)
			return;
			
		byte[] data = jpegData;
		// With an EXTRA_OUTPUT uri the bytes go to that uri; without one a bitmap goes back in an
		// "inline-data" intent under "data".
		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				//打开输出流
				outputStream = getContentResolver().openOutputStream(outputUri);
				//将字节数组写入输出流
				outputStream.write(data);
				//释放输出流
				outputStream.close();
				
				// RESULT_OK and finish happen only after the write and close succeed; an
				// IOException leaves the screen open with no result set.
				setResultCode(Activity.RESULT_OK);

				finish();
			} catch (IOException ex) {

			} finally {
				CameraUtils.closeSilently(outputStream);
			}
		} else {
			//获取该图片拍照时的方向
			int orientation = ExifUtils.getOrientation(data);
			//压缩Bitmap
			Bitmap bitmap = CameraUtils.makeBitmap(data, 50 * 1024);
			bitmap = CameraUtils.rotate(bitmap, orientation);
			setResultCodeAndData(Activity.RESULT_OK, new Intent("inline-data")
					.putExtra("data", bitmap));
			finish();
		}
	}
	
	/**
	 * @param orientation 方向,取值范围：[0,360]
	 * @param orientationHistory 历史方向，-1表示未知
	 */
	public static int roundOrientation(int orientation, int orientationHistory) {
		//判断方向是否会变
		boolean changeOrientation = false;
		// -1 always snaps; otherwise the move must reach 45 plus the 5 of hysteresis, 50 degrees,
		// measured the short way round: from history 0, orientation 49 stays 0, 50 becomes 90, and
		// 300 is 60 away and becomes 270.
		if (orientationHistory == -1) {
			changeOrientation = true;
		} else {
			//判断当前方向和历史方向的差
			int dist = Math.abs(orientation - orientationHistory);
			//判断是否会更改方向
			dist = Math.min(dist, 360 - dist);
			changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
		}
		if (changeOrientation) {
			// Rounds to the nearest multiple of 90 and wraps 360 to 0, e.g. 350 gives 395/90*90 =
			// 360, then 0.
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return orientationHistory;
	}


	private static final int ORIENTATION_HYSTERESIS = 5;//方向迟滞



	@Override
	public void onClick(View v) {
		// OK saves the cropped shot; cancel only hides the result layout and leaves jpegData in
		// place.
		switch (v.getId()) {
		case R.id.ok:
			savePicture();
			break;
		case R.id.cancle:
			rotateLayout.setVisibility(View.GONE);
			break;
		}
	}

	
	/**
	 * 根据预览大小获取一个图片大小
	 */
	protected Size findBestPictureSize(Size previewSize){
		
		// An exact match wins first; Camera.Size equality compares width and height.
		for(Size size:supportedPictureSizes){
			Log.d("PictureSize",size.width+":"+size.height);
			if(size.equals(previewSize)){
				return size;
			}
		}
		
		float result = Float.MAX_VALUE;
		Size targetSize = null;
		//选择和预览的横纵比尽量和原来预览的相似的图片比例
		float 	targetNum = (float)previewSize.width / previewSize.height;
		// Otherwise the closest width/height ratio wins, the first listed on ties; e.g. preview
		// 1280x720 (1.78) picks 1920x1080 (1.78) over 1600x1200 (1.33).
		for(Size size:supportedPictureSizes){
			float previewNum = (float)size.width/size.height;
			float diff = Math.abs(targetNum - previewNum);
			if(diff<result){
				result = diff;
				targetSize = size;
			}
		}
		return targetSize;
	}
	

	protected Size findBestPreviewSize(boolean isPortrait,int width,int height) {
		int w = width;
		int h = height;
		if (!isPortrait) {
			w = height;
			h = width;
		}
		float result = Float.MAX_VALUE;
		Size targetSize = null;
		//选择和屏幕的横纵比尽量和原来预览的相似的预览大小
		float targetNum = (float)h /w;
		// The target is the surface width over height once swapped, compared with each natural
		// size's width over height; the first smallest difference wins.
		for(Size size:supportedPreviewSizes){
			float previewNum = (float)size.width/size.height;
			float diff = Math.abs(targetNum - previewNum);
			if(diff<result){
				result = diff;
				targetSize = size;
			}
		}
		return targetSize;
	}

	@Override
	protected void openCamera(){
		// After a failed or disabled open in onCreate, resuming never retries.
		if(cameraFailed || cameraDisabled){
			return;
		}
		// paused is cleared first, otherwise startPreview would return early. A shot cut off by the
		// pause never delivers its JPEG, so the shutter is free again.
		paused  = false;
		captureBusy = false;
		// Opens only when no preview runs, which after a pause holds because releaseCamera reset
		// previewState.
		if(previewState == 0){
			try {
				//打开相机
				camera = CameraUtils.openCamera(this, cameraId);
				Camera.Parameters params = camera.getParameters();
				supportedPreviewSizes = params.getSupportedPreviewSizes();
				supportedPictureSizes = params.getSupportedPictureSizes();
				// The supported sizes must be loaded before startPreview, whose parameter step
				// searches them.
				startPreview();
			} catch (CameraConnectException e) {
				CameraUtils.showErrorAndFinish(this, "无法连接到相机。");
			} catch (CameraDisabledException e) {
				CameraUtils.showErrorAndFinish(this, "由于安全政策的限制，相机已被停用。");
			}
		}
	}

	/**
	 * Only setResult is called here; the base's stored resultCode and resultData are not updated.
	 */
	@Override
	protected void setResultCode(int resultCode) {
		setResult(resultCode);
	}

	@Override
	protected void setResultCodeAndData(int resultCode, Intent resultData) {
		setResult(resultCode, resultData);
	}

	@Override
	public void onShutterButtonClick() {
		// A shot still being taken has stopped the preview: taps are ignored until its JPEG arrives.
		if (captureBusy) {
			return;
		}
		// Each shot gets a new JPEG callback; the shutter, raw and postview callbacks are shared.
		captureBusy = true;
		//NOTE:进行拍摄
		camera.takePicture(shutterCallback, rawCallback,postviewCallback,
				new JpegPictureCallback());
	}

	@Override
	public void onShutterButtonFocus(boolean pressed) {
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		// The surface size replaces the display size for size selection.
		surfaceWidth = width;
		surfaceHeight = height;
		try {
			Size newPreviewSize = findBestPreviewSize(false, surfaceWidth, surfaceHeight);
			Size newPictureSize = findBestPictureSize(newPreviewSize);
			previewSize = newPreviewSize;
			pictureSize = newPictureSize;
			
			// Before the camera and its parameters exist only the sizes are kept; startPreview
			// recomputes them from surfaceWidth and surfaceHeight later.
			if(cameraParameters==null||previewSize==null||camera==null){
				return;
			}
			//设置相机预览大小
			cameraParameters.setPreviewSize(previewSize.width,
					previewSize.height);
			
			cameraParameters.setPictureSize(pictureSize.width, 
					pictureSize.height);
			
			camera.setParameters(cameraParameters);
			//NOTE:以前设置相机参数不一定成功，重新恢复下相机参数
			cameraParameters = camera.getParameters();
			
			if (holder.getSurface() == null) {
				//Surface不能被使用时直接返回
				return;
			}
			this.surfaceHolder = holder;
			if (camera == null || paused || isFinishing()) {
				return;
			}
			//屏幕方向变化时更新预览方向
			if(previewState==0){
				// Without a running preview it is fully started here; otherwise only the
				// orientation, if the rotation changed, and the display, while the surface is
				// being created, are updated.
				startPreview();
			}else{
				if(getDisplayRotation(this)!=displayRotation){
					updateDisplayOrientation();
				}
				
				if(holder.isCreating()){					
					//开启屏幕预览
					startPreviewDisplay(holder);
				}
			}
			
		} catch (Exception e) {
			// Any failure in here is only printed; nothing is rethrown to the surface callback.
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview stops before the surface goes away; the camera itself stays open until
		// onPause.
		stopPreview();
		surfaceHolder = null;
	}

	//模拟快门
	private final class ShutterSoundCallback implements Camera.ShutterCallback {
		@Override
		public void onShutter() {
			
		}
	}

	private final class RawPictureCallback implements PictureCallback {
		@Override
		public void onPictureTaken(byte[] rawData, Camera camera) {

		}
	}

	/**
	 * Decodes the full JPEG, scales it to surfaceWidth by surfaceWidth*aspectY/aspectX, e.g. 1080
	 * at 16:9 gives 1080x607, then cuts out the FrameView rect, which is in view pixels.
	 */
	private Bitmap cropPictureBitmap(byte[] data,RectF rect){
		Bitmap bitmap = 
				BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap scaledBitmap = Bitmap.
        		createScaledBitmap(bitmap, surfaceWidth,surfaceWidth*aspectY/aspectX,true);
        Bitmap croppedBitmap = captureBitmap(scaledBitmap, rect);//裁剪图片

        bitmap.recycle();
        scaledBitmap.recycle();
        
		return croppedBitmap;
	}
	/**
	 * JPEG类型的照片回调实现
	 */
	private final class JpegPictureCallback implements PictureCallback {

		public JpegPictureCallback() {
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Cleared first so the shutter works again once the shot has arrived.
			captureBusy = false;
			Bitmap croppedBitmap = cropPictureBitmap(data,frameView.getRect());
			// The result layout is turned 90 degrees before the cropped image is shown in it.
			rotateLayout.setOrientation(90);
			imageView.setImageBitmap(croppedBitmap);
			// Once the result layout shows, the preview is restarted, since taking a picture stops
			// it.
			rotateLayout.setVisibility(View.VISIBLE);
			// 重新开启预览
			startPreview();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // The kept copy is the cropped bitmap re-encoded as JPEG at quality 50, not the
	        // camera's own bytes.
	        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			jpegData = baos.toByteArray();			
		}
	}

	private final class PostviewPictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			
		}
	}


	/**
	 * Installed on the camera in each startPreview and removed in releaseCamera.
	 */
	private final CameraErrorCallback errorCallback = new CameraErrorCallback();



	/**
	 * Cuts a centred band, the same geometry FrameView uses: an eighth of the height off top and
	 * bottom, width from the aspect; e.g. 1920x1080 at 16:9 gives yTop 135, height 810, width
	 * 1440, xLeft 240. An empty array gives null.
	 */
	public Bitmap Bytes2Bimap(byte[] b , Rect rect) {  
		Bitmap bitmap = null;
        if (b.length != 0) {  
        	Bitmap temp = BitmapFactory.decodeByteArray(b, 0, b.length);  
        	
        	int yTop = temp.getHeight()/8 ;
        	int yBottom = temp.getHeight() - yTop ;

        	int cropWidth = (temp.getHeight() - yTop*2)*aspectX/aspectY;
        	int xLeft = (temp.getWidth() - cropWidth)/2 ;

        	bitmap = Bitmap.createBitmap(temp, xLeft, yTop, cropWidth, yBottom - yTop);
        	
        	temp.recycle();
        	
        	return bitmap;  
        }else {
        	return null;  
        }  
    }
	
	/**
	 * 获取要裁剪的Bitmap
	 */
	public Bitmap captureBitmap(Bitmap temp,RectF rect)
	{
		// Width and height are clamped to the bitmap, while left and top come from the rect
		// unchanged; e.g. an 800x400 rect at (140, 100) on a 1080x607 bitmap cuts 800x400 from
		// (140, 100).
		int captrueWidth = temp.getWidth();
		int captrueHeight = temp.getHeight();
		int rectWidth = (int) (rect.right-rect.left);
		int rectHeight = (int) (rect.bottom-rect.top);
		if(rectWidth<=captrueWidth)
		{
			captrueWidth = rectWidth;
		}
		if(rectHeight<=captrueHeight)
		{
			captrueHeight = rectHeight;
		}
		System.out.println("=======bitmap====getWidth===="+temp.getWidth());
		System.out.println("=======bitmap====getHeight===="+temp.getHeight());
		System.out.println("=======(int)rect.left========"+(int)rect.left);
		System.out.println("=======(int)rect.top========"+(int)rect.top);
		System.out.println("=======captrueWidth========"+captrueWidth);
		System.out.println("=======captrueHeight========"+captrueHeight);
        return Bitmap.createBitmap(temp, (int)rect.left, (int)rect.top, captrueWidth, captrueHeight);
	}
	
	/**
	 * 获取旋转后的Bitmap
	 */
	public Bitmap getRotateBitmap(Bitmap bitmap,float rotateDegree)
	{
		Matrix matrix = new Matrix();          
		matrix.reset();
		// Rotates about the centre; createBitmap sizes the result to the rotated bounds, so 90
		// degrees swaps width and height.
		matrix.setRotate(rotateDegree,bitmap.getWidth()/2.0f,bitmap.getHeight()/2.0f);
		return Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	}
	
    public String getSDPath(){
	      File sdDir = null;  
	      // Returns "" when external storage is not mounted.
	      boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在  
	      if   (sdCardExist)   
	      {                                
	        sdDir = Environment.getExternalStorageDirectory();//获取根目录  
	     }  	      
	      if(sdDir == null){
	    	  return "";
	      }
	      return sdDir.toString();  	      
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while the result layout shows hides it, drops jpegData and consumes the key;
			// otherwise it falls through to the default case.
			if (rotateLayout.getVisibility() == View.VISIBLE) {
				rotateLayout.setVisibility(View.GONE);
				jpegData = null;
				return true;
			}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// paused is set first, so startPreview and savePicture do nothing from here on; the camera
		// is released before the base onPause runs.
		paused = true;
		stopPreview();
		releaseCamera();
		clearKeepScreenOn();
		super.onPause();
	}

	@Override
	public void onShutterButtonLongPressed() {
		
	}

}
