package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.FileUtils;
import com.android.utils.ImageUtils;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractViewController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.telrovo.fiftylanguages.AudioListener;
import mobi.telrovo.fiftylanguages.R;

public class PlacementTestViewController extends AbstractViewController implements AudioListener {

    private ProgressBar progressBar;
    private ViewFlipper viewFlipperSteps;

    private View mainView;
    private View mainViewContainer;
    private TextView tvStepsCircle;
    private TextView tvStepsInst1;
    private TextView tvTopS7;
    private TextView tvBottomV8;
    private TextView tvTransliterationS9;
    private TextView tvTopV6;
    private ImageView ivV8;
    private ImageView iv1V7;
    private ImageView iv1V6;
    private View vSemi1V6;

    private TextView titleTextView;

    private boolean isAnswered;
    private int correctCount;
    private int wrongCount;
    private int testCount;

    private List<ListItemS> itemsStepS = new ArrayList<ListItemS>();
    private List<ListItemS> itemsStepS4 = new ArrayList<ListItemS>();
    private List<ListItemV> itemsStepV = new ArrayList<ListItemV>();
    private List<ListItemV> itemsStepV1 = new ArrayList<ListItemV>();

    private boolean isPlaying;
    private int imageDimen;

    private boolean isStepsV7Listened;

    private String originalTargetTextV8;
    private int currentCursorPositionV8;
    private int[] charReplacingPositionsV8;

    private float textSize0;
    private float textSize1;

    private float textSize3;
    private float textSize5;


    private void showP7() {

        try {

            // Each test round spans 7 progress units and this is its seventh step, so round 2 sets
            // 2 * 7 + 6 = 20.
            progressBar.setProgress(testCount * 7 + 6);

            isAnswered = false;

            tvStepsCircle.setText("7");
            tvStepsInst1.setText(getString(R.string.text_1_step_v8));

            // Child index 6 is the seventh page of the flipper, matching the "7" shown in the step
            // circle.
            viewFlipperSteps.setDisplayedChild(6);

            int fromIndex = 0;

            // With at least 12 vocabulary items this step draws from items 8 to 11, otherwise from
            // items 0 to 3. Either way itemsStepV must hold at least fromIndex + 4 entries, or
            // get() throws and the catch below logs it after progress and page have already been
            // set.
            if (itemsStepV.size() >= 12) {
                fromIndex = 8;
            }

            this.itemsStepV1.clear();

            //copy 4 items
            for (int index = 0; index < 4; index++) {
                ListItemV listItemV = this.itemsStepV.get(fromIndex + index);
                this.itemsStepV1.add(listItemV);
            }

            List<ListItemV> selectedItem = new ArrayList<ListItemV>();

            for (int index = 0; index < 4; index++) {
                ListItemV listItemV = this.itemsStepV1.get(index);

                String targetText = ListItemV.getData(listItemV)[1];
                // Only words whose target text (data[1]) has at least 5 characters are eligible
                // for this step.
                if (targetText.length() >= 5) {
                    selectedItem.add(listItemV);
                }
            }

            if (selectedItem.size() > 0) {

                // Math.random() is below 1, so the index stays within 0 to size - 1.
                int randomInt = (int) (Math.random() * selectedItem.size());

                ListItemV listItem = selectedItem.get(randomInt);

                // The image file name is "vocab_" followed by data[2] of the chosen item, e.g.
                // data[2] "12" gives "vocab_12".
                ImageUtils.setBitmap(ivV8, FileUtils.getFiftyLangFile(getActivity(), "VOCAB",
                        "vocab_" + ListItemV.getData(listItem)[2]), imageDimen);

                this.originalTargetTextV8 = ListItemV.getData(listItem)[1];

                // The cursor is reset to 0 for each new word before getSpinnableS9 builds the text
                // from it.
                this.currentCursorPositionV8 = 0;
                this.charReplacingPositionsV8 = Utils.getWrittenTestPostions(originalTargetTextV8, 3, 7);

                StringBuilder sb = new StringBuilder(originalTargetTextV8);

                List<String> buttonLabels = new ArrayList<String>();

                for (int index1 : this.charReplacingPositionsV8) {
                    //todo char may break surrogate pairs spanning 2 chars
                    char sortedLetter = sb.charAt(index1);
                    buttonLabels.add(Character.toString(sortedLetter));
                }

                // The labels are sorted so the button order does not follow the letter order in
                // the word. Repeated letters give repeated labels.
                Collections.sort(buttonLabels);

                int size = buttonLabels.size();
                String[] buttonlbls = new String[size];
                for (int index1 = 0; index1 < size; index1++) {
                    buttonlbls[index1] = buttonLabels.get(index1);
                }

                setButtonsV8(buttonlbls);

                Spannable spannable = getSpinnableS9(originalTargetTextV8, currentCursorPositionV8, this.charReplacingPositionsV8);

                tvBottomV8.setText(spannable);

                showStepAlertMessage(7);

            } else {
                // Reached only when none of the four words has 5 or more characters, so the round
                // ends on the running score. Integer division truncates: 8 right and 2 wrong gives
                // 80 and passes, while 7 right and 2 wrong gives 77 and fails. With both counts at
                // zero the division throws, the catch below only logs it, and neither onSuccess
                // nor onFail runs.
                int correctPercentage = (correctCount * 100) / (correctCount + wrongCount);

                if (correctPercentage >= 80) {
                    onSuccess();
                } else {
                    onFail();
                }
            }
        } catch (Exception e) {
            Log.i("DREG", Utils.getException(e));
        }
    }

    // Static accessors used by the nested classes
    public static boolean isStepsV7Listened(PlacementTestViewController controller) {
        return controller.isStepsV7Listened;
    }

    public static TextView getTvBottomV8(PlacementTestViewController controller) {
        return controller.tvBottomV8;
    }

    public static void callShowP6(PlacementTestViewController controller) {
        controller.showP6();
    }

    public static List getItemsStepS(PlacementTestViewController controller) {
        return controller.itemsStepS;
    }

    public static TextView getTvStepsCircle(PlacementTestViewController controller) {
        return controller.tvStepsCircle;
    }

    public static void callShowP7(PlacementTestViewController controller) {
        controller.showP7();
    }

    public static List getItemsStepS4(PlacementTestViewController controller) {
        return controller.itemsStepS4;
    }

    public static TextView getTvStepsInst1(PlacementTestViewController controller) {
        return controller.tvStepsInst1;
    }

    public static List getItemsStepV(PlacementTestViewController controller) {
        return controller.itemsStepV;
    }

    public static TextView getTvTopS7(PlacementTestViewController controller) {
        return controller.tvTopS7;
    }

    public static List getItemsStepV1(PlacementTestViewController controller) {
        return controller.itemsStepV1;
    }

    public static TextView getTvTopV6(PlacementTestViewController controller) {
        return controller.tvTopV6;
    }

    public static ImageView getIv1V6(PlacementTestViewController controller) {
        return controller.iv1V6;
    }

    public static TextView getTvTransliterationS9(PlacementTestViewController controller) {
        return controller.tvTransliterationS9;
    }

    public static ImageView getIv1V7(PlacementTestViewController controller) {
        return controller.iv1V7;
    }

    public static View getVSemi1V6(PlacementTestViewController controller) {
        return controller.vSemi1V6;
    }

    @Override
    public boolean isPlaying() {
        return this.isPlaying;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        try {
            // Weights are re-read from resources on every configuration change, so the values
            // resolved for the new configuration take effect. Both casts need the views to sit in
            // a LinearLayout; otherwise the exception is printed and the old weights stay.
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams();
            layoutParams.weight = getResources().getInteger(R.integer.choose_language_hori);

            mainViewContainer.setLayoutParams(layoutParams);

            //right
            layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.weight = getResources().getInteger(R.integer.choose_language_verti);
            mainView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        try {
            // A failure while clearing the placement flag is only printed, so super.onDestroy()
            // still runs.
            getActivity().setInPlacementTest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        try {

            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                final float fontSizeFactor = getActivity().getOtherTextFontSizeFactor();
                // The title is sized from textSize3 as it stands before the stored sizes are
                // multiplied below.
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * fontSizeFactor);

                textSize0 = textSize0 * fontSizeFactor;
                textSize1 = textSize1 * fontSizeFactor;
                textSize3 = textSize3 * fontSizeFactor;
                textSize5 = textSize5 * fontSizeFactor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Test Steps ---- */

    public void showStepAlertMessage(int step) {

        try {

            // The dialog is shown unless the preference is set to false; an unset key counts as
            // true.
            boolean showStepsInstruction = getSharedPreferences().getBoolean(Constants.KEY_SHOW_STEPS_INSTRUCTION, true);

            if (showStepsInstruction) {
                String steps1String = null;
                String steps2String = null;

                // Steps 1 to 7 map to the s4, s7, s8, s9, v6, v7 and v8 texts. Any other number
                // leaves both strings null and still opens the dialog.
                switch (step) {

                    case 1:
                        steps1String = getString(R.string.text_1_step_s4);
                        steps2String = getString(R.string.text_2_step_s4);
                        break;

                    case 2:
                        steps1String = getString(R.string.text_1_step_s7);
                        steps2String = getString(R.string.text_2_step_s7);
                        break;
                    case 3:
                        steps1String = getString(R.string.text_1_step_s8);
                        steps2String = getString(R.string.text_2_step_s8);
                        break;
                    case 4:
                        steps1String = getString(R.string.text_1_step_s9);
                        steps2String = getString(R.string.text_2_step_s9);
                        break;
                    case 5:
                        steps1String = getString(R.string.text_1_step_v6);
                        steps2String = getString(R.string.text_2_step_v6);
                        break;
                    case 6:
                        steps1String = getString(R.string.text_1_step_v7);
                        steps2String = getString(R.string.text_2_step_v7);
                        break;
                    case 7:
                        steps1String = getString(R.string.text_1_step_v8);
                        steps2String = getString(R.string.text_2_step_v8);
                        break;

                }

                String closeString = getString(R.string.reactiveate_the_instruction);
                // The third argument is false only while testCount is 0.
                DialogUtils.showStepAlertMessage(getActivity(), step, testCount != 0, steps1String,
                        steps2String, closeString, getSharedPreferences());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ListItemS {

        private int index;
        private int position;
        private String lessondataId;
        private String label1;
        private String label2;
        private String labelTr;
        private boolean isChecked;
        private boolean isGreen;
        private boolean isRed;

        /**
         * isRed comes before isGreen here, unlike the field order, and callers must pass them in
         * this order.
         */
        public ListItemS(int index, int position, String lessondataId, String label1,
                         String label2, String labelTr, boolean isChecked, boolean isRed, boolean isGreen) {
            this.index = index;
            this.position = position;
            this.lessondataId = lessondataId;
            this.label1 = label1;
            this.label2 = label2;
            this.labelTr = labelTr;
            this.isChecked = isChecked;
            this.isRed = isRed;
            this.isGreen = isGreen;
        }

        public static int getIndex(ListItemS s) {
            return s.index;
        }

        public static boolean isGreen(ListItemS s) {
            return s.isGreen;
        }

        public static boolean isRed(ListItemS s) {
            return s.isRed;
        }

        public static String getLabel1(ListItemS s) {
            return s.label1;
        }

        public static String getLabel2(ListItemS s) {
            return s.label2;
        }

        public static String getLabelTr(ListItemS s) {
            return s.labelTr;
        }

        public static String getLessondataId(ListItemS s) {
            return s.lessondataId;
        }

        public static int getPosition(ListItemS s) {
            return s.position;
        }

        public static void setGreen(ListItemS s, boolean isGreen) {
            s.isGreen = isGreen;
        }

        public static void setRed(ListItemS s, boolean isRed) {
            s.isRed = isRed;
        }

    }

    /**
     * In showP7, data[1] is the target text and data[2] is the suffix of the vocab image file
     * name.
     */
    public class ListItemV {

        private int index;
        private String[] data;
        private boolean isChecked;
        private boolean isGreen;
        private boolean isRed;

        public ListItemV(int index, String[] itemData, boolean isChecked, boolean isRed, boolean isGreen) {
            this.index = index;
            this.data = itemData;
            this.isChecked = isChecked;
            this.isRed = isRed;
            this.isGreen = isGreen;
        }

        /**
         * Returns the stored array itself, so any change to it is seen by everyone holding this
         * item.
         */
        public static String[] getData(ListItemV v) {
            return v.data;
        }

    }

    /* Test Steps ---- */

    public class EfficientAdapterS4 extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapterS4(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return itemsStepS4 != null ? itemsStepS4.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return itemsStepS4 != null ? itemsStepS4.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the adapter offers no stable ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View retval = convertView;

            if (convertView == null) {
                retval = mInflater.inflate(R.layout.rd_listview_content_steps_s4,
                        null);

                holder = new ViewHolder();
                holder.lTick = (ImageView) retval.findViewById(R.id.ll_tick);
                holder.ivFlag = (ImageView) retval.findViewById(R.id.iv_flag);
                holder.tvLable = (TextView) retval.findViewById(R.id.list_label);
                holder.tvTrLable = (TextView) retval.findViewById(R.id.list_tr_label);
                holder.clickableView = retval.findViewById(R.id.clickable_view);

                retval.setTag(holder);
            } else {
                holder = (ViewHolder) retval.getTag();
            }

            final ListItemS li = itemsStepS4.get(position);

            // Red rows are disabled so a wrong choice cannot be tapped again; row 0 overrides this
            // below.
            holder.clickableView.setEnabled(!li.isRed);

            TextView tvLable = holder.tvLable;

            // Row 0 is a header showing label2 in the native language with the first flag, is
            // never clickable and gets extra bottom padding. All other rows are choices showing
            // label1 in the target language with the second flag.
            if (position == 0) {
                tvLable.setTypeface(Utils.getTypeface(context,
                        PlacementTestViewController.getNativeLanguageCode(PlacementTestViewController.this)));
                holder.tvLable.setText(StringUtils.getFormattedString(li.label2,
                        PlacementTestViewController.getNativeLanguageCode(PlacementTestViewController.this)));
                holder.tvTrLable.setVisibility(View.GONE);
                holder.ivFlag.setImageBitmap(PlacementTestViewController.getBmFlag1(PlacementTestViewController.this));
                holder.clickableView.setEnabled(false);
                holder.tvLable.setTextColor(Color.WHITE);
                holder.clickableView.setBackgroundResource(R.drawable.ui55_bar);

                int padding = getResources().getDimensionPixelSize(R.dimen.button_padding_3x);
                retval.setPadding(0, 0, 0, padding);

            } else {

                tvLable.setTypeface(Utils.getTypeface(context,
                        PlacementTestViewController.getTargetLanguageCode(PlacementTestViewController.this)));
                holder.tvLable.setText(StringUtils.getFormattedString(li.label1,
                        PlacementTestViewController.getTargetLanguageCode(PlacementTestViewController.this)));
                holder.ivFlag.setImageBitmap(PlacementTestViewController.getBmFlag2(PlacementTestViewController.this));
                holder.tvLable.setTextColor(Color.BLACK);

                if (li.labelTr != null && li.labelTr.length() > 0) {

                    holder.tvTrLable.setText(li.labelTr);
                    holder.tvTrLable.setVisibility(View.VISIBLE);
                } else {
                    holder.tvTrLable.setVisibility(View.GONE);
                }

                holder.clickableView.setBackgroundResource(R.drawable.steps_item_background);

                retval.setPadding(0, 0, 0, 0);
                if (li.isRed) {
                    holder.lTick.setImageResource(R.drawable.icon_cross);
                    holder.lTick.setVisibility(View.VISIBLE);
                } else {
                    if (li.isGreen) {
                        holder.lTick.setImageResource(R.drawable.icon_tick);
                        holder.lTick.setVisibility(View.VISIBLE);
                    } else {
                        holder.lTick.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A new listener is built on every bind because it captures this row's position and
            // item; setting it replaces the listener left on a recycled view.
            View.OnClickListener onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        // The action flag is set before the header check, so a tap on row 0 still
                        // counts as an action.
                        PlacementTestViewController.setActionPerformend(PlacementTestViewController.this, true);
                        if (position == 0) {
                            return;
                        }

                        PlacementTestViewController.callPlayfile(PlacementTestViewController.this, li.position);

                        // A row is the correct answer when its list position equals
                        // getStepsS4listIndex.
                        if (PlacementTestViewController.getStepsS4listIndex(PlacementTestViewController.this) == position) {

                            // Only the first tap per question is scored, guarded by isAnswered;
                            // later taps only recolour rows. The round counter and the overall
                            // counter always move together.
                            if (!PlacementTestViewController.isAnswered(PlacementTestViewController.this)) {

                                PlacementTestViewController.setAnswered(PlacementTestViewController.this, true);
                                PlacementTestViewController.setCorrectCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getCorrectCount(PlacementTestViewController.this) + 1);
                                PlacementTestViewController.setTotalCorrectCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getTotalCorrectCount(PlacementTestViewController.this) + 1);
                            }

                            // notifyDataSetChanged runs only when the colour actually changes, so
                            // repeated taps cause no redraw.
                            if (!li.isGreen) {
                                li.isGreen = true;
                                notifyDataSetChanged();
                            }

                            // Continue is enabled only after the correct row is tapped, even if a
                            // wrong row was tapped first.
                            PlacementTestViewController.callEnableContinueButton(PlacementTestViewController.this);

                        } else {

                            if (!PlacementTestViewController.isAnswered(PlacementTestViewController.this)) {
                                PlacementTestViewController.setAnswered(PlacementTestViewController.this, true);
                                PlacementTestViewController.setWrongCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getWrongCount(PlacementTestViewController.this) + 1);
                                PlacementTestViewController.setTotlaWrongCount(PlacementTestViewController.this,
                                        PlacementTestViewController.getTotlaWrongCount(PlacementTestViewController.this) + 1);
                            }

                            if (!li.isRed) {
                                li.isRed = true;
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            };

            holder.clickableView.setOnClickListener(onClickListener);

            holder.tvLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PlacementTestViewController.getTextSize52(PlacementTestViewController.this));
            holder.tvTrLable.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    PlacementTestViewController.getTextSize02(PlacementTestViewController.this));

            // Clears any listener on the row itself; taps are handled by clickableView's listener.
            retval.setOnClickListener(null);

            return retval;
        }

        public class ViewHolder {
            ImageView lTick;
            ImageView ivFlag;
            TextView tvLable;
            TextView tvTrLable;
            View clickableView;
        }
    }

    /**
     * Holds a button with its width and margins; only marginLeft can change after construction.
     */
    public class ButtonInfo {
        private Button button;
        private float viewWidth;
        private float marginLeft;
        private float marginTop;

        public ButtonInfo(Button button, float viewWidth, float marginLeft, float marginTop) {

            this.button = button;
            this.viewWidth = viewWidth;
            this.marginLeft = marginLeft;
            this.marginTop = marginTop;
        }

        public static Button getButton(ButtonInfo info) {
            return info.button;
        }

        public static float getMarginLeft(ButtonInfo info) {
            return info.marginLeft;
        }

        public static float getMarginTop(ButtonInfo info) {
            return info.marginTop;
        }

        public static float getViewWidth(ButtonInfo info) {
            return info.viewWidth;
        }

        public static void setMarginLeft(ButtonInfo info, float marginLeft) {
            info.marginLeft = marginLeft;
        }

    }
}
