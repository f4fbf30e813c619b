/*
 * Decides which screen a tab opens with and queues the downloads for the learner's language.
 * manageViews opens the main menu when both the learning and native codes are set; otherwise it
 * shows the register or sign-in options the first time and the language chooser after that.
 * Whenever a learning code exists, it then builds a list of DownloadInfo entries and passes it to
 * the activity to download and unzip. manageViews runs again when the reset-languages preference
 * changes.
 */
package mobi.telrovo.fiftylanguages;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DownloadInfo;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.viewcontrollers.ChooseLearningAndNativeLanguageViewController;
import mobi.telrovo.viewcontrollers.MainMenuViewController;
import mobi.telrovo.viewcontrollers.RegisterSigninOptionViewController;

import org.json.JSONObject;

public class FiftyLangTRM extends AbstractTabRootManager {
	
	public FiftyLangTRM(FiftyLanguagesActivity tabActivityGroup,
			LayoutInflater layoutInflater, ViewAnimator viewAnimator, int tabIndex) {
		super(tabActivityGroup, layoutInflater, viewAnimator);
		// Only the first tab builds its views right away
		if (tabIndex != 0) {
			return;
		}
		try {
			manageViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void manageViews(){
		try {
			String learingLangCode = Utils.getLearingLanguageCode();
			String userNativeLanguageCode = Utils.getUserNativeLanguageCode();
			// Both codes must be non-null and at least two characters long; in that case the
			// native code sets the shared typeface and gravity before the menu is shown.
			if(learingLangCode != null && userNativeLanguageCode != null && learingLangCode.length() >= 2 && userNativeLanguageCode.length() >= 2) {
				Typeface tiffType = Utils.getTypeface(getActivity(),userNativeLanguageCode);
				Utils.setTypeface(tiffType);
				Utils.setGravity(getActivity(), userNativeLanguageCode);
			
				Bundle bundle = new Bundle();
				String userSelectedLanguageId = getActivity().getDatabaseAccessor().getLanguageId(Utils.getUserNativeLanguageCode());
				bundle.putString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID, userSelectedLanguageId);
				pushViewControllerClearingAll(new MainMenuViewController(this,bundle));
			} else {
				SharedPreferences sharedPreferences = getSharedPreferences();
				// KEY_REG_OPTIONS defaults to true, so the register page shows on the first run.
				// The flag is committed as false before the push, so later runs go to the language
				// chooser instead.
				boolean canShowRegisterPage = sharedPreferences.getBoolean("KEY_REG_OPTIONS", true);
				if(canShowRegisterPage){
					sharedPreferences.edit().putBoolean("KEY_REG_OPTIONS", false).commit();
					pushViewControllerClearingAll(new RegisterSigninOptionViewController(this,false));
				} else {
					pushViewControllerClearingAll(new ChooseLearningAndNativeLanguageViewController(this));
				}
			}
			
			// Downloads are queued whenever a learning code exists, even when the chooser or
			// register screen was pushed above.
			if(learingLangCode != null){
				List<DownloadInfo> listOfMainFiles = new ArrayList<DownloadInfo>();
				JSONObject alphabetInfo = getActivity().getDatabaseAccessor().getAlphabetInfo(learingLangCode);
				if(alphabetInfo != null) {
					// The alphabet image zip and the alphabet audio zip share the name "alphabet_"
					// plus the code; each is added only if its URL is non-empty.
					String zipFileName = String.format(Locale.ENGLISH, "alphabet_%s",learingLangCode);
					String impUrl = alphabetInfo.optString("imagesUrl");
					String audioUrl = alphabetInfo.optString("audiosUrl");
					
					if(impUrl != null && impUrl.length() > 0){
						listOfMainFiles.add(new DownloadInfo(impUrl, zipFileName, null,learingLangCode));
					}
					if(audioUrl != null && audioUrl.length() > 0) {
						listOfMainFiles.add(new DownloadInfo(audioUrl, zipFileName, null,learingLangCode));
					}
				}
				
				// Ten sound zips are queued, numbered 1 to 10 and formatted into SOUND_ZIP_URL
				// with the learning code, each with an empty file name.
				for (int i = 0; i < 10; i++) {
					listOfMainFiles.add(new DownloadInfo(String.format(Locale.ENGLISH,Constants.SOUND_ZIP_URL, learingLangCode,i+1), "", null,learingLangCode));
				}
				// The vocabulary images do not depend on the language and are tracked under the
				// "VOCAB" key.
				listOfMainFiles.add(new DownloadInfo(Constants.getVocabImgUrl(getActivity()), "vocab_", Constants.KEY_VOCAB_FILES_DOWNLOAD,"VOCAB"));
				
				String vLPlaceHolder = learingLangCode;
				// Vocabulary audio is queued for the learning language, with the code used as the
				// file-name prefix and as the key suffix; the native language gets a second entry
				// only when its code is set.
				listOfMainFiles.add(new DownloadInfo(String.format(Locale.ENGLISH,Constants.VOCABULARY_AUDIO_URL, vLPlaceHolder), vLPlaceHolder+"vocab_", Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD+vLPlaceHolder, vLPlaceHolder));
				if(userNativeLanguageCode != null) {
					vLPlaceHolder = userNativeLanguageCode;
					listOfMainFiles.add(new DownloadInfo(String.format(Locale.ENGLISH,Constants.VOCABULARY_AUDIO_URL, vLPlaceHolder), vLPlaceHolder+"vocab_", Constants.KEY_VOCAB_AUDIO_FILES_DOWNLOAD+vLPlaceHolder, vLPlaceHolder));
				}
				
				getActivity().downloadAndUnzipFiles(listOfMainFiles);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Views are rebuilt only for the reset key, and only once the activity has a database
		// accessor.
		if(Constants.KEY_RESET_LANGUAGES_CODE.equals(key) && getActivity().getDatabaseAccessor() != null) {
			manageViews();
		}
	}
	
	
}
