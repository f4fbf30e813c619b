/*
 * Builds and shows the app's custom full-window dialogs: alerts with one, two or three buttons, a
 * place dialog, a step-instruction dialog, text and number input dialogs, a custom toast and two
 * progress-dialog wrappers. The showAlertMessage overloads that take one listener or none end in
 * showAlertMessageSingleButton, and those with two listeners end in the eight-argument two-button
 * builder. The one-, two- and three-button builders either create a fresh Dialog or refill one
 * passed in, inflate a layout, wire the buttons, show the dialog and then scale its text. Every
 * builder sizes text as a dimension resource in pixels times a font factor read from default
 * shared preferences. The progress builders return wrappers without showing them, so the caller
 * calls show() and later dismiss().
 */
package com.android.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import mobi.telrovo.fiftylanguages.R;

public class DialogUtils {

	/**
	 * Callback for alert buttons. It receives the dialog so it can decide whether to dismiss it,
	 * because the builders only dismiss on their own when no listener is given.
	 */
	public interface OnDialogButtonClickListener {
		void onClick(Dialog dialog);
	}

	/**
	 * Callback for the input dialogs. The text is the field's content at click time and may be
	 * empty, and the dialog is not dismissed on the listener's behalf.
	 */
	public interface OnNameInputButtonClickListener {
		void onClick(Dialog dialog, String text);
	}

	/**
	 * Spinner dialog with the default title and the given message. Nothing appears until show() is
	 * called on the returned wrapper.
	 */
	public final static SpinnerProgressDialog getProgressDialog(Context context, String message) {
		return getProgressDialog(context, null, message);
	}

	public final static SpinnerProgressDialog getProgressDialog(Context context) {
		return getProgressDialog(context, null, null);
	}

	/**
	 * The spinner sits in a full-window Dialog that the back key can cancel (setCancelable(true)),
	 * unlike the alert builders. A null title falls back to the default title string, and a null
	 * message leaves the layout's own text. Text sizes are applied here, before the caller shows
	 * the dialog.
	 */
	public final static SpinnerProgressDialog getProgressDialog(Context context, String title,
															  String message) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);

		// requestWindowFeature has to run before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View v = LayoutInflater.from(context).inflate(R.layout.rd_progress_dialog_spinning, null);
		dialog.setContentView(v);

		// The window fills the screen and its frame background is cleared, so only what the
		// inflated layout draws is visible.
		dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);

		TextView mTitleView = (TextView) dialog.findViewById(R.id.title_text_view);
		TextView mMessageView = (TextView) dialog.findViewById(R.id.message_text_view);
		if (title != null) {
			mTitleView.setText(title);
		} else {
			mTitleView.setText(context.getString(R.string.dialog_default_title));
		}
		if (message != null) {
			mMessageView.setText(message);
		}
		
		// Text size in pixels is the dimension resource times a user font factor stored under
		// KEY_FONT_FACTOR_OTHETRS, which defaults to 1. For example, a 48 px title with factor
		// 1.25 becomes 60 px. The same formula is used in every builder below.
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);
		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);

		SpinnerProgressDialog spd = new SpinnerProgressDialog(dialog, mTitleView, mMessageView);

		return spd;
	}

	/**
	 * The overloads from here through the one that takes a Dialog, title, message and one listener
	 * all end in showAlertMessageSingleButton with the layout's own button label. Those without a
	 * title argument pass the default title string, so the title is shown.
	 */
	public static Dialog showAlertMessage(Context context, String message) {
		return showAlertMessage(context, null,
				context.getString(R.string.dialog_default_title),
				message,
				null);
	}

	public static Dialog showAlertMessage(Context context, String title,
										  String message) {
		return showAlertMessage(context, null,
				title,
				message,
				null);
	}

	public static Dialog showAlertMessage(Context context, Dialog dialog,
										  String message) {
		return showAlertMessage(context, dialog,
				context.getString(R.string.dialog_default_title),
				message,
				null);
	}

	public static Dialog showAlertMessage(Context context, String message,
			final OnDialogButtonClickListener listener) {
		return showAlertMessage(context, null,
				context.getString(R.string.dialog_default_title),
				message,
				listener);
	}

	public static Dialog showAlertMessage(Context context, String title,
			String message,
			final OnDialogButtonClickListener listener) {
		return showAlertMessage(context, null,
				title,
				message,
				listener);
	}

	public static Dialog showAlertMessage(Context context, Dialog dialog, String title,
			String message,
			final OnDialogButtonClickListener listener) {
		return showAlertMessageSingleButton(context, dialog, title, message, listener, null);
	}

	/**
	 * The two-listener overloads create a fresh dialog through the eight-argument builder. A null
	 * button text keeps the layout's label.
	 */
	public static Dialog showAlertMessage(Context context, String message,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2) {
		return showAlertMessage(context, null,
				context.getString(R.string.dialog_default_title),
				message,
				listener1,
				listener2,
				null,
				null);
	}

	public static Dialog showAlertMessage(Context context, String title,
			String message,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2) {
		return showAlertMessage(context, null,
				title,
				message,
				listener1,
				listener2,
				null,
				null);
	}

	public static Dialog showAlertMessage(Context context, String message,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2, String positiveButton, String negativeButton) {
		return showAlertMessage(context, null,
				context.getString(R.string.dialog_default_title),
				message,
				listener1,
				listener2,
				positiveButton,
				negativeButton);
	}

	public static Dialog showAlertMessage(Context context, String title,
			String message,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2, String positiveButton, String negativeButton) {
		return showAlertMessage(context, null,
				title,
				message,
				listener1,
				listener2,
				positiveButton,
				negativeButton);
	}

	/**
	 * Fills either a new dialog or the one passed in, so a caller can replace the content of a
	 * dialog that is already on screen. The back key never cancels it. A null title hides the
	 * title view. The message is parsed as HTML, so markup such as bold tags renders. The dialog
	 * is returned so the caller can dismiss it or pass it back in for reuse.
	 */
	public static Dialog showAlertMessage(Context context, Dialog dialog, String title,
			String message,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2, String positiveButton, String negativeButton) {

		Dialog dialogInner;
		if (dialog == null) {
			dialogInner = new Dialog(context, android.R.style.Theme_Dialog);
		} else {
			dialogInner = dialog;
		}

		// Only a fresh dialog requests the no-title feature. A reused dialog already has content,
		// and requesting a feature after content is set throws.
		if (dialog == null) {
			dialogInner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInner.setCancelable(false);
		}

		View v = LayoutInflater.from(context).inflate(R.layout.rd_message_dialog_two_buttons,
				null);
		dialogInner.setContentView(v);

		dialogInner.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		dialogInner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// This runs for fresh and reused dialogs alike, so a reused dialog that was cancelable
		// becomes non-cancelable as well.
		dialogInner.setCancelable(false);

		final Button button1 = (Button) dialogInner.findViewById(R.id.button_left);
		final Button button2 = (Button) dialogInner.findViewById(R.id.button_right);

		final TextView mTitleView = (TextView) dialogInner.findViewById(R.id.title_text_view);
		final TextView mMessageView = (TextView) dialogInner.findViewById(R.id.message_text_view);
		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}

		mMessageView.setText(Html.fromHtml(message));
		if (positiveButton != null) {
			button1.setText(positiveButton);
		}
		if (negativeButton != null) {
			button2.setText(negativeButton);
		}

		final Dialog finalDialog = dialogInner;
		// With a listener, the click only calls it, and the dialog stays open until the listener
		// dismisses it. Without a listener, the click just dismisses.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener1 != null) {
					listener1.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener2 != null) {
					listener2.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		// A reused dialog that is already visible is not shown again; setContentView has already
		// swapped in the new layout.
		if (!dialogInner.isShowing()) {
			dialogInner.show();
		}

		// Sizes are set after show(). The button and text references stay valid because they were
		// looked up from the content view attached above.
		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);
		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);

		return dialogInner;
	}

	/**
	 * Three-button variant with the same reuse, cancelability and click rules as the two-button
	 * builder. The left, center and right buttons map to listenerLeft, listenerCenter and
	 * listenerRight. The message is set as plain text, not parsed as HTML.
	 */
	public static Dialog showAlertMessage(Context context, final Dialog dialog, String title, String message,
										  final OnDialogButtonClickListener listenerLeft,
										  final OnDialogButtonClickListener listenerCenter,
										  final OnDialogButtonClickListener listenerRight,
										  String textLeft, String textCenter, String textRight) {
		Dialog dialogInner;
		if (dialog == null) {
			dialogInner = new Dialog(context, android.R.style.Theme_Dialog);
		} else {
			dialogInner = dialog;
		}

		if (dialog == null) {
			dialogInner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInner.setCancelable(false);
		}

		View v = LayoutInflater.from(context).inflate(R.layout.rd_message_dialog_three_buttons, null);
		dialogInner.setContentView(v);

		dialogInner.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		dialogInner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInner.setCancelable(false);

		final Button button1 = (Button) dialogInner.findViewById(R.id.button_left);
		final Button button2 = (Button) dialogInner.findViewById(R.id.button_center);
		final Button button3 = (Button) dialogInner.findViewById(R.id.button_right);

		final TextView mTitleView = (TextView) dialogInner.findViewById(R.id.title_text_view);
		final TextView mMessageView = (TextView) dialogInner.findViewById(R.id.message_text_view);

		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}

		mMessageView.setText(message);
		if (textLeft != null) {
			button1.setText(textLeft);
		}
		if (textCenter != null) {
			button2.setText(textCenter);
		}
		if (textRight != null) {
			button3.setText(textRight);
		}

		final Dialog finalDialog = dialogInner;
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerLeft != null) {
					listenerLeft.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerCenter != null) {
					listenerCenter.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerRight != null) {
					listenerRight.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		if (!dialogInner.isShowing()) {
			dialogInner.show();
		}

		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);

		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);

		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		button3.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);

		return dialogInner;
	}

	/**
	 * One-button variant, reached by the single-listener showAlertMessage overloads. Its only
	 * button is the layout's center button. The message is parsed in legacy HTML mode, and a null
	 * buttonText keeps the layout's label.
	 */
	public static Dialog showAlertMessageSingleButton(Context context, final Dialog dialog, String title, String message,
													  final OnDialogButtonClickListener listener,
													  String buttonText) {

		Dialog dialogInner;
		if (dialog == null) {
			dialogInner = new Dialog(context, android.R.style.Theme_Dialog);
		} else {
			dialogInner = dialog;
		}

		if (dialog == null) {
			dialogInner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInner.setCancelable(false);
		}

		View v = LayoutInflater.from(context).inflate(R.layout.rd_message_dialog_one_button, null);
		dialogInner.setContentView(v);

		dialogInner.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		dialogInner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInner.setCancelable(false);

		final Button button1 = (Button) dialogInner.findViewById(R.id.button_center);

		final TextView mTitleView = (TextView) dialogInner.findViewById(R.id.title_text_view);
		final TextView mMessageView = (TextView) dialogInner.findViewById(R.id.message_text_view);

		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
		}

		mMessageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
		if (buttonText != null) {
			button1.setText(buttonText);
		}

		final Dialog finalDialog = dialogInner;
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(finalDialog);
				} else {
					finalDialog.dismiss();
				}
			}
		});

		if (!dialogInner.isShowing()) {
			dialogInner.show();
		}

		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);

		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);

		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);

		return dialogInner;
	}

	/**
	 * A place found on the map: its name as the title with its icon (when loaded) beside it, its
	 * vicinity as the message, and the buttons "details" (listener1) and "show route" (listener2).
	 */
	public static Dialog showPlaceDialog(Context context, Bitmap icon, String name, String vicinity,
			final OnDialogButtonClickListener listener1,
			final OnDialogButtonClickListener listener2) {
		// The two-button builder has already shown the dialog, so the icon is added to a visible
		// dialog. With a null name the title view is hidden, and so is any icon on it.
		Dialog dialog = showAlertMessage(context, null, name, vicinity, listener1, listener2,
				context.getString(R.string.details), context.getString(R.string.show_route));
		// The icon sits to the left of the title at the bitmap's own pixel size; the font factor
		// does not scale it.
		if (icon != null) {
			((TextView) dialog.findViewById(R.id.title_text_view)).setCompoundDrawablesWithIntrinsicBounds(
					new BitmapDrawable(context.getResources(), icon), null, null, null);
		}
		return dialog;
	}

	/**
	 * Shows a step number in a circle, an optional title, the message, and an optional "do not
	 * show anymore" checkbox with a note that is visible only while the box is checked. OK stores
	 * the inverse of the checkbox under KEY_SHOW_STEPS_INSTRUCTION in the given prefs and closes
	 * the dialog. The back key closes it without writing anything. Any exception during building
	 * is printed, and the dialog is still returned, possibly unshown.
	 */
	public static Dialog showStepAlertMessage(Context context, int stepNumber, boolean showDoNotShowAnymore,
											  String title, String message, String checkedMessage,
											  final SharedPreferences prefs) {

		final Dialog dialog;

		dialog = new Dialog(context, android.R.style.Theme_Dialog);

		try {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View v = LayoutInflater.from(context).inflate(R.layout.rd_steps_dialog, null);
			dialog.setContentView(v);

			dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.setCancelable(true);

			Button button1 = dialog.findViewById(R.id.button_ok);
			// The OK icon is 1.5 times the text_size_2 dimension, truncated to int. For example,
			// 20 px gives a 30 px square image.
			int iconSize20 = context.getResources().getDimensionPixelSize(R.dimen.text_size_2);
			int iconSize = (int) (1.5f * (float) iconSize20);
			Bitmap iconSign = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_save_language);
			iconSign = ImageUtils.getResizeImage(iconSign, iconSize, iconSize);
			BitmapDrawable ob = new BitmapDrawable(context.getResources(), iconSign);
			button1.setCompoundDrawablesWithIntrinsicBounds(ob, null, null, null);

			final CheckBox doNotShowAnymore = dialog.findViewById(R.id.cb_do_not_show_anymore);
			final TextView mTitleView = dialog.findViewById(R.id.title_text_view);
			final TextView mMessageView = dialog.findViewById(R.id.message_text_view);
			final TextView mCheckedMessageView = dialog.findViewById(R.id.checked_message_text_view);
			TextView tvStepCircle = dialog.findViewById(R.id.tv_step_circle);

			if (title == null) {
				mTitleView.setVisibility(View.GONE);
			} else {
				mTitleView.setVisibility(View.VISIBLE);
				mTitleView.setText(title);
			}
			tvStepCircle.setText(Integer.toString(stepNumber));
			mMessageView.setText(message);
			mCheckedMessageView.setText(checkedMessage);

			// When the checkbox is hidden, the OK click still writes the preference, using
			// whatever checked state the layout gives the box.
			if (showDoNotShowAnymore) {
				doNotShowAnymore.setVisibility(View.VISIBLE);
				mCheckedMessageView.setVisibility(View.VISIBLE);
				doNotShowAnymore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						try {
							mCheckedMessageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
			} else {
				doNotShowAnymore.setVisibility(View.GONE);
				mCheckedMessageView.setVisibility(View.GONE);
			}

			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// commit() writes synchronously before dismissal. Storing !isChecked means
						// a checked box saves false.
						prefs.edit().putBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, !doNotShowAnymore.isChecked()).commit();
						dialog.dismiss();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			// Overrides the VISIBLE set above so the note matches the box's initial state. From
			// here on the change listener keeps them in step.
			mCheckedMessageView.setVisibility(doNotShowAnymore.isChecked() ? View.VISIBLE : View.GONE);
			dialog.show();

			final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
			final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
			final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_2);
			final float SCALE_CHEKBOX = context.getResources().getDimensionPixelSize(R.dimen.text_size_1);

			float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);

			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
			mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);
			mCheckedMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);
			button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
			doNotShowAnymore.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_CHEKBOX);
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		return dialog;
	}

	/**
	 * The argument order here is message before title, the reverse of the spinner overload
	 * getProgressDialog(context, title, message).
	 */
	public static HorizontalProgressDialog getProgressDialog(Context context, String message,
															 String title,
															 String positiveButton,
															 final View.OnClickListener listener) {
		return getProgressDialog(context, null,
				message,
				title,
				positiveButton,
				listener);
	}

	/**
	 * Horizontal progress dialog in a new or given dialog, never cancelable by the back key. The
	 * button appears only when positiveButton is non-null. Its raw View listener is attached with
	 * no automatic dismiss. The wrapper starts at max 100 and progress 0, and the caller shows it.
	 */
	public static HorizontalProgressDialog getProgressDialog(Context context, Dialog dialog,
															 String message,
															 String title,
															 String positiveButton,
															 final View.OnClickListener listener) {

		Dialog dialogInner;
		if (dialog == null) {
			dialogInner = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		} else {
			dialogInner = dialog;
		}

		if (dialog == null) {
			dialogInner.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInner.setCancelable(false);
		}

		View v = LayoutInflater.from(context).inflate(R.layout.rd_progress_dialog_one_button, null);
		dialogInner.setContentView(v);

		dialogInner.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		dialogInner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogInner.setCancelable(false);

		Button button2 = (Button) dialogInner.findViewById(R.id.button_center);

		if (positiveButton != null) {
			button2.setText(positiveButton);
			button2.setVisibility(View.VISIBLE);
			button2.setOnClickListener(listener);
		} else {
			button2.setVisibility(View.GONE);
		}

		TextView mTitleView = (TextView) dialogInner.findViewById(R.id.title_text_view);
		TextView mMessageView = (TextView) dialogInner.findViewById(R.id.message_text_view);

		TextView tvPercent = (TextView) dialogInner.findViewById(R.id.percent_text_view);
		TextView tvN = (TextView) dialogInner.findViewById(R.id.values_text_view);

		ProgressBar pBar = (ProgressBar) dialogInner.findViewById(R.id.progress_bar);
		// The wrapper keeps these view references; setTitle, setMessage and setProgress update
		// them directly.
		HorizontalProgressDialog pbd = new HorizontalProgressDialog(dialogInner, pBar, mTitleView, mMessageView, tvPercent, tvN);
		// A null title is replaced by the default title, so the title view stays visible here.
		pbd.setTitle(title != null ? title : context.getString(R.string.dialog_default_title));
		pbd.setMessage(message);
		// setMax comes before setProgress because setMax re-renders the labels from the bar's
		// current progress. After both calls the labels read "0 %" and "0/100".
		pbd.setMax(100);
		pbd.setProgress(0);

		final float SCALE_SMALL = context.getResources().getDimensionPixelSize(R.dimen.text_size_text_view_default);
		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		final float SCALE_MESSAGE = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);
		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_MESSAGE);
		tvPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_SMALL);
		tvN.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_SMALL);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);

		return pbd;
	}

	/**
	 * Shows a toast with a custom view: the app icon plus msg, scaled by the font factor and
	 * centered vertically. duration goes straight to Toast.setDuration, so Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG is expected.
	 */
	public static void showToast(Activity activity, String msg, int duration) {
		// custom dialog layout
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, null);
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		image.setImageResource(R.drawable.icon);

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText(msg);
		float scale_tv = activity.getResources().getDimensionPixelSize(R.dimen.text_size_text_view_default);
		float factor = PreferenceManager.getDefaultSharedPreferences(activity).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * scale_tv);

		Toast toast = new Toast(activity);

		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Wraps a progress dialog's views so the bar, the percent label and the "value/max" label
	 * change together. maxValue mirrors the bar's max and is the divisor for the percent text.
	 */
	public static class HorizontalProgressDialog {

		private int maxValue = 100;
		private Dialog dialog;
		private ProgressBar progressBar;
		private TextView percentView;
		private TextView detailsView;
		private TextView mMessageView;
		private TextView mTitleView;

		public HorizontalProgressDialog(final Dialog dialog, final ProgressBar progressBar, TextView mTitleView,
				TextView mMessageView, final TextView percentView,
				final TextView detailsView) {
			this.dialog = dialog;
			this.progressBar = progressBar;
			this.mMessageView = mMessageView;
			this.mTitleView = mTitleView;
			this.percentView = percentView;
			this.detailsView = detailsView;
		}

		public void dismiss() {
			dialog.dismiss();
		}

		public int getProgress() {
			return progressBar.getProgress();
		}

		/**
		 * Re-applying the current progress refreshes both labels for the new maximum. For example,
		 * progress 50 with a new max of 200 shows "25 %" and "50/200".
		 */
		public void setMax(int max) {
			this.maxValue = max;
			progressBar.setMax(max);
			int p = progressBar.getProgress();
			setProgress(p);
		}

		public void setMessage(String message) {
			mMessageView.setText(message);
		}

		/**
		 * The percent uses integer division, so 37 of 200 gives 3700 / 200 = 18, shown as "18 %".
		 * With maxValue zero or negative the percent text is left unchanged to avoid dividing by
		 * zero. The count label and the bar still update.
		 */
		public void setProgress(int value) {
			if (maxValue > 0) {
				percentView.setText(Integer.toString(100 * value / maxValue) + " %");
			}
			detailsView.setText(Integer.toString(value) + "/" + Integer.toString(maxValue));
			progressBar.setProgress(value);
		}

		/**
		 * Only the bar changes; both labels keep reflecting the primary progress.
		 */
		public void setSecondaryProgress(int value) {
			progressBar.setSecondaryProgress(value);
		}

		/**
		 * A null title hides the title view, and any other value shows it.
		 */
		public void setTitle(String title) {
			if (title != null) {
				mTitleView.setVisibility(View.VISIBLE);
			} else {
				mTitleView.setVisibility(View.GONE);
			}
			mTitleView.setText(title);
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Holds a spinner dialog's title and message views so their text can change while it is
	 * showing.
	 */
	public static class SpinnerProgressDialog {

		private Dialog dialog;
		private TextView mMessageView;
		private TextView mTitleView;

		public SpinnerProgressDialog(final Dialog dialog, TextView mTitleView, final TextView mMessageView) {
			this.dialog = dialog;
			this.mMessageView = mMessageView;
			this.mTitleView = mTitleView;
		}

		public void dismiss() {
			dialog.dismiss();
		}

		public void setMessage(String message) {
			mMessageView.setText(message);
		}

		public void setTitle(String title) {
			if (title != null) {
				mTitleView.setVisibility(View.VISIBLE);
			} else {
				mTitleView.setVisibility(View.GONE);
			}
			mTitleView.setText(title);
		}

		public void show() {
			dialog.show();
		}
	}

	/**
	 * Asks for a user name. The field is prefilled with the value Utils returns for KEY_USER_NAME,
	 * and the title text comes from StringUtils. Neither button dismisses the dialog; listener1
	 * and listener2 receive it with the current text and must close it themselves. Both listeners
	 * are called without a null check, so both must be supplied. The back key cannot cancel it.
	 */
	public static void popForName(final Context context,
								  final OnNameInputButtonClickListener listener1,
								  final OnNameInputButtonClickListener listener2) throws Exception {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		View v = LayoutInflater.from(context).inflate(R.layout.rd_name_input, null);
		dialog.setContentView(v);

		dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		Button button1 = (Button) dialog.findViewById(R.id.button_left);
		Button button2 = (Button) dialog.findViewById(R.id.button_right);
		final EditText etName = (EditText) dialog.findViewById(R.id.name_field);
		TextView title = (TextView) dialog.findViewById(R.id.title_text_view);

		String lastEnteredName = Utils.getValue(Constants.KEY_USER_NAME);
		if (lastEnteredName != null) {
			etName.setText(lastEnteredName);
		}
		title.setText(StringUtils.getStringSaveResultConfirmation());

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Сохраняем имя
				Utils.putValue(Constants.KEY_USER_NAME, etName.getText().toString());

				// listener1 runs only after the text has been put under the same key the prefill
				// reads.
				listener1.onClick(dialog, etName.getText().toString());
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right-hand listener receives the text too, but nothing is stored for it.
				listener2.onClick(dialog, etName.getText().toString());
			}
		});


		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);

		dialog.show();
	}

	/**
	 * Number entry on the name-input layout. The buttons are relabelled OK and Cancel, and the
	 * keyboard is limited to digits by TYPE_CLASS_NUMBER. A null hint or title keeps the layout's
	 * own. The result arrives as a string that may be empty, so callers parse it themselves. The
	 * listener rules match popForName: no automatic dismiss and no null check.
	 */
	public static void popForNumber(final Context context, final String dialogTitle,
									final String editTextHint,
									final OnNameInputButtonClickListener listener1,
									final OnNameInputButtonClickListener listener2) throws Exception {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);

		View v = LayoutInflater.from(context).inflate(R.layout.rd_name_input, null);
		dialog.setContentView(v);

		dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		Button button1 = dialog.findViewById(R.id.button_left);
		Button button2 = dialog.findViewById(R.id.button_right);
		final EditText etName = dialog.findViewById(R.id.name_field);
		button1.setText(R.string.ok);
		button2.setText(R.string.cancel);
		if (editTextHint != null) {
			etName.setHint(editTextHint);
		}
		// The input type is set on the shared layout's field only for this dialog.
		etName.setInputType(InputType.TYPE_CLASS_NUMBER);
		TextView title = dialog.findViewById(R.id.title_text_view);

		if (dialogTitle != null) {
			title.setText(dialogTitle);
		}

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener1.onClick(dialog, etName.getText().toString());
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener2.onClick(dialog, etName.getText().toString());
			}
		});


		final float SCALE_BUTTON = context.getResources().getDimensionPixelSize(R.dimen.text_size_button_default);
		final float SCALE_TITLE = context.getResources().getDimensionPixelSize(R.dimen.text_size_dialog_title);
		float factor = PreferenceManager.getDefaultSharedPreferences(context).getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_TITLE);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, factor * SCALE_BUTTON);

		// Unlike the alert builders, text sizes here are applied before show().
		dialog.show();
	}
}
