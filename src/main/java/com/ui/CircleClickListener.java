package com.ui;

/**
 * Listener of CustomSurfaceView.setCircleClickListener, which keeps none; it declares nothing.
 */
public interface CircleClickListener {
}
