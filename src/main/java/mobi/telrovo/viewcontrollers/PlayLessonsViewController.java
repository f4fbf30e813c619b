/*
 * Shows the lesson sound files saved for the learning language as a list in which each row can be
 * played, paused, resumed or deleted. The constructor fills the languages vector on a background
 * task and then attaches an EfficientAdapter whose rows read that vector. ClickListener moves a
 * row's status between 0, 1 and 2 and drives the shared mediaPlayer. Each status change resets
 * every row to idle first, then marks the row acted on and refreshes the adapter. playingFile
 * holds the stored name of the file that was last started.
 */
package mobi.telrovo.viewcontrollers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.OnDialogButtonClickListener;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.FileUtils;
import com.android.utils.Snail;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class PlayLessonsViewController extends AbstractViewController {

	private String lessonPrefix;

	
	/**
	 * Asks for confirmation before deleting row pos; the label at data index 1 is shown in the
	 * message, and only the Yes handler deletes.
	 */
	private void buildAlertMessageDelete(final int  pos) {
		final OnDialogButtonClickListener dialogButtonClickNo = new OnDialogButtonClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
			}
		};
		OnDialogButtonClickListener dialogButtonClickYes = new OnDialogButtonClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				// All rows return to idle before the removal, so no row is left showing pause
				// after the list shrinks.
				PlayLessonsViewController.this.resetListItems();
				PlayLessonsViewController.this.deleteFile(pos);
			}
		};
		DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringDeleteSingleFileConfirmation(ListItem.getData(languages.get(pos))[1]),dialogButtonClickYes,dialogButtonClickNo);
	}

	
	private void deleteFile(int pos) {
		try {
			// If the file being deleted is the one last started, playback is stopped and
			// playingFile cleared, so no completion or state refers to a file that no longer
			// exists.
			if(playingFile != null && playingFile.equals(ListItem.getData(languages.get(pos))[0])) {
				Utils.stopPlaying();
				playingFile = null;
			}
			// The file is deleted before its row is removed; any exception leaves both the vector
			// and the adapter unchanged.
			FileUtils.deleteFile(ListItem.getData(languages.get(pos))[0]);
			languages.remove(pos);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MediaPlayer mediaPlayer;

	private ListView listView;

	private Vector<ListItem> languages;

	
	/**
	 * Stored name (data index 0) of the file last started, or null when nothing was started or it
	 * finished or was deleted.
	 */
	private String playingFile;
	private float textSize3;
	private float textSize5;
	private float size;
	private TextView titleTextView;
	private Bundle args;
	private View view;


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// A fresh adapter makes the list rebuild its rows after a configuration change instead
			// of reusing rows inflated earlier.
			adapter = new EfficientAdapter(getActivity());
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();	
		}
		
	}

	private EfficientAdapter adapter;

	public PlayLessonsViewController(AbstractTabRootManager rootManager,Bundle args) {
		super(rootManager, R.layout.rd_play_lessons);
		try {
			this.textSize3 = getActivity().getTextSize3();
			this.textSize5 = getActivity().getTextSize5();
			float factor = getActivity().getOtherTextFontSizeFactor();
			// Row text size is the base size scaled by the user's factor, e.g. 30 px times 1.5
			// gives 45 px.
			size = textSize5 * factor;
			this.args = args;
			this.view = getView();
			listView = (ListView) view.findViewById(R.id.list_view);
			titleTextView = (TextView) view.findViewById(R.id.title_text_view);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
			languages = new Vector<ListItem>();
			lessonPrefix = this.args.getString(Constants.KEY_LESSON_PREFIX);
			
			// The file scan runs on a background task; the spinner shown in onPreExecute is
			// dismissed in onPostExecute once the adapter is attached.
			new MyAsyncTask(){
				private String[] fileNames;
				private SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void doInBackground() {
					
					try {
						fileNames = FileUtils
								.getFileList(
										Utils.getLearingLanguageCode(),
										new FilenameFilter() {
											@Override
											public boolean accept(File dir, String filename) {
												// Only files whose names begin with the lesson
												// prefix taken from the arguments are kept.
												if (filename
														.startsWith(lessonPrefix)) {
													return true;
												}
												return false;
											}
										});

								for (int i = 0; i < fileNames.length; i++) {
									// The label drops the first eight characters and splits the
									// rest after two and four characters, so a remainder
									// "xxyyrest" becomes "xx > yy  rest"; names with fewer than
									// twelve characters make substring throw, which ends the loop
									// for all later names.
									String fileName = fileNames[i].substring(8);
									String lang = fileName	.substring(0,2)	+ " > "
													+ fileName.substring(2, 4) + "  "
													+ fileName.substring(4);
									languages.add(new ListItem(0,	new String[] { fileNames[i], lang }));
								}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
					@Override
					public void onPostExecute() {
						try {
							adapter = new EfficientAdapter(getActivity());
							
							listView.setAdapter(adapter);
							
							spinnerProgressDialog.dismiss();
							
							// An empty list triggers an alert whose button closes this controller.
							if(languages == null || languages.size() == 0) {
								showNoSoundfileDownloadedAlert();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onPreExecute() {
						try {
							spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
							spinnerProgressDialog.show();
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
	 * Click handler bound to one row position; type 0 toggles playback, type 1 asks to delete.
	 */
	public class ClickListener implements OnClickListener {
		private int pos;
		// 0 = play button, 1 = delete button
		private int type;
		
		public ClickListener(int type,int pos) {
			this.pos = pos;
			this.type = type;
		}
		@Override
		public void onClick(final View v) {
			switch (type) {
			case 1:
				buildAlertMessageDelete(pos);
				break;
			case 0:
				try {
					// Status 1 (playing) pauses the shared player and marks the row paused.
					if(mediaPlayer != null && ListItem.getStatus(languages.get(pos)) == 1) {
						mediaPlayer.pause();
						PlayLessonsViewController.this.resetListItems();
						ListItem.setStatus(languages.get(pos),2);
						adapter.notifyDataSetChanged();
					}else if(mediaPlayer != null && ListItem.getStatus(languages.get(pos)) == 2) {
						mediaPlayer.start();
						PlayLessonsViewController.this.resetListItems();
						ListItem.setStatus(languages.get(pos),1);
						adapter.notifyDataSetChanged();
						
					}else{
						// Any other case, including no player yet or a different row selected,
						// opens this row's file as a new player.
						mediaPlayer = Utils.playFile(FileUtils.getFiftyLangFile(getActivity(),Utils.getLearingLanguageCode(), 
								ListItem.getData(languages.get(pos))[0]),getActivity(),new OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										try {
											// On completion the row goes back to idle; the adapter
											// refresh is posted to the UI thread because the
											// callback may not arrive there.
											playingFile = null;
											ListItem.setStatus( languages.get(pos),0);
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													adapter.notifyDataSetChanged();
												}});
										} catch (Exception e) {
											e.printStackTrace();
										}	
									}
								}) ;
						PlayLessonsViewController.this.resetListItems();
						ListItem.setStatus(languages.get(pos),1);
						// Recording the started file lets deleteFile stop playback when that file
						// is removed.
						playingFile = ListItem.getData(languages.get(pos))[0];
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Row adapter backed directly by the languages vector, so changes to it show only after
	 * notifyDataSetChanged.
	 */
	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		
		@Override
		public int getCount() {
			return languages.size();
		}

		
		@Override
		public Object getItem(int position) {
			return languages.get(position);
		}

		
		@Override
		public long getItemId(int position) {
			// Every row reports the same id of 0.
			return 0;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is passed; its child views are
				// cached in a ViewHolder tag.
				convertView = mInflater.inflate(R.layout.rd_play_lessons_list_content, null);
				holder = new ViewHolder();
				holder.delButton = (Button) convertView.findViewById(R.id.del_button);
				final Button playButton = (Button) convertView.findViewById(R.id.play_button);
				holder.playButton = playButton;
				Snail.attach(playButton, new Runnable() {
					public void run() {
						// With the player cleared and every status reset to 0, the following
						// callOnClick takes the else branch and reopens this row's file as a new
						// player.
						Utils.stopPlaying();
						mediaPlayer = null;
						PlayLessonsViewController.this.resetListItems();
						playButton.callOnClick();
					}
				});
				holder.fileName = (TextView) convertView.findViewById(R.id.file_name);
				convertView.setTag(holder);
				convertView.setClickable(true);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Listeners are rebuilt on every call because a recycled view may now show a different
			// position.
			final ClickListener clickListener = new ClickListener(0, position);
			holder.fileName.setText(ListItem.getData(languages.get(position))[1]);
			holder.delButton.setOnClickListener(new ClickListener(1, position));
			holder.playButton.setOnClickListener(clickListener);
			
			// Only the playing status shows the pause background; paused and idle both show play.
			if(ListItem.getStatus(languages.get(position)) == 1) {
				holder.playButton.setBackgroundResource(R.drawable.button_bg_pause);
			}else if(ListItem.getStatus(languages.get(position)) == 2) {
				holder.playButton.setBackgroundResource(R.drawable.button_bg_play);
			}else{
				holder.playButton.setBackgroundResource(R.drawable.button_bg_play);
			}
			// Clicking anywhere on the row acts like the play button.
			convertView.setOnClickListener(clickListener);
			holder.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			return convertView;
		}

		public class ViewHolder {
			Button delButton;
			TextView fileName;
			Button playButton;
		}
	}

	/**
	 * One row's state: status 0 idle, 1 playing, 2 paused; data holds the stored file name at
	 * index 0 and the display label at index 1.
	 */
	public class ListItem {	

		public static int getStatus(ListItem listItem) {
			return listItem.status;
		}
		public static  void setStatus(ListItem listItem, int status) {
			listItem.status = status;
		}
		// 0 = idle, 1 = playing, 2 = paused
		private int status;
		private  String[] data;
		public ListItem(int status,String[] data) {
			this.status = status;
			this.data = data;
		}
		public static String[] getData(ListItem listItem) {
			return listItem.data;
		}
	}

	/** Stops playback when the controller is destroyed. */
	@Override
	public void onDestroy() {
		try {
			Utils.stopPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Every caller sets one row's status right after this, so the row just acted on ends up as the
	 * only non-idle one.
	 */
	private void resetListItems() {	
		try {
			for (int i = 0; i < languages.size(); i++) {
				ListItem.setStatus(languages.get(i), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	    
	}
	private void showNoSoundfileDownloadedAlert() {
		try {
			String message = StringUtils.getStringLessonsNotDownloaded();
			OnDialogButtonClickListener dialogButtonClick = new OnDialogButtonClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
					finish();
				}
			};
			DialogUtils.showAlertMessage(getActivity(), message, dialogButtonClick);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {
			// Only the font factor key is handled; the title and row sizes are recomputed from the
			// stored base sizes, so repeated changes never compound.
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float factor = getActivity().getOtherTextFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * factor);
				size = textSize5 * factor;
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
