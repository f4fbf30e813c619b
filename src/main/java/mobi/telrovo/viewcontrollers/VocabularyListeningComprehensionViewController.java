/*
 * Runs a listening quiz over one vocabulary topic: a word is played aloud and the user picks its
 * match among four option cards. loadData fetches ten random words of the topic and, for the word
 * at currentIndex, its translation plus three other words; showWords places them on the cards with
 * the answer in a random slot. onClick checks the tapped slot against correctWordIndex, and
 * animate reveals that card's picture. After a correct answer, animate moves to the next word or,
 * after the last one, shows the score and closes the screen. The flags isListened and isBusy gate
 * taps, and switchLanguage swaps the prompt and option languages and restarts the session.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class VocabularyListeningComprehensionViewController extends
		AbstractViewController implements View.OnClickListener {

	private Bundle args = null;
	private String topicId = null;
	/**
	 * Words of the current session in the prompt language. They are appended by loadData's
	 * background step, and only their id is read.
	 */
	private Vector<ListItem> items = new Vector<ListItem>();
	
	/**
	 * Index into items of the word being asked. It is reset to 0 by loadData and advanced by
	 * animate after a correct answer.
	 */
	private int currentIndex;
	/**
	 * Three database rows, each read as {id, text, image name} by showWords.
	 */
	private List<String[]> incorrectData;
	private String[] correctData;
	/**
	 * Slot 0 to 3 that holds the right answer. It is drawn as (int)((incorrectData.size() + 1) *
	 * Math.random()), so with three other words, 4 × [0, 1) yields 0, 1, 2 or 3.
	 */
	private int correctWordIndex;
	/**
	 * Tap counters for the session score. Both are reset in loadData's onPreExecute.
	 */
	private int correctPressed;
	private int inCorrectPressed;
	/**
	 * True from a tap until its reveal ends, and onClick ignores taps while it is set. After the
	 * last word it stays true, so the finished quiz takes no more taps.
	 */
	private boolean isBusy;	
	
	private Button topPlayButton = null;	
	private TextView titleTextView = null;
	/**
	 * Word id for each card slot, written by showWords. These ids name the audio files for the
	 * prompt and for each option.
	 */
	private final String[] ids = new String[4];
	
	private float textSize2;
	private float textSize3;
	private float textSize4;
	private float textSize5;
	
	/**
	 * Font scale factors from the settings, multiplied onto the base pixel sizes.
	 * onSharedPreferenceChanged refreshes them.
	 */
	private float factorNative;
	private float factorLearning;
	
	private View mainView = null;
	private View mainViewContainer = null;
	private RelativeLayout relativeLayout1 = null;
	private RelativeLayout relativeLayout2 = null;
	private RelativeLayout relativeLayout3 = null;
	private RelativeLayout relativeLayout4 = null;
	private View container1;
	private View container2;
	private View container3;
	private View container4;
	private ImageView imageView1 = null;
	private ImageView imageView2 = null;
	private ImageView imageView3 = null;
	private ImageView imageView4 = null;
	private ImageView indImgView1 = null;
	private ImageView indImgView2 = null;
	private ImageView indImgView3 = null;
	private ImageView indImgView4 = null;
	private TextView textView1 = null;
	private TextView textView2 = null;
	private TextView textView3 = null;
	private TextView textView4 = null;
	
	private Button soundToggleButton = null;
	/**
	 * languageCode1 is the language of the spoken prompt and the word list, and languageCode2 is
	 * the language of the option texts. switchLanguage swaps them.
	 */
	private String languageCode2;
	private String languageCode1;
	/**
	 * String.format templates with the language code prefixed. For example, "HI" with id "42"
	 * gives "HIvocab_0042.mp3", since %04d pads to four digits. targetSoundFileFormat uses
	 * languageCode2 for option audio, and nativeSoundFileFormat uses languageCode1 for the prompt.
	 */
	private String targetSoundFileFormat;
	private String nativeSoundFileFormat;
	/**
	 * True when languageCode2 is listed in Constants.VOCABULARY_AUDIOS. Without it, the sound
	 * toggle only shows a notice.
	 */
	private boolean isAudioAvailable;

	private Typeface typeface1;
	private Typeface typeface2;
	/**
	 * When on, tapping an option also plays that option's word in languageCode2.
	 */
	private boolean isPlayingMode;
	
	/**
	 * Set once the prompt audio starts. onClick refuses answers until then, and showWords clears
	 * it for each new question.
	 */
	private boolean isListened;

	// ---------------------------------------------------------------------------------------------------
	// Constructor.
	// ---------------------------------------------------------------------------------------------------

	public VocabularyListeningComprehensionViewController(
			AbstractTabRootManager rootManager, Bundle args) {
		super(rootManager, R.layout.rd_vocabulary_listening_comrehension);
		try {			
			// Base text sizes in pixels, matching the COMPLEX_UNIT_PX calls below.
			textSize2 = getActivity().getTextSize2();
			textSize3 = getActivity().getTextSize3();
			textSize4 = getActivity().getTextSize4();
			textSize5 = getActivity().getTextSize5();		
			
			getActivity().getOtherTextFontSizeFactor();
			factorNative = getActivity().getNativeLangFontSizeFactor();
			factorLearning = getActivity().getLearningLangFontSizeFactor();
			
			this.args = args;

			/*
			 * Getting the Topics ID.
			 */
			topicId = args.getString(Constants.KEY_TOPICS_ID);

			mainView = findViewById(R.id.main_view);
			mainViewContainer = findViewById(R.id.main_view_container);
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

			topPlayButton = (Button) findViewById(R.id.top_image_button);
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setText(this.args.getString(Constants.KEY_TOPICS_NAME));
			// The title text is in the native language, so it is scaled by factorNative.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize3);
			
			Snail.attach(topPlayButton);
			topPlayButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					playButtonClicked();
				}
			});		
			
			// All four option cards route to this class's onClick, which tells them apart by view
			// id.
			relativeLayout1.setOnClickListener(this);
			relativeLayout2.setOnClickListener(this);
			relativeLayout3.setOnClickListener(this);
			relativeLayout4.setOnClickListener(this);
			
			String uniqueFileName = Utils.getUserNativeLanguageCode();
			
			// Only for these native language codes does the title get Utils.getTypeface(); other
			// codes keep the layout's font.
			if("KA".equals(uniqueFileName) || "HI".equals(uniqueFileName) 
					|| "AR".equals(uniqueFileName) || "FA".equals(uniqueFileName) || "UR".equals(uniqueFileName)
					|| "HE".equals(uniqueFileName) || "MR".equals(uniqueFileName) || "TE".equals(uniqueFileName)
					|| "BN".equals(uniqueFileName) || "TH".equals(uniqueFileName)){
				titleTextView.setTypeface(Utils.getTypeface());
			}
			
			// At the start, the options are in the user's native language and the prompt is in the
			// learning language.
			languageCode2 = Utils.getUserNativeLanguageCode();
			languageCode1 = Utils.getLearingLanguageCode();
			
			targetSoundFileFormat = languageCode2 + "vocab_%04d.mp3";
			nativeSoundFileFormat = languageCode1 + "vocab_%04d.mp3";
			
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(languageCode2);
			
			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);
			
			findViewById(R.id.button_switch).setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					switchLanguage();
				}
			});
						
			soundToggleButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if(isAudioAvailable){
						isPlayingMode = !isPlayingMode;
						handleMode();
					}else{
						DialogUtils.showAlertMessage(VocabularyListeningComprehensionViewController.this.getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
					}
				}
			});
			
			// Sound mode starts on exactly when option audio exists for languageCode2. handleMode
			// draws the matching icon before loadData starts the first session.
			isPlayingMode = isAudioAvailable;
			isListened = false;
			
			handleMode();
			loadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ---------------------------------------------------------------------------------------------------
	// Helper methods.
	// ---------------------------------------------------------------------------------------------------
	
	private void playButtonClicked() {	
		try {
			// Plays the prompt word ids[correctWordIndex] in languageCode1. A non-null result from
			// Utils.playFile marks the question as listened, which onClick requires before it
			// scores a tap.
			if(Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode1, String.format(Locale.ENGLISH, nativeSoundFileFormat, Integer.parseInt(ids[correctWordIndex]))), getActivity(), new MediaPlayer.OnCompletionListener() {				
				@Override
				public void onCompletion(MediaPlayer arg0) {
					if(arg0 == null){
						isListened = true;
					}
				}
			}) != null){
				isListened = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	private void showWords() {
		try {
			// Resets all four cards to the neutral frame, a blank image, the question icon and
			// black text before the next question is laid out.
			relativeLayout1.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout2.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout3.setBackgroundResource(R.drawable.ui59_option_frame);
			relativeLayout4.setBackgroundResource(R.drawable.ui59_option_frame);
			imageView1.setImageBitmap(null);
			imageView2.setImageBitmap(null);
			imageView3.setImageBitmap(null);
			imageView4.setImageBitmap(null);
			indImgView1.setImageResource(R.drawable.icon_question);
			indImgView2.setImageResource(R.drawable.icon_question);
			indImgView3.setImageResource(R.drawable.icon_question);
			indImgView4.setImageResource(R.drawable.icon_question);
			indImgView1.setVisibility(View.VISIBLE);
			indImgView2.setVisibility(View.VISIBLE);
			indImgView3.setVisibility(View.VISIBLE);
			indImgView4.setVisibility(View.VISIBLE);
			textView1.setTextColor(Color.BLACK);
			textView2.setTextColor(Color.BLACK);
			textView3.setTextColor(Color.BLACK);
			textView4.setTextColor(Color.BLACK);
			// First puts the answer in slot 0 and the other words 0, 1 and 2 in slots 1, 2 and 3.
			// Each image tag holds the file name part that animate later loads.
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
			
			// Then swaps slot 0 with slot correctWordIndex. For 2, slot 0 gets other word 1 and
			// slot 2 gets the answer, giving: other 1, other 0, answer, other 2. Index 0 keeps the
			// first layout, and each of the four rows appears exactly once.
			switch (correctWordIndex) {
			case 1:
				textView1.setText(incorrectData.get(0)[1]);
				textView2.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(0)[2]);
				imageView2.setTag(correctData[2]);
				
				ids[0] = incorrectData.get(0)[0];
				ids[1] = correctData[0];
				break;
			case 2:
				textView1.setText(incorrectData.get(1)[1]);
				textView3.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(1)[2]);
				imageView3.setTag(correctData[2]);
				
				ids[0] = incorrectData.get(1)[0];
				ids[2] = correctData[0];
				break;
			case 3:
				textView1.setText(incorrectData.get(2)[1]);
				textView4.setText(correctData[1]);
				imageView1.setTag(incorrectData.get(2)[2]);
				imageView4.setTag(correctData[2]);
				
				ids[0] = incorrectData.get(2)[0];
				ids[3] = correctData[0];
				break;
			default:
				break;
			}
			
			// New question: taps are accepted again, but only after the prompt is played anew.
			isBusy = false;
			isListened = false;
			
			// With option audio off, any sound still playing from the last question is stopped.
			if(!(isAudioAvailable && isPlayingMode)){
				Utils.stopPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadData(){		
		try {
			// Restarts the session in a task. onPreExecute resets the screen state, doInBackground
			// reads the database, and onPostExecute shows the first question.
			new MyAsyncTask(){
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
				@Override
				public void doInBackground() {
					try{			
						// Ten random words in the prompt language. Each row is read as {id, text,
						// image name} and kept as a ListItem.
						List<String[]> vocabularyList = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode1, 10);
						for(int i=0; i < vocabularyList.size(); i++){							
							items.add(new ListItem(vocabularyList.get(i)[2], vocabularyList.get(i)[1], vocabularyList.get(i)[0]));		
						}
						
						if(items.size() > 0){
							// For the word at currentIndex (0 here), fetches three other words and
							// the word itself in the option language, looked up by its id.
							incorrectData = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode2, items.get(currentIndex).id, 3);
							correctData = getActivity().getDatabaseAccessor().getVocabularyWord(topicId, languageCode2, items.get(currentIndex).id);
						}							
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try{						
						if(items.size() > 0){
							// Same random slot draw as in animate; see the correctWordIndex field.
							correctWordIndex = (int) ((incorrectData.size() + 1)*Math.random());
							showWords();
						}
						// The spinner is dismissed whether or not any words were found.
						spinnerProgressDialog.dismiss();						
						/*
						 * Showing a alert message.
						 */
						if(items.size() == 0){
							// With no words there is nothing to answer, so all four cards are
							// disabled.
							relativeLayout1.setEnabled(false);
							relativeLayout2.setEnabled(false);
							relativeLayout3.setEnabled(false);
							relativeLayout4.setEnabled(false);
							DialogUtils.showAlertMessage(getActivity(), getString(R.string.no_word_found));
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onPreExecute() {
					try{
						spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
						spinnerProgressDialog.show();
						
						// Counters and the list are reset here, before the background step appends
						// new words. This way a reload after switchLanguage starts with a clean
						// score.
						currentIndex = 0;
						
						correctPressed = 0;
						inCorrectPressed = 0;
						
						textView1.setText("");
						textView2.setText("");
						textView3.setText("");
						textView4.setText("");
						
						// Option texts are in languageCode2, so they take its typeface.
						textView1.setTypeface(typeface2);
						textView2.setTypeface(typeface2);
						textView3.setTypeface(typeface2);
						textView4.setTypeface(typeface2);
						
						handleFontSize();

						items.clear();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	private void switchLanguage() {
		try {
			/*
			 * Switch language.
			 */
			String temp = languageCode1;
			languageCode1 = languageCode2;
			languageCode2 = temp;
			
			// The play button shows only while the prompt is in the learning language, that is,
			// after an even number of switches.
			boolean visible = languageCode1.equals(Utils.getLearingLanguageCode());			
			Snail.setVisible(topPlayButton, visible);				
			
			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);
			
			// The audio templates and availability follow the swapped codes, so the prompt and
			// option files come from the new languages.
			targetSoundFileFormat = languageCode2 + "vocab_%04d.mp3";
			nativeSoundFileFormat = languageCode1 + "vocab_%04d.mp3";
			
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(languageCode2);
			
			// Sound mode is forced off when the new option language has no audio. It is not turned
			// back on when audio becomes available again; the user must press the toggle.
			if(!isAudioAvailable){
				isPlayingMode = false;
				handleMode();
			}
			
			/*
			 * Reload Data
			 */
			loadData();
						
			DialogUtils.showToast(getActivity(), StringUtils.getStringLanguageSwitched(), Toast.LENGTH_SHORT);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleFontSize(){		
		try {
			// Option texts are in languageCode2. When languageCode1 is the native code, the
			// options are in the other language and use factorLearning; otherwise they use
			// factorNative. For example, factorLearning 1.2 with textSize2 30 px gives 36 px.
			boolean nativeLang = languageCode1.equals(Utils.getUserNativeLanguageCode());		
			
			if(nativeLang){
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorLearning*textSize2);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorLearning*textSize2);
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorLearning*textSize2);
				textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorLearning*textSize2);
			}else{
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize2);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize2);
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize2);
				textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void handleMode(){		
		try {		
			// Only the toggle icon changes here. The mode itself is read in onClick and showWords.
			if(isPlayingMode){				
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_on);
			}else{
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts the tap and shows the tapped card's picture. After delayTime ms it either frees the
	 * cards after a wrong answer, shows the next question, or ends the session.
	 */
	private final void animate(final ImageView imView, final ImageView indImView, final int delayTime, final boolean isCorrect){
		try {			
			if(isCorrect){
				correctPressed++;
			}else{
				inCorrectPressed++;
			}
			
			isBusy = true;
			
			// The picture is scaled to a square of the view's smaller side, so a 300×200 view
			// gives 200×200. It is decoded on the calling thread from "vocab_" plus the tag in the
			// VOCAB folder.
			final int size = Math.min(imView.getWidth(), imView.getHeight());
			final Bitmap bitmap = Utils.getResizeImage(BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(getActivity(), "VOCAB", "vocab_" + imView.getTag()).getAbsolutePath()), size, size);
						
			new MyAsyncTask() {
				boolean hasMoreExercise;

				@Override
				public void doInBackground() {
					try {
						// Waits 1 s, then publishProgress hides the yes/no mark in
						// onProgressUpdate, leaving the picture in view.
						long timeStart = System.currentTimeMillis();
						Thread.sleep(1000);
						publishProgress();
						
						if (isCorrect) {
							// Ends after the last loaded word, at most the tenth question (index
							// 9), as loadData requests ten words. Later questions read items by
							// currentIndex, so the session stops at the items available.
							hasMoreExercise = currentIndex < items.size() - 1;

							if (hasMoreExercise) {
								currentIndex++;
								// The next question's data is fetched in the background while the
								// reveal is still showing.
								incorrectData = getActivity().getDatabaseAccessor().getVocabularyRandomWords(topicId, languageCode2, items.get(currentIndex).id, 3);
								correctData = getActivity().getDatabaseAccessor().getVocabularyWord(topicId, languageCode2, items.get(currentIndex).id);
							}
						}
						
						// The total wait is topped up to delayTime. A wrong tap (100 ms) never
						// waits beyond the 1 s already slept. For a correct tap where fetching
						// took 400 ms, timeSpent is about 1400, so the task sleeps 1600 more,
						// about 3 s in all.
						long timeSpent = System.currentTimeMillis() - timeStart;
						if(delayTime - timeSpent > 0){
							Thread.sleep(delayTime - timeSpent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {												
						// After a wrong tap, the card stays marked and the other cards can still
						// be tapped. Each wrong tap counts toward inCorrectPressed, including a
						// repeat on the same card.
						if (!isCorrect) {
							isBusy = false;							
						}else if (hasMoreExercise) {
							correctWordIndex = (int) ((incorrectData.size() + 1) * Math.random());
							showWords();
						} else {
							// The score is an integer percent: 7 correct and 3 wrong give 100*7/10
							// = 70. The sum is at least 1, since this branch follows a correct
							// tap. The dialog then closes the screen.
							showAlertMessage(getActivity(), StringUtils.getStringSessionCompleted(), StringUtils.getStringYourScore(Integer.toString(100*correctPressed/(correctPressed + inCorrectPressed)) + " / 100"));
						}							
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onPreExecute() {
					try {
						imView.setImageBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	
				@Override
				public void onProgressUpdate(String... values) {
					try {
						indImView.setVisibility(View.INVISIBLE);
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
	 * Holds one row of the word list. Only its id is read in this class.
	 */
	public class ListItem{
		String imageFileName;
		String lable;
		String id;

		public ListItem(String imageFileName, String lable, String id) {
			this.imageFileName = imageFileName;
			this.lable = lable;
			this.id = id;
		}
	}

	// ---------------------------------------------------------------------------------------------------
	// Begin: Implementation of View.OnClickListener.
	// ---------------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {		
		try {
			// Taps during a reveal are dropped without counting.
			if(isBusy){
				return;
			}
			
			// An answer is only scored after the prompt has been played for this question.
			if(!isListened){
				DialogUtils.showToast(getActivity(), StringUtils.getStringListenSoundFirst(), Toast.LENGTH_SHORT);
				return;
			}
			boolean isCorrect = false;
			
			int id = v.getId();
			if (id == R.id.relative_layout_1) {
				// When sound mode is on, the tapped option's word plays in languageCode2, taking
				// its id from the slot's entry in ids. The same pattern repeats for the other
				// three cards.
				if(isAudioAvailable && isPlayingMode){
					Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ids[0]))), getActivity(), new MediaPlayer.OnCompletionListener() {				
						@Override
						public void onCompletion(MediaPlayer arg0) {
							
						}
					});
				}
				
				// The slot is correct only when its index equals correctWordIndex.
				isCorrect = correctWordIndex == 0;
				
				if(isCorrect){
					indImgView1.setImageResource(R.drawable.icon_yes);
					relativeLayout1.setBackgroundResource(R.drawable.ui59_option_right);
				}else{
					indImgView1.setImageResource(R.drawable.icon_no);
					relativeLayout1.setBackgroundResource(R.drawable.ui59_option_wrong);
				}
				// White text stands out on the right or wrong frame set just above.
				textView1.setTextColor(Color.WHITE);
				// A correct tap holds the reveal for 3000 ms, a wrong one for 100 ms; see animate
				// for how the wait is measured.
				animate(imageView1, indImgView1, isCorrect ? 3000 : 100, isCorrect);				
			} else if (id == R.id.relative_layout_2) {
				if(isAudioAvailable && isPlayingMode){
					Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ids[1]))), getActivity(), new MediaPlayer.OnCompletionListener() {				
						@Override
						public void onCompletion(MediaPlayer arg0) {
							
						}
					});
				}
				
				isCorrect = correctWordIndex == 1;
				
				if(isCorrect){
					indImgView2.setImageResource(R.drawable.icon_yes);
					relativeLayout2.setBackgroundResource(R.drawable.ui59_option_right);
				}else{
					indImgView2.setImageResource(R.drawable.icon_no);
					relativeLayout2.setBackgroundResource(R.drawable.ui59_option_wrong);
				}
				textView2.setTextColor(Color.WHITE);
				animate(imageView2, indImgView2, isCorrect ? 3000 : 100, isCorrect);				
			} else if (id == R.id.relative_layout_3) {
				if(isAudioAvailable && isPlayingMode){
					Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ids[2]))), getActivity(), new MediaPlayer.OnCompletionListener() {				
						@Override
						public void onCompletion(MediaPlayer arg0) {
							
						}
					});
				}
				
				isCorrect = correctWordIndex == 2;
				
				if(isCorrect){
					indImgView3.setImageResource(R.drawable.icon_yes);
					relativeLayout3.setBackgroundResource(R.drawable.ui59_option_right);
				}else{
					indImgView3.setImageResource(R.drawable.icon_no);
					relativeLayout3.setBackgroundResource(R.drawable.ui59_option_wrong);
				}
				textView3.setTextColor(Color.WHITE);
				animate(imageView3, indImgView3, isCorrect ? 3000 : 100, isCorrect);				
			} else if (id == R.id.relative_layout_4) {
				if(isAudioAvailable && isPlayingMode){
					Utils.playFile(FileUtils.getFiftyLangFile(getActivity(), languageCode2, String.format(Locale.ENGLISH, targetSoundFileFormat, Integer.parseInt(ids[3]))), getActivity(), new MediaPlayer.OnCompletionListener() {				
						@Override
						public void onCompletion(MediaPlayer arg0) {
							
						}
					});
				}
				
				isCorrect = correctWordIndex == 3;
				
				if(isCorrect){
					indImgView4.setImageResource(R.drawable.icon_yes);
					relativeLayout4.setBackgroundResource(R.drawable.ui59_option_right);
				}else{
					indImgView4.setImageResource(R.drawable.icon_no);
					relativeLayout4.setBackgroundResource(R.drawable.ui59_option_wrong);
				}
				textView4.setTextColor(Color.WHITE);
				animate(imageView4, indImgView4, isCorrect ? 3000 : 100, isCorrect);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------------------------------------------
	// End: Implementation of View.OnClickListener.
	// ---------------------------------------------------------------------------------------------------

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LinearLayout.LayoutParams params;
		int horizontal, vertical;

		try {
			// Reapplies layout weights from integer resources, which Android resolves for the new
			// configuration, so orientation-specific values take effect without rebuilding the
			// screen. Each cast requires the view's parent to be a LinearLayout.
			params = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			params.weight = getResources().getInteger(R.integer.vocab_comp_hori);
			mainViewContainer.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) mainView.getLayoutParams();
			params.weight = getResources().getInteger(R.integer.list_verti);
			mainView.setLayoutParams(params);
			
			// The card containers get the vertical weight, and their images get the horizontal
			// one.
			vertical = getResources().getInteger(R.integer.vocab_icon_verti);
			horizontal = getResources().getInteger(R.integer.vocab_icon_hori);

			params = (LinearLayout.LayoutParams) container1.getLayoutParams();
			params.weight = vertical;
			container1.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) container2.getLayoutParams();
			params.weight = vertical;
			container2.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) container3.getLayoutParams();
			params.weight = vertical;
			container3.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) container4.getLayoutParams();
			params.weight = vertical;
			container4.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
			params.weight = horizontal;
			imageView1.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
			params.weight = horizontal;
			imageView2.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
			params.weight = horizontal;
			imageView3.setLayoutParams(params);

			params = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
			params.weight = horizontal;
			imageView4.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			// The native factor also scales the title. Both branches refresh the options, because
			// handleFontSize picks the factor by the current direction.
			if(Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)){	
				factorNative = getActivity().getNativeLangFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factorNative*textSize3);
				handleFontSize();
			}else if(Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)){	
				factorLearning = getActivity().getLearningLangFontSizeFactor();
				handleFontSize();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ---------------------------------------------------------------------------------------------------
	// Method showAlertMessage.
	// ---------------------------------------------------------------------------------------------------

	/**
	 * Shows an alert and closes this screen when its button is pressed.
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public void showAlertMessage(Context context, String title, String message) {
		DialogUtils.showAlertMessage(context, title, message, new DialogUtils.OnDialogButtonClickListener() {
            @Override
            public void onClick(final Dialog dialog) {
                dialog.dismiss();
                // The screen closes only when the button is pressed, so the score stays visible
                // until then.
                finish();
            }
        });       
	}
}
