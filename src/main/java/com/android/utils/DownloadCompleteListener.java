package com.android.utils;

/**
 * Result of FileUtils.downloadFile, delivered on the UI thread.
 */
public interface DownloadCompleteListener {
	public void success();

	public void exception(Exception e);
}
