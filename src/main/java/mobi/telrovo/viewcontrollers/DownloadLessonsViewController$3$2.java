package mobi.telrovo.viewcontrollers;

import mobi.telrovo.fiftylanguages.DownloadAndUnzipListener;

class DownloadLessonsViewController$3$2
	implements DownloadAndUnzipListener
{

	final DownloadLessonsViewController$3 this$1;

	public DownloadLessonsViewController$3$2(DownloadLessonsViewController$3 downloadlessonsviewcontroller$3)
	{
		this$1 = downloadlessonsviewcontroller$3;
	}

	/**
	 * Completion is handled in the task's onPostExecute, not through these callbacks.
	 */
	public void downloadedCompleted()
	{
	}

	/**
	 * The percent goes into a field first. publishProgress carries no data, and onProgressUpdate
	 * reads the field.
	 */
	public void progress(int i)
	{
		DownloadLessonsViewController$3.setPercent(this$1, i);
		this$1.publishProgress(new String[0]);
	}

	public void unzippingCompleted()
	{
	}
}
