/*
 * An overlay that draws a white stroked frame of ratio aspectX:aspectY, inset by an eighth of the
 * view height top and bottom and centred horizontally, with four translucent black masks over the
 * rest. The frame and masks are computed once on the first draw and cached, so setAspect only
 * takes effect if called before that, and getRect returns null until then. CameraActvity crops
 * photos to the rect getRect returns.
 */
package com.ixlario.business.util.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FrameView extends View{

	private Paint framePaint;
	private RectF frameRect;
	private Paint maskPaint;
	private Rect leftMask;
	private Rect topMask;
	private Rect rightMask;
	private Rect bottomMask;
	/**
	 * Static, so every instance shares it and each instance's first draw rewrites it.
	 */
	private static int frameMargin = 30;
	/**
	 * Default 3:5 unless setAspect is called.
	 */
	private int aspectX=3;
	private int aspectY=5;

	public FrameView(Context context) {
		super(context);
		initPaints();
	}

	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	private void initPaints(){
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setColor(0xffffffff);
		framePaint.setAntiAlias(true);
		framePaint.setStrokeWidth(3);
		framePaint.setStyle(Paint.Style.STROKE);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Black at alpha 170 out of 255.
		maskPaint.setColor(Color.argb(170, 0, 0, 0));
		maskPaint.setAntiAlias(true);
	 
	}
	
	/**
	 * 获取实线矩形
	 */
	public RectF getRect(){
		return frameRect;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 1920x1080 view at 16:9 gives margin 135, top 135, bottom 945, width 810*16/9
		// = 1440, left 240, right 1680.
		if (frameRect == null) {
			frameMargin = getHeight()/8;
			frameRect = new RectF();
			frameRect.top = frameMargin;
			frameRect.bottom =getHeight()  -frameRect.top;
			int width = (getHeight()-frameMargin*2)*aspectX/aspectY;
			frameRect.left = (getWidth() - width)/2;
			frameRect.right = frameRect.left+width;
			
			leftMask = new Rect();
			topMask = new Rect();
			rightMask = new Rect();
			bottomMask = new Rect();
			
			// Left and right masks run the full height; top and bottom masks span only between
			// them, so no area is shaded twice.
			leftMask.left  = 0;
			leftMask.top = 0;
			leftMask.right = (int) frameRect.left;
			leftMask.bottom = getHeight();
			
			rightMask.right  = getWidth();
			rightMask.top = 0;
			rightMask.left = (int) frameRect.right;
			rightMask.bottom = getHeight();
			
			topMask.left  = leftMask.right;
			topMask.top = 0;
			topMask.bottom = (int) frameRect.top;
			topMask.right = rightMask.left;			
			
			bottomMask.left  = leftMask.right;
			bottomMask.top = (int) frameRect.bottom;
			bottomMask.right = rightMask.left;
			bottomMask.bottom = getHeight();
		}
		
		canvas.drawRect(leftMask, maskPaint);
		canvas.drawRect(topMask, maskPaint);
		canvas.drawRect(rightMask, maskPaint);
		canvas.drawRect(bottomMask, maskPaint);
		
		// The frame is drawn last so its stroke sits on top of the masks.
		canvas.drawRect(frameRect, framePaint);
	 
	}
	
	public void setAspect(int xAspect,int yAspect){
		aspectX=xAspect;
		aspectY=yAspect;
	}

}
