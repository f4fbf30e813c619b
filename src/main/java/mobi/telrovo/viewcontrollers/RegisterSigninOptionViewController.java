/*
 * Shows a choice screen with sign-in, register and skip buttons under the learning language's
 * banner, plus flag images for the native and learning languages. Register and sign-in open their
 * own controllers and pass isFMM on; skip clears the stack and opens language selection. When the
 * sign-in status preference changes, isFMM decides what happens. Either the screen steps back two
 * controllers, or a background task reloads language settings and lesson files and then replaces
 * the stack with the main menu, or with language selection if anything failed.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import java.util.Locale;

public class RegisterSigninOptionViewController extends AbstractViewController{

	private TextView titleTextView;
	private Button buttonSignin;
	private Button buttonRegister;
	private Button buttonSkip;
	
	/**
	 * Passed to the register and sign-in screens; it also chooses between going back and reloading
	 * when the sign-in status changes.
	 */
	private boolean isFMM;
	
	private FiftyLanguagesActivity fiftyLanguagesActivity;
	
	private String targetLanguageCode;
	private String nativeLanguageCode;
	private Bitmap bmFlag1;
	private Bitmap bmFlag2;
	private ImageView ivFlag1;
	private ImageView ivFlag2;
	private TextView tvSinginInfo;

	public RegisterSigninOptionViewController(
			AbstractTabRootManager parentController, boolean isFMM) {
		super(parentController, R.layout.rd_register_signin_option);
		
		try {
			this.isFMM = isFMM;
			
			fiftyLanguagesActivity = getActivity();
			
			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageCode = Utils.getUserNativeLanguageCode();
			
			((ImageView)findViewById(R.id.iv_banner_logo)).setImageResource(Utils.getBannerResourceID(targetLanguageCode));
			
			float fontSizeFactorTrans = getActivity().getOtherTextFontSizeFactor();
			
			titleTextView = (TextView)findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getTextSize3() * fontSizeFactorTrans);
			
			tvSinginInfo = (TextView) findViewById(R.id.tv_sign_in_info);
			
			buttonSignin = (Button)findViewById(R.id.button_signin);
			buttonRegister = (Button)findViewById(R.id.button_register);
			
			buttonSkip = (Button)findViewById(R.id.button_skip);
			
			ivFlag1 = (ImageView)findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView)findViewById(R.id.iv_flag_2);
			
			buttonRegister.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						
						pushViewController(new RegisterViewController(getTabRootManager(), RegisterSigninOptionViewController.this.isFMM));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			buttonSignin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						pushViewController(new SigninViewController(getTabRootManager(), RegisterSigninOptionViewController.this.isFMM));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			buttonSkip.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Clears the whole controller stack, so back does not return here.
						pushViewControllerClearingAll(new ChooseLearningAndNativeLanguageViewController(getTabRootManager()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});	
			
			// Both flags are scaled to this height in pixels and keep their aspect ratio. For
			// example, a 60x40 bitmap at height 30 becomes 45x30, since the multiply happens
			// before the integer division.
			int scale = getResources().getDimensionPixelSize(R.dimen.text_size_1);
			
			Bitmap b;
			
			// Flags are raw resources named by the lower-cased language code; Locale.ENGLISH keeps
			// the casing the same on every device locale. If no bitmap is decoded, the null leads
			// the constructor's catch to end it before the flags are set; the buttons are wired by
			// then.
			b = getBitmapFromResourceID(getResourceID(nativeLanguageCode.toLowerCase(Locale.ENGLISH)));
			bmFlag1 = Bitmap.createScaledBitmap(b, b.getWidth() * scale / b.getHeight(), scale, false);
			
			b = getBitmapFromResourceID(getResourceID(targetLanguageCode.toLowerCase(Locale.ENGLISH)));
			bmFlag2 = Bitmap.createScaledBitmap(b, b.getWidth() * scale / b.getHeight(), scale, false);
			
			ivFlag1.setImageBitmap(bmFlag1);
			ivFlag2.setImageBitmap(bmFlag2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * return bitmap decoded from given resource id
	 */
	private Bitmap getBitmapFromResourceID(int layoutResourceID) {
		
		// Stays null if decoding throws.
		Bitmap b = null;
		
		try {
			b = BitmapFactory.decodeResource(getActivity().getResources(), layoutResourceID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return b;
	}
	
	/**
	 * return integer id of the given resource name
	 */
	private int getResourceID(String resName){
		// Searches raw resources in the activity class's package; getIdentifier returns 0 when the
		// name is not found.
		int id = getActivity().getResources().getIdentifier(resName, "raw", getActivity().getClass().getPackage().getName());
		return id;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
		try {
			// Only the sign-in status key is handled; other preference changes are ignored.
			if("KEY_SIGININ_STATUS_UPDATE".equals(key)){	
				if(isFMM){
					// Pops two controllers off the stack.
					back(2);
				}else{
					if("KEY_SIGININ_STATUS_UPDATE".equals(key)){
						new MyAsyncTask() {
			
							private String learningLanguageCode;
							private String nativeLanguageCode;
							private String userSelectedLanguageId;
							private Exception exception = null;
			
							@Override
							public void onPreExecute() {
							}
			
							@Override
							public void doInBackground() {
								// Any of these values may stay null if a step fails; onPostExecute
								// treats a null the same as an exception.
								try {
									learningLanguageCode = Utils.getLearingLanguageCode();
									nativeLanguageCode = Utils.getUserNativeLanguageCode();
									userSelectedLanguageId = getActivity().getDatabaseAccessor().getLanguageID(nativeLanguageCode);
				
									Typeface typeface = Utils.getTypeface(getActivity(),
											nativeLanguageCode);
				
									Utils.setTypeface(typeface);
				
									Utils.setGravity(getActivity(), nativeLanguageCode);		
			
									// Runs here so the lesson download stays off the UI thread.
									getActivity().downloadAndUnzipRequiredLessonFiles(learningLanguageCode);
								} catch (Exception e) {
									// The exception is kept; onPostExecute checks it along with
									// which values are still null.
									this.exception = e;
								}
							}
			
							@Override
							public void onPostExecute() {
								try {
									// Any failure or missing value falls back to language
									// selection; otherwise the main menu receives the native
									// language's id.
									if(exception != null || learningLanguageCode == null || nativeLanguageCode == null || userSelectedLanguageId == null){
										pushViewControllerClearingAll(new ChooseLearningAndNativeLanguageViewController(getTabRootManager()));
									}else{
										Bundle bundle = new Bundle();
										bundle.putString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID, userSelectedLanguageId);
										pushViewControllerClearingAll(new MainMenuViewController(getTabRootManager(), bundle));
									}
								} catch (Exception e) {
									e.printStackTrace();
								} 
							}
						}.start();			
					}
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
