package mobi.telrovo.viewcontrollers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

/**
 * Screen controller for the step exercises. The step pages live in viewFlipperSteps, and the
 * adapters below read this controller's lists and flags through the static accessors.
 */
public class StepsViewController extends AbstractViewController implements AudioListener {

	private EfficientAdapterS1  adapStepsS1;
	private int currentCursorPositionS9;
	private boolean isPlaying;
	private boolean isStepsS2Listened;
	private boolean isStepsV7Listened;
	
	private List<ListItemS> itemsStepS1 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS2 = new ArrayList<ListItemS>();
	private List<ListItemS> itemsStepS3 = new ArrayList<ListItemS>();
	
	private boolean showPurOrRegDialog;
	private boolean isAudioAvailable;
	
	private float textSize0, textSize1, textSize3;
	private float textSizeX;
	
	private View mainView, mainViewContainer;
	private ViewFlipper viewFlipperSteps;
	
	private TextView titleTextView;
	
	private RelativeLayout relativeLayout2S8;
	
	// view group of view 1
	private RelativeLayout rl1V1;
	private RelativeLayout rl2V1;
	private RelativeLayout rl3V1;
	private RelativeLayout rl4V1;

	private View vSemi4V2;	
	private View vSemi4V6;	
	private View vSemi3V7;	
	private View vSemi4V7;	
	
	/**
	 * Throws any Throwable without declaring it. The cast to T is unchecked and erased at runtime,
	 * so a checked exception passes through the compiler unnoticed.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable b) throws T
	{
	    throw (T) b;
	}
	
	@Override
	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * Reloads both layout weights from integer resources so each configuration gets its own
	 * values. If anything fails here, such as params that are not LinearLayout.LayoutParams, the
	 * trace is printed and the old weights stay.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		try {
			LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
			containerParams.weight = getResources().getInteger(R.integer.choose_language_hori);
			mainViewContainer.setLayoutParams(containerParams);
			LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
			mainParams.weight = getResources().getInteger(R.integer.choose_language_verti);
			mainView.setLayoutParams(mainParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the other-text font factor key is handled here; every other key is ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		try {
			if(Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
				float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
				// The title is sized from textSize3 before it is scaled. The stored sizes are then
				// multiplied in place, so factors compound over repeated changes. For example, 20
				// px with factor 1.5 becomes 30, and the same factor again gives 45.
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
				textSize0 *= otherTextFontSizeFactor;
				textSize1 *= otherTextFontSizeFactor;
				textSize3 *= otherTextFontSizeFactor;
				textSizeX = otherTextFontSizeFactor * textSizeX;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the instruction dialog for one step. S steps cover 1 to 9 and V steps cover 1 to 8.
	 */
	public void showStepAlertMessage(boolean isStepS, int step) {
		try {
			// The preference defaults to true, so the dialog shows until that flag is stored as
			// false.
			if(getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true)) {
				String text1;
				String text2;
				if(isStepS) {
					switch (step) {
					case 1:
						text1 = getString(R.string.text_1_step_s1);
						text2 = getString(R.string.text_2_step_s1);
						break;
					case 2:
						text1 = getString(R.string.text_1_step_s2);
						text2 = getString(R.string.text_2_step_s2);
						break;
					case 3:
						text1 = getString(R.string.text_1_step_s3);
						text2 = getString(R.string.text_2_step_s3);
						break;
					case 4:
						text1 = getString(R.string.text_1_step_s4);
						text2 = getString(R.string.text_2_step_s4);
						break;
					case 5:
						text1 = getString(R.string.text_1_step_s5);
						text2 = getString(R.string.text_2_step_s5);
						break;
					case 6:
						text1 = getString(R.string.text_1_step_s6);
						text2 = getString(R.string.text_2_step_s6);
						break;
					case 7:
						text1 = getString(R.string.text_1_step_s7);
						text2 = getString(R.string.text_2_step_s7);
						break;
					case 8:
						text1 = getString(R.string.text_1_step_s8);
						text2 = getString(R.string.text_2_step_s8);
						break;
					case 9:
						text1 = getString(R.string.text_1_step_s9);
						text2 = getString(R.string.text_2_step_s9);
						break;
					default:
						text1 = null;
						text2 = null;
						break;
					}
				} else {
					switch (step) {
					case 1:
						text1 = getString(R.string.text_1_step_v1);
						text2 = getString(R.string.text_2_step_v1);
						break;
					case 2:
						text1 = getString(R.string.text_1_step_v2);
						text2 = getString(R.string.text_2_step_v2);
						break;
					case 3:
						text1 = getString(R.string.text_1_step_v3);
						text2 = getString(R.string.text_2_step_v3);
						break;
					case 4:
						text1 = getString(R.string.text_1_step_v4);
						text2 = getString(R.string.text_2_step_v4);
						break;
					case 5:
						text1 = getString(R.string.text_1_step_s5);
						text2 = getString(R.string.text_2_step_s5);
						break;
					case 6:
						text1 = getString(R.string.text_1_step_v6);
						text2 = getString(R.string.text_2_step_v6);
						break;
					case 7:
						text1 = getString(R.string.text_1_step_v7);
						text2 = getString(R.string.text_2_step_v7);
						break;
					case 8:
						text1 = getString(R.string.text_1_step_v8);
						text2 = getString(R.string.text_2_step_v8);
						break;
					// Any step outside the listed cases reaches the dialog with null texts.
					default:
						text1 = null;
						text2 = null;
						break;
					}
				}
				DialogUtils.showStepAlertMessage(getActivity(), step, true, text1, text2,
						getString(R.string.reactiveate_the_instruction), getSharedPreferences());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These static accessors take the controller explicitly. The list getters return the live
	 * field, so callers and adapters share and mutate the same list.
	 */
	public static List getItemsStepS1(StepsViewController instance) {
		return instance.itemsStepS1;
	}

	public static void setAdapStepsS1(StepsViewController instance, EfficientAdapterS1 value) {
		instance.adapStepsS1 = value;
	}

	public static boolean getShowPurOrRegDialog(StepsViewController instance) {
		return instance.showPurOrRegDialog;
	}

	public static void setCurrentCursorPositionS9(
			StepsViewController instance,
			int value) {
		instance.currentCursorPositionS9 = value;
	}

	public static boolean isStepsS2Listened(
			StepsViewController instance) {
		return instance.isStepsS2Listened;
	}

	public static List getItemsStepS2(
			StepsViewController instance) {
		return instance.itemsStepS2;
	}

	public static List getItemsStepS3(
			StepsViewController instance) {
		return instance.itemsStepS3;
	}

	public static boolean isStepsV7Listened(
			StepsViewController instance) {
		return instance.isStepsV7Listened;
	}

	public static RelativeLayout getRl1V1(
			StepsViewController instance) {
		return instance.rl1V1;
	}

	public static RelativeLayout getRl2V1(
			StepsViewController instance) {
		return instance.rl2V1;
	}

	public static RelativeLayout getRl3V1(
			StepsViewController instance) {
		return instance.rl3V1;
	}

	public static RelativeLayout getRl4V1(
			StepsViewController instance) {
		return instance.rl4V1;
	}

	public static View getVSemi4V2(
			StepsViewController instance) {
		return instance.vSemi4V2;
	}

	public static View getVSemi4V6(
			StepsViewController instance) {
		return instance.vSemi4V6;
	}

	public static View getVSemi3V7(
			StepsViewController instance) {
		return instance.vSemi3V7;
	}

	public static View getVSemi4V7(
			StepsViewController instance) {
		return instance.vSemi4V7;
	}

	public static RelativeLayout getRelativeLayout2S8(
			StepsViewController instance) {
		return instance.relativeLayout2S8;
	}

	public static boolean isAudioAvailable(
			StepsViewController instance) {
		return instance.isAudioAvailable;
	}

	public static ViewFlipper getViewFlipperSteps(
			StepsViewController instance) {
		return instance.viewFlipperSteps;
	}

// ===========================================================================
//	                     S2 ADAPTER CLASS
// ===========================================================================
	
	public class EfficientAdapterS2 extends BaseAdapter {
	        /**
	         * Adapter for the S2 rows, which are drawn from itemsStepS2 with the s1 row layout.
	         * getCount and getItem return 0 and null while mInflater or the list is null.
	         */
	        private LayoutInflater mInflater;
	        private Context context;
	        public EfficientAdapterS2(Context context) {
	            mInflater = LayoutInflater.from(context);
	            this.context = context;
	        }
	        
	        @Override
	        public int getCount() {

	        	if(mInflater!=null){
	        		if(getItemsStepS2(StepsViewController.this)!=null)
	        			return getItemsStepS2(StepsViewController.this).size();
	        		else
	        			return 0;
	        	}
	        	return 0;
	        }
	        
	        @Override
	        public Object getItem(int position) {
	        	
	        	if(mInflater!=null){
	        		if(getItemsStepS2(StepsViewController.this)!=null)
	        			return getItemsStepS2(StepsViewController.this).get(position);
	        		else
	        			return null;
	        	}
	        	return null;
	        }
	        
	        /**
	         * Every row reports id 0, so row ids cannot tell items apart.
	         */
	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }
	        
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            ViewHolder holder;

	            if (convertView == null) {

	            	convertView = mInflater.inflate(R.layout.rd_listview_content_steps_s1, null);
	                holder = new ViewHolder();
	                holder.lTick 			= (ImageView) convertView.findViewById(R.id.ll_tick);
	                holder.tvLable1 		= (TextView) convertView.findViewById(R.id.list_label_1);
	                holder.tvLable2 		= (TextView) convertView.findViewById(R.id.list_label_2);
	                holder.tvLableTr 		= (TextView) convertView.findViewById(R.id.list_label_tr);
	                holder.clickableView 	= convertView.findViewById(R.id.clickable_view);
	    			holder.tvLable1.setTypeface(Utils.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
	    			holder.tvLable2.setTypeface(Utils.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
	                convertView.setTag(holder);
	            
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            // Every visible element is set in every branch, because a recycled row still
	            // carries the previous item's state.
	            ListItemS li = (ListItemS)getItemsStepS2(StepsViewController.this).get(position);
	            
	            //setting data to elements
	            if(ListItemS.isRed(li)){
	            	holder.lTick.setImageResource(R.drawable.icon_cross);
	            	holder.lTick.setVisibility(View.VISIBLE);
				} else if(ListItemS.isGreen(li)){
					holder.lTick.setImageResource(R.drawable.icon_tick);
					holder.lTick.setVisibility(View.VISIBLE);
				} else 
	            	holder.lTick.setVisibility(View.INVISIBLE);
	            
				holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS.getLabel1(li), getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS.getLabel2(li), getNativeLanguageCode(StepsViewController.this)));
				
				if(ListItemS.getLabelTr(li)!=null && ListItemS.getLabelTr(li).length()>0) {
					holder.tvLableTr.setText(ListItemS.getLabelTr(li));
					holder.tvLableTr.setVisibility(View.VISIBLE);
				} else {
					holder.tvLableTr.setVisibility(View.GONE);
				}
				// The final copy lets the click listener capture the item for this position. A new
				// listener is built on each bind, so a recycled row never answers for its old
				// position.
				final ListItemS li1 = (ListItemS)getItemsStepS2(StepsViewController.this).get(position);
				
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						try{
						
						// The click is recorded as an action before the listened check, so it
						// counts even when the toast refuses the answer.
						setIsActionPerformend(StepsViewController.this, true);
						
						// Answers are accepted only after the S2 audio has been listened to.
						if(isStepsS2Listened(StepsViewController.this)){
							
							//run audio
							invokePlayfile(StepsViewController.this, ListItemS.getIndex(li1));
							
							// Tapping the row at getStepsS2listIndex is the correct answer. It
							// marks the item green and enables continue. Any other row is marked
							// red.
							if(getStepsS2listIndex(StepsViewController.this)==position){
								invokeEnableContinueButton(StepsViewController.this);
								ListItemS.setGreen(li1, true);
								notifyDataSetChanged();
							}else{
								// A row is only marked red once, so repeated wrong taps do not
								// refresh the list again.
								if(!ListItemS.isRed(li1)){
									ListItemS.setRed(li1, true);
									notifyDataSetChanged();
								}
								
							}
						}else{
							DialogUtils.showToast(getActivity(), getString(R.string.message_listen_first), Toast.LENGTH_LONG);
						}
						} catch (Exception e) {
							// errors on click are ignored
						}
					
					}
				};
				// Only clickableView reacts to taps. The row itself gets a null listener below.
				holder.clickableView.setOnClickListener(clickListener);
				
			// set text size
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			// Sizes are reapplied in px on every bind, so rows drawn after a font change pick up
			// the new values.
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			holder.tvLableTr.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTranslationTextSize(StepsViewController.this));
			// Clears any listener a recycled row may still hold.
			convertView.setOnClickListener(null);
				
				
	            return convertView;
	        }
	        public class ViewHolder {
	            TextView tvLable1;
	            TextView tvLable2;
	            TextView tvLableTr;
	            ImageView lTick;
	            View clickableView;
	        }
	    }
	    
	// ===========================================================================
	//						 S3 ADAPTER CLASS
	// ===========================================================================
	    
	public class EfficientAdapterS3 extends BaseAdapter {
	        /**
	         * Adapter for the S3 flip cards. A red item is a flipped card.
	         */
	        private LayoutInflater mInflater;
	        private Context context;
	        public EfficientAdapterS3(Context context) {
	            mInflater = LayoutInflater.from(context);
	            this.context = context;
	        }
	        
	        @Override
	        public int getCount() {

	        	if(mInflater!=null){
	        		if(getItemsStepS1(StepsViewController.this)!=null)
	        			return getItemsStepS1(StepsViewController.this).size();
	        		else
	        			return 0;
	        	}
	        	return 0;
	        }
	        
	        @Override
	        public Object getItem(int position) {
	        	
	        	if(mInflater!=null){
	        		if(getItemsStepS1(StepsViewController.this)!=null)
	        			return getItemsStepS1(StepsViewController.this).get(position);
	        		else
	        			return null;
	        	}
	        	return null;
	        }
	        
	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }
	        
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            // A ViewHolder keeps references to children views to avoid unneccessary calls
	            // to findViewById() on each row.
	            final ViewHolder holder;

	            if (convertView == null) {

	            	convertView = mInflater.inflate(R.layout.rd_listview_content_steps_s3, null);
	                holder = new ViewHolder();
	                holder.ivFlag 			= (ImageView) convertView.findViewById(R.id.iv_flag);
	                holder.lTick 			= convertView.findViewById(R.id.ll_tick);
	                holder.tvLable1 		= (TextView) convertView.findViewById(R.id.list_label_1);
	                holder.tvTrLable1 		= (TextView) convertView.findViewById(R.id.list_tr_label_1);
	                holder.tvLable2 		= (TextView) convertView.findViewById(R.id.list_label_2);
	                holder.clickableView 	= convertView.findViewById(R.id.clickable_view);
	                holder.container 		= convertView.findViewById(R.id.container_view);
	    			holder.tvLable1.setTypeface(Utils.getTypeface(context, getTargetLanguageCode(StepsViewController.this)));
	    			holder.tvLable2.setTypeface(Utils.getTypeface(context, getNativeLanguageCode(StepsViewController.this)));
	                convertView.setTag(holder);
	            } else {
	                // Get the ViewHolder back to get fast access to the TextViews.
	                holder = (ViewHolder) convertView.getTag();
	            }

	            // A red (flipped) item shows label2, the tick and flag 1. An unflipped item shows
	            // label1, an optional translation and flag 2, with the tick hidden.
	            final ListItemS li = (ListItemS)getItemsStepS3(StepsViewController.this).get(position);
	            
	            //setting data to elements
	            if(ListItemS.isRed(li)){
	            	holder.tvLable1.setVisibility(View.GONE);
	            	holder.tvTrLable1.setVisibility(View.GONE);
	            	
	            	holder.tvLable2.setVisibility(View.VISIBLE);
	            	holder.lTick.setVisibility(View.VISIBLE);
	            	holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));	            	
				} else {
	            	holder.tvLable1.setVisibility(View.VISIBLE);
	            	holder.tvLable2.setVisibility(View.GONE);
	            	
	            	if(ListItemS.getLabelTr(li)!=null && ListItemS.getLabelTr(li).length()>0) {
	            		holder.tvTrLable1.setText(ListItemS.getLabelTr(li));
	            		holder.tvTrLable1.setVisibility(View.VISIBLE);
	            	} else {
	            		holder.tvTrLable1.setVisibility(View.GONE);
	            	}
	            	
            		holder.lTick.setVisibility(View.INVISIBLE);
	            	
	            	holder.ivFlag.setImageBitmap(getBmFlag2(StepsViewController.this));	 
				}
				holder.tvLable1.setText(StringUtils.getFormattedString(ListItemS.getLabel1(li), getTargetLanguageCode(StepsViewController.this)));
				holder.tvLable2.setText(StringUtils.getFormattedString(ListItemS.getLabel2(li), getNativeLanguageCode(StepsViewController.this)));
				
				View.OnClickListener clickListener = new View.OnClickListener() {
					@Override
                public void onClick(View v) {
						
                    try {
                    setIsActionPerformend(StepsViewController.this, true);
                    //run audio
                    invokePlayfile(StepsViewController.this, position);
						
                    // The item is set red before the animation starts, so a second tap on the same
                    // card only replays audio and never starts another flip.
                    if(!ListItemS.isRed(li)){
                            ListItemS.setRed(li, true);
						
                    // car rotate start

                   		holder.container.animate().rotationX(90)
                                    .setDuration(500).setListener(new AnimatorListenerAdapter() {
                		                // The content is swapped at 90 degrees, while the card is
                		                // edge-on and the change cannot be seen. With two 500 ms
                		                // legs, a flip takes about one second.
                		                @Override
                		                public void onAnimationEnd(Animator animation) {
                		                    holder.tvLable1.setVisibility(View.GONE);
                		                    holder.tvTrLable1.setVisibility(View.GONE);
                		                    holder.tvLable2.setVisibility(View.VISIBLE);
                		                    holder.lTick.setVisibility(View.VISIBLE);
                		                    holder.ivFlag.setImageBitmap(getBmFlag1(StepsViewController.this));	
                		                    // Jumping to -90 makes the second leg turn in from the
                		                    // opposite edge, so the card looks like one continuous
                		                    // flip.
                		                    holder.container.setRotationX(-90);
                		                    // The listener is cleared because the animator keeps
                		                    // it. Otherwise this end callback would run again
                		                    // after the second leg and start it over.
                		                    holder.container.animate().rotationX(0)
                		                            .setDuration(500).setListener(null);
                		                }
                		            });
						
						// car rotate end
                    }
						// This check runs only while continue is disabled and counts red cards on
						// every tap.
						if(!getButtonContinue(StepsViewController.this).isEnabled()) {
							// enable continue once every card is flipped
							int count = 0;
							int size = getItemsStepS3(StepsViewController.this).size();
							for(int i = 0; i < size; i++)
								if(ListItemS.isRed((ListItemS)getItemsStepS3(StepsViewController.this).get(i)))
									count++;
							// Continue is enabled only when every S3 item is red. An empty list
							// gives 0 == 0 and enables it at once.
							if(count == getItemsStepS3(StepsViewController.this).size())
								invokeEnableContinueButton(StepsViewController.this);
						}
                    } catch (Exception e) {
                        // errors on click are ignored
                    }
						
                    }
                };
				
				holder.clickableView.setOnClickListener(clickListener);
				
			// set text size
			holder.tvLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			holder.tvTrLable1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTranslationTextSize(StepsViewController.this));
			holder.tvLable2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getLabelTextSize(StepsViewController.this));
			convertView.setOnClickListener(null);
				
				
	            return convertView;
	        }
	        public class ViewHolder {
	            TextView tvLable1,tvTrLable1, tvLable2;
	            View lTick,container;
	            ImageView ivFlag;
	            View clickableView;
	        }
	    }
	
	/**
	 * One row of a step list. isRed and isGreen hold the answer or flip state the adapters draw,
	 * and the static accessors mirror the controller's accessor style.
	 */
	public static class ListItemS {

		private int index=0;
		private String lessondataId;
		private String label1;
		private String label2;
		private String labelTr;
		private boolean isChecked;
		private boolean isRed;
		private boolean isGreen;

		
		/**
		 * isRed and isGreen are independent flags. In S2 a right answer sets green without
		 * clearing an earlier red, and the adapter draws red first.
		 */
		public ListItemS(int index, String lessondataId, String label1, String label2,String labelTr,
				boolean isChecked, boolean isRed, boolean isGreen) {
			super();
			this.index = index;
			this.lessondataId = lessondataId;
			this.label1 = label1;
			this.label2 = label2;
			this.labelTr = labelTr;
			this.isChecked = isChecked;
			this.isRed = isRed;
			this.isGreen = isGreen;
		}


		/**
		 * In S2 this index is what the click passes to invokePlayfile. S3 plays by row position
		 * instead.
		 */
		public static int getIndex(ListItemS instance) {
			return instance.index;
		}

		public static boolean isChecked(ListItemS instance) {
			return instance.isChecked;
		}

		public static boolean isGreen(ListItemS instance) {
			return instance.isGreen;
		}

		public static boolean isRed(ListItemS instance) {
			return instance.isRed;
		}

		public static String getLabel1(ListItemS instance) {
			return instance.label1;
		}

		public static String getLabel2(ListItemS instance) {
			return instance.label2;
		}

		public static String getLabelTr(ListItemS instance) {
			return instance.labelTr;
		}
		
		public static String getLessondataId(ListItemS instance) {
			return instance.lessondataId;
		}

		public static void setChecked(ListItemS instance,
				boolean value) {
			instance.isChecked = value;
		}

		public static void setGreen(ListItemS instance, boolean value) {
			instance.isGreen = value;
		}

		public static void setRed(ListItemS instance, boolean value) {
			instance.isRed = value;
		}
	}

}
