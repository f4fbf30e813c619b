package mobi.telrovo.viewcontrollers;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

// One lesson screen across the steps; each step has its own view and actions.
public class StepsViewController extends AbstractViewController implements AudioListener{
	private List<ListItemS> itemsStepS1 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS2 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS3 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS4 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS6 = new ArrayList<ListItemS>();
	private String targetLanguageCode;
	private String nativeLanguageCode;
	private ViewFlipper viewFlipperSteps;
	private TextView tvStepsCircle;
	private TextView tvStepsInst1;
	private ImageButton ibPlayS2;
	private boolean isStepsS2Listened;
	private EfficientAdapterS2 adapStepsS2;
	private ListView lvStepsS2;
	private int stepsS2actualIndex;
	private int stepsS2listIndex;
	private EfficientAdapterS3 adapStepsS3;
	private ListView lvStepsS3;
	private EfficientAdapterS4 adapStepsS4;
	private ListView lvStepsS4;
	private int stepsS4listIndex;
	private ImageButton ibPlayS5;
	private int stepsS5currentInedx;
	private ImageView ivIndicator1S5;
	private ImageView ivIndicator2S5;
	private ImageView ivIndicator3S5;
	private EfficientAdapterS6 adapStepsS6;
	private ListView lvStepsS6;
	private TextView tvTopS7;
	private TextView tvBottomS7;
	private String originalTargetTextS7;
	private String modifiedTargetTextS7;
	private String correctStringS7;
	private String[] buttonLabelsS7;
	private int currentIndexS8;
	private TextView tvTopS8;
	private String[] stringsS8;
	private Bitmap bmIndicatorWhite;
	
	
	//show purchase or register popup when required
	private void showRegisterPopupIfRequired() {
		// Owning steps_bronze suppresses both popups. steps_silver or steps_gold without bronze
		// leads to the register popup, and owning none of them leads to the purchase popup.
		if (!getActivity().isPurchased("steps_bronze"))
			if (getActivity().isPurchased("steps_silver") || getActivity().isPurchased("steps_gold"))
				showRegisterPopup();
			else
				showPurchasePopup();
	}
	
	private void showStepS1() {
		try {
			new MyAsyncTask() {
				private String[] learningLessonName;
				private String[] nativeLessonName;
				private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					try {
						// The list is cleared on the background thread before refilling, so
						// reloading the step never appends duplicates.
						getItemsStepS1(StepsViewController.this).clear();
						String nativeLanguageId = getActivity()
								.getDatabaseAccessor().getLanguageId(
										getNativeLanguageCode(StepsViewController.this));
						String targetLanguageId = getActivity()
								.getDatabaseAccessor().getLanguageId(
										getTargetLanguageCode(StepsViewController.this));
						// The current lesson is zero-based, while the database lesson id is
						// one-based.
						String lessonId = Integer.toString(getCurrentLesson(StepsViewController.this)
								+ 1);
						Vector stepsLessonData = getActivity()
								.getDatabaseAccessor().getStepsLessonData(
										nativeLanguageId,
										targetLanguageId,
										lessonId,
										getNativeLanguageCode(StepsViewController.this),
										getTargetLanguageCode(StepsViewController.this),
										invokeGetSentenceIndex(StepsViewController.this,
												getCurrentStep(StepsViewController.this)),
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true));
						String[] arrayStrings;
						int len = stepsLessonData.size();
						for (int i = 0; i < len; i++) {
							arrayStrings = (String[]) stepsLessonData.get(i);
							// Columns map as follows: 4 is the lesson data id, 1 is label1, 0 is
							// label2 and 2 is labelTr. The loop position i becomes the item index
							// that audio playback uses later.
							getItemsStepS1(StepsViewController.this).add(new ListItemS(
									i,
									arrayStrings[4],
									arrayStrings[1],
									arrayStrings[0],
									arrayStrings[2],
									false, false, false));
						}
						setAdapStepsS1(StepsViewController.this, new EfficientAdapterS1(getActivity()));
						
						// test data of step7
						setTestDataS7(StepsViewController.this, getActivity().getDatabaseAccessor()
								.getTargetLanguageData(
										targetLanguageId,
										lessonId,
										getTargetLanguageCode(StepsViewController.this),
										getSharedPreferences()
												.getBoolean(
														"KEY_SHOW_TRANSLITERATION",
														true)));
						// Lesson names are loaded only for step 0, because only the opener dialog
						// shown then uses them. Otherwise they stay null.
						if (getCurrentStep(StepsViewController.this) == 0) {
							nativeLessonName = getActivity()
									.getDatabaseAccessor().getLessonName(
											getCurrentLesson(StepsViewController.this)
													+ 1,
											nativeLanguageId,
											getNativeLanguageCode(StepsViewController.this));
							learningLessonName = getActivity()
									.getDatabaseAccessor().getLessonName(
											getCurrentLesson(StepsViewController.this)
													+ 1,
											targetLanguageId,
											getTargetLanguageCode(StepsViewController.this));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPostExecute() {
					try {
						// The skip count starts again at zero each time step 1 is loaded.
						setSkipCount(StepsViewController.this, 0);
						getLvStepsS1(StepsViewController.this).setAdapter(getAdapStepsS1(StepsViewController.this));
						
						getTvStepsCircle(StepsViewController.this).setText("1");
						getTvStepsInst1(StepsViewController.this).setText(getString(R.string.text_1_step_s1));
						// ViewFlipper child indices 0 to 7 stand for steps 1 to 8, so the layout's
						// child order must match.
						getViewFlipperSteps(StepsViewController.this).setDisplayedChild(0);
						spinnerProgressDialog.dismiss();
						
						if (getCurrentStep(StepsViewController.this) == 0) {
							// show lesson opener dialog
							Bitmap bitmap = Utils.getBitmapFromAsset(getActivity(), String.format(Locale.ENGLISH, "%s%03d.jpg", "lesson/", getCurrentLesson(StepsViewController.this)+1));
							int index = invokeGetFileIndexConsideringStep(StepsViewController.this, 0);
							DialogInterface.OnCancelListener onCancelLister = new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									try{
										// The flag is cleared before the popup is shown, so
										// cancelling the opener triggers the purchase or register
										// check at most once.
										if(getShowPurOrRegDialog(StepsViewController.this)){
											setShowPurOrRegDialog(StepsViewController.this, false);
											invokeShowRegisterPopupIfRequired(StepsViewController.this);
										}
									}catch(Exception e){e.printStackTrace();}
								}
							};
							StepOpenerDialog stepOpenerDialog = new StepOpenerDialog(StepsViewController.this, getTabRootManager(),onCancelLister,
									getCurrentLesson(StepsViewController.this) + 1, bitmap,
									getBmFlag1(StepsViewController.this), getBmFlag2(StepsViewController.this),
									FileUtils.getLocalFile(getActivity(),
											index - 2), FileUtils
											.getLocalFile(getActivity(),
													index - 1), Constants
											.getLessonFileURL(index), learningLessonName, nativeLessonName);
							stepOpenerDialog.setCancelable(true);
							stepOpenerDialog.show();
						} else {
							showStepAlertMessage(true, 1);
						}
					} catch (Exception e) {
						DialogUtils.showToast(getActivity(), e.getMessage(),
								Toast.LENGTH_LONG);
					}

				}

				@Override
				public void onPreExecute() {
					try {
						// Continue stays disabled while the lesson data loads. Each step's own
						// actions decide when to enable it again.
						invokeDisableContinueButton(StepsViewController.this);
						spinnerProgressDialog = DialogUtils
								.getProgressDialog(getActivity());
						spinnerProgressDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} catch (Exception e) {
		}
	}		
	
	private void showStepS2(){
		try{
			itemsStepS2.clear();
			isStepsS2Listened = false;
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				// Step 2 makes new copies, so flags set in this step never reach step 1's items.
				itemsStepS2.add(new ListItemS(ListItemS.getIndex(listItemS), ListItemS.getLessondataId(listItemS), ListItemS.getLabel1(listItemS), ListItemS.getLabel2(listItemS),
						ListItemS.getLabelTr(listItemS), false, false, false));
			}
			Collections.shuffle(itemsStepS2);
			// This picks 0, 1 or 2, so step 1 must have produced at least three items.
			stepsS2listIndex = (int) (Math.random()*3);
			// stepsS2listIndex is the position in the shuffled list, while stepsS2actualIndex is
			// the item's position in step 1. The play button uses the step 1 position.
			stepsS2actualIndex = ListItemS.getIndex(itemsStepS2.get(stepsS2listIndex));
			adapStepsS2 = new EfficientAdapterS2(getActivity());
			lvStepsS2.setAdapter(adapStepsS2);
			tvStepsCircle.setText("2");
			tvStepsInst1.setText(getString(R.string.text_1_step_s2));
			viewFlipperSteps.setDisplayedChild(1);
			ibPlayS2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setIsActionPerformend(StepsViewController.this, true);
						invokePlayfile(StepsViewController.this, getStepsS2actualIndex(StepsViewController.this));
						setIsStepsS2Listened(StepsViewController.this, true);
					}catch(Exception e){e.printStackTrace();}
				}
			});
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS3(){
		try{
			itemsStepS3.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				// Step 3 reuses step 1's item objects rather than copies, so resetting the flag
				// here also changes them in step 1.
				ListItemS.setRed(listItemS, false);
				itemsStepS3.add(listItemS);
			}
			adapStepsS3 = new EfficientAdapterS3(getActivity());
			lvStepsS3.setAdapter(adapStepsS3);
			tvStepsCircle.setText("3");
			tvStepsInst1.setText(getString(R.string.text_1_step_s3));
			viewFlipperSteps.setDisplayedChild(2);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS4(){
		try{
			itemsStepS4.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				// Step 4 makes new copies, so flags set in this step never reach step 1's items.
				itemsStepS4.add(new ListItemS(ListItemS.getIndex(listItemS), ListItemS.getLessondataId(listItemS), ListItemS.getLabel1(listItemS), ListItemS.getLabel2(listItemS),
						ListItemS.getLabelTr(listItemS), false, false, false));
			}
			Collections.shuffle(itemsStepS4);
			stepsS4listIndex = (int) (Math.random()*3);
			ListItemS listItem = itemsStepS4.get(stepsS4listIndex);
			// A copy of the chosen item goes in at the top. This shifts every shuffled item down
			// by one, so the index is bumped to keep pointing at the original. For example, a pick
			// of 1 becomes 2.
			itemsStepS4.add(0, new ListItemS(ListItemS.getIndex(listItem), ListItemS.getLessondataId(listItem), ListItemS.getLabel1(listItem), ListItemS.getLabel2(listItem),
					ListItemS.getLabelTr(listItem), false, false, false));
			stepsS4listIndex++;
			adapStepsS4 = new EfficientAdapterS4(getActivity());
			lvStepsS4.setAdapter(adapStepsS4);
			tvStepsCircle.setText("4");
			tvStepsInst1.setText(getString(R.string.text_1_step_s4));
			viewFlipperSteps.setDisplayedChild(3);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS5(){
		try{
			// Resetting the index and all three indicators lets the step be repeated from the
			// start.
			stepsS5currentInedx = 0;
			ivIndicator1S5.setImageBitmap(bmIndicatorWhite);
			ivIndicator2S5.setImageBitmap(bmIndicatorWhite);
			ivIndicator3S5.setImageBitmap(bmIndicatorWhite);
			ibPlayS5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						setIsActionPerformend(StepsViewController.this, true);
						// Each press plays the next of three files and lights one indicator.
						// Continue is enabled only after the third press, and later presses do
						// nothing.
						switch (getStepsS5currentIndex(StepsViewController.this)) {
						case 0:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator1S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							break;
						case 1:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator2S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							break;
						case 2:
							invokePlayfile(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this));
							getIvIndicator3S5(StepsViewController.this).setImageBitmap(getBmIndicatorBlue(StepsViewController.this));
							setStepsS5currentIndex(StepsViewController.this, getStepsS5currentIndex(StepsViewController.this)+1);
							invokeEnableContinueButton(StepsViewController.this);
							break;
						default:
							break;
						}
					}catch(Exception e){e.printStackTrace();}
				}
			});
			tvStepsCircle.setText("5");
			tvStepsInst1.setText(getString(R.string.text_1_step_s5));
			viewFlipperSteps.setDisplayedChild(4);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS6(){
		try{
			itemsStepS6.clear();
			ListItemS listItemS;
			int len = itemsStepS1.size();
			for(int i=0; i<len; i++){
				listItemS = itemsStepS1.get(i);
				// Step 6 reuses step 1's item objects, so all three flags are reset to clear marks
				// left by an earlier pass.
				ListItemS.setChecked(listItemS, false);
				ListItemS.setRed(listItemS, false);
				ListItemS.setGreen(listItemS, false);
				itemsStepS6.add(listItemS);
			}
			adapStepsS6 = new EfficientAdapterS6(getActivity());
			lvStepsS6.setAdapter(adapStepsS6);
			tvStepsCircle.setText("6");
			tvStepsInst1.setText(getString(R.string.text_1_step_s6));
			viewFlipperSteps.setDisplayedChild(5);
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS7(){
		try{
			tvStepsCircle.setText("7");
			tvStepsInst1.setText(getString(R.string.text_1_step_s7));
			viewFlipperSteps.setDisplayedChild(6);
			List<ListItemS> list = new ArrayList<ListItemS>();
			// Only the first three items of step 1 are candidates, and only those that split into
			// more than one word. This needs at least three items.
			for(int i=0; i<3; i++){
				ListItemS listItemS = itemsStepS1.get(i);
				String[] strings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				if(strings.length>1)
					list.add(listItemS);
			}
			if(list.size()>0){
				int listIndex = (int) (Math.random()*list.size());
				ListItemS listItemS = list.get(listIndex);
				String[] splittedStrings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				String englishString = ListItemS.getLabel2(listItemS);
				String formattedEnglishS = StringUtils.getFormattedString(englishString
						, nativeLanguageCode);
				tvTopS7.setText(formattedEnglishS);
				
				originalTargetTextS7 = StringUtils.getFormattedString(ListItemS.getLabel1(listItemS), targetLanguageCode);
				StringBuffer sb = null;
				boolean isTextLoadedSuccessful = false;
				List<String> textStrings = null;
				// The counter only grows when no word could be chosen, so the loop gives up after
				// six null picks; a chosen word whose distractors fail to load is retried without
				// counting.
				int counter = 0;		// in some of the cases, the word can not be removed, so it will run infinitely otherwise
				counterloop:
				do{
					correctStringS7 = chooseRandomWordS7(splittedStrings,targetLanguageCode, ListItemS.getLabel2(listItemS), ListItemS.getLabel1(listItemS));
					if(correctStringS7 != null){
						sb = new StringBuffer(ListItemS.getLabel1(listItemS));
						int correctStringIndex = sb.indexOf(correctStringS7);
						// Only the first occurrence of the word is blanked out.
						sb.replace(correctStringIndex, correctStringIndex+correctStringS7.length(), "___");
						textStrings = new ArrayList<String>();
						textStrings.add(correctStringS7);
						// The case of the correct word's first letter is passed on when loading
						// the other choices.
						boolean isUppercase = Character.isUpperCase(correctStringS7.charAt(0));
						if(loadTextStringsS7(textStrings, correctStringS7.length(), 4, isUppercase))
							isTextLoadedSuccessful = true;
						else
							continue counterloop;
					}else{
						counter++;
						if(counter>5)
							break counterloop;
						else
							continue counterloop;
					}
				}while(!isTextLoadedSuccessful);
				if(isTextLoadedSuccessful){
					modifiedTargetTextS7 = sb.toString();
					tvBottomS7.setText(modifiedTargetTextS7);
					int number = (int) (Math.random()*4);
					buttonLabelsS7 = new String[4];
					switch (number) {
					case 0:
						// Entry 0 of textStrings is always the correct word, and each case swaps
						// it with the button at position number. For example, number 2 puts the
						// correct word on button 2 and entry 2 on button 0. The switch reads
						// entries 0 to 3, so a true return from loadTextStringsS7 must leave at
						// least four entries.
						buttonLabelsS7[0] = textStrings.get(0);	// as correct string pre-defined in array list
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(2);	
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 1:
						buttonLabelsS7[0] = textStrings.get(1);
						buttonLabelsS7[1] = textStrings.get(0);	// correct string
						buttonLabelsS7[2] = textStrings.get(2);
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 2:
						buttonLabelsS7[0] = textStrings.get(2);
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(0);	// correct string
						buttonLabelsS7[3] = textStrings.get(3);
						break;
					case 3:
						buttonLabelsS7[0] = textStrings.get(3);
						buttonLabelsS7[1] = textStrings.get(1);
						buttonLabelsS7[2] = textStrings.get(2);
						buttonLabelsS7[3] = textStrings.get(0);	// correct string
						break;
					default:
						break;
					}
					setButtonsS7(buttonLabelsS7);
					showStepAlertMessage(true, 7);
				}else
					showStepS8();	// don't show exercise 7 if lacking of any of these elements
			}else
				showStepS8();
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
	
	private void showStepS8(){
		try{
			tvStepsCircle.setText("8");
			tvStepsInst1.setText(getString(R.string.text_1_step_s8));
			viewFlipperSteps.setDisplayedChild(7);
			currentIndexS8 = 0;
			List<ListItemS> list = new ArrayList<ListItemS>();
			// Only the first three items of step 1 are candidates, and only those that split into
			// more than one word. This needs at least three items.
			for(int i=0; i<3; i++){
				ListItemS listItemS = itemsStepS1.get(i);
				String[] strings = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				if(strings.length>1)
					list.add(listItemS);
			}
			if(list.size()>0){
				int listIndex = (int) (Math.random()*list.size());
				ListItemS listItemS = list.get(listIndex);
				stringsS8 = StringUtils.getSplittedStrings(ListItemS.getLabel1(listItemS), targetLanguageCode);
				String englishString = ListItemS.getLabel2(listItemS);
				String formattedEnglishS = StringUtils.getFormattedString(englishString
						, nativeLanguageCode);
				tvTopS8.setText(formattedEnglishS);
				// Arrays.asList is backed by the array it wraps, so the shuffle runs on a copy and
				// stringsS8 keeps the sentence's own word order.
				String[] randomStringsS8 = new String[stringsS8.length];
				for(int i=0; i<randomStringsS8.length; i++)
					randomStringsS8[i] = stringsS8[i];
				List<String> listStrings = Arrays.asList(randomStringsS8);
				Collections.shuffle(listStrings);
				String[] labelsS8 = new String[listStrings.size()];
				for(int i=0; i<labelsS8.length; i++){
					labelsS8[i] = listStrings.get(i);
				}
				setButtonsS8(labelsS8);
				showStepAlertMessage(true, 8);
			}else
				showStepS9();
		}catch(Exception e){DialogUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_LONG);}
	}
}
