package mobi.telrovo.viewcontrollers;

import android.view.View;

class DownloadLessonsViewController$3$1 implements View.OnClickListener {

	final DownloadLessonsViewController$3 this$1;

	public DownloadLessonsViewController$3$1(DownloadLessonsViewController$3 downloadlessonsviewcontroller$3)
	{
		this$1 = downloadlessonsviewcontroller$3;
	}

	/**
	 * Closes the progress dialog and signals the shared canceller. onPostExecute then skips its
	 * result messages.
	 */
	public void onClick(View view)
	{
		DownloadLessonsViewController$3.getProgressDialog(this$1).dismiss();
		DownloadLessonsViewController$3.getCanceller(this$1).cancel();
	}
}
