/*
 * Runs a sentence-ordering test: sentence records load in the background, and each is shown as a
 * prompt above buttons holding the target sentence's words in shuffled order, mixed with a few
 * words taken from another randomly chosen record. The learner taps a button, or drags it onto the
 * bottom answer area, and each word is checked against stringIndexes for the next expected
 * position itemCount, which updates the success and error counters that persist across all
 * sentences. Calls run in a fixed order: the constructor's async load, then a posted layout
 * measurement, then processString, setString, setButtons, and reset, addButton and addImageView.
 * When a sentence is complete, manageNext prefetches the next pair of records and shows the next
 * button; after the last record the score is saved under a name typed into a dialog.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class WordOrderingViewController extends AbstractViewController implements OnTouchListener {

	/**
	 * Each record is a String array; element 3 is the prompt, element 8 is split into the words to
	 * order, and elements 2 and 4 give the audio lesson number in playSound.
	 */
	private Vector<String[]> wordlists;
	/**
	 * currentIndex is the record being solved; testIndex is the record that supplies distractor
	 * words and is re-drawn so it differs from the record about to be shown.
	 */
	private int currentIndex, testIndex;
	/**
	 * The layout sizes are replaced by measured pixel sizes once layout_2 has been laid out;
	 * itemWidth and itemHeight hold the dragged button's size and clamp the drag image.
	 */
	private int layoutWidth, layoutHeight, bottomLayoutHeight, itemWidth,
			itemHeight;
	private float marginMiddelLayout, spaceHorizontal, spaceVertical;
	private float buttonTextSize, lowerTextViewTextSize;
	/**
	 * Offset between the raw touch point and the button's margins at ACTION_DOWN, so the drag
	 * image keeps the same grab point under the finger.
	 */
	private float initialX, initialY;
	/**
	 * itemCount counts correctly placed words and doubles as the next expected position in the
	 * sentence; totalItemsCount counts only the real sentence words, not the distractors.
	 */
	private int itemCount, totalItemsCount;
	private String currentText, targetText;
	private float textSize3, textSize5;
	/**
	 * Maps each word of the target sentence to every position where it occurs, so a repeated word
	 * is accepted at any of its positions, whichever of its buttons is used.
	 */
	private Map<String, List<Integer>> stringIndexes;
	private View v;
	private RelativeLayout layout_2, bottomLayout;
	private ViewAnimator mainViewAnimator;
	private TextView titleTextView, bottomTextView, topTextView, lessonNumbers;
	private TextView successCountView, errorCountVirew, notice1,
			progressTextView;
	private Button prevButton, nextButton, playButton;
	private Bundle args;
	private Typeface bottomTypeface;
	private int bottomGravity;
	private String targetLanguageCode, nativeLanguageCode, sortNo,
			targetLanguageId, nativeLanguageId;
	/**
	 * The drag image is a bitmap copy of the touched button, moved by changing its padding inside
	 * layout_2 and laid out with the shared params field.
	 */
	private ImageView image;
	private RelativeLayout.LayoutParams params;
	/**
	 * status is 0 while a drag is in progress and 1 after ACTION_UP, so stray ACTION_MOVE events
	 * after a drop do not move the image.
	 */
	private int errorCount, successCount, status;

	/**
	 * Sets up views, text sizes and listeners, starts loading the records in the background, and
	 * shows an alert naming the lesson range while the load runs. Any exception is printed and
	 * leaves the controller partly set up.
	 */
	public WordOrderingViewController(AbstractTabRootManager tabRootManager,
			Bundle argument) {
		super(tabRootManager, R.layout.word_ordering);

		try {
			// Hides the tab widget and locks portrait orientation; onDestroy restores both.
			getActivity().hideTabWidget();
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			float otherTextFontSizeFactor = getActivity()
					.getOtherTextFontSizeFactor();
			float learningLangFontSizeFactor = getActivity()
					.getLearningLangFontSizeFactor();
			float nativeLangFontSizeFactor = getActivity()
					.getNativeLangFontSizeFactor();
			args = argument;

			v = getView();
			mainViewAnimator = (ViewAnimator) v
					.findViewById(R.id.main_view_flipper);
			buttonTextSize = textSize3 * learningLangFontSizeFactor;
			lowerTextViewTextSize = textSize3 * learningLangFontSizeFactor;
			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageId = getActivity().getDatabaseAccessor()
					.getLanguageId(nativeLanguageCode);
			targetLanguageId = getActivity().getDatabaseAccessor()
					.getLanguageId(targetLanguageCode);

			layout_2 = (RelativeLayout) v.findViewById(R.id.relative_layout);
			bottomLayout = (RelativeLayout) v.findViewById(R.id.bottom_layout);
			titleTextView = (TextView) v.findViewById(R.id.title_text_view);
			topTextView = (TextView) v.findViewById(R.id.top_text_view);
			bottomTextView = (TextView) v.findViewById(R.id.bottom_text_view);
			successCountView = (TextView) v.findViewById(R.id.success_count);
			errorCountVirew = (TextView) v.findViewById(R.id.error_count);
			notice1 = (TextView) v.findViewById(R.id.notice_1);
			progressTextView = (TextView) v
					.findViewById(R.id.progress_text_view);
			lessonNumbers = (TextView) v.findViewById(R.id.lesson_numbers);
			prevButton = (Button) v.findViewById(R.id.previous_button);
			nextButton = (Button) v.findViewById(R.id.next_button);
			playButton = (Button) v.findViewById(R.id.play_button);

			// Only the first decision on the play button; it is set GONE below anyway, and
			// manageNext decides again whether to show it once a sentence is complete.
			if (!Utils.isSentenceAudioAvailable()) {
				playButton.setVisibility(View.INVISIBLE);
			}
			Snail.attach(playButton);
			RelativeLayout.LayoutParams container = (RelativeLayout.LayoutParams) v
					.findViewById(R.id.next_button_container).getLayoutParams();
			container.addRule(RelativeLayout.CENTER_VERTICAL);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			successCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			notice1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3
					* otherTextFontSizeFactor);
			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5
					* nativeLangFontSizeFactor);
			nextButton.setEnabled(true);
			playButton.setEnabled(true);
			nextButton.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
			prevButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showPreviousString();
				}
			});
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						Utils.stopPlaying();
						nextButton.setVisibility(View.GONE);
						playButton.setVisibility(View.GONE);
						// If more records remain, the next sentence is shown. After the last one,
						// the word-order value 20 is stored for this sort number and a name is
						// requested.
						if (currentIndex < wordlists.size() - 1) {
							showNextString();
						} else {
							getActivity()
									.getDatabaseAccessor()
									.setWordOrderValue(
											Utils.getLearingLanguageCode(),
											args.getString("SORT_NO"),
											20);
							DialogUtils
									.popForName(
											getActivity(),
											new DialogUtils.OnNameInputButtonClickListener() {

												@Override
												public void onClick(
														Dialog dialog,
														String name) {
													// A non-empty name closes the dialog, saves the
													// score, finishes the controller and switches to tab
													// 2. An empty or null name keeps the dialog open and
													// shows a toast. The second listener finishes
													// without saving.
													if (name != null
															&& name.length() > 0) {
														dialog.dismiss();
														saveData(name);
														finish();
														getActivity()
																.setCurrentTabIndex(
																		2);
													} else {
														DialogUtils
																.showToast(
																		getActivity(),
																		getString(R.string.please_enter_your_name),
																		Toast.LENGTH_SHORT);
													}
												}
											},
											new DialogUtils.OnNameInputButtonClickListener() {

												@Override
												public void onClick(
														Dialog dialog, String name) {
													dialog.dismiss();
													finish();
												}
											});
						}
					} catch (Exception exception) {
					}
				}
			});
			playButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playSound();
				}
			});
			topTextView.setTypeface(Utils.getTypeface());
			topTextView.setGravity(Utils.getGravity());
			NumberFormat nf = NumberFormat.getNumberInstance();
			// Formats to exactly three integer digits with no fraction, so lesson numbers display
			// zero-padded.
			nf.setMinimumIntegerDigits(3);
			nf.setMaximumIntegerDigits(3);
			nf.setMinimumFractionDigits(0);
			nf.setMaximumFractionDigits(0);
			sortNo = args.getString("SORT_NO");
			// Rounds the sort number down to the start of its block of five, e.g. sortNo "7" gives
			// (7-1)/5 = 1 by integer division, so ind is 5 and the range reads 006-010.
			int ind = ((Integer.parseInt(sortNo) - 1) / 5) * 5;
			String indexFrom = nf.format(ind + 1);
			String indexTo = nf.format((ind + 5));
			lessonNumbers.setText(StringUtils
					.getStringLessonIndexes(indexFrom + "-" + indexTo));
			currentIndex = 0;
			bottomTypeface = Utils.getTypeface(getActivity(),
					Utils.getLearingLanguageCode());
			bottomGravity = Utils.getGravity(getActivity(),
					Utils.getLearingLanguageCode());
			bottomTextView.setTypeface(bottomTypeface);
			bottomTextView.setGravity(bottomGravity);
			bottomTextView
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerTextViewTextSize);
			image = new ImageView(getActivity());
			image.setVisibility(View.GONE);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			float scale = Utils.getDPIFactor(getActivity());
			stringIndexes = new HashMap<String, List<Integer>>();
			// Only an initial estimate: the tab content width minus 20 scaled units. The posted
			// runnable in onPostExecute replaces it with layout_2's measured width.
			layoutWidth = getActivity().getTabContentWidth()
					- Math.round(20 * scale);
			spaceHorizontal = 20 * scale;
			spaceVertical = 27 * scale;
			marginMiddelLayout = 4 * scale;
			errorCount = 0;
			successCount = 0;

			// onPreExecute shows child 0 while records load; doInBackground fetches the records
			// and calls loadCorrespondingString on the current and test records before element 8
			// is read; onPostExecute shows child 1.
			new MyAsyncTask() {

				@Override
				public void onPreExecute() {

					try {
						mainViewAnimator.setDisplayedChild(0);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {

					try {
						wordlists = getActivity()
								.getDatabaseAccessor()
								.getWordOrderData(
										nativeLanguageId,
										sortNo,
										nativeLanguageCode,
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true));
						// Picks a random index in 0..size-1; e.g. with 5 records a draw of 0
						// equals currentIndex 0 and becomes 1, while a draw of 4 colliding at the
						// end would step down to 3.
						testIndex = (int) (Math.random() * wordlists.size());

						// the distractor sentence must differ from the current one
						if (testIndex == currentIndex) {
							if (testIndex >= wordlists.size() - 1) {
								testIndex--;
							} else {
								testIndex++;
							}
						}
						getActivity()
								.getDatabaseAccessor()
								.loadCorrespondingString(
										wordlists.get(currentIndex),
										targetLanguageId,
										targetLanguageCode,
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true));
						getActivity()
								.getDatabaseAccessor()
								.loadCorrespondingString(
										wordlists.get(testIndex),
										targetLanguageId,
										targetLanguageCode,
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true));
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {

					try {
						mainViewAnimator.setDisplayedChild(1);

						// Posting defers measurement until layout_2 has been laid out, so getWidth
						// and getHeight return real sizes before processString uses them for row
						// wrapping and the drop threshold.
						layout_2.post(new Runnable() {

							@Override
							public void run() {

								try {
									layoutWidth = layout_2.getWidth();
									layoutHeight = layout_2.getHeight();
									bottomLayoutHeight = bottomLayout
											.getHeight();
									processString();
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
						});
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}.start();

			// Fills the test_base text with the same zero-padded range shown in lessonNumbers.
			String msg = String.format(getString(R.string.test_base), nf
					.format(ind + 1) + "-" + nf.format((ind + 5)));
			DialogUtils.showAlertMessage(getActivity(), (String) null, msg);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Places the button absolutely in layout_2 through its left and top margins, rounding the
	 * float coordinates to whole pixels.
	 */
	private void addButton(Button b, float x, float y) {

		try {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(Math.round(x), Math.round(y), 0, 0);
			layout_2.addView(b, params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Adds the drag image after all buttons so it is drawn above them; reset removes it along with
	 * the buttons, so setButtons re-adds it for every sentence.
	 */
	private void addImageView() {

		try {
			layout_2.addView(image, params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Runs when every real word has been placed. It shows the whole target sentence at 1.3 times
	 * the answer size, prefetches target strings for the next record and a new test record, then
	 * reveals the next button, and the play button only if sentence audio is available.
	 */
	private void manageNext() {

		try {
			new MyAsyncTask() {

				@Override
				public void onPreExecute() {

					try {
						layout_2.removeAllViews();
						bottomTextView
								.setTextSize(
										TypedValue.COMPLEX_UNIT_PX,
										lowerTextViewTextSize * 1.3f);
						bottomTextView.setText(targetText);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {

					try {
						// On the last record nothing is prefetched; the next button then takes its
						// save-and-finish branch.
						if (currentIndex < wordlists.size() - 1) {
							testIndex = (int) (Math.random() * wordlists.size());

							// The new distractor record must differ from the record shown next,
							// currentIndex + 1, not from the current one.
							if (testIndex == currentIndex + 1) {
								if (testIndex >= wordlists.size() - 1) {
									testIndex--;
								} else {
									testIndex++;
								}
							}
							getActivity()
									.getDatabaseAccessor()
									.loadCorrespondingString(
											wordlists
													.get(currentIndex + 1),
											targetLanguageId,
											targetLanguageCode,
											getSharedPreferences()
													.getBoolean(
															"KEY_SHOW_TRANSLITERATION",
															true));
							getActivity()
									.getDatabaseAccessor()
									.loadCorrespondingString(
											wordlists.get(testIndex),
											targetLanguageId,
											targetLanguageCode,
											getSharedPreferences()
													.getBoolean(
															"KEY_SHOW_TRANSLITERATION",
															true));
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {

					try {
						nextButton.setVisibility(View.VISIBLE);
						playButton
								.setVisibility(Utils.isSentenceAudioAvailable() ? View.VISIBLE
										: View.GONE);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}.start();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Plays the current sentence's audio file, downloading it first when the local copy is missing
	 * or empty and the device is online; otherwise a toast asks the user to go online. Any
	 * playback already running is stopped first.
	 */
	private void playSound() {

		try {
			MediaPlayer.OnCompletionListener ocl = new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			};
			Utils.stopPlaying();
			// Lesson number from elements 4 and 2, e.g. "2" and "3" give (2-1)*20 + 3 - 1 = 22.
			int lesson = (Integer.parseInt(wordlists.get(currentIndex)[4]) - 1)
					* 20
					+ Integer.parseInt(wordlists.get(currentIndex)[2]) - 1;
			File temp = FileUtils.getLocalFile(getActivity(), lesson);

			if (temp.exists() && temp.length() > 0) {
				Utils.playFile(temp, getActivity(), ocl);
			} else {
				if (Utils.isDeviceOnline(getActivity())) {
					DialogUtils.showToast(getActivity(), String.format(
							Locale.ENGLISH,
							getString(R.string.downloading),
							getString(R.string.audio_file)), Toast.LENGTH_SHORT);
					String remoteAudioUrl = Constants.getLessonFileURL(lesson);
					// On success the downloaded file is played; on an exception a server-down
					// toast is shown instead.
					DownloadCompleteListener listener = new DownloadCompleteListener() {
						@Override
						public void exception(Exception e) {
							DialogUtils.showToast(getActivity(),
									StringUtils.getStringServerDown(),
									Toast.LENGTH_LONG);
						}

						@Override
						public void success() {
							Utils.playFile(temp, getActivity(), ocl);
						}
					};
					FileUtils.downloadFile(getActivity(), temp, listener,
							remoteAudioUrl);
				} else {
					DialogUtils.showToast(getActivity(),
							getString(R.string.message_go_online),
							Toast.LENGTH_LONG);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Renders the record at currentIndex: the title as position/total, e.g. "3/10", the formatted
	 * prompt from element 3, and word buttons built from element 8 of the current and test
	 * records.
	 */
	private void processString() {

		try {
			titleTextView.setText((currentIndex + 1) + "/" + wordlists.size());
			topTextView.setText(StringUtils.getFormattedString(
					wordlists.get(currentIndex)[3], nativeLanguageCode));
			targetText = wordlists.get(currentIndex)[8];
			setString(wordlists.get(currentIndex)[8], wordlists.get(testIndex)[8]);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Clears buttons and answer text and restarts checking at the first position; the counters are
	 * only redisplayed, so totals build up over the whole test.
	 */
	private void reset() {

		try {
			layout_2.removeAllViews();
			bottomTextView.setText("");
			successCountView.setText(Integer.toString(successCount));
			errorCountVirew.setText(Integer.toString(errorCount));
			itemCount = 0;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Stores the percentage from the running success and error counts with a " %" suffix, the
	 * target language code and LESSON_INDEX (default 0), then records the time of the change under
	 * KEY_SCORE_DATA_CHANGED_TIME.
	 */
	private void saveData(String name) {
		getActivity()
				.getDatabaseAccessor()
				.saveScore(name,
						Integer.toString(Utils.getScorePercentage(successCount,
								errorCount)) + " %", targetLanguageCode,
						Integer.toString(args
								.getInt("LESSON_INDEX", 0)));
		Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME,
				System.currentTimeMillis());
	}

	/**
	 * Creates one button per word, flowing left to right in rows. Each button takes both the touch
	 * listener for dragging and a click listener for tapping, and both apply the same correctness
	 * check.
	 */
	private void setButtons(String s[]) {

		try {
			reset();
			float x = marginMiddelLayout, y = marginMiddelLayout;
			Button b;

			for (int i = 0; i < s.length; i++) {
				b = new Button(getActivity());
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
				b.setTypeface(bottomTypeface);
				b.setBackgroundResource(R.drawable.button_word_ordering_background);
				b.setTextColor(Color.WHITE);
				// The drawing cache lets onTouch copy the button's bitmap into the drag image.
				b.setDrawingCacheEnabled(true);
				b.setOnTouchListener(this);
				final String text = s[i];
				b.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							currentText = text;
							List<Integer> list = stringIndexes.get(currentText);
							int k = -1;

							if (list != null) {
								for (int j = 0; j < list.size(); j++) {
									// Unboxes each stored Integer before comparing it with
									// itemCount; k becomes itemCount only if this word belongs at
									// the next expected position.
									if (list.get(j) == itemCount) {
										k = itemCount;
										break;
									}
								}
							}

							if (k == itemCount) {
								// A correct tap hides the button, so it cannot be used again for
								// this sentence.
								v.setVisibility(View.INVISIBLE);
								notice1.setVisibility(View.GONE);
								bottomTextView.setVisibility(View.VISIBLE);
								itemCount++;
								successCount++;
								if (itemCount == totalItemsCount) {
									manageNext();
								} else {
									bottomTextView
											.setText(itemCount != 1 ? bottomTextView
													.getText().toString()
													+ " "
													+ currentText
													: currentText);
								}
							} else {
								// A wrong tap turns the button red for 1000 ms and counts one
								// error, but itemCount does not advance.
								v.setBackgroundResource(R.drawable.button_word_ordering_background_red);
								v.postDelayed(new Runnable() {

									@Override
									public void run() {

										try {
											v.setBackgroundResource(R.drawable.button_word_ordering_background);
										} catch (Exception exception) {
											exception.printStackTrace();
										}
									}
								}, 1000);
								errorCount++;
							}
							successCountView.setText(Integer
									.toString(successCount));
							errorCountVirew.setText(Integer
									.toString(errorCount));
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				});
				b.setText(text);
				// Row width comes from measured text width plus horizontal spacing, because the
				// new button has not been laid out and has no width yet.
				float width = b.getPaint().measureText(s[i]) + spaceHorizontal;

				// wrap to a new row when the button no longer fits
				if (x + width <= layoutWidth - 2 * marginMiddelLayout) {
					// E.g. with layoutWidth 700, margin 4, x 600 and width 120, 720 exceeds 692,
					// so y grows by the text size plus spaceVertical and x restarts at the margin.
					// A word wider than a row still gets a row to itself.
					addButton(b, x, y);
					x = x + width;
				} else {
					y = y + b.getPaint().getTextSize() + spaceVertical;
					x = marginMiddelLayout;
					addButton(b, x, y);
					x = x + width;
				}
			}
			addImageView();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Splits s1 into the words to order and s2 into candidate distractors, records every position
	 * of each real word, shuffles by inserting each word at a random index from 0 to the current
	 * size, and passes the combined array to setButtons.
	 */
	private void setString(String s1, String s2) {

		try {
			stringIndexes.clear();
			String s[] = StringUtils.getSplittedStrings(s1,
					targetLanguageCode);
			List<Integer> list;
			List<String> words = new ArrayList<String>();

			for (int i = 0; i < s.length; i++) {
				list = stringIndexes.get(s[i]);

				if (list == null) {
					list = new ArrayList<Integer>();
				}
				list.add(i);
				stringIndexes.put(s[i], list);
				words.add((int) (Math.random() * (words.size() + 1)), s[i]);
			}
			// Counted before distractors are added; distractors are never keys of stringIndexes,
			// so they can never match a position and only count errors.
			totalItemsCount = words.size();
			s = StringUtils.getSplittedStrings(s2,
					targetLanguageCode);
			// One distractor for sentences of 8 or more words; otherwise 1 to 5, e.g. a random
			// draw of 0.9 gives 1 + 4 = 5.
			int y = 1;

			if (words.size() < 8) {
				y = 1 + (int) (Math.random() * 5);
			}
			int x = 0;

			// mix in up to y distractor words from the other sentence
			for (int i = 0; i < s.length; i++) {
				// Only words absent from the target sentence qualify, taken in s2's order; fewer
				// are added when s2 has fewer such words.
				if (!stringIndexes.containsKey(s[i])) {
					if (x < y) {
						x++;
						words.add((int) (Math.random() * (words.size() + 1)),
								s[i]);
					} else {
						break;
					}
				}
			}
			String temp[] = new String[words.size()];
			words.toArray(temp);
			setButtons(temp);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Restores the normal answer text size after manageNext enlarged it, and clamps the index so
	 * it never passes the last record.
	 */
	private void showNextString() {
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerTextViewTextSize);
		currentIndex = Math.min(wordlists.size() - 1, currentIndex + 1);
		processString();
	}

	/**
	 * Clamps at the first record and reuses the current testIndex for the distractor words.
	 */
	private void showPreviousString() {
		currentIndex = Math.max(0, currentIndex - 1);
		processString();
	}

	/**
	 * Shows the tab widget again and returns orientation to the user's setting before the base
	 * teardown runs.
	 */
	@Override
	public void onDestroy() {

		try {
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_USER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Drags a word button: ACTION_DOWN hides the button and shows its bitmap at the same spot,
	 * ACTION_MOVE moves that copy, and ACTION_UP checks the word if it is dropped low enough.
	 * Returning false leaves the event unconsumed, so the button's click listener still handles
	 * plain taps.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			status = 0;
			currentText = ((Button) v).getText().toString();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			itemWidth = v.getWidth();
			itemHeight = v.getHeight();
			// Stores the grab offset so later moves subtract it, e.g. rawX 300 with leftMargin 200
			// gives 100.
			initialX = event.getRawX() - params.leftMargin;
			initialY = event.getRawY() - params.topMargin;
			image.setImageBitmap(v.getDrawingCache());
			image.setPadding(params.leftMargin, params.topMargin, 0, 0);
			v.setVisibility(View.INVISIBLE);
			image.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			image.setVisibility(View.GONE);
			List<Integer> list = stringIndexes.get(currentText);
			int i = -1;

			if (list != null) {
				for (int j = 0; j < list.size(); j++) {
					if (list.get(j) == itemCount) {
						i = itemCount;
						break;
					}
				}
			}

			// dropped onto the bottom answer area
			if (event.getY() >= (layoutHeight - bottomLayoutHeight - v
					.getHeight())) {
				// The drop counts only when the touch Y reaches layoutHeight minus the bottom area
				// height minus the button height, e.g. 800 - 200 - 60 = 540. A correct word keeps
				// its button hidden.
				if (i == itemCount) {
					notice1.setVisibility(View.GONE);
					bottomTextView.setVisibility(View.VISIBLE);
					itemCount++;
					successCount++;
					if (itemCount == totalItemsCount) {
						manageNext();
					} else {
						bottomTextView
								.setText(itemCount != 1 ? bottomTextView
										.getText().toString()
										+ " "
										+ currentText
										: currentText);
					}
				} else {
					// A wrong word dropped in the area counts an error and shows the button again;
					// a drop above the area just restores it with no count.
					errorCount++;
					v.setVisibility(View.VISIBLE);
				}
				successCountView.setText(Integer.toString(successCount));
				errorCountVirew.setText(Integer.toString(errorCount));
			} else {
				v.setVisibility(View.VISIBLE);
			}
			status = 1;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && status == 0) {
			// Clamps the image's top-left corner so the copy stays inside layout_2, e.g. rawX 300
			// minus initialX 100 gives 200, which is capped at layoutWidth minus itemWidth.
			image.setPadding(
					Math.min(layoutWidth - itemWidth,
							Math.max(0, (int) (event.getRawX() - initialX))),
					Math.min(layoutHeight - itemHeight,
							Math.max(0, (int) (event.getRawY() - initialY))),
					0, 0);
			image.invalidate();
		}
		return false;
	}
}
