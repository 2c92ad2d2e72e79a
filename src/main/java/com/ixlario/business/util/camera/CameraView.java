/*
 * A standalone preview view that opens the first back-facing camera when its surface is created,
 * sets preview and picture size to the surface size where the camera lists that size, and starts
 * the preview on each size change. Destroying the surface stops and releases the camera. onDraw
 * also draws a white 16:9 rectangle, half the view wide and centred.
 */
package com.ixlario.business.util.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback{

	/**
	 * Null until surfaceCreated opens it, and again after surfaceDestroyed.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	private Parameters parameters;

	public CameraView(Context context) {
		super(context);
		initHolder();
	}



	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHolder();
	}
	
	private void initHolder() {
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public Camera getCamera(){
		return camera;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		
		System.out.println("=======onDraw===========");
		super.onDraw(canvas);
		
		// Example: a 1080x1920 view gives left 270, right 810, height 540*9/16 = 303, top 808,
		// bottom 1112.
		Rect rect = new Rect();
		rect.left = viewWidth/4;
		rect.right = rect.left+viewWidth/2;
		int height = (rect.right - rect.left)*9/16;
		rect.top = (viewHeight - height)/2;
		rect.bottom =viewHeight  -rect.top;
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);//画的是边框颜色
		canvas.drawRect(rect, paint);
		
	}

	
	
	/**
	 * Zero until the first surfaceChanged, so a draw before then gives a zero-size rectangle.
	 */
	private int viewWidth;
	private int viewHeight;
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		viewWidth = width;
		viewHeight = height;
		// This relies on surfaceCreated having opened the camera. setParameters rejects a size the
		// camera does not list, so the surface size is set only where listed; otherwise the
		// camera keeps its own size.
		parameters = camera.getParameters();
		// Camera.Size equality compares width and height, so contains finds a listed size with the
		// same dimensions.
		Camera.Size size = camera.new Size(width, height);
		
		parameters.setPictureFormat(ImageFormat.JPEG);
		//预览大小设置为表面大小
		if (parameters.getSupportedPreviewSizes().contains(size))
			parameters.setPreviewSize(width, height);
		//图片大小设置为表面大小
		if (parameters.getSupportedPictureSizes().contains(size))
			parameters.setPictureSize(width, height);
		//自动对焦
		parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

		camera.setParameters(parameters);//这一步很重要
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (camera == null) {
			   // Opens a camera only if none is open yet, so repeated creation does not open
			   // twice.
			   camera = Camera.open();
			try {
				camera.setPreviewDisplay(holder);//使用传入的holder
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops before release; nulling the field lets the next surfaceCreated open the camera
		// again.
		camera.stopPreview();//停止预览
		camera.release();//释放摄像头资源
		camera = null;
		Log.d("ddd","4");
	}

}
