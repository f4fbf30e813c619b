/*
 * Runs a four-choice vocabulary quiz: a word in one language is shown, and the player picks its
 * translation among four options in the other language. loadData fetches up to ten prompt words,
 * plus one correct and three wrong options for the current word, on a background task, then
 * displayWords fills the four slots. onClick scores a tap and hands off to animate, which reveals
 * the slot's picture, waits, and on a correct answer loads the next word's options before calling
 * displayWords again. The isBusy flag is set on a tap and cleared when the next display finishes,
 * so taps, and language swaps made through the switch button, are ignored while a round is in
 * flight. Swapping languages reverses the two language codes and restarts the session from
 * scratch.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class VocabularyReadingComprehensionViewController extends AbstractViewController implements View.OnClickListener {
	/**
	 * Prompt words for the session, in languageCode1; filled on the background thread in loadData
	 * and read on the UI thread, and cleared at the start of each load.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	/**
	 * Index into items of the word now on screen; reset to 0 on every load and advanced only after
	 * a correct answer.
	 */
	private int currentIndex;
	private TextView titleTextView = null;
	private TextView wordView = null;
	/**
	 * Word id shown in each of the four slots, in slot order; onClick parses the tapped slot's id
	 * as an integer to build its audio file name.
	 */
	private final String ids[] = new String[4];
	private float textSize2;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	private float factorNative;
	private float factorLearning;
	private Bundle args;
	private String topicId;
	private int correctWordIndex; // position of the correct answer among the four options
	private int correctPressed;
	private int inCorrectPressed;
	/**
	 * Three wrong options for the current word, each row laid out as id, display text, image file
	 * name, the same layout as correctData.
	 */
	private List<String[]> incorrectData;
	private String[] correctData;
	/**
	 * True from a tap until the screen is ready for the next tap; onClick and the language switch
	 * both do nothing while it is set.
	 */
	private boolean isBusy;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private RelativeLayout relativeLayout4;
	private View container1;
	private View container2;
	private View container3;
	private View container4;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView indImgView1;
	private ImageView indImgView2;
	private ImageView indImgView3;
	private ImageView indImgView4;
	private TextView textView1;
	private TextView textView2;
	private TextView textView3;
	private TextView textView4;
	private Button soundToggleButton;
	private View mainView;
	private View mainViewContainer;
	/**
	 * Language of the prompt word; starts as the user's native language and trades places with
	 * languageCode2 on each swap.
	 */
	private String languageCode1;
	/**
	 * Language of the four options and of the audio files; options and sounds always follow this
	 * code, so a swap moves both.
	 */
	private String languageCode2;
	private String soundFileFormat;
	private boolean isAudioAvailable;
	private Typeface typeface1;
	private Typeface typeface2;
	/**
	 * Whether a tapped option plays its word's sound; it can only be on while audio exists for
	 * languageCode2.
	 */
	private boolean isPlayingMode;

	public VocabularyReadingComprehensionViewController(final AbstractTabRootManager tabRootManager, Bundle bundle) {
		super(tabRootManager, R.layout.rd_vocabulary_reading_comrehension);
		try {
			textSize2 = getActivity().getTextSize2();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			textSize5 = getActivity().getTextSize5();
			getActivity().getOtherTextFontSizeFactor();
			factorNative = getActivity().getNativeLangFontSizeFactor();
			factorLearning = getActivity().getLearningLangFontSizeFactor();
			args = bundle;
			topicId = args.getString(Constants.KEY_TOPICS_ID);
			relativeLayout1 = (RelativeLayout) findViewById(R.id.relative_layout_1);
			relativeLayout2 = (RelativeLayout) findViewById(R.id.relative_layout_2);
			relativeLayout3 = (RelativeLayout) findViewById(R.id.relative_layout_3);
			relativeLayout4 = (RelativeLayout) findViewById(R.id.relative_layout_4);
			container1 = findViewById(R.id.cont_inner_1);
			container2 = findViewById(R.id.cont_inner_2);
			container3 = findViewById(R.id.cont_inner_3);
			container4 = findViewById(R.id.cont_inner_4);
			imageView1 = (ImageView) findViewById(R.id.image_1);
			imageView2 = (ImageView) findViewById(R.id.image_2);
			imageView3 = (ImageView) findViewById(R.id.image_3);
			imageView4 = (ImageView) findViewById(R.id.image_4);
			indImgView1 = (ImageView) findViewById(R.id.ind_img_1);
			indImgView2 = (ImageView) findViewById(R.id.ind_img_2);
			indImgView3 = (ImageView) findViewById(R.id.ind_img_3);
			indImgView4 = (ImageView) findViewById(R.id.ind_img_4);
			textView1 = (TextView) findViewById(R.id.text_view_1);
			textView2 = (TextView) findViewById(R.id.text_view_2);
			textView3 = (TextView) findViewById(R.id.text_view_3);
			textView4 = (TextView) findViewById(R.id.text_view_4);
			soundToggleButton = (Button) findViewById(R.id.sound_button);
			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
			relativeLayout1.setOnClickListener(this);
			relativeLayout2.setOnClickListener(this);
			relativeLayout3.setOnClickListener(this);
			relativeLayout4.setOnClickListener(this);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			wordView = ((TextView) findViewById(R.id.word_view));
			titleTextView.setText(args.getString(Constants.KEY_TOPICS_NAME));
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative * textSize3);
			String language = Utils.getUserNativeLanguageCode();
			// For this fixed set of native-language codes the title switches to the typeface from
			// Utils.getTypeface(); other languages keep the layout's font.
			boolean isUnicode = "KA".equals(language) || "HI".equals(language) || "AR".equals(language) || "FA".equals(language) || "UR".equals(language)
					|| "HE".equals(language) || "MR".equals(language) || "TE".equals(language) || "BN".equals(language) || "TH".equals(language);
			if (isUnicode) {
				titleTextView.setTypeface(Utils.getTypeface());
			}

			languageCode1 = Utils.getUserNativeLanguageCode();
			languageCode2 = Utils.getLearingLanguageCode();
			// Audio file name pattern, the language code followed by a four-digit zero-padded id,
			// e.g. code DE and id 7 give DEvocab_0007.mp3.
			soundFileFormat = languageCode2 + "vocab_%04d.mp3";
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(languageCode2);
			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);

			findViewById(R.id.button_switch).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!isBusy) {
						swapLanguages();
					}
				}
			});
			soundToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Without audio for the learning language the toggle only shows a notice, so
					// isPlayingMode can never be turned on here.
					if (isAudioAvailable) {
						isPlayingMode = !isPlayingMode;
						applyMode();
					} else {
						DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
					}
				}
			});

			// Sound starts on exactly when audio exists for the options' language; applyMode must
			// follow so the button icon matches this state.
			isPlayingMode = isAudioAvailable;
			applyMode();
			// Runs last because the load reads the views, language codes and typefaces set above.
			loadData();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the prompt with the factor of the language it is in and the options with the other
	 * factor; after a swap languageCode1 is no longer native, so the two factors trade places
	 * between prompt and options.
	 */
	private void applyFontSize() {
		try {
			boolean isNative = languageCode1.equals(Utils.getUserNativeLanguageCode());
			wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNative ? factorNative * textSize5 : factorLearning * textSize5);
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNative ? factorLearning * textSize2 : factorNative * textSize2);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNative ? factorLearning * textSize2 : factorNative * textSize2);
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNative ? factorLearning * textSize2 : factorNative * textSize2);
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, isNative ? factorLearning * textSize2 : factorNative * textSize2);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void applyMode() {
		try {
			if (isPlayingMode) {
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_on);
			} else {
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_off);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the session and loads it on a background task: onPreExecute clears state and views,
	 * doInBackground queries the database, and onPostExecute shows the first word or, when none
	 * came back, disables the options.
	 */
	private void loadData() {
		try {
			new MyAsyncTask() {
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// Asks for ten random words of the topic in the prompt language; rows
						// arrive as id, text, image file name and are reordered into ListItem's
						// constructor order.
						List<String[]> l = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode1, 10);
						for (int i = 0, n = l.size(); i < n; i++) {
							items.add(new ListItem(l.get(i)[2], l.get(i)[1], l.get(i)[0]));
						}
						if (items.size() > 0) {
							// Options are fetched only for the first word here; later words get
							// theirs in animate after each correct answer.
							incorrectData = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode2,
									items.get(currentIndex).id, 3);
							correctData = getActivity().getDatabaseAccessor().getVocabularyWord(topicId, languageCode2, items.get(currentIndex).id);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						if (items.size() > 0) {
							wordView.setText(items.get(currentIndex).lable);
							// Picks the correct slot uniformly from 0 to the option count: with
							// three wrong options, the random value in [0,1) times 4 truncates to
							// 0, 1, 2 or 3.
							correctWordIndex = (int) ((incorrectData.size() + 1) * Math.random());
							displayWords();
						}
						// The spinner is dismissed whether or not any words were found.
						spinnerProgressDialog.dismiss();
						if (items.size() == 0) {
							relativeLayout1.setEnabled(false);
							relativeLayout2.setEnabled(false);
							relativeLayout3.setEnabled(false);
							relativeLayout4.setEnabled(false);
							DialogUtils.showAlertMessage(getActivity(), getString(R.string.no_word_found));
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
					// Counters and the index are reset here on the UI thread before the background
					// query runs, so a reload after a swap also restarts the score.
					currentIndex = 0;
					correctPressed = 0;
					inCorrectPressed = 0;
					wordView.setText("");
					textView1.setText("");
					textView2.setText("");
					textView3.setText("");
					textView4.setText("");
					wordView.setTypeface(typeface1);
					textView1.setTypeface(typeface2);
					textView2.setTypeface(typeface2);
					textView3.setTypeface(typeface2);
					textView4.setTypeface(typeface2);
					applyFontSize();
					// Clearing here, before doInBackground appends, keeps a reload from stacking
					// the new words onto the old session.
					items.clear();
				}
			}.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One prompt word: lable is the text shown in wordView, and id is the key used to fetch the
	 * matching and the wrong options in the other language.
	 */
	public class ListItem {
		String imageFileName;
		String lable;
		String id;

		public ListItem(final String fileName, final String lable, final String id) {
			imageFileName = fileName;
			this.lable = lable;
			this.id = id;
		}
	}

	/**
	 * Reveals the tapped slot's picture, counts the answer, and holds the screen for delayTime
	 * milliseconds; on a correct answer it also advances to and loads the next word, or ends the
	 * session after the last one.
	 */
	private void animate(final ImageView imView, final ImageView indImView, final int delayTime, final boolean isCorrect) {
		try {
			if (isCorrect)
				correctPressed++;
			else
				inCorrectPressed++;
			isBusy = true;
			final Bitmap bitmap;
			// Side of the square the picture is scaled to, the smaller of the image view's two
			// measured dimensions.
			final int w = Math.min(imView.getWidth(), imView.getHeight());
			// The image view's tag holds the option's image file name, set by displayWords, so the
			// file is vocab_ followed by that name in the VOCAB folder.
			File f = FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + imView.getTag());
			bitmap = Utils.getResizeImage(BitmapFactory.decodeFile(f.getAbsolutePath()), w, w);
			new MyAsyncTask() {
				boolean hasMoreExercise;

				@Override
				public void doInBackground() {
					try {
						final long time = System.currentTimeMillis();
						// The fixed one-second pause lets the picture show with its indicator icon
						// before publishProgress hides the indicator.
						Thread.sleep(1000);
						publishProgress();
						// Only a correct answer moves on; after a wrong one the same word and
						// options stay so the player can try again.
						if (isCorrect) {
							// The session ends at the last loaded word, at most the ten words
							// requested in loadData.
							hasMoreExercise = currentIndex < items.size() - 1;
							if (hasMoreExercise) {
								currentIndex++;
								incorrectData = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode2, items.get(currentIndex).id, 3);
								correctData = getActivity().getDatabaseAccessor().getVocabularyWord(topicId, languageCode2, items.get(currentIndex).id);
							}
						}
						// Pads the wait out to delayTime: a correct tap passes 3000, so if the
						// pause and queries took 1200 ms the thread sleeps another 1800; a wrong
						// tap passes 100, which is always below the one-second pause, so no extra
						// sleep occurs.
						final long timeSpent = delayTime - (System.currentTimeMillis() - time);
						if (timeSpent > 0) {
							Thread.sleep(timeSpent);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onProgressUpdate(String... values) {
					try {
						indImView.setVisibility(View.INVISIBLE);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try {
						imView.setImageBitmap(bitmap);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// A wrong answer just reopens the same options for another try; isBusy
						// after a correct answer is cleared later by displayWords.
						if (!isCorrect) {
							isBusy = false;
							return;
						}
						if (hasMoreExercise) {
							wordView.setText(items.get(currentIndex).lable);
							correctWordIndex = (int) ((incorrectData.size() + 1) * Math.random());
							displayWords();
						} else {
							// Score is the percentage of correct taps, rounded down by integer
							// division, e.g. 10 correct and 2 wrong give 1000 / 12 = 83. The sum
							// is never zero here because this branch runs only after a correct
							// tap. isBusy stays set, so the options no longer respond.
							showAlertMessage(getActivity(), StringUtils.getStringSessionCompleted(), StringUtils.getStringYourScore(Integer
									.toString((correctPressed * 100 / (correctPressed + inCorrectPressed))) + " / 100"));
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the four slots to their unanswered look and fills them: the correct option first goes
	 * in slot 0 and the wrong ones in slots 1 to 3, then the switch swaps slot 0 with slot
	 * correctWordIndex, keeping text, image tag and id of each slot together.
	 */
	private void displayWords() {
		try {
			relativeLayout1.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout2.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout3.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout4.setBackgroundResource(R.drawable.ui59_option_frame);
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);
			indImgView1.setVisibility(View.VISIBLE);
			indImgView2.setVisibility(View.VISIBLE);
			indImgView3.setVisibility(View.VISIBLE);
			indImgView4.setVisibility(View.VISIBLE);
			indImgView1.setImageResource(R.drawable.icon_question);
			indImgView2.setImageResource(R.drawable.icon_question);
			indImgView3.setImageResource(R.drawable.icon_question);
			indImgView4.setImageResource(R.drawable.icon_question);
			indImgView1.setVisibility(View.VISIBLE);
			indImgView2.setVisibility(View.VISIBLE);
			indImgView3.setVisibility(View.VISIBLE);
			indImgView4.setVisibility(View.VISIBLE);

			wordView.setTextColor(0xFF1D1D1B);
			textView1.setTextColor(0xFF000000);
			textView2.setTextColor(0xFF000000);
			textView3.setTextColor(0xFF000000);
			textView4.setTextColor(0xFF000000);
			textView1.setText(correctData[1]);
			textView2.setText(incorrectData.get(0)[1]);
			textView3.setText(incorrectData.get(1)[1]);
			textView4.setText(incorrectData.get(2)[1]);
			imageView1.setTag(correctData[2]);
			imageView2.setTag(incorrectData.get(0)[2]);
			imageView3.setTag(incorrectData.get(1)[2]);
			imageView4.setTag(incorrectData.get(2)[2]);
			ids[0] = correctData[0];
			ids[1] = incorrectData.get(0)[0];
			ids[2] = incorrectData.get(1)[0];
			ids[3] = incorrectData.get(2)[0];
			// Example: with correctWordIndex 2, slot 0 takes the second wrong option and slot 2
			// takes the correct one, while slots 1 and 3 keep the first and third wrong options;
			// case 0 needs no swap.
			switch (correctWordIndex) {
			case 1: {
				textView1.setText(incorrectData.get(0)[1]);
				textView2.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(0)[2]);
				imageView2.setTag(correctData[2]);
				ids[0] = incorrectData.get(0)[0];
				ids[1] = correctData[0];
				break;
			}
			case 2: {
				textView1.setText(incorrectData.get(1)[1]);
				textView3.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(1)[2]);
				imageView3.setTag(correctData[2]);
				ids[0] = incorrectData.get(1)[0];
				ids[2] = correctData[0];
				break;
			}
			case 3: {
				textView1.setText(incorrectData.get(2)[1]);
				textView4.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(2)[2]);
				imageView4.setTag(correctData[2]);
				ids[0] = incorrectData.get(2)[0];
				ids[3] = correctData[0];
				break;
			}
			}
			// Clearing the flag only after all slots are filled keeps taps from being judged
			// against a half-updated screen.
			isBusy = false;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns sound off when the new option language has no audio, but never turns it on; then
	 * reloads, which starts a fresh session in the new direction.
	 */
	private void swapLanguages() {
		try {

			String temp = languageCode1;
			languageCode1 = languageCode2;
			languageCode2 = temp;
			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);
			soundFileFormat = languageCode2 + "vocab_%04d.mp3";
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(languageCode2);
			if (!isAudioAvailable) {
				isPlayingMode = false;
				applyMode();
			}
			loadData();
			DialogUtils.showToast(getActivity(), StringUtils.getStringLanguageSwitched(), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each of the four branches handles one slot the same way: play that slot's word sound if
	 * enabled, compare the slot number with correctWordIndex, mark the slot right or wrong, and
	 * hand off to animate.
	 */
	@Override
	public void onClick(View view) {
		try {

			if (!isBusy) {
				int viewId = view.getId();
				if (viewId == R.id.relative_layout_1) {
					if (isAudioAvailable && isPlayingMode) {
						// The sound file is looked up in the languageCode2 folder under the
						// pattern built from soundFileFormat and the slot's numeric id; the
						// completion listener does nothing.
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2,
								String.format(Locale.ENGLISH, soundFileFormat, Integer.parseInt(ids[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
					}
					boolean isCorrect = correctWordIndex == 0;
					if (isCorrect) {
						// A correct pick also turns the prompt word green; its color is reset to
						// dark by the next displayWords.
						wordView.setTextColor(0xFF009900);
						indImgView1.setImageResource(R.drawable.icon_yes);
						relativeLayout1.setBackgroundResource(R.drawable.ui59_option_right);
					} else {
						indImgView1.setImageResource(R.drawable.icon_no);
						relativeLayout1.setBackgroundResource(R.drawable.ui59_option_wrong);
					}
					textView1.setTextColor(0xFFFFFFFF);
					// A correct tap holds the screen for about three seconds before the next word;
					// a wrong one for about the one-second pause inside animate.
					animate(imageView1, indImgView1, isCorrect ? 3000 : 100, isCorrect);
				} else if (viewId == R.id.relative_layout_2) {
					if (isAudioAvailable && isPlayingMode) {
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2,
								String.format(Locale.ENGLISH, soundFileFormat, Integer.parseInt(ids[1]))), getActivity(), new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
					}
					boolean isCorrect = correctWordIndex == 1;
					if (isCorrect) {
						wordView.setTextColor(0xFF009900);
						indImgView2.setImageResource(R.drawable.icon_yes);
						relativeLayout2.setBackgroundResource(R.drawable.ui59_option_right);
					} else {
						indImgView2.setImageResource(R.drawable.icon_no);
						relativeLayout2.setBackgroundResource(R.drawable.ui59_option_wrong);
					}
					textView2.setTextColor(0xFFFFFFFF);
					animate(imageView2, indImgView2, isCorrect ? 3000 : 100, isCorrect);
				} else if (viewId == R.id.relative_layout_3) {
					if (isAudioAvailable && isPlayingMode) {
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2,
								String.format(Locale.ENGLISH, soundFileFormat, Integer.parseInt(ids[2]))), getActivity(), new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
					}
					boolean isCorrect = correctWordIndex == 2;
					if (isCorrect) {
						wordView.setTextColor(0xFF009900);
						indImgView3.setImageResource(R.drawable.icon_yes);
						relativeLayout3.setBackgroundResource(R.drawable.ui59_option_right);
					} else {
						indImgView3.setImageResource(R.drawable.icon_no);
						relativeLayout3.setBackgroundResource(R.drawable.ui59_option_wrong);
					}
					textView3.setTextColor(0xFFFFFFFF);
					animate(imageView3, indImgView3, isCorrect ? 3000 : 100, isCorrect);
				} else if (viewId == R.id.relative_layout_4) {
					if (isAudioAvailable && isPlayingMode) {
						Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2,
								String.format(Locale.ENGLISH, soundFileFormat, Integer.parseInt(ids[3]))), getActivity(), new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
							}
						});
					}
					boolean isCorrect = correctWordIndex == 3;
					if (isCorrect) {
						wordView.setTextColor(0xFF009900);
						indImgView4.setImageResource(R.drawable.icon_yes);
						relativeLayout4.setBackgroundResource(R.drawable.ui59_option_right);
					} else {
						indImgView4.setImageResource(R.drawable.icon_no);
						relativeLayout4.setBackgroundResource(R.drawable.ui59_option_wrong);
					}
					textView4.setTextColor(0xFFFFFFFF);
					animate(imageView4, indImgView4, isCorrect ? 3000 : 100, isCorrect);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout weights come from integer resources, which Android resolves for the current
	 * configuration, so reading them again here applies the values meant for the new screen layout
	 * to the containers and images.
	 */
	@Override
	public void onConfigurationChanged(final Configuration config) {
		try {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
            params.weight = getResources().getInteger(R.integer.vocab_comp_hori);
            mainViewContainer.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            params.weight = getResources().getInteger(R.integer.list_verti);
            mainView.setLayoutParams(params);

			// w weights each option's container and h weights each option's image inside its
			// layout.
			int w = getResources().getInteger(R.integer.vocab_icon_verti);
			int h = getResources().getInteger(R.integer.vocab_icon_hori);
			params = (LinearLayout.LayoutParams) container1.getLayoutParams();
			params.weight = w;
			container1.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) container2.getLayoutParams();
			params.weight = w;
			container2.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) container3.getLayoutParams();
			params.weight = w;
			container3.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) container4.getLayoutParams();
			params.weight = w;
			container4.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
			params.weight = h;
			imageView1.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
			params.weight = h;
			imageView2.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
			params.weight = h;
			imageView3.setLayoutParams(params);
			params = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
			params.weight = h;
			imageView4.setLayoutParams(params);

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A change to either font-size factor is applied at once; only the native factor also affects
	 * the title, which is always sized with it.
	 */
	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		try {
			if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
				factorNative = getActivity().getNativeLangFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative * textSize3);
				applyFontSize();
			} else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				factorLearning = getActivity().getLearningLangFontSizeFactor();
				applyFontSize();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the end-of-session dialog; its button dismisses the dialog and then calls finish(), so
	 * no further round starts from this screen.
	 */
	public void showAlertMessage(Context context, String title, String message) {
		DialogUtils.showAlertMessage(context, title, message, new DialogUtils.OnDialogButtonClickListener() {

			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}
}
