/*
 * Shows one push message from the extras that C2DMReceiver puts on the intent. On create it
 * cancels the matching notification, picks a dialog or full-screen layout and fills in title and
 * message. It then shows either an OK button or Save and Cancel buttons, depending on whether an
 * image URL was sent. loadImage downloads the image bytes in the background into data, which
 * saveImage writes to external storage; until the download finishes data is null and Save writes
 * nothing.
 */
package mobi.telrovo.fiftylanguages;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PushMessageActivity extends Activity {
	private TextView titleView, messageView;
	private ImageView imageView;
	/**
	 * Raw downloaded bytes, saved as they are rather than re-encoded from the bitmap.
	 */
	private byte[] data;
	/**
	 * Last path segment of the image URL, leading slash included, used as the file name under the
	 * external storage root.
	 */
	private String fileName;

	private View buttonContainer1, buttonContainer2;
	private Button centerButton, leftButton, rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// -1 means the extra is absent; otherwise the notification with that ID is removed
			// because this screen now shows its content.
			int id = getIntent().getIntExtra("KEY_GCM_NOTIFICATION_ID", -1);
			if (id != -1) {
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
			}

			// A missing extra defaults to the dialog form. setTheme and requestWindowFeature must
			// run before setContentView, since window features cannot be requested once content is
			// set.
			boolean isDialog = getIntent().getBooleanExtra("KEY_GCM_IS_DIALOG", true);
			if (isDialog) {
				setTheme(android.R.style.Theme_Dialog);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.push_dialog);
			} else {
				setContentView(R.layout.push_activity);
			}

			String imageUrl = getIntent().getStringExtra("KEY_GCM_IMAGE_URL");
			buttonContainer1 = findViewById(R.id.button_container_1);
			buttonContainer2 = findViewById(R.id.button_container_2);
			titleView = (TextView) findViewById(R.id.title_text_view);
			messageView = (TextView) findViewById(R.id.message_text_view);
			imageView = (ImageView) findViewById(R.id.image_view);
			
			// A URL longer than 6 characters counts as an image; null or shorter values get the
			// single OK button.
			if (imageUrl != null && imageUrl.length() > 6) {
				fileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
				
				buttonContainer2.setVisibility(View.VISIBLE);
				
				leftButton = (Button) findViewById(R.id.button_left);
				leftButton.setText(getString(R.string.save));
				leftButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Disabled before saving so repeated taps write nothing more; it stays
						// disabled even when data is still null or the write fails.
						leftButton.setEnabled(false);
						saveImage();
					}
				});
				
				rightButton = (Button) findViewById(R.id.button_right);
				rightButton.setText(getString(R.string.cancel));
				rightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			} else {
				buttonContainer1.setVisibility(View.VISIBLE);
				
				centerButton = (Button) findViewById(R.id.button_center);
				centerButton.setText(getString(R.string.ok));
				centerButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			}
			
			titleView.setText(getIntent().getStringExtra("KEY_GCM_TITLE"));
			messageView.setText(getIntent().getStringExtra("KEY_GCM_MESSAGE"));
			
			// Started only after all views are bound, so onPostExecute can use imageView.
			if (imageUrl != null && imageUrl.length() > 6) {
				loadImage(imageUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPreExecute shows the spinner on the UI thread, doInBackground fetches and decodes the
	 * bytes, and onPostExecute dismisses the spinner. The bitmap is shown only if decoding worked;
	 * on any failure bitmap stays null and the image view is left as it was.
	 */
	private void loadImage(final String __imageUrl) {
		new AsyncTask<String, String, String>() {
			private SpinnerProgressDialog spinnerProgressDialog;
			private Bitmap bitmap;

			protected void onPreExecute() {
				spinnerProgressDialog = DialogUtils.getProgressDialog(PushMessageActivity.this);
				spinnerProgressDialog.show();
			}

			@Override
			protected String doInBackground(String... string) {
				try {
					data = HttpUtils.getHttpResponse(__imageUrl);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(String string) {
				spinnerProgressDialog.dismiss();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}

	/**
	 * Writes data to fileName under the external storage root, replacing any file of that name. It
	 * then broadcasts ACTION_MEDIA_MOUNTED for that root so the media scanner rescans it and the
	 * new image appears.
	 */
	private void saveImage() {
		try {
			if (data != null) {
				File sdCard = Environment.getExternalStorageDirectory();
				File file = new File(sdCard, fileName);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					fileOutputStream.write(data);
				} finally {
					// Closes the stream even when the write throws; the exception still reaches
					// the outer catch and is logged.
					fileOutputStream.close();
				}
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + sdCard)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
