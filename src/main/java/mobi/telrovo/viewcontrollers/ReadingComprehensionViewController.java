/*
 * Runs a four-option quiz screen. A background task loads rows of test data. Each round shows one
 * row's prompt at the top and four option texts, and one of the options belongs to that same row.
 * After a click the option is scored and colored, optional audio picked from the row's first field
 * plays, and a timed pause leads to the next round or a retry. The isBusy flag gates clicks
 * between showData, which clears it, and optionClicked, which sets it. After the last round a name
 * dialog saves the score and closes the screen.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnNameInputButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

public class ReadingComprehensionViewController extends AbstractViewController{
	/**
	 * Rows from the database: field 0 is parsed as an integer to pick the audio file, field 1 is
	 * the option text and field 2 the prompt. Each round reads rows count, count+10, count+20 and
	 * count+30.
	 */
	private List<String[]> testData;
	private TextView titleTextView;
	private TextView topTextView;
	private TextView bottomTextView;
	/**
	 * Button position, 0 to 3, that holds the current row; set in showData and reused by
	 * getCurrentData until the next round.
	 */
	private int correctIndex;
	/**
	 * Zero-based round number, also the index of the row being asked.
	 */
	private int count;
	private View main;
	private View mainView; 
	private TextView successCountVirew;
	private TextView errorCountVirew;
	private int successCount;
	private int errorCount;
	/**
	 * True while clicks must be ignored: during loading, and from a click until the next round is
	 * drawn or a wrong answer's pause ends.
	 */
	private boolean isBusy;
	/**
	 * Counts offline notices from playNumberFile; once it is above zero, processNext skips audio
	 * for the rest of the session.
	 */
	private int messageShowCount;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	private Bundle args;
	private TextView option1;
	private TextView option2;
	private TextView option3;
	private TextView option4;

	public ReadingComprehensionViewController(AbstractTabRootManager parentController, Bundle args) {
		super(parentController, R.layout.rd_reading_comprehension);
		
		try {
			getActivity().hideTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			
			textSize5 = getActivity().getTextSize5();
			
			float fontSizeFactorTrans = getActivity().getOtherTextFontSizeFactor();
			
			float fontSizeFactorLearning = getActivity().getLearningLangFontSizeFactor();
			
			this.args = args;
			
			titleTextView = (TextView)findViewById(R.id.title_text_view);
			topTextView = (TextView)findViewById(R.id.top_text_view);
			bottomTextView = (TextView)findViewById(R.id.bottom_text_view);
			mainView = findViewById(R.id.main_view);
			main = findViewById(R.id.main_view_container);
			successCountVirew = (TextView)findViewById(R.id.success_count);
			errorCountVirew = (TextView)findViewById(R.id.error_count);
			
			option1 = (TextView)findViewById(R.id.text_view1);
			option2 = (TextView)findViewById(R.id.text_view2);
			option3 = (TextView)findViewById(R.id.text_view3);
			option4 = (TextView)findViewById(R.id.text_view4);
			
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactorTrans);
			successCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactorTrans);
			errorCountVirew.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactorTrans);
			
			topTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 * fontSizeFactorLearning);
		
			option1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * fontSizeFactorLearning);
			option2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * fontSizeFactorLearning);
			option3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * fontSizeFactorLearning);
			option4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 * fontSizeFactorLearning);
		
			option1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionClicked(0, v);	
				}
			});
		
			option2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionClicked(1, v);	
				}
			});
		
			option3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionClicked(2, v);	
				}
			});
		
			option4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionClicked(3, v);	
				}
			});
			
			
			count = 0;
			errorCount = 0;
			successCount = 0;
			messageShowCount = 0;
			// Clicks stay blocked until showData has drawn the first round.
			isBusy = true;
			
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
						// On failure testData stays null; showData then fails inside its own catch
						// and isBusy stays true, so the buttons do nothing.
						testData = getActivity().getDatabaseAccessor().getNumberTestData(getActivity().getDatabaseAccessor().getLanguageId(Utils.getLearingLanguageCode()), Utils.getLearingLanguageCode(), getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true)); 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPostExecute() {
					try {
						// Draws the first round before removing the spinner.
						showData();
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

	private void clearBottomFields() throws Exception{
		bottomTextView.setText("");
	}
	
	/**
	 * Shows field 1 of the current row whatever index is passed; it is called only after a correct
	 * click, so this matches the clicked option's text.
	 */
	private void fillBottomFields(int index) throws Exception {
		bottomTextView.setText(testData.get(count)[1]);
	}
	
	/**
	 * Builds the options in button order: rows count+10, +20 and +30, with the current row
	 * inserted at correctIndex. For example, count 2 and correctIndex 1 give rows 12, 2, 22, 32.
	 * Needs at least count+31 rows.
	 */
	private List<String[]> getCurrentData(){
		List<String[]> nList = new ArrayList<String[]>();
	
		nList.add(testData.get(count + 10));
		nList.add(testData.get(count + 20));
		nList.add(testData.get(count + 30));
		
		nList.add(correctIndex, testData.get(count));
		
		return nList;
	}
	
	private void optionClicked(int index, View v) {
		try {
			// Setting isBusy blocks further taps until the round resolves, so one click is scored
			// only once.
			if(!isBusy){
				isBusy = true;
				
				if(correctIndex == index){
					successCount ++;
					successCountVirew.setText(Integer.toString(successCount));
			
					v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_success);
				}else{
					errorCount ++;
					errorCountVirew.setText(Integer.toString(errorCount));
					v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background_error);
				}
				
				processNext(correctIndex == index, index, v);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops any playback, then plays a non-empty local file at once, or, when online, downloads it
	 * and plays it on success. On download failure or when offline the listener is called directly
	 * with a null player, so the round goes on without sound.
	 */
	private void playNumberFile(int number, final OnCompletionListener listener) {
		Utils.stopPlaying();
		// The local file and the download URL both use number times 20 as the index; number 3
		// gives 60.
		int fileIndex = number * 20;
		final File file = FileUtils.getLocalFile(getActivity(), fileIndex);
		
		if(file.exists() && file.length() > 0){
			Utils.playFile(file, getActivity(), listener);
		}else if(Utils.isDeviceOnline(getActivity())){
			DialogUtils.showToast(getActivity(), String.format(getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
			
			String url = Constants.getLessonFileURL(fileIndex);
			
			FileUtils.downloadFile(getActivity(), file, new DownloadCompleteListener() {
				
				@Override
				public void success() {
					Utils.playFile(file, getActivity(), listener);
				}
				
				@Override
				public void exception(Exception e) {
					listener.onCompletion(null);
					DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
				}
			}, url);
		}else{
			listener.onCompletion(null);
			// Recorded so processNext stops trying audio; the download-failure path does not count
			// here.
			messageShowCount ++;
			DialogUtils.showToast(getActivity(), getString(R.string.message_go_online), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Shows the answer text after a correct click, then plays audio for the clicked row; the
	 * listener then schedules the next step.
	 */
	private void processNext(final boolean isCorrect, final int index, final View v) {
		try {
			if(isCorrect){
				fillBottomFields(index);
			}
			
			final long time = System.currentTimeMillis();
			
			// The completion step below advances or resets the round. Playback runs only while no
			// offline notice has been shown; after one, the step runs at once, without sound.
				OnCompletionListener listener = new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						try {
							
							boolean nextUnit = false;
							if(isCorrect){
								// Advances only after a correct answer with rounds left: with 40
								// rows, size/4 is 10, so count goes up to 9, and a correct answer
								// at count 9 leaves nextUnit false, ending the quiz.
								if(count < testData.size() / 4 - 1){
									count ++;
									nextUnit = true;
								}
							}
							
							// Keeps feedback visible for at least 3 s after a correct click and 1
							// s after a wrong one, counting from the click; e.g. a correct answer
							// whose audio took 1.2 s waits 1.8 s more.
							long delt = (isCorrect ? (time + 3000) : (time + 1000)) - System.currentTimeMillis();
							// The wait is queued on the UI thread instead of sleeping on it, so
							// the feedback is drawn and the screen keeps responding.
							final boolean next = nextUnit;
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										clearBottomFields();
							
										// A wrong answer keeps the same round: only the clicked
										// button is reset and clicks are enabled again, so the
										// user can retry.
										if(!isCorrect){
											v.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
											isBusy = false;
										}else{
											if(next){
												// Draws the next round and clears isBusy.
												showData();
											}else{
												// After the last round a name dialog is offered;
												// isBusy stays true, so the options remain disabled.
												DialogUtils.popForName(getActivity(), new OnNameInputButtonClickListener() {
										
													@Override
													public void onClick(Dialog dialog, String name) {
														// An empty name keeps the dialog open with a prompt;
														// a non-empty one saves the score, closes this
														// screen and switches to tab 2.
														if(name != null && name.length() > 0){
															dialog.dismiss();
															saveData(name);
															finish();
															getActivity().setCurrentTabIndex(2);
														}else{
															DialogUtils.showToast(getActivity(), getString(R.string.please_enter_your_name), Toast.LENGTH_SHORT);
														}
													}
												}, new OnNameInputButtonClickListener() {
										
													@Override
													public void onClick(Dialog dialog, String name) {
														// The second button closes the dialog and the screen
														// without saving.
														dialog.dismiss();
														finish();
													}
												});
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, delt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
			if(messageShowCount == 0){ 
				// The rebuilt list has the same order because correctIndex is unchanged since
				// showData, so index picks the clicked row. If field 0 does not parse, the catch
				// skips the listener and isBusy stays true.
				playNumberFile(Integer.parseInt(getCurrentData().get(index)[0]), listener);
			}else{
				listener.onCompletion(null);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveData(String name){
		// Stores the name, the percentage from the two counters, the learning language code and
		// the lesson index from the constructor's arguments (0 if absent), then records the change
		// time.
		getActivity().getDatabaseAccessor().saveScore(
				name, 
				Integer.toString(Utils.getScorePercentage(successCount, errorCount)) + " %", 
				Utils.getLearingLanguageCode(), 
				Integer.toString(args.getInt("LESSON_INDEX", 0)));
		
		Utils.putValue(Constants.KEY_SCORE_DATA_CHANGED_TIME, System.currentTimeMillis());
	}
	
	private void showData() {
		try {
			// Math.random() is below 1, so the cast yields 0 to 3.
			correctIndex = (int) (Math.random() * 4);
			
			List<String[]> nList = getCurrentData();
			
			// Progress text, e.g. "1/10" for the first round of 40 rows.
			titleTextView.setText((count + 1) + "/" + (testData.size() / 4));
			
			// Removes the success or error backgrounds left by the previous round.
			option1.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
			option2.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
			option3.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
			option4.setBackgroundResource(R.drawable.button_fill_in_the_blank_background);
			
			option1.setTextColor(Color.WHITE);
			option2.setTextColor(Color.WHITE);
			option3.setTextColor(Color.WHITE);
			option4.setTextColor(Color.WHITE);
			
			option1.setText(nList.get(0)[1]);
			option2.setText(nList.get(1)[1]);
			option3.setText(nList.get(2)[1]);
			option4.setText(nList.get(3)[1]);
			
			option1.setTextColor(Color.WHITE);
			option2.setTextColor(Color.WHITE);
			option3.setTextColor(Color.WHITE);
			option4.setTextColor(Color.WHITE);
			
			// The prompt is field 2 of the current row, while the options show field 1.
			topTextView.setText(nList.get(correctIndex)[2]);
			
			// Clicks are enabled only after the round is fully drawn.
			isBusy = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Reapplies both layout weights from integer resources, read again after the
			// configuration change.
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)main.getLayoutParams();
			p.weight = getResources().getInteger(R.integer.list_hori);
			main.setLayoutParams(p);
			
			p = (LinearLayout.LayoutParams)mainView.getLayoutParams();
			p.weight = getResources().getInteger(R.integer.list_verti);
			mainView.setLayoutParams(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// Undoes the constructor's hidden tab bar and portrait lock before the base teardown.
			getActivity().showTabWidget();
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
