/*
 * Shows a scrollable list of vocabulary entries for one category: a learning-language word with
 * optional transliteration and native translation, plus an optional image, digits, examples and
 * audio. The constructor sets up the title and starts a background task that loads the items. When
 * the load finishes, it adds an optional number-test header and attaches an EfficientAdapter. The
 * adapter fits each label to its card by shrinking the text, and for very long words it turns on
 * hyphenation instead. Audio plays from a cached file, or else is downloaded and played only if it
 * is still the latest request. Font-factor preference changes and configuration changes rebuild
 * the adapter and keep the scroll position.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.text.LineBreaker;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.Snail;
import com.android.utils.Utils;
import com.android.utils.VocabMedia;
import com.android.utils.VocabMedia.Callback;
import com.bappi.db.DatabaseAccessor;
import com.bappi.db.DatabaseAccessor.VocabItem;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.R;

public class VocabItemsViewController extends AbstractViewController {

	/**
	 * Base pixel sizes, read once in the constructor; every label size is one of these times a
	 * font factor and a fixed ratio.
	 */
	private float textSize3;
	private float textSize5;

	private TextView titleTextView;
	private ListView listView;

	/**
	 * The background load replaces this list as a whole; the adapter is only created after that,
	 * in onPostExecute.
	 */
	private List<VocabItem> items = new ArrayList<DatabaseAccessor.VocabItem>();

	private EfficientAdapter adap;

	private final int categoryId;
	private final String partOfSpeech;
	private final String learningCode;
	private final String nativeCode;
	private final Typeface learningTypeface;
	private final Typeface nativeTypeface;

	/**
	 * URL of the most recent play request; a download callback plays only when its own URL still
	 * equals this, and openNumberTest clears it so pending downloads are dropped.
	 */
	private String requestedUrl;
	/**
	 * Set in onDestroy and checked by download callbacks and posted header resizes, so late work
	 * does nothing once the controller is gone.
	 */
	private boolean isDestroyed;
	/**
	 * Stays null when no number test is possible; setNumberTestsSize returns early in that case.
	 */
	private View numberTests;

	public VocabItemsViewController(AbstractTabRootManager tabRootManager, int categoryId, String categoryName,
			String languageCode) {
		// A null partOfSpeech is passed straight to the item query.
		this(tabRootManager, categoryId, categoryName, languageCode, null);
	}

	public VocabItemsViewController(final AbstractTabRootManager tabRootManager, int categoryId, String categoryName,
			String languageCode, String partOfSpeech) {
		super(tabRootManager, R.layout.rd_vocab_areas);

		this.categoryId = categoryId;
		this.partOfSpeech = partOfSpeech;
		learningCode = Utils.getLearingLanguageCode();
		nativeCode = Utils.getUserNativeLanguageCode();
		learningTypeface = Utils.getTypeface(getActivity(), learningCode);
		nativeTypeface = Utils.getTypeface(getActivity(), nativeCode);

		// Any exception during setup is only printed, so fields such as listView can stay null and
		// later calls land in their own catch blocks.
		try {
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();

			listView = (ListView) getView().findViewById(R.id.listview);
			titleTextView = (TextView) getView().findViewById(R.id.title_text_view);
			titleTextView.setText(categoryName);
			titleTextView.setTypeface(Utils.getTypeface(getActivity(), languageCode));
			setTitleSize();

			boolean showTransliteration = false;

			// if both learning language and native language are cyrillic then transliteration is never shown
			List<String> circulicLangs = Arrays.asList(Constants.CIRULLIC);
			// Transliteration follows the preference (default true) unless both language codes are
			// in the CIRULLIC list, in which case it stays false.
			if (!circulicLangs.contains(nativeCode) || !circulicLangs.contains(learningCode)) {
				showTransliteration = getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true);
			}

			final boolean finalShowTrans = showTransliteration;
			new MyAsyncTask() {
				private SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
				}

				@Override
				public void doInBackground() {
					// Runs in the background and swaps in the query result; the list view has no
					// adapter yet, so nothing reads the list while it is being replaced.
					items = getActivity().getDatabaseAccessor().getVocabItems(categoryId, learningCode, nativeCode,
							finalShowTrans, VocabItemsViewController.this.partOfSpeech);
				}

				@Override
				public void onPostExecute() {
					try {
						// Reads the loaded items to decide whether the header is needed, so it
						// must run after doInBackground.
						addNumberTests();
						adap = new EfficientAdapter();
						listView.setAdapter(adap);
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
	 * Gap in dp between the two halves of an opposites card, subtracted before the width is split.
	 */
	private static final float PADDING_DIP = 6f;

	/**
	 * All sizes are final fields computed from the current font factors when the adapter is built,
	 * which is why a font change creates a new adapter instead of refreshing this one.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		// category whose items are shown as pairs of opposite words
		private final boolean isOpposites = categoryId == 3907;

		/**
		 * The learning word uses 85% of textSize5 and its transliteration uses the smaller
		 * textSize3; the native word uses 70% of textSize5 with the native factor.
		 */
		private final float sizeLearning = getActivity().getLearningLangFontSizeFactor() * textSize5 * 0.85f;
		private final float sizeTrans = getActivity().getLearningLangFontSizeFactor() * textSize3 * 0.85f;
		private final float sizeNative = getActivity().getNativeLangFontSizeFactor() * textSize5 * 0.7f;

		/**
		 * Row images are 2.25 times the grid image dimension, rounded to whole pixels.
		 */
		private final int imageSize = Math.round(2.25f
				* getActivity().getResources().getDimension(R.dimen.vocabulary_menu_grid_image_dimen));

		private EfficientAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		/**
		 * Measures the widest word that cannot break between characters and shrinks the view to
		 * fit maxWidth. Example: maxWidth 200 and longest 220 gives factor 200/220*0.98 ≈ 0.89, so
		 * the text scales by 0.89. A longest word of 400 gives 0.49, below 0.75, so the text
		 * scales by a fixed 0.85 and hyphenation is turned on.
		 */
		private void fitWords(View view, int textViewId, float maxWidth, String languageCode) {
			TextView tv = (TextView) view.findViewById(textViewId);
			// Reset on every bind because rows are recycled and an earlier row may have enabled
			// full hyphenation on this view.
			tv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);

			// Hidden labels and an unknown width (zero or less) keep the size that setText gave.
			if (tv.getVisibility() != View.VISIBLE || maxWidth <= 0) {
				return;
			}

			float longestWord = 0;
			String[] words = tv.getText().toString().split("\\s+");
			for (String word : words) {
				// Words in scripts accepted by canBreakAnywhere are skipped, since they wrap
				// between characters without hyphens.
				if (word.length() > 0 && !canBreakAnywhere(word))
					longestWord = Math.max(longestWord, tv.getPaint().measureText(word));
			}

			if (longestWord > maxWidth) {
				float factor = maxWidth / longestWord * 0.98f;

				// The size shrinks from the value setText just assigned on this bind, so
				// reductions do not build up across recycled rows.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * (factor >= 0.75f ? factor : 0.85f));

				// in very long word, better use hyphens
				if (factor < 0.75f) {
					// A few app-specific codes are mapped to locale tags for hyphenation; all
					// others are lowercased, so "DE" becomes "de".
					String langCode = languageCode;
					if ("EM".equals(langCode))
						langCode = "en";
					else
						if ("PX".equals(langCode))
							langCode = "pt";
						else
							if ("MX".equals(langCode))
								langCode = "es";
							else
								if ("NO".equals(langCode))
									langCode = "nb";
								else
									langCode = langCode.toLowerCase(Locale.ENGLISH);

					tv.setTextLocale(new Locale(langCode));
					tv.setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED);
					tv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
				}
			}
		}

		/**
		 * Uses 90% of the parent width, or the tab content width while the parent is not yet
		 * measured, minus card margins and padding. Example: parent 1000, margins 20+20, padding
		 * 16+16 gives 900-72 = 828.
		 */
		private float getCardWidth(View view, View card, ViewGroup parent) {
			int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : getActivity().getTabContentWidth();
			MarginLayoutParams lp = (MarginLayoutParams) card.getLayoutParams();
			return 0.9f * parentWidth - lp.leftMargin - lp.rightMargin - card.getPaddingLeft() - card.getPaddingRight();
		}

		/**
		 * A null audioKey hides the button and sets a null listener on both views, clearing any
		 * listener left from a recycled row.
		 */
		private void setSound(View rootView, int clickableRes, int buttonRes, final String audioKey) {
			OnClickListener listener = null;
			if (audioKey != null) {
				listener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						play(audioKey);
					}
				};
			}

			View button = rootView.findViewById(buttonRes);
			button.setVisibility(audioKey == null ? View.GONE : View.VISIBLE);
			button.setOnClickListener(listener);

			View clickableView = rootView.findViewById(clickableRes);
			clickableView.setOnClickListener(listener);
			clickableView.setClickable(audioKey != null);
		}

		private void setText(View rootView, int textViewRes, String text, Typeface typeface, float size) {
			TextView tv = (TextView) rootView.findViewById(textViewRes);
			// Null or empty text hides the view; otherwise the typeface, text and pixel size are
			// all set again on each bind.
			if (text == null || text.length() == 0) {
				tv.setVisibility(View.GONE);
				return;
			}

			tv.setVisibility(View.VISIBLE);
			tv.setTypeface(typeface);
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; header rows are outside the adapter, so positions
			// start at 0 with the first item.
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			VocabItem item = items.get(position);

			View view;
			if (convertView == null) {
				// The layout depends only on isOpposites, which is fixed per adapter, so
				// convertView always comes from the same layout; attaching is done once per
				// inflated view, not on reuse.
				view = inflater.inflate(isOpposites ? R.layout.rd_vocab_opposite_content : R.layout.rd_vocab_item_content, parent, false);
				Snail.attach(view.findViewById(R.id.play_sound_button));

				if (isOpposites) {
					Snail.attach(view.findViewById(R.id.play_sound_button_2));
				}
			} else {
				view = convertView;
			}

			setText(view, R.id.list_label_top, item.word, learningTypeface, sizeLearning);
			setText(view, R.id.list_trans_top, item.transliteration, Typeface.DEFAULT, sizeTrans);
			setText(view, R.id.list_label_bottom, item.nativeWord, nativeTypeface, sizeNative);

			if (isOpposites) {
				setText(view, R.id.list_label_top_2, item.word2, learningTypeface, sizeLearning);
				setText(view, R.id.list_trans_top_2, item.transliteration2, Typeface.DEFAULT, sizeTrans);
				setText(view, R.id.list_label_bottom_2, item.nativeWord2, nativeTypeface, sizeNative);

				setSound(view, R.id.clickable_view, R.id.play_sound_button, item.hasAudio ? item.audioKey : null);
				setSound(view, R.id.clickable_view_2, R.id.play_sound_button_2, item.hasAudio2 ? item.audioKey2 : null);

				// Even positions use grid_item_background and odd ones the alternate pair
				// background, applied to both halves.
				int backgroundRes = position % 2 == 0 ? R.drawable.grid_item_background : R.drawable.ui59_pair_background_alt;
				view.findViewById(R.id.clickable_view).setBackgroundResource(backgroundRes);
				view.findViewById(R.id.clickable_view_2).setBackgroundResource(backgroundRes);

				View clickableView = view.findViewById(R.id.clickable_view);
				// Each half gets half of the card width minus the gap. Example: card 828 and
				// density 2 give (828-12)/2 = 408, and the label limit then drops the clickable
				// view's padding.
				float contentMaxWidth = (getCardWidth(view, (View) clickableView.getParent(), parent)
						- getActivity().getResources().getDisplayMetrics().density * PADDING_DIP) / 2f;
				float labelMaxWidth = contentMaxWidth - clickableView.getPaddingLeft() - clickableView.getPaddingRight();
				fitWords(view, R.id.list_label_top, labelMaxWidth, learningCode);
				fitWords(view, R.id.list_label_top_2, labelMaxWidth, learningCode);
				fitWords(view, R.id.list_label_bottom, labelMaxWidth, nativeCode);
				fitWords(view, R.id.list_label_bottom_2, labelMaxWidth, nativeCode);

				return view;
			}

			// From here on only the regular, non-opposites layout is handled.
			view.findViewById(R.id.clickable_view).setClipToOutline(true);

			ImageView image = (ImageView) view.findViewById(R.id.list_image);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			// Layout params are replaced only when the width differs, which avoids a new layout
			// request on every bind.
			if (lp.width != imageSize) {
				lp.width = imageSize;
				lp.height = imageSize;
				image.setLayoutParams(lp);
			}

			image.setVisibility(item.image == null ? View.GONE : View.VISIBLE);

			View playSoundButton = view.findViewById(R.id.play_sound_button);
			FrameLayout.LayoutParams playSoundRowLp = (FrameLayout.LayoutParams) Snail.getRow(playSoundButton).getLayoutParams();
			FrameLayout.LayoutParams digitsLp = (FrameLayout.LayoutParams) view.findViewById(R.id.list_digits).getLayoutParams();

			View mediaFrame = view.findViewById(R.id.media_frame);
			float density = getActivity().getResources().getDisplayMetrics().density;
			// Without an image, digits sit at the start and the sound row at the end, and the
			// frame gets a minimum width by digit count: 2 digits give 158dp, 5 give 182dp, 8 give
			// 214dp.
			if (item.image == null) {
				playSoundRowLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
				digitsLp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

				int len = item.digits == null ? 0 : item.digits.length();
				int minWidth = len > 6 ? 214 : (len > 3 ? 182 : 158);
				mediaFrame.setMinimumWidth(Math.round(minWidth * density));
				((TextView) view.findViewById(R.id.list_digits)).setMinWidth(Math.round(48 * density));
				view.findViewById(R.id.list_digits).setMinimumWidth(Math.round(48 * density));
				digitsLp.setMarginStart(Math.round(10 * density));
			} else {
				playSoundRowLp.gravity = Gravity.END | Gravity.BOTTOM;
				digitsLp.gravity = Gravity.CENTER;
				mediaFrame.setMinimumWidth(0);
				((TextView) view.findViewById(R.id.list_digits)).setMinWidth(0);
				view.findViewById(R.id.list_digits).setMinimumWidth(0);
				digitsLp.setMarginStart(0);
			}
			VocabMedia.showImage(getActivity(), item.image, image);

			// The examples block appears when either example text exists; an example
			// transliteration alone does not show it.
			boolean showExamples = item.example != null || item.exampleNative != null;
			view.findViewById(R.id.list_examples).setVisibility(showExamples ? View.VISIBLE : View.GONE);

			float exFactor = 0.85f;
			setText(view, R.id.list_example_top, item.example, learningTypeface, sizeLearning * exFactor);
			setText(view, R.id.list_example_trans, item.exampleTransliteration, Typeface.DEFAULT, sizeTrans * exFactor);
			setText(view, R.id.list_example_bottom, item.exampleNative, nativeTypeface, sizeNative * exFactor);

			setText(view, R.id.list_digits, item.digits, Typeface.DEFAULT_BOLD, sizeLearning);

			if (item.image == null && item.digits != null) {
				TextView digits = (TextView) view.findViewById(R.id.list_digits);
				// The space for digits is the frame minimum minus 16dp, the sound button width and
				// the row margins. Example: a limit of 100 with text 125 wide scales the size by
				// 0.8.
				float digitsMaxWidth = mediaFrame.getMinimumWidth() - 16 * density
						- Snail.getWidth(playSoundButton) - playSoundRowLp.leftMargin - playSoundRowLp.rightMargin;
				float digitsTextWidth = digits.getPaint().measureText(item.digits);
				if (digitsTextWidth > digitsMaxWidth) {
					digits.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning * digitsMaxWidth / digitsTextWidth);
				}
			}

			setSound(view, R.id.clickable_view, R.id.play_sound_button, item.hasAudio ? item.audioKey : null);

			// Labels get the card width minus 20dp minus either the image size or the media frame
			// minimum width.
			float labelMaxWidth = getCardWidth(view, view.findViewById(R.id.clickable_view), parent) - density
					* 20f - (item.image != null ? imageSize : mediaFrame.getMinimumWidth());
			fitWords(view, R.id.list_label_top, labelMaxWidth, learningCode);
			fitWords(view, R.id.list_label_bottom, labelMaxWidth, nativeCode);

			return view;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Only the two font-factor keys matter; onConfigurationChanged is reused with null
			// because it never reads its argument.
			if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key) || Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				setTitleSize();
				onConfigurationChanged(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			int pos = listView.getFirstVisiblePosition();
			// A new adapter is needed because the sizes are final fields; the first visible
			// position is reapplied so the list does not jump to the top.
			adap = new EfficientAdapter();
			listView.setAdapter(adap);
			listView.setSelection(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy so any callback that runs afterwards sees it.
		isDestroyed = true;
		Utils.stopPlaying();
		super.onDestroy();
	}

	private void addNumberTests() {
		// The header needs a non-empty list whose first item has digits and a possible reading
		// test; the listening button is shown only if a listening test is also possible.
		if (items.isEmpty() || items.get(0).digits == null || !VocabNumberTestViewController.isPossible(items, false)) {
			return;
		}

		numberTests = LayoutInflater.from(getActivity()).inflate(R.layout.rd_vocab_number_header, listView, false);
		numberTests.findViewById(R.id.button_reading_test).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNumberTest(false);
			}
		});
		View button = numberTests.findViewById(R.id.button_listening_test);
		button.setVisibility(VocabNumberTestViewController.isPossible(items, true) ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openNumberTest(true);
			}
		});

		setNumberTestsSize();
		numberTests.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Only width changes matter; the resize is posted so it runs after the current
				// layout pass rather than inside it.
				if (right - left != oldRight - oldLeft) {
					v.post(new Runnable() {

						@Override
						public void run() {
							if (!isDestroyed) {
								setNumberTestsSize();
							}
						}
					});
				}
			}
		});

		// Passing false makes the header non-selectable as a list item, so only its buttons react.
		listView.addHeaderView(numberTests, null, false);
	}

	/**
	 * Same measurement as fitWords: the widest word that cannot break between characters, or 0 if
	 * there is none.
	 */
	private static float getLongestWord(TextView tv) {
		float longestWord = 0;
		String[] words = tv.getText().toString().split("\\s+");
		for (String word : words) {
			if (word.length() > 0 && !canBreakAnywhere(word))
				longestWord = Math.max(longestWord, tv.getPaint().measureText(word));
		}
		return longestWord;
	}

	private void setNumberTestsSize() {
		if (numberTests == null) {
			return;
		}

		float size = getActivity().getOtherTextFontSizeFactor() * textSize3 * 0.85f;
		final TextView readingText = (TextView) numberTests.findViewById(R.id.label_reading_test);
		final TextView listeningText = (TextView) numberTests.findViewById(R.id.label_listening_test);
		View readingButton = numberTests.findViewById(R.id.button_reading_test);
		// Before the button is laid out this is 0 or less, so only the base size is applied; the
		// layout listener calls this again once the width is known.
		float maxWidth = readingButton.getWidth() - readingButton.getPaddingLeft() - readingButton.getPaddingRight();

		readingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		listeningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		float longestWord = Math.max(getLongestWord(readingText), getLongestWord(listeningText));
		if (maxWidth > 0 && longestWord > maxWidth) {
			// Shrinking is floored at half size. Example: limit 100 with longest 300 gives 0.32,
			// which is raised to 0.5.
			float factor = Math.max(0.5f, 0.97f * maxWidth / longestWord);
			size *= factor;
			readingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listeningText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private void setTitleSize() {
		float size = getActivity().getNativeLangFontSizeFactor() * textSize3;
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private void openNumberTest(boolean listeningTest) {
		Utils.stopPlaying();
		// Clearing the URL makes any pending download callback skip playback after the test screen
		// opens.
		requestedUrl = null;
		pushViewController(new VocabNumberTestViewController(getTabRootManager(), items, listeningTest));
	}

	private void play(String audioKey) {
		try {
			final String url = VocabMedia.getAudioUrl(audioKey, learningCode);
			final File file = VocabMedia.getAudioFile(getActivity(), url, learningCode);
			// Set before the cache check, so even a cached play supersedes an earlier download
			// that is still running.
			requestedUrl = url;
			// Only a non-empty cached file counts; a zero-length file falls through to the online
			// check and a new download.
			if (file.exists() && file.length() > 0) {
				Utils.playFile(file, getActivity(), null);
				return;
			}

			if (!Utils.isDeviceOnline(getActivity())) {
				DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
				return;
			}

			VocabMedia.loadFile(url, file, new Callback() {

				@Override
				public void done(boolean success) {
					// ignore results of downloads that are no longer the latest request
					if (isDestroyed || !url.equals(requestedUrl)) {
						return;
					}

					if (success) {
						Utils.playFile(file, getActivity(), null);
					} else {
						DialogUtils.showToast(getActivity(), getString(R.string.file_not_found), Toast.LENGTH_LONG);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as any character is in one of these scripts, so a mixed Latin and Han
	 * word counts; an empty string returns false.
	 */
	public static boolean canBreakAnywhere(String word) {
		for (int i = 0; i < word.length(); ++i) {
			switch (Character.UnicodeScript.of(word.charAt(i))) {
				case HAN:
				case HIRAGANA:
				case KATAKANA:
				case HANGUL:
				case THAI:
				case LAO:
				case KHMER:
				case MYANMAR:
					return true;

				default:
					break;
			}
		}

		return false;
	}
}
