/*
 * Builds a registration screen that pre-fills name and email from shared preferences, shows flags
 * for the native and learning languages, and offers both Google sign-in and a custom sign-up form.
 * The sign-up button checks its fields in a fixed order and hands the activity an MD5 hash of the
 * password. updateUI reads the stored sign-in type to decide which sign-in controls are visible.
 * When the sign-in status key changes, the controller either calls back(2) or uses a background
 * task to reload language settings and lesson files, then replaces the whole stack with the main
 * menu or the language chooser.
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

public class RegisterViewController extends AbstractViewController
{
	/**
	 * Cached in the constructor; some validation dialogs use it while others call getActivity()
	 * directly.
	 */
	private FiftyLanguagesActivity fiftyLanguagesActivity;

	private TextView titleTextView;
	private TextView tvSinginInfo;
	private SignInButton signInButton;
	private Button buttonLogin;
	private EditText etFirstname;
	private EditText etLastname;
	private EditText etEmail;
	private EditText etPassword;

	private Bitmap bmFlag1;
	private Bitmap bmFlag2;

	private ImageView ivFlag1;
	private ImageView ivFlag2;

	/**
	 * Last value read by updateUI, where 3 means not signed in and 0 means Google.
	 */
	private int signinType;
	/**
	 * Chooses the branch taken in onSharedPreferenceChanged when the sign-in status changes.
	 */
	private boolean isFMM;

	private String targetLanguageCode;
	private String nativeLanguageCode;

	public RegisterViewController(AbstractTabRootManager tabRootManager, boolean isFMM)
	{
		super(tabRootManager, R.layout.rd_register);

		// Any failure during setup is only printed, so a later step that throws leaves the rest of
		// the screen unset.
		try
		{
			this.isFMM = isFMM;

			fiftyLanguagesActivity = getActivity();

			targetLanguageCode = Utils.getLearingLanguageCode();
			nativeLanguageCode = Utils.getUserNativeLanguageCode();

			ImageView iv = (ImageView) findViewById(R.id.iv_banner_logo);
			iv.setImageResource(Utils.getBannerResourceID(targetLanguageCode));

			float size = getActivity().getOtherTextFontSizeFactor();

			titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * getActivity().getTextSize3());

			tvSinginInfo = (TextView) findViewById(R.id.tv_sign_in_info);

			signInButton = (SignInButton) findViewById(R.id.sign_in_button);
			buttonLogin = (Button) findViewById(R.id.button_login);

			etFirstname = (EditText) findViewById(R.id.et_firstname);
			etLastname = (EditText) findViewById(R.id.et_lastname);
			etEmail = (EditText) findViewById(R.id.et_email);
			etPassword = (EditText) findViewById(R.id.et_password);

			ivFlag1 = (ImageView) findViewById(R.id.iv_flag_1);
			ivFlag2 = (ImageView) findViewById(R.id.iv_flag_2);

			// Sign In
			signInButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					getActivity().signInGoogle();
				}
			});

			// Sign up
			buttonLogin.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					try
					{
						String firstName = etFirstname.getText().toString().trim();
						String lastName = etLastname.getText().toString().trim();
						String userName = etEmail.getText().toString().trim();
						String password = etPassword.getText().toString();

						// Only the first failing check is reported, so an invalid email with a
						// short password shows just the email message.
						if(!Utils.checkEmail(userName))
						{
							DialogUtils.showAlertMessage(getActivity(), getString(R.string.please_enter_valid_email_id));
						}
						else if(password.length() < 6)
						{
							DialogUtils.showAlertMessage(fiftyLanguagesActivity, getString(R.string.password_length_short));
						}
						else if(firstName.length() == 0)
						{
							DialogUtils.showAlertMessage(fiftyLanguagesActivity, getString(R.string.please_enter_firstname));
						}
						else if(lastName.length() == 0)
						{
							DialogUtils.showAlertMessage(fiftyLanguagesActivity, getString(R.string.please_enter_lastname));
						}
						else
						{
							// Only the MD5 hash of the password is passed on, not the typed text.
							getActivity().registerCustom(userName, Utils.getMd5Hash(password), firstName, lastName);
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});

			// Both flags share this pixel height, and each width keeps its bitmap's aspect ratio:
			// for h = 30 and a 60x40 bitmap, w = 30 * 60 / 40 = 45, with integer division
			// truncating.
			int h = getResources().getDimensionPixelSize(R.dimen.text_size_1);

			// The flag is found as a raw resource named after the lower-cased language code.
			String flagName = nativeLanguageCode.toLowerCase(Locale.ENGLISH);
			Bitmap bm = getBitmapFromResourceID(getResourceID(flagName));
			// If decoding fails, bm is null, this line throws, and the outer catch skips the
			// pre-fill and updateUI.
			int w = h * bm.getWidth() / bm.getHeight();
			bmFlag1 = Bitmap.createScaledBitmap(bm, w, h, false);

			flagName = targetLanguageCode.toLowerCase(Locale.ENGLISH);
			bm = getBitmapFromResourceID(getResourceID(flagName));
			w = h * bm.getWidth() / bm.getHeight();
			bmFlag2 = Bitmap.createScaledBitmap(bm, w, h, false);

			ivFlag1.setImageBitmap(bmFlag1);
			ivFlag2.setImageBitmap(bmFlag2);

			// Missing preference values leave the fields empty.
			etFirstname.setText(getSharedPreferences().getString("KEY_SIGNIN_FIRST_NAME", ""));
			etLastname.setText(getSharedPreferences().getString("KEY_SIGNIN_LAST_NAME", ""));
			etEmail.setText(getSharedPreferences().getString("KEY_SIGNIN_EMAIL_ID", ""));

			updateUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when decoding throws.
	 */
	private Bitmap getBitmapFromResourceID(int id)
	{
		Bitmap bm = null;

		try
		{
			bm = BitmapFactory.decodeResource(getActivity().getResources(), id);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return bm;
	}

	/**
	 * Resolves the name against the "raw" type in the package of the activity's class;
	 * getIdentifier returns 0 when nothing matches.
	 */
	private int getResourceID(String s)
	{
		return getActivity().getResources().getIdentifier(s, "raw", getActivity().getClass().getPackage().getName());
	}

	private void updateUI()
	{
		try
		{
			// A missing key defaults to 3, giving the not-signed-in layout.
			signinType = getSharedPreferences().getInt("KEY_SIGNIN_TYPE", 3);

			switch(signinType)
			{
				// not signed in
				case 3:
					tvSinginInfo.setText("");
					tvSinginInfo.setVisibility(View.GONE);
					signInButton.setVisibility(View.VISIBLE);
					break;

				// signed in with Google
				case 0:

					// String concatenation turns a missing value into the text "null".
					String id = "ID:" + getSharedPreferences().getString("KEY_SIGNIN_ID", null);
					String email = "Email:" + getSharedPreferences().getString("KEY_SIGNIN_EMAIL_ID", null);

					tvSinginInfo.setText("Type:Google\n" + id + "\n" + email + "\n");
					tvSinginInfo.setVisibility(View.VISIBLE);
					signInButton.setVisibility(View.GONE);
					break;

				// Any other sign-in type hides both the info text and the Google button.
				default:
					tvSinginInfo.setText("");
					tvSinginInfo.setVisibility(View.GONE);
					signInButton.setVisibility(View.GONE);
					break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key)
	{
		try
		{

			if("KEY_SIGININ_STATUS_UPDATE".equals(key))
			{
				if(isFMM)
				{
					back(2);
				}
				else
				{
					if("KEY_SIGININ_STATUS_UPDATE".equals(key))
					{
						// doInBackground fills the fields below, and onPostExecute reads them to
						// choose the next screen.
						new MyAsyncTask()
						{
							private String learningLanguageCode;
							private String nativeLanguageCode;
							private String userSelectedLanguageId;
							private Exception exception = null;

							@Override
							public void doInBackground()
							{
								try
								{
									learningLanguageCode = Utils.getLearingLanguageCode();
									nativeLanguageCode = Utils.getUserNativeLanguageCode();
									userSelectedLanguageId = getActivity().getDatabaseAccessor().getLanguageID(nativeLanguageCode);
									Utils.setTypeface(Utils.getTypeface(getActivity(), nativeLanguageCode));
									Utils.setGravity(getActivity(), nativeLanguageCode);
									getActivity().downloadAndUnzipRequiredLessonFiles(learningLanguageCode);
								}
								catch(final Exception e)
								{
									// The error is kept rather than rethrown, so onPostExecute can
									// send the user to the language chooser.
									exception = e;
								}
							}

							@Override
							public void onPreExecute()
							{
							}

							@Override
							public void onPostExecute()
							{
								try
								{
									// Any error or missing value clears the stack and opens the
									// language chooser instead of the main menu.
									if((exception != null) || (learningLanguageCode == null) || (nativeLanguageCode == null) || (userSelectedLanguageId == null))
									{
										pushViewControllerClearingAll(new ChooseLearningAndNativeLanguageViewController(getTabRootManager()));
									}
									else
									{
										final Bundle args = new Bundle();
										args.putString(Constants.KEY_USERS_SELECTED_LANGUAGE_ID, userSelectedLanguageId);

										pushViewControllerClearingAll(new MainMenuViewController(getTabRootManager(), args));
									}
								}
								catch(final Exception e)
								{
									e.printStackTrace();
								}
							}
						}.start();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
