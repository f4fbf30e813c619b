/*
 * Shows the countries of one continent as flag markers on a Google map, with a swipeable pager of
 * country cards whose swipes move the camera to the selected country. The continent index and name
 * come from the bundle passed to the constructor, but nothing loads until the map fragment reports
 * ready. At that point a MyAsyncTask reads the country rows and builds marker options, then wires
 * the adapter, indicator and markers. The fields items, isPlaying and ib are shared between the
 * pager, the anthem buttons and the swipe handler, so only one anthem is tracked as playing at a
 * time.
 */
package mobi.telrovo.viewcontrollers;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.DownloadCompleteListener;
import com.android.utils.FileUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.TitleProvider;
import org.taptwo.android.widget.ViewFlow;

public class LearnAboutTheWorldViewController extends AbstractViewController {
	/**
	 * selectedIndex picks the entry passed to getCountryData; the default index 0 gives "Africa",
	 * and an index past the end throws inside the background step, where it is caught and leaves
	 * items unset.
	 */
	private static final String[] CONTINENTS = {"Africa", "Asia", "Oceania", "Europe", "North America", "South America", "ALL"};
	private ViewFlow viewFlow;
	private GoogleMap mMap;
	private int selectedIndex;
	private TextView titleTextView;
	private SharedPreferences sharedPreferences;
	private float textSize1, textSize3;
	private float scale = 1.0f;
	/**
	 * Country rows; by use, column 0 names the flag resource and anthem file, 1 is the pager
	 * title, 6 and 7 are latitude and longitude, and 10 and 11 are the anthem name and extension.
	 */
	private List<String[]> items;
	private ViewFlowAdapter viewFlowAdapter;
	/**
	 * Markers use these sizes; for example flag_max_width 40 at density 2 gives (int)(80 + 0.5) =
	 * 80 wide and 80 * 2 / 3 = 53 high, because the multiplication runs before the integer
	 * division.
	 */
	private int flagIconHeight, flagIconWidth;
	/**
	 * isPlaying is one flag for the whole screen, and ib holds the button whose icon must be reset
	 * when playback stops.
	 */
	private boolean isPlaying;
	private ImageButton ib;
	private SupportMapFragment supportMapFragment;

	/**
	 * Any failure here is logged and swallowed, leaving an empty screen; savedInstanceState is
	 * read later in onMapReady, so a null bundle fails there and is caught by that callback's own
	 * handler.
	 */
	public LearnAboutTheWorldViewController(AbstractTabRootManager abstractTabRootManager, Bundle savedInstanceState) {
		super(abstractTabRootManager, R.layout.rd_learn_about_the_world);
		try{
			sharedPreferences = getSharedPreferences();
			textSize1 = getResources().getDimensionPixelSize(R.dimen.text_size_1);
			textSize3 = getResources().getDimensionPixelSize(R.dimen.text_size_3);
			// The stored factor scales only the title text, defaulting to 1.0 when nothing is
			// stored.
			float fontFactor = sharedPreferences.getFloat(Constants.KEY_FONT_FACTOR_OTHETRS, 1.0f);
			scale = getResources().getDisplayMetrics().density;
			flagIconWidth = (int) (getResources().getDimension(R.dimen.flag_max_width) * scale + 0.5f);
			flagIconHeight = flagIconWidth * 2/3;
			titleTextView = (TextView) findViewById(R.id.title_text_view);
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontFactor * textSize1);
			//=========Google map
			supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			// All data loading is deferred to this callback, so mMap is set before any marker or
			// camera call made from it.
			supportMapFragment.getMapAsync(new OnMapReadyCallback() {
				@SuppressWarnings("MissingPermission")
				@Override
				public void onMapReady(GoogleMap googleMap) {
					try{
						mMap = googleMap;
						try{
							if (mMap != null){
								mMap.getUiSettings().setZoomControlsEnabled(true);
								// The my-location layer is enabled when either location permission
								// is granted; a SecurityException is caught on its own so loading
								// still goes on.
								if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
									mMap.setMyLocationEnabled(true);
								}
								mMap.clear();
							}
						}catch (SecurityException securityException){
							Log.i("DREG", Utils.getException(securityException));
						}
						selectedIndex = savedInstanceState.getInt(Constants.KEY_CONTINENT_INDEX, 0);
						titleTextView.setText(savedInstanceState.getString(Constants.KEY_CONTINENT_NAME));
						new MyAsyncTask(){
							private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;
							// Filled in doInBackground and only read in onPostExecute, which adds
							// each entry to the map.
							private List<MarkerOptions> dOverlays;
							@Override
							public void onPreExecute() {
								try{
									spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
									spinnerProgressDialog.show();
									dOverlays = new ArrayList<>();
								}catch (Exception exception){
									exception.printStackTrace();
								}
							}

							@Override
							public void onPostExecute() {
								try {
									// With no rows, the adapter and markers are skipped, but the
									// spinner is still dismissed and the alert and anthem steps
									// still run.
									if (items != null && items.size() > 0) {
										viewFlowAdapter = new ViewFlowAdapter(items);
										TitleFlowIndicator indic = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
										indic.setTitleProvider(viewFlowAdapter);
										viewFlow.setAdapter(viewFlowAdapter, 0);
										viewFlow.setFlowIndicator(indic);
										viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
											@Override
											public void onSwitched(View view, int position) {
												viewSwitched(view, position);
											}
										});
										//=============Show markers
										mMap.clear();
										for (int i = 0; i < dOverlays.size(); i++) {
											mMap.addMarker(dOverlays.get(i));
										}
										// Selecting page 0 starts the pager on the first country
										// of the list.
										viewFlow.setSelection(0);
									}
									spinnerProgressDialog.dismiss();
									//=========== Trigger instruction alert
									manageInstructionAlert();
									//=========== Trigger anthem downloading
									manageAnthemDownloading();
								}catch (Exception exception){
									exception.printStackTrace();
								}
							}

							@Override
							public void doInBackground() {
								try {
									long startTime = System.currentTimeMillis();
									// Rows are stored in the shared field so the adapter and
									// viewSwitched read the same list.
									items = getActivity().getDatabaseAccessor().getCountryData(CONTINENTS[selectedIndex]);
									if (items != null) {
										for (int i = 0; i < items.size(); i++) {
											MarkerOptions options = new MarkerOptions();
											// The flag is looked up as a raw resource named "f"
											// plus column 0, with R.drawable.pin passed as the
											// fallback, and is scaled to the marker size without
											// filtering.
											options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), getActivity().getResourceID("raw", "f" + items.get(i)[0], R.drawable.pin)), flagIconWidth, flagIconHeight, false)));
											// A coordinate that is not a number throws here, which
											// ends the loop and leaves dOverlays holding only the
											// rows before it.
											options.position(new LatLng(Double.parseDouble(items.get(i)[6]), Double.parseDouble(items.get(i)[7])));
											dOverlays.add(options);
										}
									}
									// Keeps the spinner up for at least two seconds; a load that
									// took 500 ms sleeps another 1500 ms, and one over two seconds
									// does not sleep.
									long timeToWait = 2000 + startTime - System.currentTimeMillis();
									if (timeToWait > 0) Thread.sleep(timeToWait);
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
						}.start();
					} catch (Exception exception) {
						Log.i("DREG", Utils.getException(exception));
					}
				}
			});
		}catch (Exception exception){
			Log.i("DREG", Utils.getException(exception));
		}
	}
	
	private Bitmap getBitmapFromResourceID(int resourceId){
		try{
			return BitmapFactory.decodeResource(getResources(), resourceId);
		}catch (Exception exception){
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Backs both the pager and its title indicator with the same row list, so a position means the
	 * same country in both.
	 */
	public class ViewFlowAdapter extends BaseAdapter implements TitleProvider {
		private List<String[]> items;
		private LayoutInflater mInflater;

		public ViewFlowAdapter(List<String[]> items) {
			this.items = items;
			mInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			if (items != null && items.size() > position) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public String getTitle(int position) {
			// Unlike getCount, this has no null check and relies on the list being non-empty when
			// the indicator asks.
			return items.get(position)[1];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled card is reused, so every field below is set again on each bind to clear
			// the previous country's values.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rd_learn_about_the_world_flow_item, null);
			}
			TextView capitalName = (TextView) convertView.findViewById(R.id.capital_name);
			capitalName.setText(items.get(position)[4]);
			TextView languageName = (TextView) convertView.findViewById(R.id.language_names);
			languageName.setText(items.get(position)[5]);
			capitalName.setText(items.get(position)[4]);
			TextView utcValueTextView = (TextView) convertView.findViewById(R.id.utc_value);
			utcValueTextView.setText(items.get(position)[8]);

			TextView continenNameTextView = (TextView) convertView.findViewById(R.id.continent_names);
			continenNameTextView.setText(items.get(position)[12]);

			TextView anthemName = (TextView) convertView.findViewById(R.id.anthem_names);
			ImageButton playButton = (ImageButton) convertView.findViewById(R.id.anthem_play_button);
			String anthemNameString = items.get(position)[10];
			String anthemExtensionString = items.get(position)[11];
			// The anthem row appears only when both name and extension are non-empty; INVISIBLE
			// keeps its space in the layout.
			if (anthemNameString != null && anthemNameString.length() > 0 && anthemExtensionString != null && anthemExtensionString.length() > 0){
				anthemName.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.VISIBLE);
				anthemName.setText(anthemNameString);
				// For a row with id "12" and extension "mp3" the file is "12.mp3", the same naming
				// manageAnthemDownloading uses.
				String anthemFileName = items.get(position)[0] + "." + anthemExtensionString;
				playButton.setOnClickListener(new PlayClickListener(anthemFileName));
			}else{
				anthemName.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.INVISIBLE);
			}

			ImageView flagIcon = (ImageView) convertView.findViewById(R.id.image);
			try {
				// The flag is decoded at full size on each bind; a failed decode yields null from
				// getBitmapFromResourceID.
				flagIcon.setImageBitmap(getBitmapFromResourceID(getActivity().getResourceID("raw", "f" + items.get(position)[0], R.drawable.pin)));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * A swipe always stops any anthem and resets the tracked button before moving the camera, so
	 * sound never carries over to another card.
	 */
	private void viewSwitched(View view, int position) {
		try {
			Utils.stopPlaying();
			isPlaying = false;
			if (ib != null){
				ib.setImageResource(R.drawable.image_button_play);
				ib = null;
			}
			// The bounds check guards against a position outside the loaded list; the camera then
			// zooms to level 7 on that row's coordinates.
			if (position >= 0 && position < items.size()){
				String[] itemArray = items.get(position);
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(itemArray[6]), Double.parseDouble(itemArray[7])), 7));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * The map fragment is removed before the superclass handles back; a failed removal is
	 * swallowed so back handling still runs.
	 */
	@Override
	public boolean onBackPressed() {
		try {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(supportMapFragment);
			ft.commit();
		}catch (Exception exception){
			exception.printStackTrace();
		}

		return super.onBackPressed();
	}

	public class PlayClickListener implements View.OnClickListener {
		private String fileName;

		public PlayClickListener(String fileName) {
			this.fileName = fileName;
		}

		@Override
		public void onClick(View v) {
			try {
				// The clicked button becomes the tracked one before the toggle; because isPlaying
				// is screen-wide, tapping while anything plays stops it rather than starting this
				// anthem.
				ib = (ImageButton) v;
				if (isPlaying) {
					Utils.stopPlaying();
					ib.setImageResource(R.drawable.image_button_play);
					isPlaying = false;
				} else {
					ib.setImageResource(R.drawable.image_button_stop);
					isPlaying = true;
					final File file = FileUtils.getFiftyLangFile(getActivity(), "ANTHEM", fileName);
					MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							try {
								ib.setImageResource(R.drawable.image_button_play);
								isPlaying = false;
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					};
					// A cached non-empty file plays at once; otherwise it is downloaded when
					// online and played from success, or the user is told to go online.
					if (file.exists() && file.length() > 0) {
						Utils.playFile(file, getActivity(), onCompletionListener);
					} else if (Utils.isDeviceOnline(getActivity())) {
						DialogUtils.showToast(getActivity(), String.format(LearnAboutTheWorldViewController.this.getString(R.string.downloading), getString(R.string.audio_file)), Toast.LENGTH_SHORT);
						String urlString = FileUtils.getAnthemFileURL(fileName);
						DownloadCompleteListener downloadCompleteListener = new DownloadCompleteListener() {
							
							@Override
							public void success() {
								Utils.playFile(file, getActivity(), onCompletionListener);
							}
							
							@Override
							public void exception(Exception exception) {
								// A failed download restores the play icon and clears isPlaying so
								// the next tap tries again.
								ib.setImageResource(R.drawable.image_button_play);
								isPlaying = false;
								DialogUtils.showToast(getActivity(), StringUtils.getStringServerDown(), Toast.LENGTH_LONG);
							}
						};
						FileUtils.downloadFile(getActivity(), file, downloadCompleteListener, urlString);
					} else {
						DialogUtils.showToast(getActivity(), LearnAboutTheWorldViewController.this.getString(R.string.message_go_online), Toast.LENGTH_LONG);
					}
				}
			} catch (Exception exception) {
				// Any other failure is shown to the user as a toast of the exception message.
				DialogUtils.showToast(getActivity(), exception.getMessage(), Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Playback is stopped before teardown so audio does not outlive the screen.
		Utils.stopPlaying();
		super.onDestroy();
	}

	/**
	 * Runs only while the stored flag is true (its default) and the device is online; the flag is
	 * cleared only after the whole loop finishes, so an exception part-way leaves it true and the
	 * pass runs again on a later visit.
	 */
	private void manageAnthemDownloading() throws Exception {
		if (sharedPreferences.getBoolean(Constants.KEY_SHOULD_DOWNLOAD_ANTHEM_FILES, true) && Utils.isDeviceOnline(getActivity())){
			new MyAsyncTask(){

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
				}

				@Override
				public void doInBackground() {
					try{
						List<String[]> allItemsList = getActivity().getDatabaseAccessor().getAnthemData();
						for (int i = 0; i < allItemsList.size(); i++) {
							String anthem = allItemsList.get(i)[1];
							if (anthem != null && anthem.length() > 0){
								// Column 0 plus "." plus column 2 gives the same file name that
								// getView builds, so a card's play button finds the files fetched
								// here.
								String urlString = allItemsList.get(i)[0] + "." + allItemsList.get(i)[2];
								File file = FileUtils.getFiftyLangFile(getActivity(), "ANTHEM", urlString);
								// Files already present with non-zero length are skipped, so a
								// repeated pass downloads only what is missing.
								if (!file.exists() || file.length() == 0){
									FileUtils.downloadFile(getActivity(), file, FileUtils.getAnthemFileURL(urlString));
								}
							}
						}
						Utils.putValue(getActivity(), Constants.KEY_SHOULD_DOWNLOAD_ANTHEM_FILES, false);
					}catch (Exception exception){
						exception.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * The alert shows on the first three visits: the stored counter goes 1, 2, 3, and on the
	 * fourth the incremented value 4 is not saved, so the counter stays at 3 and the alert never
	 * shows again.
	 */
	private void manageInstructionAlert() throws Exception {
		int showCount = Utils.getValue(Constants.KEY_LEARN_ABOUT_WORLD_SHOW_COUNTER, 0);
		showCount++;
		if (showCount < 4){
			Utils.putValue(Constants.KEY_LEARN_ABOUT_WORLD_SHOW_COUNTER, showCount);
			DialogUtils.showAlertMessage(getActivity(), StringUtils.getStringLearnAboutWorldInstruction());
		}
	}
}
