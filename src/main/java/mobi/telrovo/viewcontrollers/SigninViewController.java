/*
 * Sign-in screen offering a Google sign-in button and an email and password login, with a banner
 * and flags for the native and learning languages. The login button checks the email format and a
 * minimum password length, then passes the email and an MD5 hash of the password to the activity.
 * The stored sign-in type decides whether the Google button or an info text is shown. When the
 * activity writes the status update key, the screen either calls back(2) or reloads language
 * settings and lesson files in the background, then replaces the whole stack with the main menu or
 * the language chooser.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.google.android.gms.common.SignInButton;

import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;
import java.util.Locale;

public class SigninViewController extends AbstractViewController {

	private SignInButton	signInButton;
	private TextView		tvSinginInfo, titleTextView;
	private int				signinType;
	private Button			buttonLogin;
	private EditText		etEmail, etPassword;
	private ImageView		ivFlag1, ivFlag2;
	private Bitmap			bmFlag1, bmFlag2;
	private String			nativeLanguageCode, targetLanguageCode;
	private FiftyLanguagesActivity	fiftyLanguagesActivity;
	/**
	 * When true, a sign-in status update skips the background reload and calls back(2) instead.
	 */
	private boolean isFMM;

	public SigninViewController(AbstractTabRootManager atrm, boolean isFMM) {
		super(atrm, R.layout.rd_signin);
		
		try {
			this.isFMM = isFMM;
			 // The cached activity is used only for the password-length alert; other calls fetch
			 // getActivity() each time.
			 fiftyLanguagesActivity = getActivity();
			 targetLanguageCode = Utils.getLearingLanguageCode();
			 nativeLanguageCode = Utils.getUserNativeLanguageCode();

			ImageView lessonImageView = (ImageView) findViewById(R.id.iv_banner_logo);
			lessonImageView.setImageResource(Utils.getBannerResourceID(targetLanguageCode));

			final float scaleFactor = getActivity().getOtherTextFontSizeFactor();

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * getActivity().getTextSize3());

			tvSinginInfo = (TextView) findViewById(R.id.tv_sign_in_info);
			signInButton = (SignInButton) findViewById(R.id.sign_in_button);

			buttonLogin = (Button) findViewById(R.id.button_login);

			etEmail = (EditText) findViewById(R.id.et_email);
			etPassword = (EditText) findViewById(R.id.et_password);
			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);

			signInButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().signInGoogle();
				}
			});

			buttonLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The email is trimmed but the password is not, so leading or trailing
						// spaces count toward its length.
						String email = etEmail.getText().toString().trim();
						String password = etPassword.getText().toString();

						// Check if email id is valid or not
						if (!Utils.checkEmail(email)) {
							DialogUtils.showAlertMessage(getActivity(), getString(R.string.please_enter_valid_email_id));
							return;
						}

						// A five-character password such as abc12 is rejected here.
						if (password.length() < 6) {
							DialogUtils.showAlertMessage(fiftyLanguagesActivity, getString(R.string.password_length_short));
							return;
						}

						// Only the hash goes to the activity; the plain password is not passed on.
						getActivity().sigiInCustom(email, Utils.getMd5Hash(password));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Resize flag images
			int flagHeight = getResources().getDimensionPixelSize(R.dimen.text_size_1);

			// Flags keep their aspect ratio at the text_size_1 height: a 120x80 flag at a height
			// of 40 becomes 60x40, with the multiplication done before the integer division. If no
			// flag is found, the bitmap is null, and the exception from getWidth skips the rest of
			// the constructor, including the email prefill and updateUI.
			Bitmap bmTemp = getBitmapFromResourceID(getResourceID(nativeLanguageCode.toLowerCase(Locale.ENGLISH)));
			bmFlag1 = Bitmap.createScaledBitmap(bmTemp, flagHeight * bmTemp.getWidth() / bmTemp.getHeight(), flagHeight, false);

			bmTemp = getBitmapFromResourceID(getResourceID(targetLanguageCode.toLowerCase(Locale.ENGLISH)));
			bmFlag2 = Bitmap.createScaledBitmap(bmTemp, flagHeight * bmTemp.getWidth() / bmTemp.getHeight(), flagHeight, false);

			ivFlag1.setImageBitmap(bmFlag1);
			ivFlag2.setImageBitmap(bmFlag2);

			// Prefills the email stored by the last sign-in, or leaves the field empty if none is
			// stored.
			etEmail.setText(getSharedPreferences().getString("KEY_SIGNIN_EMAIL_ID", ""));

			updateUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when decoding throws, so the caller sees the same result as a failed decode.
	 */
	private Bitmap getBitmapFromResourceID (final int resId) {

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(getActivity().getResources(), resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return bitmap;
	}

	/**
	 * Flags are looked up by language code as raw resources in the activity's package;
	 * getIdentifier returns 0 when nothing matches.
	 */
	private int getResourceID(String resName) {

		return getActivity().getResources().getIdentifier(resName,
				"raw", getActivity().getClass().getPackage().getName());
	}

	private void updateUI() {
		try {
			// 3: not signed in, 0: signed in with Google
			signinType = getSharedPreferences().getInt("KEY_SIGNIN_TYPE", 3);
			if (signinType == 3) {

				tvSinginInfo.setText("");
				tvSinginInfo.setVisibility(View.GONE);

				signInButton.setVisibility(View.VISIBLE);
			} else if (signinType == 0) {

				String id = getSharedPreferences().getString("KEY_SIGNIN_ID", null);
				String email = getSharedPreferences().getString("KEY_SIGNIN_EMAIL_ID", null);
				// A missing stored value shows as ID:null or Email:null, because string
				// concatenation turns null into "null".
				id = "ID:" + id;
				email = "Email:" + email;
				tvSinginInfo.setText("Type:" + "Google" + "\n" + id + "\n" + email + "\n");

				tvSinginInfo.setVisibility(View.VISIBLE);

				signInButton.setVisibility(View.GONE);
			} else {
				// Any other stored type hides both the info text and the Google button.
				tvSinginInfo.setText("");
				tvSinginInfo.setVisibility(View.GONE);

				signInButton.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

		try {
			// The screen reacts only to writes of this key, which signal that the sign-in status
			// changed.
			if ("KEY_SIGININ_STATUS_UPDATE".equals(key)) {

				if (isFMM) {
					back(2);
					return;
				}

				if ("KEY_SIGININ_STATUS_UPDATE".equals(key)) {

					new MyAsyncTask () {

						// These fields hide the controller's own language codes, so the values
						// read in the background do not overwrite those read at construction.
						private String targetLanguageCode, nativeLanguageCode;
						private String userSelectedLanguageId;
						private Exception exception = null;

						@Override
						public void onPreExecute() {
						}

						@Override
						public void doInBackground () {
							try {

								// Read again from Utils at this point rather than taken from the
								// controller's fields.
								targetLanguageCode = Utils.getLearingLanguageCode();
								nativeLanguageCode = Utils.getUserNativeLanguageCode();
								userSelectedLanguageId = getActivity().getDatabaseAccessor()
										.getLanguageID(nativeLanguageCode);

								android.graphics.Typeface typeface = Utils.getTypeface(getActivity(), nativeLanguageCode);
								Utils.setTypeface(typeface);

								Utils.setGravity(getActivity(), nativeLanguageCode);

								// The lesson download runs on the background thread; if any step
								// throws, the steps after it are skipped and the exception is
								// stored.
								getActivity().downloadAndUnzipRequiredLessonFiles(targetLanguageCode);
							} catch (Exception e) {
								exception = e;
							}
						}
						
						@Override
						public void onPostExecute() {
							try {

								// The three values are set before the typeface and download steps,
								// so a failure in those steps still leads to the main menu; a
								// failure while reading them, or a null language id, leads to the
								// language chooser.
								if (targetLanguageCode != null && nativeLanguageCode != null	&& userSelectedLanguageId != null) {
									Bundle args = new Bundle ();
									args.putString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID, userSelectedLanguageId);
									// The main menu gets the selected language id through its
									// bundle under KEY_USERS_SELECTED_LANGUAGE_ID.
									pushViewControllerClearingAll(new MainMenuViewController(getTabRootManager(), args));
								} else {
									pushViewControllerClearingAll(new ChooseLearningAndNativeLanguageViewController(getTabRootManager()));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
