package mobi.telrovo.viewcontrollers;

import android.app.Activity;

import com.android.utils.Canceller;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.bappi.utils.MyAsyncTask;

import mobi.telrovo.fiftylanguages.R;

/**
 * Downloads and extracts one lesson archive behind a cancellable progress dialog.
 */
class DownloadLessonsViewController$3 extends MyAsyncTask
{

	private Exception exception;
	private Canceller canceller;
	private DialogUtils.HorizontalProgressDialog hDialog;
	private int percent;
	final DownloadLessonsViewController this$0;
	final String val$url;
	final String val$what;
	final Activity val$activity;
	final int val$position;
	
	public static Canceller getCanceller(DownloadLessonsViewController$3 their)
	{
		return their.canceller;
	}

	public static DialogUtils.HorizontalProgressDialog getProgressDialog(DownloadLessonsViewController$3 their)
	{
		return their.hDialog;
	}

	public static void setPercent(DownloadLessonsViewController$3 their, int i)
	{
		their.percent = i;
	}

	public DownloadLessonsViewController$3(DownloadLessonsViewController controller, String what, String url, Activity activity, int position)
	{
		super();
		this$0 = controller;
		val$what = what;
		val$url = url;
		val$activity = activity;
		val$position = position;
	}

	public void doInBackground()
	{
		try
		{
			// Any failure is kept in exception and reported to the user in onPostExecute.
			FileUtils.downloadAndExtractZippedMp3File(val$url, val$what, val$activity, new DownloadLessonsViewController$3$2(this), canceller);
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
			exception = exception1;
		}
	}

	public void onPostExecute()
	{
		try
		{
			// This clears the same window flag that onPreExecute added.
			this$0.getActivity().getWindow().clearFlags(128);
			percent = 0;
			hDialog.dismiss();
			// After a cancel, neither the error nor the success message is shown, and the list is
			// left unchanged.
			if(!canceller.isCanclled())
				if(exception != null)
				{
					DialogUtils.showAlertMessage(val$activity, exception.getLocalizedMessage());
				} else
				{
					// On success the finished entry is dropped from the list, so it is not offered
					// again.
					DownloadLessonsViewController.getFiles(this$0).remove(val$position);
					DownloadLessonsViewController.getAdapter(this$0).notifyDataSetChanged();
					DialogUtils.showAlertMessage(val$activity, StringUtils.getStringExtracted());
				}
			// This runs on success, failure and cancel alike. It leaves this screen for the mp3
			// menu.
			this$0.back(2);
			this$0.pushViewController(new Mp3MenuViewController(this$0.getTabRootManager()));
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
		}
	}

	public void onPreExecute()
	{
		try
		{
			// The canceller must exist before doInBackground, which hands it to the download.
			canceller = new Canceller();
			hDialog = DialogUtils.getProgressDialog(this$0.getActivity(), String.format(this$0.getString(R.string.downloading), new Object[] {
				val$what
			}), null, this$0.getString(R.string.cancel), new DownloadLessonsViewController$3$1(this));
			hDialog.show();
			this$0.getActivity().getWindow().addFlags(128);
			percent = 0;
		}
		catch(Exception exception1)
		{
			exception1.printStackTrace();
		}
	}

	public void onProgressUpdate(String as[])
	{
		try
		{
			hDialog.setProgress(percent);
			// From 100 on, the download part is done and the dialog text switches to extracting.
			if(percent >= 100)
				hDialog.setMessage(String.format(this$0.getString(R.string.extracting), new Object[] {
					val$what
				}));
		}
		catch(Exception exception1) { }
	}
}
