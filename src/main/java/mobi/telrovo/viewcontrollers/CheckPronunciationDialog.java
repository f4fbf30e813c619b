/*
 * Shows a full-screen dialog where the learner records their own pronunciation of a phrase, plays
 * it back, and then hears the reference audio. The constructor builds the views and wires the
 * buttons. The record, stop and replay handlers move through a fixed sequence by enabling and
 * disabling buttons, and a tap on the image-and-text area triggers whichever step is currently
 * enabled. Replay raises the music stream volume, plays the recording and restores the volume when
 * it ends, then plays the reference file from disk or downloads it first. Closing or cancelling
 * stops any recording and playback and puts the volume back.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utils.AudioRecorder;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;

import java.io.File;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.FiftyLanguagesActivity;
import mobi.telrovo.fiftylanguages.R;

@SuppressWarnings("SameParameterValue")
public class CheckPronunciationDialog extends Dialog{
	
    /**
     * Multiplier applied to the saved music volume during playback; a saved volume of 6 becomes 9,
     * and 12 becomes 18 before being capped at the stream maximum.
     */
    private static final double VOLUME_FACTOR = 1.5;

    private FiftyLanguagesActivity fla;
    private android.media.AudioManager audioManager;
    /**
     * True between setVolume and restoreVolume; it guards both, so repeated calls neither raise
     * the volume twice nor restore a volume that was never changed.
     */
    private boolean isVolumeSet;
    /**
     * Music stream volume read once when the dialog is built; setVolume scales from it and
     * restoreVolume writes it back, so any volume change made while the dialog is open is replaced
     * on restore.
     */
    private int deviceCallVol;

	private ImageButton startButton;
	private ImageButton stopButton;
	private AudioRecorder audioRecorder;
	private ImageButton replayButtom;
	private Button buttonClose;
	/**
	 * Local copy of the reference audio, played after the recording and downloaded from url when
	 * it is absent or empty.
	 */
	private File file;
	private String url;
	/**
	 * Fixed path shared by every take, so each new recording deletes and replaces the previous
	 * one.
	 */
	private File outputFile;
	private AbstractTabRootManager atrm;
	private TextView textView0;
	private TextView textViewTr;
	private TextView textView1;
	private float textSize0;
	/**
	 * Enabled and disabled icons for each button, decoded and resized once in the constructor and
	 * swapped in as the state changes.
	 */
	private Bitmap bmStartEnabled;
	private Bitmap bmStartDisabled;
	private Bitmap bmStopEnabled;
	private Bitmap bmStopDisabled;
	private Bitmap bmReplyEnabled;
	private Bitmap bmReplyDisabled;

	public CheckPronunciationDialog (
	        final AbstractTabRootManager atrm,
            final AudioListener audioListener,
            /* download */ File file, final String url,
			String text0,
			String textTr,
			String text1,
            /* image */Bitmap thumb)  {
		// The activity from atrm supplies the context for the dialog and for all resources used
		// below.
		super(atrm.getActivity());
        // Any failure while building is only printed, so the dialog can still be shown with some
        // views or listeners not set.
        try {
            this.atrm = atrm;
            fla = atrm.getActivity();
            // Must come before setContentView, because Android refuses window features requested
            // after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LayoutInflater li = LayoutInflater.from(fla);
            View v = li.inflate(R.layout.rd_practice_pronunciation, null);
            setContentView(v);
            // Set after the content so the transparent window fills the screen instead of wrapping
            // the layout.
            getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            audioManager = (android.media.AudioManager)
                    fla.getSystemService(Context.AUDIO_SERVICE);
            isVolumeSet = false;

            this.file = file;
            this.url = url;
            deviceCallVol = Utils.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);

            textSize0 = fla.getTextSize0();
            float textSize4 = fla.getTextSize4();
            float lnf = fla.getNativeLangFontSizeFactor();
            float tf = fla.getLearningLangFontSizeFactor();
            float tr = fla.getOtherTextFontSizeFactor();

            View cv = v.findViewById(R.id.container_image_and_text);
            View tvc = v.findViewById(R.id.iv_thumb_container);
            ImageView tv = (ImageView) v.findViewById(R.id.iv_thumb);
            // Without a thumbnail the whole container is removed, so it takes no space.
            if (thumb != null) {
                tv.setImageBitmap(thumb);
                tvc.setVisibility(View.VISIBLE);
            } else
                tvc.setVisibility(View.GONE);

            // The top text uses the learning language's typeface; textView1 below uses the native
            // language's.
            textView0 = (TextView) v.findViewById(R.id.top_text_view);
            textView0.setTypeface(Utils.getTypeface(
                    fla, Utils.getLearingLanguageCode()));
            // Sizes are in pixels: a font factor times a base size, so factor 1.2 with a base of
            // 20 px gives 24 px.
            textView0.setTextSize(TypedValue.COMPLEX_UNIT_PX, tf * textSize4);
            textView0.setText(text0);

            textViewTr = (TextView) v.findViewById(R.id.text_view_tr);
            // Optional middle line; null hides it entirely.
            if (textTr != null) {
                textViewTr.setTextSize(TypedValue.COMPLEX_UNIT_PX, tr * textSize0);
                textViewTr.setText(textTr);
                textViewTr.setVisibility(View.VISIBLE);
            } else
                textViewTr.setVisibility(View.GONE);

            textView1 = (TextView) v.findViewById(R.id.text_view_1);
            textView1.setTypeface(Utils.getTypeface(
                    fla, Utils.getUserNativeLanguageCode()));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, lnf * textSize4);
            textView1.setText(text1);
            startButton = (ImageButton) v.findViewById(R.id.start_button);
            stopButton = (ImageButton) v.findViewById(R.id.stop_button);
            replayButtom = (ImageButton) v.findViewById(R.id.replay_button);
            buttonClose = (Button) v.findViewById(R.id.button_close);
            // All six icons are scaled to this square size, so the enabled and disabled versions
            // match.
            int px = fla.getResources().getDimensionPixelSize(R.dimen.list_stamp_image_dimension);
            bmStartEnabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_record), px, px);
            bmStartDisabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_record_gray), px, px);
            bmStopEnabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_stop), px, px);
            bmStopDisabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_stop_gray), px, px);
            bmReplyEnabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_play), px, px);
            bmReplyDisabled = ImageUtils.getResizeImage(BitmapFactory.decodeResource(
                    fla.getResources(), R.drawable.icon_play_gray), px, px);

            // Initial state: only record is enabled. Stop is enabled only while recording, and
            // replay only after a recording has been stopped; record again once it was replayed.
            startButton.setImageBitmap(bmStartEnabled);
            startButton.setEnabled(true);
            stopButton.setImageBitmap(bmStopDisabled);
            stopButton.setEnabled(false);
            replayButtom.setImageBitmap(bmReplyDisabled);
            replayButtom.setEnabled(false);

            // Tapping the image or text acts like pressing the first enabled button, checked in
            // the order record, stop, replay. While the recording plays none of them is enabled,
            // so the tap does nothing.
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (startButton.isEnabled())
                        onStartClick(audioListener);
                    else if (stopButton.isEnabled())
                        onStopClick();
                    else if (replayButtom.isEnabled()) {
                        onReplyClick();
                    }
                }
            });
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartClick(audioListener);
                }
            });
            stopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStopClick();
                }
            });
            replayButtom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplyClick();
                }
            });
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recording is stopped before dismissing so the recorder does not outlive
                    // the dialog. Volume and playback are reset here because dismiss does not fire
                    // the cancel listener.
                    try {
                        if(audioRecorder != null){
                            audioRecorder.stop();
                            audioRecorder = null;
                        }
                        restoreVolume();
                        Utils.stopPlaying();
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Runs on back press or an outside touch; Android dismisses a cancelled dialog itself,
            // so only cleanup is done here.
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                   try {
                       if (audioRecorder != null) {
                           audioRecorder.stop();
                           audioRecorder = null;
                       }
                       restoreVolume();
                       Utils.stopPlaying();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Disables stop and replay before playing, so no second tap can start overlapping playback.
     * Record is already disabled from the start click, and processPlayback enables replay and
     * record again when the recording ends.
     */
    private void onReplyClick() {
        try {
            if(audioRecorder != null){
                audioRecorder.stop();
                audioRecorder = null;
            }
            stopButton.setEnabled(false);
            replayButtom.setImageBitmap(bmReplyDisabled);
            replayButtom.setEnabled(false);
            processPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The permission check returning true ends the click with nothing changed. If reference audio
     * is still playing, a "listen first" toast is shown instead of recording.
     */
    private void onStartClick(AudioListener audioListener) {
        try {
            if (fla.isPermissionRequiredAndRequestRecordAudio()) return;
            if (!audioListener.isPlaying()) {
                // Any leftover recorder is stopped and dropped, so two recorders never write to
                // the same file.
                if (audioRecorder != null) {
                    audioRecorder.stop();
                    audioRecorder = null;
                }
                outputFile = FileUtils.getFiftyLangFile(fla,
                        "REC", "output.mp3");
                // The old take is deleted so the new recording starts from an empty file.
                if (outputFile.exists()) outputFile.delete();
                audioRecorder = new AudioRecorder(outputFile.getAbsolutePath());
                // Record is disabled before start, so a second tap during start cannot create
                // another recorder; stop is enabled only once start has returned.
                startButton.setImageBitmap(bmStartDisabled);
                startButton.setEnabled(false);
                audioRecorder.start();
                stopButton.setImageBitmap(bmStopEnabled);
                stopButton.setEnabled(true);
            } else
                DialogUtils.showToast(fla, fla.getString(
                        R.string.message_listen_first), Toast.LENGTH_LONG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Record stays disabled after stopping and comes back only when the take has been played
     * through.
     */
    private void onStopClick() {
        try {
            stopButton.setImageBitmap(bmStopDisabled);
            stopButton.setEnabled(false);
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder = null;
            }
            replayButtom.setImageBitmap(bmReplyEnabled);
            replayButtom.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Playback runs in two stages: the user's recording first, then the reference audio from the
	 * recording's completion callback, so the two never play at the same time.
	 */
	private void processPlayback () {
		try {
		    // Volume is raised only for the recording and restored in its completion callback,
		    // before the reference audio plays.
		    setVolume();
            Utils.playFile(outputFile, fla, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        restoreVolume();
                        // Replay stays off while the recording plays, so replays never overlap, and
                        // comes back once it has been heard, whether or not the reference plays.
                        // Record comes back with it, so another take can be made.
                        replayButtom.setImageBitmap(bmReplyEnabled);
                        replayButtom.setEnabled(true);
                        startButton.setImageBitmap(bmStartEnabled);
                        startButton.setEnabled(true);
                        MediaPlayer.OnCompletionListener ocl =
                                new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                try {
                                    // The replay button is active after the reference audio
                                    // has finished playing.
                                    if (mp != null) {
                                        replayButtom.setImageBitmap(bmReplyEnabled);
                                        replayButtom.setEnabled(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        // An existing but zero-length file counts as missing and leads to a
                        // download. If the device is online but url is null, nothing plays and no
                        // message is shown.
                        if (file.exists() && file.length() > 0)
                            Utils.playFile(file, fla, ocl);
                        else if (Utils.isDeviceOnline(fla)) {
                            if (url != null) {
                                // Locale.ENGLISH keeps the String.format output the same whatever
                                // the device locale is.
                                Locale locale = Locale.ENGLISH;
                                String format = fla.getString(R.string.downloading);
                                String fileName = fla.getString(R.string.audio_file);
                                String text = String.format(locale, format, fileName);
                                DialogUtils.showToast(fla, text, Toast.LENGTH_SHORT);
                                DownloadCompleteListener listener = new DownloadCompleteListener() {
                                    @Override
                                    public void success() {
                                        // Plays the freshly downloaded file with the same
                                        // listener, so replay behaves as it does when the file was
                                        // already on disk.
                                        Utils.playFile(file, fla, ocl);
                                    }

                                    @Override
                                    public void exception(Exception e) {
                                        // A failed download only shows a server message; record
                                        // and replay stay enabled from the steps above.
                                        DialogUtils.showToast(fla,
                                                StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
                                    }
                                };
                                FileUtils.downloadFile(fla, file, listener, url);
                            }
                        } else
                            DialogUtils.showToast(fla,
                                    fla.getString(R.string.message_go_online),
                                    Toast.LENGTH_LONG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Writes the saved volume back only if setVolume changed it, then clears the flag so later
     * calls do nothing until setVolume runs again.
     */
    private void restoreVolume() {
        try {
            if (isVolumeSet) {
                audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC,
                        deviceCallVol, 0);
                isVolumeSet = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVolume() {
        try {
            if (!isVolumeSet) {
                // Scales the saved volume and caps it at the stream maximum: a saved 6 with a
                // maximum of 15 gives (int) 9.0 = 9, a saved 12 gives 18 and is capped to 15, and
                // a saved 0 stays 0.
                int requiredVolume =
                        Math.min((int) (deviceCallVol * VOLUME_FACTOR),
                                audioManager.getStreamMaxVolume(
                                        android.media.AudioManager.STREAM_MUSIC));
                // Flags 0 change the volume without showing the system volume panel or playing a
                // sound.
                audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC,
                        requiredVolume, 0);
                isVolumeSet = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
