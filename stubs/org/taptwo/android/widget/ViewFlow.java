// Stands in for org.taptwo.android.widget.ViewFlow (ViewFlow library): shows one view of an adapter at a time; a horizontal fling moves to the next or previous one.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {

		public void onSwitched(View view, int position);
	}

	private Adapter adapter;

	private int position;

	private boolean cyclic;

	private FlowIndicator indicator;

	private ViewSwitchListener viewSwitchListener;

	private final DataSetObserver observer = new DataSetObserver() {

		@Override
		public void onChanged() {
			View current = show(position);
			if (current != null && indicator != null) {
				indicator.onSwitched(current, position);
			}
		}
	};

	private final GestureDetector gestureDetector;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a fling switches views; the library's ViewFlow also follows a slow drag and
				// snaps to the nearer view.
				if (adapter == null || adapter.getCount() == 0 || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				int next = position + (velocityX < 0 ? 1 : -1);
				if (cyclic) {
					next = (next + adapter.getCount()) % adapter.getCount();
				}
				if (next < 0 || next >= adapter.getCount()) {
					return false;
				}
				setSelection(next);
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(initialPosition);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
	}

	public void setOnViewSwitchListener(ViewSwitchListener viewSwitchListener) {
		this.viewSwitchListener = viewSwitchListener;
	}

	public void setSelection(int position) {
		View current = show(position);
		if (current == null) {
			return;
		}
		if (indicator != null) {
			indicator.onSwitched(current, this.position);
		}
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(current, this.position);
		}
	}

	/**
	 * Builds a fresh view on each switch, with no recycled view and no scrolling; the library's
	 * ViewFlow keeps neighbouring views loaded and scrolls between them.
	 */
	private View show(int position) {
		removeAllViews();
		if (adapter == null || adapter.getCount() == 0) {
			return null;
		}
		this.position = Math.min(Math.max(position, 0), adapter.getCount() - 1);
		View current = adapter.getView(this.position, null, this);
		addView(current);
		return current;
	}
}
