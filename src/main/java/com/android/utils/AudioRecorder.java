package com.android.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into a file (AAC in an MPEG-4 container, which MediaPlayer plays back).
 */
public class AudioRecorder {
	private final String path;
	private MediaRecorder recorder;

	public AudioRecorder(String path) {
		this.path = path;
	}

	public void start() throws IOException {
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			recorder.release();
			recorder = null;
			throw e;
		}
	}

	/**
	 * Ends the recording; does nothing when none runs.
	 */
	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}
}
