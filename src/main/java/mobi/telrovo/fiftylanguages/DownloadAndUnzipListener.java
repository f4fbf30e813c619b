package mobi.telrovo.fiftylanguages;

/**
 * Progress of FileUtils.downloadAndExtractZippedFiles / downloadAndExtractZippedMp3File, called on
 * the downloading thread.
 */
public interface DownloadAndUnzipListener {
	public void progress(int percent);

	public void downloadedCompleted();

	public void unzippingCompleted();
}
