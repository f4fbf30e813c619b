/*
 * Draws a white rounded rectangle that fills the view, both from onDraw and from a background
 * render thread tied to the surface's lifetime. init registers the view as its own SurfaceHolder
 * callback and builds the thread without starting it. surfaceCreated starts the thread, and
 * surfaceDestroyed clears its volatile run flag. Each pass of the loop locks the holder's canvas,
 * draws through the static drawCanvas helper into the same myDraw used by onDraw, sleeps 20 ms and
 * posts the canvas. The list returned by getWordCircles is the same list that both draw paths read
 * while the view is active.
 */
package com.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.NullCheck;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CustomSurfaceView.MySurfaceThread thread;
	private final List<Object> mBonks = new ArrayList<Object>();
	private RectF bgRect;
	/**
	 * Scales the 5-pixel corner radius: with a factor of 2 the corners are drawn with a radius of
	 * 10 pixels.
	 */
	private float dpiFactor = 1;
	private boolean isActive;

	public CustomSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomSurfaceView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSurfaceView(final Context context) {
		super(context);
		init();
	}

	/**
	 * Every constructor calls this, so the callback is registered and a NEW thread exists before
	 * any surface event arrives.
	 */
	private void init() {
		final SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		thread = new CustomSurfaceView.MySurfaceThread(holder, this);
		setFocusable(true);
		bgPaint.setColor(Color.WHITE);
		isActive = false;
	}

	private void myDraw(final Canvas canvas) {
		try {
			// The rectangle is reused for every frame and takes the view's current size each draw.
			if (bgRect == null) {
				bgRect = new RectF();
			}
			bgRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(bgRect, 5 * dpiFactor, 5 * dpiFactor, bgPaint);
			if (isActive) {
				final Iterator<Object> iterator = mBonks.iterator();
				if (iterator.hasNext()) {
					NullCheck.check(iterator.next());
					throw null;
				}
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Returns the live field itself, so changes made by callers are what the draw paths see.
	 */
	public List<Object> getWordCircles() {
		return mBonks;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		myDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Consumes every touch event without acting on it.
		return true;
	}

	public void setActive(final boolean b) {
		isActive = b;
	}

	public void setCircleClickListener(final CircleClickListener listener) {

	}

	public void setDPIFactor(final float dpiFactor) {
		this.dpiFactor = dpiFactor;
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder,
			final int format, final int width, final int height) {

	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// A Thread can be started only once, so after a destroy and re-create cycle a fresh thread
		// replaces the finished or still-running one.
		if (thread.getState() != Thread.State.NEW) {
			thread = new CustomSurfaceView.MySurfaceThread(holder, this);
		}
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		// Only lowers the flag and does not wait, so the loop may still finish the frame it is
		// drawing.
		thread.setRunning(false);
	}

	public class MySurfaceThread extends Thread {
		private SurfaceHolder myThreadSurfaceHolder;
		private CustomSurfaceView myThreadSurfaceView;
		/**
		 * Volatile so the render thread sees a change made by setRunning from the UI thread.
		 */
		private volatile boolean myThreadRun = false;

		public MySurfaceThread(final SurfaceHolder surfaceHolder, final CustomSurfaceView surfaceView) {
			myThreadSurfaceHolder = surfaceHolder;
			myThreadSurfaceView = surfaceView;
		}

		@Override
		public void run() {
			while (myThreadRun) {
				Canvas c = null;
				try {
					// May return null when no surface is available; myDraw swallows the resulting
					// exception, and the finally block posts only a non-null canvas.
					c = myThreadSurfaceHolder.lockCanvas(null);
					synchronized (myThreadSurfaceHolder) {
						drawCanvas(myThreadSurfaceView, c);
						// Caps the loop at about 50 frames per second, fewer once drawing time is
						// added.
						Thread.sleep(20);
						if (getActive(CustomSurfaceView.this)) {
							final Iterator iterator = getBonks(CustomSurfaceView.this).iterator();
							if (iterator.hasNext()) {
								NullCheck.check(iterator.next());
								throw null;
							}
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally so the surface is released even when drawing or the sleep
					// throws.
					if (c != null) {
						myThreadSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		public void setRunning(final boolean b) {
			myThreadRun = b;
		}
	}

	public static boolean getActive(final CustomSurfaceView view) {
		return view.isActive;
	}

	public static List getBonks(final CustomSurfaceView view) {
		return view.mBonks;
	}

	public static void drawCanvas(final CustomSurfaceView view, final Canvas canvas) {
		view.myDraw(canvas);
	}

}
