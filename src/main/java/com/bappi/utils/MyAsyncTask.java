package com.bappi.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Background task without type parameters. start() runs onPreExecute on the calling (UI) thread,
 * doInBackground on a worker thread, then posts onPostExecute to the UI thread. publishProgress
 * posts onProgressUpdate to the UI thread.
 */
public abstract class MyAsyncTask {

	public abstract void onPreExecute();

	public abstract void doInBackground();

	public abstract void onPostExecute();

	public void onProgressUpdate(String... values) {
	}

	public void publishProgress(final String... values) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public void start() {
		onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackground();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute();
					}
				});
			}
		}).start();
	}
}
