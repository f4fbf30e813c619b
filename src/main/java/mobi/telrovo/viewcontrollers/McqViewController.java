/*
 * A ten-question multiple-choice quiz over one word list. The constructor loads the list and the
 * first question's four options on a background task, and showData puts them on four buttons with
 * the correct one at a random position. The user must first reveal the prompt, as text through
 * showText or as audio through playFile, before optionPressed accepts an answer. Each answer
 * colours the buttons, updates the counters and pauses while the next options load; after the
 * tenth it stores a result and asks for a name to save the score. The flags questionGiven,
 * answerGiven and isEnabled gate clicks between these steps.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class McqViewController extends AbstractViewController implements OnClickListener {

	private View rootView;
	private Button showTextButton, playButton, mcq1, mcq2, mcq3, mcq4;
	/**
	 * One row per question: [0] is a numeric word number parsed by playFile, [1] is the prompt
	 * text shown by showText, and [2] to [5] are overwritten by showData with the current options.
	 */
	private Vector<String[]> wordlists = new Vector<String[]>();
	/**
	 * Four option strings for the current question, read at indices 0 to 3; showData treats
	 * mcqData[0] as the correct option.
	 */
	private String[] mcqData;
	private TextView successCountVirew, errorCountVirew, titleTextView, hintsTextView, topTextView;
	private float textSize3;
	
	private Bundle args;
	
	/**
	 * Base number for this list's audio files, added to a word number in playFile.
	 */
	private int fileIndex = 0;
	
	/**
	 * Set once the prompt has been shown or played; optionPressed rejects answers until then.
	 */
	private boolean questionGiven = false;
	private boolean answerGiven = false;
	/**
	 * Cleared while the pause after an answer runs, so onClick ignores every button during it.
	 */
	private boolean isEnabled = true;
	
	private String nativeLanguageId;
	/**
	 * correctIndex is the button (0 to 3) holding the correct option; currentIndex is the 0-based
	 * question number, 0 to 9.
	 */
	private int lessonIndex = 0, listIndex = 0, answerCorrectlyGiven = 0, correctIndex = 0, currentIndex;
	
	public McqViewController(AbstractTabRootManager manager, Bundle args) {
		super(manager, R.layout.rd_mcq_mode);
		try {
			// Locks portrait for this screen; onDestroy restores the user's orientation.
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			textSize3 = getActivity().getTextSize3();
			final float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
			final float learningLangFontSizeFactor = getActivity().getLearningLangFontSizeFactor();
			final float nativeLangFontSizeFactor = getActivity().getNativeLangFontSizeFactor();
			this.args = args;
			rootView = getView();
			
			nativeLanguageId = this.args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID);
			lessonIndex = this.args.getInt("LESSON_INDEX", 0);
			listIndex = this.args.getInt("LIST_INDEX", 0);
			// Example: lessonIndex 1 and listIndex 2 give 200 + 40 = 240.
			fileIndex = (lessonIndex * 200) + (listIndex * 20);
			currentIndex = 0;
			
			showTextButton = (Button) rootView.findViewById(R.id.show_text_button);
			playButton = (Button) rootView.findViewById(R.id.play_button);
			Snail.attach(playButton);
			topTextView = (TextView) rootView.findViewById(R.id.top_text_view);
			hintsTextView = (TextView) rootView.findViewById(R.id.hints_text);
			mcq1 = (Button) rootView.findViewById(R.id.option_one);
			mcq2 = (Button) rootView.findViewById(R.id.option_two);
			mcq3 = (Button) rootView.findViewById(R.id.option_three);
			mcq4 = (Button) rootView.findViewById(R.id.option_four);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			successCountVirew = (TextView) rootView.findViewById(R.id.success_count);
			errorCountVirew = (TextView) rootView.findViewById(R.id.error_count);
			
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			successCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
			hintsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getTextSize2() * otherTextFontSizeFactor);
			
			final float nativeLanguageFontSize = textSize3 * nativeLangFontSizeFactor;
			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * learningLangFontSizeFactor);
			mcq1.setTextSize(TypedValue.COMPLEX_UNIT_PX, nativeLanguageFontSize);
			mcq2.setTextSize(TypedValue.COMPLEX_UNIT_PX, nativeLanguageFontSize);
			mcq3.setTextSize(TypedValue.COMPLEX_UNIT_PX, nativeLanguageFontSize);
			mcq4.setTextSize(TypedValue.COMPLEX_UNIT_PX, nativeLanguageFontSize);
			
			showTextButton.setOnClickListener(this);
			playButton.setOnClickListener(this);
			mcq1.setOnClickListener(this);
			mcq2.setOnClickListener(this);
			mcq3.setOnClickListener(this);
			mcq4.setOnClickListener(this);
			
			topTextView.setTypeface(Utils.getTypeface(getActivity(), Utils.getLearingLanguageCode()));
			mcq1.setTypeface(Utils.getTypeface());
			mcq2.setTypeface(Utils.getTypeface());
			mcq3.setTypeface(Utils.getTypeface());
			mcq4.setTypeface(Utils.getTypeface());
			
			// Both database reads run off the UI thread behind a spinner; showData runs only in
			// onPostExecute, once wordlists and mcqData are set.
			new MyAsyncTask() {
				
				private SpinnerProgressDialog spinnerProgressDialog;
				
				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
				}
				
				@Override
				public void doInBackground() {
					try {
						// Loads the whole word list once; later questions only fetch new options
						// into mcqData.
						wordlists = getActivity().getDatabaseAccessor().getTestData(McqViewController.this.args.getString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID),
								getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()),
								lessonIndex,
								listIndex,
								Utils.getUserNativeLanguageCode(),
								Utils.getLearingLanguageCode());
						
						// The lesson number passed is (lessonIndex * 10) + listIndex + 1, e.g. 1
						// and 2 give 13; the same call is repeated for each later question.
						mcqData = getActivity().getDatabaseAccessor().getTestMCQ(nativeLanguageId,
								wordlists.get(currentIndex)[0],
								Integer.toString(getActivity().getDatabaseAccessor()
										.getLessonId((lessonIndex * 10) + listIndex + 1,
												Integer.parseInt(nativeLanguageId))),
								Utils.getUserNativeLanguageCode(),
								Utils.getLearingLanguageCode());
					} catch (Exception e) {
						// A failure here is only printed; showData then catches its own error, so
						// the spinner is still dismissed.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPostExecute() {
					try {
						showData();
						spinnerProgressDialog.dismiss();
						DialogUtils.showAlertMessage(getActivity(), getString(R.string.answers_from_different_lessons));
					} catch (Exception e) {
						DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
					}
				}
			}.start();
		} catch (Exception e) {
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}
	
	@Override
	public void onClick(View view) {
		// All six buttons share this handler and are routed by view id; options 1 to 4 map to
		// indices 0 to 3.
		if (isEnabled) {
			if (view.getId() == R.id.show_text_button) {
				showText();
			} else if (view.getId() == R.id.play_button) {
				playFile(view);
			} else if (view.getId() == R.id.option_one) {
				optionPressed(0);
			} else if (view.getId() == R.id.option_two) {
				optionPressed(1);
			} else if (view.getId() == R.id.option_three) {
				optionPressed(2);
			} else if (view.getId() == R.id.option_four) {
				optionPressed(3);
			}
		}
	}
	
	private void optionPressed(int number) {
		// A press before the prompt is revealed only shows a toast and leaves the question open.
		if (!questionGiven) {
			DialogUtils.showToast(getActivity(), StringUtils.getStringPressTextOrSound(), Toast.LENGTH_SHORT);
		} else {
			// answerGiven makes a second press on the same question do nothing until showData
			// resets it.
			if (!answerGiven) {
				answerGiven = true;
				isEnabled = false;
				
				// The correct button is always marked green, whether or not the user picked it.
				switch (correctIndex) {
				case 0:
					mcq1.setTextColor(0xFF007F00);
					break;
				case 1:
					mcq2.setTextColor(0xFF007F00);
					break;
				case 2:
					mcq3.setTextColor(0xFF007F00);
					break;
				case 3:
					mcq4.setTextColor(0xFF007F00);
					break;
				}
				
				final boolean isCorrect = correctIndex == number ? true : false;
				
				if (isCorrect) {
					answerCorrectlyGiven++;
				} else {
					// Only a wrong pick is additionally marked red, so the user sees both buttons.
					switch (number) {
					case 0:
						mcq1.setTextColor(Color.RED);
						break;
					case 1:
						mcq2.setTextColor(Color.RED);
						break;
					case 2:
						mcq3.setTextColor(Color.RED);
						break;
					case 3:
						mcq4.setTextColor(Color.RED);
						break;
					}
				}
				
				new MyAsyncTask() {
					
					private boolean showNextQuestion;
					
					@Override
					public void onPreExecute() {
						try {
							// Advances only through index 9, giving ten questions; on the last one
							// showNextQuestion stays false and the quiz ends in onPostExecute.
							if (currentIndex < 9) {
								currentIndex++;
								showNextQuestion = true;
							} else {
								showNextQuestion = false;
							}
							// Example: after the tenth answer with 7 correct, currentIndex stays 9
							// and the error counter shows 10 - 7 = 3.
							successCountVirew.setText(Integer.toString(answerCorrectlyGiven));
							// on the last question the index is not advanced, so count it as answered here
							errorCountVirew.setText(Integer.toString((showNextQuestion ? currentIndex : currentIndex + 1) - answerCorrectlyGiven));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void doInBackground() {
						try {
							// The pause is timed from before the fetch, so loading the next
							// options counts toward it.
							long pauseTime = System.currentTimeMillis();
							if (showNextQuestion) {
								mcqData = getActivity().getDatabaseAccessor().getTestMCQ(nativeLanguageId,
										wordlists.get(currentIndex)[0],
										Integer.toString(getActivity().getDatabaseAccessor()
												.getLessonId((lessonIndex * 10) + listIndex + 1,
														Integer.parseInt(nativeLanguageId))),
										Utils.getUserNativeLanguageCode(),
										Utils.getLearingLanguageCode());
							}
							// Total pause is about 2 s after a correct answer and 4 s after a
							// wrong one; if the fetch took longer, no sleep follows.
							long waitTime = (isCorrect ? 2000 : 4000) + pauseTime - System.currentTimeMillis();
							if (waitTime > 0) {
								Thread.sleep(waitTime);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onPostExecute() {
						try {
							// showData resets colours, flags and the title for the next question.
							if (showNextQuestion) {
								showData();
							} else {
								
								// Records this list's multiple-choice result under the SORT_NO
								// passed in args, with the value 20.
								getActivity().getDatabaseAccessor().setMultipleChoiceValue(Utils.getLearingLanguageCode(),
										args.getString("SORT_NO"),
										20);
								
								// The first listener saves the score only for a non-empty name,
								// then closes the screen and switches to tab index 2; an empty
								// name keeps the dialog open with a toast. The second listener
								// closes without saving.
								DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {
									
									@Override
									public void onClick(Dialog dialog, String name) {
										if (name != null && name.length() > 0) {
											dialog.dismiss();
											saveData(name);
											finish();
											getActivity().setCurrentTabIndex(2);
										} else {
											DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
										}
									}
								}, new OnNameInputButtonClickListener() {
									
									@Override
									public void onClick(Dialog dialog, String name) {
										dialog.dismiss();
										finish();
									}
								});
							}
							// Re-enables clicks; after the last question this runs while the name
							// dialog is still shown.
							isEnabled = true;
						} catch (Exception e) {
							DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
						}
					}
				}.start();
			}
		}
	}
	
	private void playFile(final View view) {
		// Counts as revealing the prompt as soon as playback is requested, even if the audio later
		// fails.
		questionGiven = true;
		try {
			Utils.stopPlaying();
			// The play button stays disabled until playback completes or a download fails, which
			// stops overlapping players.
			view.setEnabled(false);
			final OnCompletionListener ocl = new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					try {
						view.setEnabled(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			// Example: fileIndex 240 and word number 5 give file 244.
			final int totalIndex = fileIndex + Integer.parseInt(wordlists.get(currentIndex)[0]) - 1;
			final File file = FileUtils.getLocalFile(getActivity(), totalIndex);
			// A cached, non-empty file plays at once; otherwise it is downloaded to the same path
			// and played in success().
			if (file.exists() && file.length() > 0) {
				Utils.playFile(file, getActivity(), ocl);
			} else if (Utils.isDeviceOnline(getActivity())) {
				DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
				final String fileURL = Constants.getLessonFileURL(totalIndex);
				DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
					@Override
					public void success() {
						Utils.playFile(file, getActivity(), ocl);
					}
					
					@Override
					public void exception(Exception ex) {
						view.setEnabled(true);
						DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
					}
				};
				FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, fileURL);
			} else {
				DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			view.setEnabled(true);
			e.printStackTrace();
		}
	}
	
	/**
	 * Strips every digit and square bracket, trims, then drops one trailing '.', '!', '?' or ':'.
	 * Example: "[2] Hello!" becomes "Hello". If nothing is left, charAt(-1) throws and the input
	 * is returned unchanged.
	 */
	private String removeIllegalChars(String string) {
		try {
			char[] charArray = string.toCharArray();
			String outupString = "";
			for (int i = 0; i < charArray.length; i++) {
				switch (charArray[i]) {
				case '0':
					break;
				case '1':
					break;
				case '2':
					break;
				case '3':
					break;
				case '4':
					break;
				case '5':
					break;
				case '6':
					break;
				case '7':
					break;
				case '8':
					break;
				case '9':
					break;
				case '[':
					break;
				case ']':
					break;
				default:
					outupString += charArray[i];
					break;
				}
			}
			outupString = outupString.trim();
			switch (outupString.charAt(outupString.length() - 1)) {
			case '.':
				outupString = outupString.substring(0, outupString.length() - 1);
				break;
			case '!':
				outupString = outupString.substring(0, outupString.length() - 1);
				break;
			case '?':
				outupString = outupString.substring(0, outupString.length() - 1);
				break;
			case ':':
				outupString = outupString.substring(0, outupString.length() - 1);
				break;
			}
			return outupString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
	
	private void saveData(String name) {
		// The score is stored as a percentage of ten questions, e.g. 7 correct gives "70 %".
		getActivity().getDatabaseAccessor().saveScore(name, Integer.toString(answerCorrectlyGiven * 10) + " %", Utils.getLearingLanguageCode(), Integer.toString(lessonIndex));
		// Stamps the time the score data changed.
		Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
	}
	
	private void showData() {
		try {
			// Clears the green and red marks left by the previous answer.
			mcq1.setTextColor(Color.BLACK);
			mcq2.setTextColor(Color.BLACK);
			mcq3.setTextColor(Color.BLACK);
			mcq4.setTextColor(Color.BLACK);
			// Hides the previous prompt so the user must reveal the new one.
			topTextView.setText("");
			// Shows a 1-based position, e.g. currentIndex 2 gives "3/10".
			titleTextView.setText((currentIndex + 1) + "/10");
			questionGiven = false;
			answerGiven = false;
			isEnabled = true;
			// Picks a random button from 0 to 3 for the correct option.
			correctIndex = (int) (Math.random() * 4);
			// Copies the fetched options into the row so slot [2] holds the correct one.
			wordlists.get(currentIndex)[2] = mcqData[0];
			wordlists.get(currentIndex)[3] = mcqData[1];
			wordlists.get(currentIndex)[4] = mcqData[2];
			wordlists.get(currentIndex)[5] = mcqData[3];
			// Slot [2] goes to button correctIndex and the option normally at that button takes
			// button 1's place. Example: correctIndex 2 shows [4], [3], [2], [5].
			switch (correctIndex) {
			case 0:
				mcq1.setText(removeIllegalChars(wordlists.get(currentIndex)[2]));
				mcq2.setText(removeIllegalChars(wordlists.get(currentIndex)[3]));
				mcq3.setText(removeIllegalChars(wordlists.get(currentIndex)[4]));
				mcq4.setText(removeIllegalChars(wordlists.get(currentIndex)[5]));
				break;
			case 1:
				mcq1.setText(removeIllegalChars(wordlists.get(currentIndex)[3]));
				mcq2.setText(removeIllegalChars(wordlists.get(currentIndex)[2]));
				mcq3.setText(removeIllegalChars(wordlists.get(currentIndex)[4]));
				mcq4.setText(removeIllegalChars(wordlists.get(currentIndex)[5]));
				break;
			case 2:
				mcq1.setText(removeIllegalChars(wordlists.get(currentIndex)[4]));
				mcq2.setText(removeIllegalChars(wordlists.get(currentIndex)[3]));
				mcq3.setText(removeIllegalChars(wordlists.get(currentIndex)[2]));
				mcq4.setText(removeIllegalChars(wordlists.get(currentIndex)[5]));
				break;
			case 3:
				mcq1.setText(removeIllegalChars(wordlists.get(currentIndex)[5]));
				mcq2.setText(removeIllegalChars(wordlists.get(currentIndex)[3]));
				mcq3.setText(removeIllegalChars(wordlists.get(currentIndex)[4]));
				mcq4.setText(removeIllegalChars(wordlists.get(currentIndex)[2]));
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void showText() {
		try {
			// Shows the prompt text and unlocks answering for this question.
			topTextView.setText(wordlists.get(currentIndex)[1]);
			questionGiven = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// Restores the tab bar and lets the orientation follow the user again before the base
			// cleanup.
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
