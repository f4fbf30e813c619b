/*
 * Shows one topic's vocabulary as a cyclic, swipeable slide pager and as a grid of images, and
 * flips between the two with a card animation. The constructor reads the topic from the bundle,
 * sets text sizes and fonts, and sets up the sound toggle. It then starts a background task that
 * loads word rows for the learning and the native language and pairs them by index into the shared
 * viewFlowItems vector. When loading ends, both adapters are built over that same vector and the
 * animator is shown. Grid taps select the matching slide and flip views, slide image taps play a
 * per-word audio file in playing mode, and font-size preference changes resize the slide labels.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.android.utils.animation.AnimationFactory;
import com.android.utils.animation.AnimationFactory.FlipDirection;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.TitleProvider;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.ViewFlow.ViewSwitchListener;

public class VocabularyWordsSlidesViewController extends
		AbstractViewController {

	/**
	 * All topics items
	 */
	private Vector<ListItem> viewFlowItems = new Vector<ListItem>();

	/**
	 * Slide pager over viewFlowItems; it is set to cyclic once the items have loaded.
	 */
	private ViewFlow viewFlow;

	private ViewFlowAdapter viewFlowAdapter;

	/**
	 * Title strip for the pager; it gets its titles from viewFlowAdapter and uses typeface1.
	 */
	private TitleFlowIndicator indicator;

	/**
	 * Title to be displayed at top of view
	 */
	private TextView titleTextView = null;

	/**
	 * Adapter for grid view
	 */
	private GridAdapter gridAdapter;

	/**
	 * Grid view itself
	 */
	private GridView gridView;

	/**
	 * Pixel size used for both the width and the height of each grid cell, so grid images are
	 * square.
	 */
	private int imageWidthGrid;

	/**
	 * Learning and native language codes
	 */
	private String languageCode1, languageCode2;

	/**
	 * Must carry Constants.KEY_TOPICS_NAME for the title and Constants.KEY_TOPICS_ID for the word
	 * query.
	 */
	private Bundle args;

	/*
	 * Keeps sizes
	 */
	private float textSize3, textSize5, sizeNative, sizeLearning;

	/**
	 * Audio file related vars
	 */
	private String soundFileFormat;

	/**
	 * Audio files are only present for some selected languages
	 */
	private boolean isAudioAvailable;

	/**
	 * Toggle indicates whether list will enable play for words items
	 */
	private boolean isPlayingMode;

	/**
	 * typeface1 comes from the learning language code and typeface2 from the native language code.
	 */
	private Typeface typeface1, typeface2;

	/**
	 * Root view of this controller
	 */
	private View rootView;

	/**
	 * ViewAnimator to flip list and grid view
	 */
	private ViewAnimator mainViewAnimator;

	private Button soundToggleButton;

	/**
	 * The two faces handed to the flip animation: view1 is the list container and view2 is the
	 * grid.
	 */
	private View view1, view2;

	public VocabularyWordsSlidesViewController(
			AbstractTabRootManager activity, Bundle args) {
		// Passes the layout resource to the base controller, and getView() below reads views from
		// it.
		super(activity, R.layout.rd_vocabulary_words_slides);

		try {
			/*
			 * Get text sizes
			 */
			textSize3 = getActivity().getTextSize3();
			textSize5 = getActivity().getTextSize5();
			getActivity().getOtherTextFontSizeFactor();

			// Label sizes scale the base size by the user's factors; for example, textSize5 of
			// 20px with a factor of 1.5 gives 30px.
			sizeNative = textSize5 * getActivity().getNativeLangFontSizeFactor();
			sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();

			this.args = args;

			/**
			 * Get root view
			 */
			rootView = this.getView();

			/*
			 * Fetch views
			 */
			mainViewAnimator = (ViewAnimator) rootView.findViewById(R.id.main_view_flipper);
			imageWidthGrid = getActivity().getResources().getDimensionPixelSize(R.dimen.grid_image_width);
			viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
			indicator = (TitleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
			titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
			gridView = (GridView) rootView.findViewById(R.id.gridview);
			view1 = rootView.findViewById(R.id.list_container);
			view2 = gridView;
			soundToggleButton = (Button) rootView.findViewById(R.id.sound_button);

			/**
			 * Show selected topic title
			 */
			titleTextView.setText(this.args.getString(Constants.KEY_TOPICS_NAME));
			// The title uses the smaller textSize3 base, scaled by the native factor, and
			// onSharedPreferenceChanged repeats this when the factor changes.
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getNativeLangFontSizeFactor());

			languageCode1 = Utils.getLearingLanguageCode();
			languageCode2 = Utils.getUserNativeLanguageCode();

			/*
			 * Audio files are only present for some selected languages
			 */
			isAudioAvailable = Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(languageCode1);

			/*
			 * Hide sound button in case of unavailable sound file
			 */
			if (!isAudioAvailable) {
				// The sound button is only hidden when audio is missing; its click listener still
				// shows a notice for that case.
				if (soundToggleButton != null) {
					soundToggleButton.setVisibility(View.INVISIBLE);
				}
			}

			/*
			 * Setup sound related
			 */
			soundFileFormat = languageCode1 + "vocab_%04d.mp3";

			/**
			 * Create fonts
			 */
			typeface1 = Utils.getTypeface(getActivity(), languageCode1);
			typeface2 = Utils.getTypeface(getActivity(), languageCode2);

			// For these native language codes the title gets typeface2; for all other codes the
			// title keeps its default typeface.
			if ("KA".equals(languageCode2) || "HI".equals(languageCode2) || "AR".equals(languageCode2)
					|| "FA".equals(languageCode2) || "UR".equals(languageCode2) || "HE".equals(languageCode2)
					|| "MR".equals(languageCode2) || "TE".equals(languageCode2)
					|| "BN".equals(languageCode2) || "TH".equals(languageCode2)) {

				/*
				 * Set title type face to display native language text
				 * correctly
				 */
				titleTextView.setTypeface(typeface2);
			}
			// Pager titles come from nativeLable, which holds the learning-language label (see the
			// item construction below), so they use typeface1.
			indicator.setTypeface(typeface1);

			/*
			 * Set click listener for sound button
			 */
			soundToggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Playing mode can only be switched when audio exists; otherwise the tap just
					// shows a notice.
					if (isAudioAvailable) {
						isPlayingMode = !isPlayingMode;
						handleMode();
					} else {
						DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
					}
				}
			});

			rootView.findViewById(R.id.button_switch).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggle view off from button click
					toggleView();
				}
			});

			// Playing mode starts on exactly when audio exists, and handleMode then sets the
			// matching icon.
			isPlayingMode = isAudioAvailable;

			/*
			 * Handle mode
			 */
			handleMode();

			/**
			 * Async method to execute query and get items
			 */
			new MyAsyncTask() {
				private SpinnerProgressDialog spinnerProgressDialog;

				@Override
				public void onPreExecute() {
					spinnerProgressDialog = DialogUtils
							.getProgressDialog(getActivity());
					spinnerProgressDialog.show();
				}

				@Override
				public void onPostExecute() {
					// The adapters are only created here, after the items are loaded. Until then
					// viewFlowAdapter is null, and a preference change before this point ends in
					// the catch block of onSharedPreferenceChanged.
					try {

						/**
						 * Set adapter with list items
						 */
						viewFlowAdapter = new ViewFlowAdapter(getActivity());

						/**
						 * Set up indicator and view flow
						 */
						indicator.setTitleProvider(viewFlowAdapter);
						viewFlow.setAdapter(viewFlowAdapter);
						viewFlow.setFlowIndicator(indicator);
						// Opens on the first word, and cyclic mode lets the pager swipe past
						// either end.
						viewFlow.setSelection(0);
						viewFlow.setCyclic(true);
						viewFlow.setOnViewSwitchListener(new ViewSwitchListener() {

							@Override
							public void onSwitched(View arg0, final int position) {
							}
						});

						/*
						 * Set up grid adapter
						 */
						gridAdapter = new GridAdapter(getActivity());
						// The grid shares the same item vector, so grid position n is the same
						// word as slide n.
						gridView.setAdapter(gridAdapter);

						spinnerProgressDialog.dismiss();

						// Shows child 1 of the animator once the data is ready; toggleView
						// switches between children 0 and 1 from here on.
						mainViewAnimator.setDisplayedChild(1);

						mainViewAnimator.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void doInBackground() {
					try {
						// get selected topic id
						String topicsId = VocabularyWordsSlidesViewController.this.args.getString(Constants.KEY_TOPICS_ID);

						// Each row is read by index: [0] word id, [1] label, [2] image file name,
						// [3] transliteration. The transliteration flag comes from shared
						// preferences and defaults to true.
						List<String[]> list1 = getActivity().getDatabaseAccessor().getVocabularyWords(topicsId, languageCode1,
								getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));

						// Rows from the two lists are paired by index, so both queries must return
						// the same words in the same order. If list2 is shorter, get throws, the
						// catch ends the loop, and only the items already added remain.
						List<String[]> list2 = getActivity().getDatabaseAccessor().getVocabularyWords(topicsId, languageCode2,
								getSharedPreferences().getBoolean("KEY_SHOW_TRANSLITERATION", true));

						/*
						 * Create items
						 */
						for (int i = 0; i < list1.size(); i++) {
							/*
							 * Create item
							 */
							ListItem item = new ListItem(list1.get(i)[0], list1.get(i)[2], list1.get(i)[1], list2.get(i)[1], list1.get(i)[3]);

							/*
							 * Add item into list
							 */
							viewFlowItems.add(item);
						}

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
	 * Handle sound button mode from single point
	 */
	private void handleMode() {
		try {
			// This is the only place the icon is chosen, so the icon always follows isPlayingMode
			// after each toggle.
			if (isPlayingMode) {
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_on);
			} else {
				soundToggleButton.setBackgroundResource(R.drawable.icon_sound_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggle grid/list view
	 */
	private void toggleView() {
		try {
			// Builds a 500 ms left-right flip between the list and the grid; animations[0]
			// animates the outgoing face and animations[1] the incoming one.
			Animation[] animations = AnimationFactory.flipAnimation(view1, view2, FlipDirection.LEFT_RIGHT, 500L, null);
			mainViewAnimator.setOutAnimation(animations[0]);
			mainViewAnimator.setInAnimation(animations[1]);

			// Once the flip ends, both animations are cleared so that later child changes do not
			// replay the flip.
			animations[1].setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						mainViewAnimator.setOutAnimation(null);
						mainViewAnimator.setInAnimation(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Toggles between the animator's two children, whichever one is showing.
			if (mainViewAnimator.getDisplayedChild() == 0) {
				mainViewAnimator.setDisplayedChild(1);
			} else {
				mainViewAnimator.setDisplayedChild(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Automatically called when shared preferences are changed
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		try {

			// Only the two font factor keys are handled, and any other key is ignored.
			if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
				float nativeLangFactor = getActivity().getNativeLangFontSizeFactor();
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * nativeLangFactor);

				sizeNative = textSize5 * nativeLangFactor;
				// Rebinding the slides calls getView again, which applies the new sizes; the grid
				// shows only images and needs no refresh.
				viewFlowAdapter.notifyDataSetChanged();
			} else if (Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
				sizeLearning = textSize5 * getActivity().getLearningLangFontSizeFactor();
				viewFlowAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps backward: with 5 items, position 0 moves to 4.
	 */
	private void movePrevious(int position) {
		try {
			int update = position - 1;
			if (update < 0) {
				update = viewFlowAdapter.getCount() - 1;
			}
			viewFlow.setSelection(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps forward: with 5 items, position 4 moves to 0.
	 */
	private void moveNext(int position) {
		try {
			int update = position + 1;
			if (update >= viewFlowAdapter.getCount()) {
				update = 0;
			}
			viewFlow.setSelection(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method gets called after clicking a grid item
	 * 
	 * @param position
	 *            of grid item
	 */
	public void onGridItemClick(int position) {
		// Selects the same index in the pager first, so the flip reveals the slide for the tapped
		// image.
		try {
			viewFlow.setSelection(position);
			toggleView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method gets called after clicking a viewflow item
	 * 
	 * @param item
	 *            viewflow list item that is clicked
	 */
	public void onViewFlowItemClick(ListItem item) {

		// Both flags are checked; isPlayingMode alone only changes through the button, which
		// requires audio.
		if (isPlayingMode) {
			if (isAudioAvailable) {
				// The word id is parsed as an integer and zero-padded to four digits; for example,
				// id "7" with code "DE" becomes "DEvocab_0007.mp3" inside the learning language's
				// folder.
				File file = FileUtils.getFiftyLangFile(getActivity(), languageCode1, String.format(Locale.ENGLISH, soundFileFormat, Integer.parseInt(item.wordId)));

				Utils.playFile(file, getActivity(), new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
			} else {
				DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringSoundWillBeAvailableSoon());
			}
		}
	}

	/**
	 * 
	 * This is item that is shown a item in list
	 */
	public class ListItem {
		String imageFileName, nativeLable, targetLable, targetTr, wordId;

		/**
		 * Note the argument order at the call site: nativeLable receives the learning-language
		 * label from list1, targetLable receives the native-language label from list2, and
		 * targetTr receives the learning-language transliteration.
		 */
		public ListItem(String wordId, String imageUrl, String nativeLable, String targetLable, String targetTr) {
			this.wordId = wordId;
			this.imageFileName = imageUrl;
			this.nativeLable = nativeLable;
			this.targetLable = targetLable;
			this.targetTr = targetTr;
		}
	}

	/**
	 * Grid view adapter
	 * 
	 */
	public class GridAdapter extends BaseAdapter implements TitleProvider {

		/**
		 * Used only to create ImageViews and to resolve image files.
		 */
		private Context context;

		/***
		 * Constructor
		 */
		public GridAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			if (viewFlowItems != null) {
				return viewFlowItems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (viewFlowItems != null) {
				return viewFlowItems.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell words apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;

			try {

				// Recycled cells are reused as they are, and only new ones get the square layout
				// and center-crop scaling.
				if (convertView == null) {
					imageView = new ImageView(context);
					imageView.setLayoutParams(new GridView.LayoutParams(imageWidthGrid, imageWidthGrid));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					imageView = (ImageView) convertView;
				}

				/*
				 * Get item
				 */
				ListItem item = (ListItem) getItem(position);

				/*
				 * Set image
				 */
				imageView.setImageBitmap(BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(context, "VOCAB", "vocab_" + item.imageFileName).getAbsolutePath()));

				/*
				 * Set listener
				 */
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the position captured for this bind, so a recycled cell reports its
						// current index.
						onGridItemClick(position);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageView;
		}

		@Override
		public String getTitle(int position) {

			if (viewFlowItems != null) {
				// For these learning language codes the title's characters are reversed, so "abc"
				// becomes "cba". The indicator is wired to viewFlowAdapter, so this title method
				// is not the one it uses.
				if ("AR".equals(languageCode1) || "FA".equals(languageCode1)
						|| "UR".equals(languageCode1) || "HE".equals(languageCode1)) {

					return new StringBuilder(viewFlowItems.get(position).nativeLable).reverse().toString();
				} else {
					return viewFlowItems.get(position).nativeLable;
				}

			} else {
				return null;
			}
		}
	}

	/**
	 * Adapter class for view flow items
	 * 
	 */
	public class ViewFlowAdapter extends BaseAdapter implements TitleProvider {

		/**
		 * The inflater is created once per adapter and reused for every slide.
		 */
		private LayoutInflater mInflater;
		private Context context;

		public ViewFlowAdapter(Context context) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// A ViewHolder keeps references to children views to avoid
				// unneccessary calls
				// to findViewById() on each row.
				ViewHolder holder;

				// When convertView is not null, we can reuse it directly, there
				// is no need
				// to reinflate it. We only inflate a new View when the
				// convertView supplied
				// by ListView is null.
				if (convertView == null) {
					// Inflated without a parent; the view is only built here and holder references
					// are cached in its tag.
					convertView = mInflater.inflate(R.layout.rd_vocabulary_words_slides_content, null);

					// Creates a ViewHolder and store references to the
					// children views
					// we want to bind data to.
					holder = new ViewHolder();

					holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
					holder.listLableTop = (TextView) convertView.findViewById(R.id.list_label_top);
					holder.listLableMiddle = (TextView) convertView.findViewById(R.id.list_label_middle);
					holder.listLableBottom = (TextView) convertView.findViewById(R.id.list_label_bottom);

					/**
					 * Set font face
					 */
					holder.listLableTop.setTypeface(typeface1);
					holder.listLableBottom.setTypeface(typeface2);

					holder.nextView = convertView.findViewById(R.id.button_next);
					holder.prevView = convertView.findViewById(R.id.button_prev);

					convertView.setTag(holder);
				} else {
					// Get the ViewHolder back to get fast access to the
					// TextViews.
					holder = (ViewHolder) convertView.getTag();
				}

				// getItem returns null for an empty vector, but the pager only asks for views when
				// there are items to show.
				final ListItem listItem = (ListItem) getItem(position);

				// Images are read from the shared VOCAB folder as "vocab_" plus the stored file
				// name, the same path the grid uses.
				holder.imageView.setImageBitmap(BitmapFactory.decodeFile(FileUtils.getFiftyLangFile(context, "VOCAB", "vocab_" + listItem.imageFileName).getAbsolutePath()));

				// Set click listener
				holder.imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onViewFlowItemClick(listItem);
					}
				});

				holder.listLableTop.setText(listItem.nativeLable);
				holder.listLableBottom.setText(listItem.targetLable);

				holder.listLableTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative);
				// The transliteration line is two thirds of the top size; for example, 30px gives
				// 20px.
				holder.listLableMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNative * 2 / 3);

				holder.listLableBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLearning);

				String trText = listItem.targetTr;
				// Hides the middle line for null or empty transliteration, so the slide shows only
				// the two labels.
				if (trText != null && trText.length() > 0) {
					holder.listLableMiddle.setText(trText);
					holder.listLableMiddle.setVisibility(View.VISIBLE);
				} else {
					holder.listLableMiddle.setVisibility(View.GONE);
				}

				// The next and previous listeners are rebound on every bind because a recycled
				// slide may now show a different position.
				holder.nextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						moveNext(position);
					}
				});

				holder.prevView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						movePrevious(position);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		/**
		 * Attached to each slide view as its tag and read back when that view is recycled.
		 */
		public class ViewHolder {
			ImageView imageView;
			TextView listLableTop, listLableMiddle, listLableBottom;
			View nextView, prevView;
		}

		@Override
		public int getCount() {
			if (viewFlowItems != null) {
				return viewFlowItems.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Unlike GridAdapter.getItem, this also returns null for an empty vector, which makes
			// getTitle return null instead of throwing.
			if (viewFlowItems != null && viewFlowItems.size() > 0) {
				return viewFlowItems.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// Every slide reports id 0, the same as the grid items.
			return 0;
		}

		@Override
		public String getTitle(int position) {
			/*
			 * Get item
			 */
			ListItem item = (ListItem) getItem(position);

			// This uses the same right-to-left reversal as GridAdapter.getTitle; this is the
			// version the title indicator actually calls.
			if (item != null) {
				/**
				 * Return label according to language
				 */
				if ("AR".equals(languageCode1) || "FA".equals(languageCode1)
						|| "UR".equals(languageCode1) || "HE".equals(languageCode1)) {
					return new StringBuilder(item.nativeLable).reverse().toString();
				} else {
					return item.nativeLable;
				}
			} else {
				return null;
			}
		}
	}
}
