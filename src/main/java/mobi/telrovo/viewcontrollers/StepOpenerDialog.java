/*
 * Full-screen dialog with a transparent window background that previews a lesson step: its number
 * and image, both flags, two sentences in the learning language with optional extra lines, and
 * their native-language counterparts. Each of the two play buttons plays a local audio file, or
 * first downloads it from its URL when the device is online. Text sizes are the activity's base
 * sizes times the font factor for the native, learning or other text. Closing through the button
 * or by cancelling stops playback and notifies the caller's listener; only the close button also
 * calls showStepAlertMessage(true, 1) on the steps controller.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;

import java.io.File;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;

public class StepOpenerDialog extends Dialog {

	private TextView tvLearning1, tvLearning2;
	private TextView tvTrLearning1, tvTrLearning2;
	private TextView tvNative1, tvNative2;
	private TextView tvLessonNo;
	private ImageButton playButtom1, playButtom2;
	private Button buttonClose;
	private AbstractTabRootManager atrm;
	private float textSize0, textSize4, textSize6;
	private FiftyLanguagesActivity	fla;

	/**
	 * texts1 must hold four entries (two sentences, then the optional lines at indices 2 and 3)
	 * and texts2 two; a shorter array throws, and the catch leaves the dialog only partly built.
	 */
	public StepOpenerDialog(final StepsViewController stepsViewController, final AbstractTabRootManager atrm, final OnCancelListener onCancelListener,
							int lessonNo, Bitmap bmLesson, Bitmap bmNativeFlag, Bitmap bmLearningFlag, final File file1, final File file2,
							final String url1, final String url2, String[] texts1, String[] texts2) {

		super(atrm.getActivity());

		try {
			this.atrm = atrm;
			fla = this.atrm.getActivity();

			// Android requires window features to be requested before setContentView, so this call
			// must stay first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			final LayoutInflater factory = LayoutInflater.from(fla);
			final View view = factory.inflate(R.layout.rd_step_opener, null);
			setContentView(view);

			// Set after the content view, so the dialog fills the screen while the transparent
			// background lets only the layout show.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setCancelable(true);

			textSize0 = fla.getTextSize0();
			textSize4 = fla.getTextSize4();
			textSize6 = fla.getTextSize6();

			final float scaleFactor1 = fla.getNativeLangFontSizeFactor();
			final float scaleFactor2 = fla.getLearningLangFontSizeFactor();
			final float scaleFactor3 = fla.getOtherTextFontSizeFactor();

			tvLessonNo = (TextView) view.findViewById(R.id.tv_lesson_no);

			tvLearning1 = (TextView) view.findViewById(R.id.tv_learning_1);
			tvLearning1.setTypeface(Utils.getTypeface(fla, Utils.getLearingLanguageCode()));
			tvLearning2 = (TextView) view.findViewById(R.id.tv_learning_2);
			tvLearning2.setTypeface(Utils.getTypeface(fla, Utils.getLearingLanguageCode()));

			tvTrLearning1 = (TextView) view.findViewById(R.id.tv_tr_learning_1);
			tvTrLearning2 = (TextView) view.findViewById(R.id.tv_tr_learning_2);

			// The lesson number uses the learning-language factor: a 40px base at 1.5 gives 60px.
			tvLessonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6 * scaleFactor2);

			tvLearning1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scaleFactor2);
			tvLearning2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scaleFactor2);

			tvLearning1.setText(texts1 [0]);
			tvLearning2.setText(texts1 [1]);

			// Both extra lines must be present; if either is null, both are hidden, so the two
			// rows stay in step.
			if (texts1[2] != null && texts1[3] != null) {
				tvTrLearning1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0 * scaleFactor3);
				tvTrLearning2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize0 * scaleFactor3);

				tvTrLearning1.setText(texts1[2]);
				tvTrLearning2.setText(texts1[3]);

				tvTrLearning1.setVisibility(View.VISIBLE);
				tvTrLearning2.setVisibility(View.VISIBLE);
			} else {
				tvTrLearning1.setVisibility(View.GONE);
				tvTrLearning2.setVisibility(View.GONE);
			}

			tvNative1 = (TextView) view.findViewById(R.id.tv_native_1);
			tvNative1.setTypeface(Utils.getTypeface(fla, Utils.getUserNativeLanguageCode()));
			tvNative1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scaleFactor1);
			tvNative1.setText(texts2 [0]);

			tvNative2 = (TextView) view.findViewById(R.id.tv_native_2);
			tvNative2.setTypeface(Utils.getTypeface(fla, Utils.getUserNativeLanguageCode()));
			tvNative2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * scaleFactor1);
			tvNative2.setText(texts2 [1]);

			ImageView ivLesson = (ImageView) view.findViewById(R.id.iv_lesson);
			ivLesson.setImageBitmap(bmLesson);

			ImageView ivNativeFlag = (ImageView) view.findViewById(R.id.iv_flag_native);
			ivNativeFlag.setImageBitmap(bmNativeFlag);

			ImageView ivLearningFlag = (ImageView) view.findViewById(R.id.iv_flag_learning);
			ivLearningFlag.setImageBitmap(bmLearningFlag);

			playButtom1 = (ImageButton) view.findViewById(R.id.play_button_1);
			playButtom2 = (ImageButton) view.findViewById(R.id.play_button_2);

			Snail.attach(playButtom1);
			Snail.attach(playButtom2);
			Snail.wrapTexts(playButtom1);
			Snail.wrapTexts(playButtom2);

			buttonClose = (Button) view.findViewById(R.id.button_close);

			tvLessonNo.setText(Integer.toString(lessonNo));

			// The play icon is two thirds of the scaled sentence size: 48px times 1.25 gives 60,
			// and 2 * 60 / 3 gives 40px, with the cast dropping any fraction.
			int size = (int) (2.0F * scaleFactor2 * textSize4 / 3.0F);

			Bitmap temp = BitmapFactory.decodeResource(fla.getResources(), R.drawable.icon_play);
			playButtom1.setImageBitmap(ImageUtils.getResizeImage(temp, size, size));

			// Each button is given its own decoded source bitmap.
			temp = BitmapFactory.decodeResource(fla.getResources(), R.drawable.icon_play);
			playButtom2.setImageBitmap(ImageUtils.getResizeImage(temp, size, size));

			playButtom1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					processPlayback(file1, url1);
				}
			});

			playButtom2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					processPlayback(file2, url2);
				}
			});

			buttonClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// dismiss() does not fire the dialog's OnCancelListener, so this handler
						// stops the audio and calls the caller's listener itself.
						stepsViewController.showStepAlertMessage(true, 1);
						Utils.stopPlaying();
						onCancelListener.onCancel(StepOpenerDialog.this);
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Runs when the dialog is cancelled, for example with the back key, since it is
			// cancelable; unlike the close button, it does not call showStepAlertMessage.
			setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					try {
						onCancelListener.onCancel(StepOpenerDialog.this);
						Utils.stopPlaying();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The lesson number's size is only known after layout
			view.post(new Runnable() {
				@Override
				public void run() {
					setLessonBackground();
				}
			});

			// The close button's icon is 1.5 times text_size_3: a 32px dimension gives a 48px
			// icon.
			int size2 = (int) (fla.getResources().getDimensionPixelSize(R.dimen.text_size_3) * 1.5F);
			BitmapDrawable bmd = new BitmapDrawable(fla.getResources(), ImageUtils.getResizeImage(
					BitmapFactory.decodeResource(fla.getResources(), R.drawable.icon_save_language),
					size2, size2));
			buttonClose.setCompoundDrawablesWithIntrinsicBounds(bmd, null, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A file counts as present only if it exists and is non-empty, so an empty file left on disk
	 * is downloaded again.
	 */
	private void processPlayback(final File file, final String url) {

		try {
			// Passed only because playFile needs a completion listener; the end of playback
			// triggers no action here.
			final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer m) {
				}
			};

			if (file.exists() && file.length() > 0) {
				Utils.playFile(file, fla, onCompletionListener);
			} else {
				if (Utils.isDeviceOnline(fla)) {
					// When the device is online but the URL is null, nothing happens and no
					// message is shown.
					if (url != null) {

						// The downloading string is formatted with the name of the audio file
						// resource as its argument.
						String tempString = String.format (Locale.ENGLISH , fla.getString(R.string.downloading), fla.getString(R.string.audio_file));
						DialogUtils.showToast(fla, tempString, Toast.LENGTH_SHORT);

						final DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {

							@Override
							public void exception(final Exception e) {
								DialogUtils.showToast(fla, StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
							}

							@Override
							public void success() {
								Utils.playFile(file, fla, onCompletionListener);
							}
						};

						// The download writes to the same file that is checked above, so a later
						// tap plays it locally without another download.
						FileUtils.downloadFile(fla, file, downloadCompleteListener, url);
					}
				} else {
					String text = fla.getString(R.string.message_go_online);
					DialogUtils.showToast(fla, text, Toast.LENGTH_LONG);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLessonBackground() {

		try {
			// Measured sizes are zero before layout, which is why this method runs from view.post.
			int height = tvLessonNo.getMeasuredHeight();
			int width = tvLessonNo.getMeasuredWidth();

			// The circle's width is the larger dimension and its height the measured height: a
			// 30x40 number gets a 40x40 circle, and a 50x40 number gets a 50x40 one.
			int size = Math.max(width, height);

			Bitmap bmTemp = BitmapFactory.decodeResource(fla.getResources(), R.drawable.circle);
			bmTemp = ImageUtils.getResizeImage(bmTemp, size, height);

			BitmapDrawable bmd = new BitmapDrawable(fla.getResources(), bmTemp);
			tvLessonNo.setBackground(bmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
