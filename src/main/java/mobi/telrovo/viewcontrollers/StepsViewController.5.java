package mobi.telrovo.viewcontrollers;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Step screen of a lesson. It plays lesson audio, builds the word and letter buttons for each
 * exercise, and stores lesson and step progress in shared preferences.
 */
public class StepsViewController extends AbstractViewController implements AudioListener
{
	private String originalTargetTextS9;
	private ImageButton ibPlayV3;

	private int currentLesson;
	private int currentStep;
	private RelativeLayout relativeLayoutS7;
	private String originalTargetTextS7;
	private Typeface targetTypeface;
	private Typeface nativeTypeface;
	private ImageButton ibPlayS5;
	private RelativeLayout relativeLayout2S8;
	private RelativeLayout relativeLayout1S8;
	private RelativeLayout relativeLayoutS9;
	private RelativeLayout relativeLayoutV8;
	private ProgressBar progressBar;
	private TextView titleTextView;
	/**
	 * Set when playback starts, and cleared by the completion listener or when starting playback
	 * throws.
	 */
	private boolean isPlaying;
	private String nativeLanguageCode;
	private float buttonTextSizeS7;
	private View vSemi3V2;
	private View vSemi2V6;
	private View vSemi3V6;
	private View vSemi2V7;

	/**
	 * Advances to the next step. It stops audio and saves the new step before the title and
	 * progress bar read it, then asks whether to go on or close.
	 */
	private void onNext16() throws Exception
	{
		disableContinueButton();
		Utils.stopPlaying();
		// Steps are zero-based, so after finishing index 2 the title shows step 4 and the message
		// below reports step 3 as completed.
		currentStep += 1;
		getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, currentStep).commit();
		titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, (currentStep + 1)));
		// Example: lesson index 2 and step index 3 give progress 23.
		progressBar.setProgress((currentLesson * 10) + (currentStep));

		DialogUtils.showAlertMessage(getActivity(), getString(R.string.congratulations), getActivity().getString(R.string.message_step_completion, currentLesson + 1, currentStep), new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
				// "Yes" loads the next exercise, and "No" closes the screen.
				decideSentensesOrVocabulary();
			}
		}, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
				finish();
			}
		}, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Plays the audio for the given index, downloading it first when the local copy is absent or
	 * empty.
	 */
	private void playfile(int index)
	{
		try
		{
			Utils.stopPlaying();

			OnCompletionListener listener = new OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					try
					{
						isPlaying = false;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			int fileNumber = getFileIndexConsideringStep(index);
			final File file = FileUtils.getLocalFile(getActivity(), fileNumber);

			// An empty file counts as missing, so an earlier download that left no data is fetched
			// again.
			if (file.exists() && file.length() > 0)
			{
				isPlaying = true;
				Utils.playFile(file, getActivity(), listener);
			}
			else if (Utils.isDeviceOnline(getActivity()))
			{
				DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
				final String lessonFileURL = Constants.getLessonFileURL(fileNumber);
				DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener()
				{
					@Override
					public void success()
					{
						isPlaying = true;
						// Plays the same file object that was handed to the download as its
						// target.
						Utils.playFile(file, getActivity(), listener);
					}

					@Override
					public void exception(Exception e)
					{
						try
						{
							DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
						}
						catch (Exception e1)
						{
							e1.printStackTrace();
						}
					}
				};

				FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, lessonFileURL);
			}
			else
			{
				// With no local file and no connection, only a message is shown and nothing is
				// played.
				DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
			}
		}
		catch (Exception e)
		{
			isPlaying = false;
			e.printStackTrace();
		}
	}

	/**
	 * Builds the choice buttons for S7, where a tap on the correct word reveals the full target
	 * text.
	 */
	private void setButtonsS7(String[] words)
	{
		try
		{
			relativeLayoutS7.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setDrawingCacheEnabled(true);

				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							// Any tap on the correct word counts, and wrong words turn red but
							// stay tappable.
							if (getCorrectStringS7().equals(tempString))
							{
								tvBottomS7.setText(originalTargetTextS7);
								button.setTextColor(0xFF009966);

								// The check keeps repeated correct taps from enabling the button
								// again.
								if (!buttonContinue.isEnabled())
									enableContinueButton();
							}
							else
							{
								button.setTextColor(0xFFFC2F2F);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutS7);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Builds the S8 buttons. Words must be tapped in the order of getStringsS8(), and each correct
	 * tap adds a copy to the second layout.
	 */
	private void setButtonsS8(String[] words)
	{
		try
		{
			relativeLayout1S8.removeAllViews();
			relativeLayout2S8.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			final List<Button> clickedButtons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							// The comparison ignores case, and a tap on a word out of order does
							// nothing.
							if (getStringsS8()[currentIndexS8].equalsIgnoreCase(tempString))
							{
								currentIndexS8++;
								// Disabling the used button stops the same word from being counted
								// twice.
								button.setEnabled(false);
								button.setTextColor(Color.LTGRAY);

								// Continue is enabled only after every expected word has been
								// tapped.
								if (currentIndexS8 >= getStringsS8().length)
									if (!buttonContinue.isEnabled())
										enableContinueButton();

								Button button2 = new Button(getActivity());
								button2.setTypeface(targetTypeface);
								button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
								button2.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
								button2.setTextColor(Color.BLACK);

								button2.setText(tempString);

								clickedButtons.add(button2);
								// The whole list of copies is passed each time, in the order the
								// words were tapped.
								addButtons(clickedButtons, relativeLayout2S8);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayout1S8);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Builds the S9 letter buttons. Letters fill the positions in charReplacingPositionsS9 one at
	 * a time, in array order.
	 */
	private void setButtonsS9(String[] words)
	{
		try
		{
			relativeLayoutS9.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							// The expected letter is the character of the original text at the
							// current position, compared ignoring case.
							if (tempString.equalsIgnoreCase(Character.toString(originalTargetTextS9.charAt(charReplacingPositionsS9[currentCursorPositionS9]))))
							{
								button.setTextColor(0xFF009966);

								// On the last position, the full text and the transliteration are
								// shown instead of advancing the cursor.
								if (currentCursorPositionS9 == charReplacingPositionsS9.length - 1)
								{
									tvBottomS9.setText(originalTargetTextS9);
									if (tvTransliterationS9.getVisibility() == View.INVISIBLE)
										tvTransliterationS9.setVisibility(View.VISIBLE);

									if (!buttonContinue.isEnabled())
										enableContinueButton();
								}
								else
								{
									currentCursorPositionS9++;
									tvBottomS9.setText(getSpinnableS9(originalTargetTextS9, currentCursorPositionS9, charReplacingPositionsS9));
								}
							}
							else
							{
								button.setTextColor(Color.RED);
							}
						}
						catch (Exception e)
						{
							Log.i("DREG", Utils.getException(e));
							DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutS9);

		}
		catch (Exception e)
		{
			Log.i("DREG", Utils.getException(e));
			DialogUtils.showAlertMessage(getActivity(), Utils.getException(e));
		}
	}

	/**
	 * Same letter exercise as S9 but for V8. It reads the text from getOriginalTargetText() and
	 * reuses getSpinnableS9 for the display.
	 */
	private void setButtonsV8(String[] words)
	{
		try
		{
			relativeLayoutV8.removeAllViews();
			List<Button> buttons = new ArrayList<Button>();
			Button button;

			for (int i = 0; i < words.length; i++)
			{
				button = new Button(getActivity());
				button.setTypeface(targetTypeface);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSizeS7);
				button.setBackgroundResource(R.drawable.steps_button_fill_in_the_blank_bg);
				button.setTextColor(Color.BLACK);
				button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						try
						{
							isActionPerformend = true;
							Button button = (Button) v;
							String tempString = ((Button) v).getText().toString();
							if (tempString.equalsIgnoreCase(Character.toString(getOriginalTargetText().charAt(charReplacingPositionsV8[currentCursorPositionV8]))))
							{
								button.setTextColor(0xFF009966);

								if (currentCursorPositionV8 == charReplacingPositionsV8.length - 1)
								{
									tvBottomV8.setText(getOriginalTargetText());
									
									if (!buttonContinue.isEnabled())
										enableContinueButton();
								}
								else
								{
									currentCursorPositionV8++;
									tvBottomV8.setText(getSpinnableS9(getOriginalTargetText(), currentCursorPositionV8, charReplacingPositionsV8));
								}
							}
							else
							{
								button.setTextColor(Color.RED);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

				button.setText(words[i]);

				buttons.add(button);
			}

			addButtons(buttons, relativeLayoutV8);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Saves the given zero-based lesson and step and reads them back. It then raises the stored
	 * maxima and refreshes the title, the progress bar and the exercise.
	 */
	private void setProgressValue(int lessonProgress, int stepProgress)
	{
		try
		{
			getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, lessonProgress).commit();
			getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, stepProgress).commit();

			currentLesson = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS, 0);
			currentStep = getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS, 0);

			// Keep track of the furthest lesson and step reached
			if (currentLesson >= getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0))
			{
				// The step maximum is only raised while the current lesson is at or past the
				// furthest lesson reached.
				if (currentLesson > getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0))
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, currentLesson).commit();

				if (currentStep > getSharedPreferences().getInt(Constants.KEY_STEPS_PROGRESS_MAX, 0))
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, currentStep).commit();
			}

			titleTextView.setText(getActivity().getString(R.string.step_title, currentLesson + 1, (currentStep + 1)));
			progressBar.setProgress((currentLesson * 10) + (currentStep));

			decideSentensesOrVocabulary();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showDeleteProgressOptions()
	{
		// Runs before the confirmation dialog, whatever the answer.
		getActivity().downloadAndUnzipFiles(new ArrayList<>());

		String message = getString(R.string.delete_progress_confirmation);
		DialogUtils.showAlertMessage(getActivity(), null, getString(R.string.dialog_default_title), message, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				try
				{
					dialog.dismiss();
					// Confirming resets both the current and the furthest progress to zero and
					// closes the screen.
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_LESSON_PROGRESS_MAX, 0).commit();
					getSharedPreferences().edit().putInt(Constants.KEY_STEPS_PROGRESS_MAX, 0).commit();
					finish();
				}
				catch (Exception e)
				{
				}
			}
		}, new OnDialogButtonClickListener()
		{
			@Override
			public void onClick(Dialog dialog)
			{
				dialog.dismiss();
			}
		}, getString(R.string.yes), getString(R.string.no));
	}

	/**
	 * Asks for a lesson number from 1 to the furthest lesson reached plus one, then jumps to step
	 * 0 of that lesson.
	 */
	private void showGoToLessonNumberPopup()
	{
		try
		{
			String prompt;
			final int maxLessonNo = getSharedPreferences().getInt(Constants.KEY_LESSON_PROGRESS_MAX, 0);
			// The stored maximum is zero-based, lessons are shown one-based
			prompt = String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1);

			String hint = "1 - " + (maxLessonNo + 1);

			DialogUtils.popForNumber(getActivity(), prompt, hint, new OnNameInputButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog, String input)
				{
					try
					{
						int val = Integer.parseInt(input);
						// Example: a stored maximum of 4 accepts 1 to 5, and an input of 3 opens
						// lesson index 2.
						if (val >= 1 && val <= maxLessonNo + 1)
						{
							dialog.dismiss();
							int lessonNo = val - 1;
							setProgressValue(lessonNo, 0);
						}
						else
						{
							// Out-of-range or non-numeric input keeps the dialog open and repeats
							// the allowed range.
							DialogUtils.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1), Toast.LENGTH_SHORT);
						}
					}
					catch (NumberFormatException nfe)
					{
						DialogUtils.showToast(getActivity(), String.format(Locale.ENGLISH, getString(R.string.enter_a_number_from_1_to_x), maxLessonNo + 1), Toast.LENGTH_SHORT);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnNameInputButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog, String input)
				{
					dialog.dismiss();
				}
			});
		}
		catch (Exception e)
		{
			Log.i("DREG", "E:" + Utils.getException(e));
			e.printStackTrace();
		}
	}

	private void showPurchasePopup()
	{
		try
		{
			DialogUtils.showAlertMessage(getActivity(), getString(R.string.purchase_reminder_text), new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
					try
					{
						getActivity().showPurchaseDialog(StepsViewController.this, true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			}, getString(R.string.continue_), getString(R.string.later));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showRegisterPopup()
	{
		try
		{
			DialogUtils.showAlertMessage(getActivity(), getString(R.string.register_reminder_text), new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
					try
					{
						// "Continue" pushes the register screen onto this tab's stack.
						pushViewController(new RegisterViewController(getTabRootManager(), true));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}, new OnDialogButtonClickListener()
			{
				@Override
				public void onClick(Dialog dialog)
				{
					dialog.dismiss();
				}
			}, getString(R.string.continue_), getString(R.string.later));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
