package com.android.utils;

/**
 * One zip to download and extract: its URL, the prefix put before every extracted file name, the
 * preference key set true once it is complete (may be null) and the storage subfolder (a language
 * code or "VOCAB").
 */
public class DownloadInfo {
	private String fileUrl;
	private String filePrefix;
	private String key;
	private String subfolder;

	public DownloadInfo(String fileUrl, String filePrefix, String key, String subfolder) {
		this.fileUrl = fileUrl;
		this.filePrefix = filePrefix;
		this.key = key;
		this.subfolder = subfolder;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getFilePrefix() {
		return filePrefix;
	}

	public String getKey() {
		return key;
	}

	public String getSubfolder() {
		return subfolder;
	}
}
