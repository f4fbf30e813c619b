/*
 * Builds the alphabet screen. The constructor fixes the text and picture sizes, sets the title,
 * then starts a task that decodes every letter's pictures into the bitmaps grid and only
 * afterwards gives the list its adapter. Each row binds that letter's pictures and phonetic, and a
 * play button and tap handler only when hasAudio is set. A tap resolves the letter's mp3 through
 * getLetterFile. A font preference change recomputes sizes and rebinds the rows, a configuration
 * change installs a fresh adapter, and onDestroy stops playback.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.R;

/**
 * The letters of the learning language: per letter its pictures ("alphabet_<CODE>NN" plus "a",
 * "b"... ".png") and its phonetics; a tap plays the letter's sound ("alphabet_<CODE>NN.mp3") when
 * the alphabet has sounds. The files lie in the learning language's folder.
 */
public class AlphabetMenuViewController extends AbstractViewController {

	/**
	 * Number of rows, and the first dimension of bitmaps.
	 */
	private final int alphabetCount;
	/**
	 * Pictures per letter: the second dimension of bitmaps and the number of image views added to
	 * each row.
	 */
	private final int numberOfImages;
	private final boolean hasAudio;
	/**
	 * Indexed by letter position; it may be null or shorter than alphabetCount.
	 */
	private final List<String> phonetics;
	/**
	 * Fixed once, e.g. "alphabet_EN" for code EN; getLetterFile still reads the language code on
	 * every call to pick the folder.
	 */
	private final String prefix;

	/**
	 * The unscaled sizes are kept so that a font factor change is applied to them afresh rather
	 * than to an already scaled size.
	 */
	private float textSize3;
	private float textSize5;
	private float titleSize;
	private float phoneticSize;
	/**
	 * Pixel size used both for decoding and for each image view's layout, e.g. 64 at density 2.0
	 * gives 128.
	 */
	private int imageSize;

	private ListView listView;
	private TextView titleTextView;
	private EfficientAdapter adap;

	/**
	 * [letter][picture], decoded once in the background.
	 */
	private Bitmap[][] bitmaps;

	public AlphabetMenuViewController(AbstractTabRootManager tabRootManager, int alphabetCount, int numberOfImages, boolean hasAudio,
			List<String> phonetics) {
		super(tabRootManager, R.layout.rd_alphabet_menu);
		this.alphabetCount = alphabetCount;
		this.numberOfImages = numberOfImages;
		this.hasAudio = hasAudio;
		this.phonetics = phonetics;
		this.prefix = String.format(Locale.ENGLISH, "alphabet_%s", Utils.getLearingLanguageCode());
		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			titleSize = textSize3 * getActivity().getOtherTextFontSizeFactor();
			phoneticSize = textSize5 * getActivity().getLearningLangFontSizeFactor();
			imageSize = Math.round(64 * getResources().getDisplayMetrics().density);

			listView = (ListView) findViewById(R.id.list_view);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setText(getString(R.string.alphabet) + " - " + Utils.getLearingLanguageName());
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

			// The list stays without an adapter until onPostExecute, after the decoding step has
			// run.
			new MyAsyncTask() {

				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void onPreExecute() {
					try {
						spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
						spinnerProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {
					try {
						// The grid is filled locally and published only when complete, so getView
						// never sees a half-filled array; if decoding throws, bitmaps stays null
						// and rows show no pictures.
						Bitmap[][] loaded = new Bitmap[AlphabetMenuViewController.this.alphabetCount][AlphabetMenuViewController.this.numberOfImages];
						for (int i = 0; i < loaded.length; i++) {
							for (int j = 0; j < loaded[i].length; j++) {
								// j picks the picture letter: letter 0 with j = 1 reads
								// "alphabet_EN01b.png".
								loaded[i][j] = ImageUtils.getBitmap(getLetterFile(i, (char) ('a' + j) + ".png"), imageSize);
							}
						}
						bitmaps = loaded;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						adap = new EfficientAdapter(getActivity());
						listView.setAdapter(adap);
						// The spinner is dismissed only after the adapter is set; if setAdapter
						// throws, the catch leaves it showing.
						spinnerProgressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Letter files are numbered from 01: letter 0 with ".mp3" gives "alphabet_EN01.mp3".
	 */
	private File getLetterFile(int letter, String suffix) {
		// The file sits in the learning language's folder; %02d pads to two digits, so letter 9
		// gives "10" and letter 99 gives "100".
		return FileUtils.getFiftyLangFile(getActivity(), Utils.getLearingLanguageCode(),
				String.format(Locale.ENGLISH, "%s%02d%s", prefix, letter + 1, suffix));
	}

	private void play(int letter) {
		try {
			File file = getLetterFile(letter, ".mp3");
			// A zero-length file counts as missing and gets the toast instead of playback.
			if (file.exists() && file.length() > 0) {
				Utils.playFile(file, getActivity(), null);
			} else {
				DialogUtils.showToast(getActivity(), getString(R.string.file_not_found), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return alphabetCount;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so every bind overwrites all per-row state: images, text, size,
		 * visibility and listener.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The image views are added only when a row is inflated; a reused row already holds
			// numberOfImages of them.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_alphabet_content, null);
				holder = new ViewHolder();
				holder.images = (LinearLayout) convertView.findViewById(R.id.alphabet_images);
				holder.phonetic = (TextView) convertView.findViewById(R.id.alphabet_phonetic);
				holder.playButton = convertView.findViewById(R.id.play_sound_button);
				holder.clickableView = convertView.findViewById(R.id.clickable_view);
				for (int j = 0; j < numberOfImages; j++) {
					ImageView imageView = new ImageView(getActivity());
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					holder.images.addView(imageView, new LinearLayout.LayoutParams(imageSize, imageSize));
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A null grid (decoding not finished or failed) clears the images instead of leaving a
			// recycled row's pictures.
			for (int j = 0; j < numberOfImages; j++) {
				((ImageView) holder.images.getChildAt(j)).setImageBitmap(bitmaps == null ? null : bitmaps[position][j]);
			}
			// Letters without phonetics show nothing beside their pictures.
			holder.phonetic.setText(phonetics != null && position < phonetics.size() ? phonetics.get(position) : null);
			holder.phonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, phoneticSize);
			holder.playButton.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
			// The listener is replaced on every bind because a recycled row may have belonged to
			// another position; position is captured per bind.
			holder.clickableView.setOnClickListener(hasAudio ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					play(position);
				}
			} : null);
			// Set after the listener because setOnClickListener makes a view clickable even when
			// given null; without this, rows with no audio would still take taps.
			holder.clickableView.setClickable(hasAudio);
			return convertView;
		}

		public class ViewHolder {
			LinearLayout images;
			TextView phonetic;
			View playButton;
			View clickableView;
		}
	}

	@Override
	public void onDestroy() {
		// No letter keeps sounding after the screen is gone.
		Utils.stopPlaying();
		super.onDestroy();
	}

	/**
	 * A new adapter rebinds every row, picking up the current sizes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			adap = new EfficientAdapter(getActivity());
			listView.setAdapter(adap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key) || Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				titleSize = textSize3 * getActivity().getOtherTextFontSizeFactor();
				phoneticSize = textSize5 * getActivity().getLearningLangFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
				// Rebinds the visible rows so they take the new phoneticSize.
				adap.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
