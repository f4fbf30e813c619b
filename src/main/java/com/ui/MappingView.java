/*
 * Runs a word-matching game inside a RelativeLayout. Each round takes four consecutive rows of
 * allData. Their first strings become fixed buttons in a left column, and their second strings,
 * shuffled separately, become draggable buttons in a right column. onTouch drags a bitmap copy of
 * a right button. If it is dropped on the row whose left text maps to it, the button is parked in
 * a middle column and counts as a success; otherwise it counts as an error. When one right button
 * is left, moveAnimating slides it into place, reveals each row's third and fourth strings, and
 * after a pause either loads the next round or reports the game complete. showExample plays the
 * same slide for every button in turn without touch input, and two listener interfaces carry
 * score, animation and completion events to the host.
 */
package com.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.telrovo.fiftylanguages.R;

/**
 * Layout that rebuilds all of its children for each round. The lists and maps below are refilled
 * together by showData or showExampleData and then read by the touch and animation code, so they
 * must describe the same four rows.
 */
@SuppressLint({"ClickableViewAccessibility", "ViewConstructor"})
public class MappingView extends RelativeLayout implements View.OnTouchListener {

    // region = Declarations =
    private boolean isEnabled;
    // Text size in pixels, applied to every child. It also centres a row's content: each child's
    // top margin is the row middle minus half of this value.
    private float fontSize;
    // Size of the button being dragged, captured on ACTION_DOWN. It clamps the overlay so it
    // cannot pass the right or bottom edge of this view.
    private int itemWidth;
    private int itemHeight;
    private Typeface targetTypeface;
    private Typeface nativeTypeface;
    // Left text to its matching right text for the current round; every correctness check reads
    // this map. A repeated left text within a round overwrites the earlier pair.
    private Map<String, String> originalMapping = new HashMap<>();
    private Map<String, String> answeredMapping = new HashMap<>();
    // Right text to the third and fourth strings of its row, shown to the listener as "third <
    // fourth" and in the revealed text views.
    private Map<String, String[]> nativeDataMapping = new HashMap<>();
    private SparseArray<Integer> mapping = new SparseArray<>();
    // Left texts after shuffling; a position in this list is a row index, so a drop on row i is
    // checked against lData.get(i).
    private List<String> lData;
    // Right texts, shuffled independently of lData so the right column's order is not tied to the
    // left one.
    private List<String> rData;
    // Rows of at least four strings: left text, right text and two native strings. Round n reads
    // rows 4n to 4n+3.
    private List<String[]> allData;
    // Text of the button under the finger, set on ACTION_DOWN and compared on ACTION_UP.
    private String currentText;
    // Right-column buttons not yet placed. In a game, a correct drop or an auto-placement removes
    // its button. In an example the list does not shrink and is walked by exampleDataIndex.
    private List<View> activeViews = new ArrayList<>();
    // One invisible text view per row, made visible when a slide reaches its final step.
    private List<View> hiddenViews = new ArrayList<>();
    // Start point of each right button (the dw3 column and its row's top margin), used as the
    // origin of the slide.
    private Map<View, Point> viewMapping = new HashMap<>();
    // Incremented by each correct drop and each finished slide, so the auto-placed last button
    // also counts as a success.
    private int successCount;
    private int errorCount;
    // Rounds built so far. It is incremented while a round is built, so during round n it already
    // holds n+1.
    private int roundCount;
    // Overlay showing a bitmap of the dragged button. It is moved through its padding rather than
    // its margins.
    private ImageView image;
    // Offset between the raw touch point and the button's margin at ACTION_DOWN, so a later raw
    // position minus this gives the new margin. LTR example: a left margin of 660 touched at raw x
    // 700 gives 40, and a later raw x of 400 yields a left margin of 360.
    private float initialX;
    private float initialY;
    // 0 while a drag is in progress, 1 after the finger is lifted or when a touch is refused.
    private int status;


    // Margin of the fixed column, measured from the right edge under RTL and recomputed at each
    // layout; 20 for a width of 1000.
    private float dw1;
    // Margin of the column where placed buttons end up; 340 for a width of 1000.
    private float dw2;
    // Margin of the draggable column and of the hidden text views; 660 for a width of 1000.
    private float dw3;
    // Row height stored only by showExampleData, for exampleMarginAnimationListener. showData and
    // onTouch compute their own local value instead.
    private float cellHeight;

    private OnStateChangeListener onStateChangeListener;
    private OnExampleListener onExampleListener;

    // Told once every button of an example round has been slid into place.
    public interface OnExampleListener {
        void onExampleCompleted();
    }

    // Next activeViews position to slide during an example; showExampleData resets it to 0.
    private int exampleDataIndex;

    // onAnimationStarted gets the "third < fourth" text of the button being dragged or slid.
    // onAnimationEnded follows each drop and each finished slide.
    public interface OnStateChangeListener {
        void onScoreChanged();

        void onGameCompleted();

        void onAnimationStarted(String question);

        void onAnimationEnded();
    }

    // Drives the example as a chain. Each call slides the next active button into its matching row
    // and passes itself to moveAnimating as the completion listener, so it runs again after that
    // slide and its pause. With four matching buttons it runs five times, and the fifth call ends
    // the example.
    private MarginAnimationListener exampleMarginAnimationListener = new MarginAnimationListener() {
        @Override
        public void onAnimationCompleted() {
            // Number of buttons in the round; once the index reaches it, every button has been
            // slid.
            final int STATUS_COMPLETED = activeViews.size();
            View mView = null;
            try {
                if (exampleDataIndex < STATUS_COMPLETED) {
                    mView = activeViews.get(exampleDataIndex);
                    exampleDataIndex++;
                    String checkingText = ((Button) mView).getText().toString();
                    // Finds the row whose left text maps to this button's text. That row's index
                    // gives the target top margin, using the same formula as the layout.
                    for (int index = 0; index < lData.size(); index++) {
                        String leftText = lData.get(index);
                        String correspondingText = originalMapping.get(leftText);
                        if (correspondingText.equals(checkingText)) {
                            mView.setOnTouchListener(null);
                            int xPos = 0;
                            int yPos = 0;
                            Point p = viewMapping.get(mView);
                            RelativeLayout.LayoutParams lp = (LayoutParams) mView.getLayoutParams();
                            if (p != null) {
                                xPos = p.x;
                                yPos = p.y;
                                moveAnimating(mView, lp, xPos, yPos, Math.round(dw2), Math.round(cellHeight * index + cellHeight / 2 - fontSize / 2), this, checkingText);
                            }
                            break;
                        }
                    }
                } else {
                    activeViews.clear();
                    if (onExampleListener != null) {
                        // The slides increment successCount, so the counts are reset to keep
                        // example moves out of the game score. The reset and the callback happen
                        // only when a listener is set.
                        errorCount = 0;
                        successCount = 0;
                        onExampleListener.onExampleCompleted();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    // Called after a moveAnimating run finishes, including its pause.
    public interface MarginAnimationListener {
        void onAnimationCompleted();
    }
    // endregion

    // region = Constructors =
    public MappingView(Context context) {
        super(context);
        inti();
    }

    public MappingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inti();
    }

    public MappingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inti();
    }
    // endregion

    // region = Methods =
    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    public void setOnExampleListener(OnExampleListener onExampleListener) {
        this.onExampleListener = onExampleListener;
    }

    public OnExampleListener getOnExampleListener() {
        return onExampleListener;
    }

    private android.widget.RelativeLayout.LayoutParams params;

    // Creates the drag overlay, hidden until a drag starts. Each layout pass re-adds it, because
    // removeAllViews detaches it.
    private void inti() {
        try {
            image = new ImageView(getContext());
            image.setVisibility(GONE);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Positions a child by margins. x is the left margin for left-to-right system languages and
    // the right margin otherwise, so the columns mirror under RTL. The child takes 95% of the
    // given width, e.g. 304 of a 320 px cell, leaving a gap between columns.
    private void addView(View view, int width, float x, float y) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * 0.95), RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (Utils.isSystemLanguageLTR()) {
                params.setMargins(Math.round(x), Math.round(y), 0, 0);
            } else {
                params.setMargins(0, Math.round(y), Math.round(x), 0);
            }
            addView(view, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void addImageView() {
        try {
            addView(image, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Builds one play round from the next four rows. allData must hold at least 4 × (roundCount +
    // 1) rows; otherwise the index error is caught and printed before the old views are removed.
    private void showData() {
        try {
            lData.clear();
            rData.clear();
            answeredMapping.clear();
            originalMapping.clear();
            mapping.clear();
            nativeDataMapping.clear();
            // With roundCount 1 this reads rows 4 to 7.
            for (int index = 4 * (roundCount); index < 4 * (roundCount + 1); index++) {
                lData.add(allData.get(index)[0]);
                rData.add(allData.get(index)[1]);
                originalMapping.put(allData.get(index)[0], allData.get(index)[1]);
                nativeDataMapping.put(allData.get(index)[1], new String[]{allData.get(index)[2], allData.get(index)[3]});
            }
            // Incremented before any view is made. The end-of-round check in onTouch therefore
            // compares allData's size with 4 × (roundCount + 1) to see whether a further round
            // exists.
            roundCount++;
            Collections.shuffle(lData);
            Collections.shuffle(rData);

            // Also detaches the overlay, which addImageView adds back as the last child.
            removeAllViews();
            activeViews.clear();
            viewMapping.clear();
            hiddenViews.clear();

            if (lData != null && rData != null) {
                // Layout is posted so that getWidth and getHeight return measured sizes; before
                // the first layout they can be zero.
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Column offsets and cell width as fractions of the view width
                            dw1 = getWidth() / 50;
                            dw2 = (getWidth() * 17 / 50);
                            dw3 = (getWidth() * 33 / 50);
                            // Each column gets 8/25 of the width, i.e. 320 for a width of 1000.
                            int cellWidth = getWidth() * 8 / 25;
                            // Integer division: 800 px over four rows gives 200, so row 1's
                            // buttons get a top margin of 200 + 100 − fontSize/2.
                            float cellHeight = getHeight() / lData.size();
                            for (int index = 0; index < lData.size(); index++) {
                                Button btn = new Button(getContext());
                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                btn.setTypeface(targetTypeface);
                                btn.setBackgroundResource(R.drawable.button_opposite_column_1_background);
                                btn.setTextColor(Color.WHITE);
                                btn.setDrawingCacheEnabled(true);
                                btn.setText(lData.get(index));
                                addView(btn, cellWidth, dw1, cellHeight * index + cellHeight / 2 - fontSize / 2);

                                Button btn1 = new Button(getContext());
                                btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                btn1.setTypeface(targetTypeface);
                                btn1.setBackgroundResource(R.drawable.button_opposite_column_3_background);
                                btn1.setTextColor(Color.WHITE);
                                btn1.setDrawingCacheEnabled(true);
                                // Only right-column buttons get the touch listener; left buttons
                                // are targets only.
                                btn1.setOnTouchListener(MappingView.this);
                                btn1.setText(rData.get(index));
                                activeViews.add(btn1);
                                viewMapping.put(btn1, new Point(Math.round(dw3), Math.round(cellHeight * index + cellHeight / 2 - fontSize / 2)));
                                addView(btn1, cellWidth, dw3, cellHeight * index + cellHeight / 2 - fontSize / 2);

                                final TextView textView = new TextView(getContext());
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                textView.setGravity(4);
                                textView.setTypeface(nativeTypeface);
                                // Looks up the native strings of the right text that matches this
                                // row's left text. The view sits in the dw3 column, which empties
                                // as buttons move to dw2.
                                String[] nativeData = nativeDataMapping.get(originalMapping.get(lData.get(index)));
                                textView.setText(nativeData[0] + "\n" + nativeData[1]);
                                Spannable spannable = new SpannableString(nativeData[0] + "\n" + nativeData[1]);
                                // The first string gets one style, and the newline plus second
                                // string the other; the second span ends at the full text length.
                                spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.text_view_span_red), 0, nativeData[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannable.setSpan(new TextAppearanceSpan(getContext(), R.style.text_view_span_opposite_green), nativeData[0].length(), nativeData[0].length() + 1 + nativeData[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannable);
                                hiddenViews.add(textView);
                                textView.setVisibility(INVISIBLE);
                                // Placed half a font size higher than the buttons of the same row.
                                addView(textView, cellWidth, dw3, cellHeight * index + cellHeight / 2 - fontSize);
                            }
                            // Added last so the dragged bitmap draws above every button.
                            addImageView();
                        } catch (Exception ex) {
                            Log.i("DREG", "DREG:" + Utils.getException(ex));
                            ex.printStackTrace();
                        }
                    }
                });
            }
            invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Builds a round like showData but with no touch listeners and no text views. It stores the
    // row height in the field and then starts the slide chain.
    private void showExampleData() {
        try {
            lData.clear();
            rData.clear();
            answeredMapping.clear();
            originalMapping.clear();
            nativeDataMapping.clear();
            mapping.clear();
            exampleDataIndex = 0;
            for (int index = 4 * (roundCount); index < 4 * (roundCount + 1); index++) {
                lData.add(allData.get(index)[0]);
                rData.add(allData.get(index)[1]);
                originalMapping.put(allData.get(index)[0], allData.get(index)[1]);
                nativeDataMapping.put(allData.get(index)[1], new String[]{allData.get(index)[2], allData.get(index)[3]});
            }
            roundCount++;
            Collections.shuffle(lData);
            Collections.shuffle(rData);

            removeAllViews();
            activeViews.clear();
            viewMapping.clear();

            if (lData != null && rData != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Column offsets and cell width as fractions of the view width
                            dw1 = getWidth() / 50;
                            dw2 = (getWidth() * 17 / 50);
                            dw3 = (getWidth() * 33 / 50);
                            int cellWidth = getWidth() * 8 / 25;
                            float cellHeight = getHeight() / lData.size();
                            for (int index = 0; index < lData.size(); index++) {
                                Button btn = new Button(getContext());
                                btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                btn.setTypeface(targetTypeface);
                                btn.setBackgroundResource(R.drawable.button_opposite_column_1_background);
                                btn.setTextColor(Color.WHITE);
                                btn.setDrawingCacheEnabled(true);
                                btn.setText(lData.get(index));
                                addView(btn, cellWidth, dw1, cellHeight * index + cellHeight / 2 - fontSize / 2);

                                Button btn1 = new Button(getContext());
                                btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                btn1.setTypeface(targetTypeface);
                                btn1.setBackgroundResource(R.drawable.button_opposite_column_3_background);
                                btn1.setTextColor(Color.WHITE);
                                btn1.setDrawingCacheEnabled(true);
                                btn1.setText(rData.get(index));
                                activeViews.add(btn1);
                                viewMapping.put(btn1, new Point(Math.round(dw3), Math.round(cellHeight * index + cellHeight / 2 - fontSize / 2)));
                                addView(btn1, cellWidth, dw3, cellHeight * index + cellHeight / 2 - fontSize / 2);
                            }
                            addImageView();
                            MappingView.this.cellHeight = cellHeight;
                            // Started only after layout, because the slide targets depend on the
                            // measured size.
                            exampleMarginAnimationListener.onAnimationCompleted();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isEnabled()) {
                    // Marks the gesture as refused, so its later ACTION_MOVE and ACTION_UP events
                    // do nothing.
                    status = 1;
                    return false;
                }
                status = 0;
                this.currentText = ((Button) v).getText().toString();
                RelativeLayout.LayoutParams relParams = (LayoutParams) v.getLayoutParams();
                itemWidth = v.getWidth();
                itemHeight = v.getHeight();
                // Relies on the drawing cache enabled when the button was created.
                image.setImageBitmap(v.getDrawingCache());
                if (Utils.isSystemLanguageLTR()) {
                    initialX = event.getRawX() - relParams.leftMargin;
                    initialY = event.getRawY() - relParams.topMargin;
                    // Padding puts the bitmap exactly where the button sits.
                    image.setPadding(relParams.leftMargin, relParams.topMargin, 0, 0);
                } else {
                    initialX = event.getRawX() + relParams.rightMargin;
                    initialY = event.getRawY() - relParams.topMargin;
                    image.setPadding(0, relParams.topMargin, relParams.rightMargin, 0);
                }
                v.setVisibility(INVISIBLE);
                image.setVisibility(VISIBLE);

                if (onStateChangeListener != null) {
                    // Keyed by right text, which is what every draggable button shows.
                    String[] nativeData = nativeDataMapping.get(currentText);
                    onStateChangeListener.onAnimationStarted(nativeData[0] + " < " + nativeData[1]);
                }
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && status == 0) {
                image.setVisibility(GONE);
                // New horizontal margin of the dragged copy, clamped to [0, width − itemWidth].
                // Example: width 1000, item 304, raw x 600 and initialX 150 give 450.
                int sX = Math.min(getWidth() - itemWidth, Math.max(0, (int) (Utils.isSystemLanguageLTR() ? event.getRawX() - initialX : initialX - event.getRawX())));
                // A drop only counts when the item is released over the left half of the view
                // (the right half in RTL).
                if (sX <= getWidth() / 2) {
                    float cellHeight = getHeight() / lData.size();
                    // Row under the drop: the clamped vertical margin divided by the row height,
                    // so a value of 430 with 200 px rows selects row 2.
                    int sY = Math.min(getHeight() - itemHeight, Math.max(0, (int) (event.getRawY() - initialY)));
                    int index = (int) (sY / cellHeight);
                    String leftText = lData.get(index);
                    String correspondingText = originalMapping.get(leftText);
                    if (correspondingText.equals(currentText)) {
                        // Removed so the button cannot be dragged again or auto-placed. The
                        // margins below move it to the dw2 column of the chosen row.
                        activeViews.remove(v);
                        if (Utils.isSystemLanguageLTR()) {
                            ((RelativeLayout.LayoutParams) v.getLayoutParams()).setMargins(Math.round(dw2), Math.round(cellHeight * index + cellHeight / 2 - fontSize / 2), 0, 0);
                        } else {
                            ((LayoutParams) v.getLayoutParams()).setMargins(0, Math.round(cellHeight * index + cellHeight / 2 - fontSize / 2), Math.round(dw2), 0);
                        }
                        v.setOnTouchListener(null);
                        v.setBackgroundResource(R.drawable.button_opposite_column_2_background);
                        successCount++;

                    } else {
                        // After a wrong drop the button keeps its margins and reappears at its
                        // start.
                        errorCount++;
                    }
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onScoreChanged();
                        onStateChangeListener.onAnimationEnded();
                        // When one button is left, it is slid into its row without a drag. This
                        // check, and the round change that follows it, run only when an
                        // onStateChangeListener is set.
                        if (activeViews.size() == 1) {
                            View mView = this.activeViews.get(0);
                            String checkingText = ((Button) mView).getText().toString();
                            for (int j = 0; j < lData.size(); j++) {
                                String leftText1 = lData.get(j);
                                String correspondingText1 = originalMapping.get(leftText1);
                                if (correspondingText1.equals(checkingText)) {
                                    // Removed before the slide so this branch does not fire again
                                    // for it.
                                    this.activeViews.remove(mView);
                                    mView.setOnTouchListener(null);
                                    int xPos = 0;
                                    int yPos = 0;
                                    Point p = viewMapping.get(mView);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.getLayoutParams();
                                    if (p != null) {
                                        xPos = p.x;
                                        yPos = p.y;
                                        moveAnimating(mView, lp, xPos, yPos, Math.round(dw2), Math.round(cellHeight * j + cellHeight / 2 - fontSize / 2), new MarginAnimationListener() {
                                            @Override
                                            public void onAnimationCompleted() {
                                                try {
                                                    // Runs after the slide and its pause. With 8 rows,
                                                    // after round one 8 ≥ 4 × 2 loads round two; after
                                                    // round two 8 < 12 ends the game.
                                                    final int allDataSize = allData.size();
                                                    final int quesSize = 4 * (roundCount + 1);
                                                    if (allDataSize >= quesSize) {
                                                        showData();
                                                    } else {
                                                        onStateChangeListener.onGameCompleted();
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }, checkingText);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (onStateChangeListener != null) {
                    onStateChangeListener.onAnimationEnded();
                }
                // Shown again in every ACTION_UP case that gets here, after a correct drop at its
                // new margins.
                v.setVisibility(VISIBLE);
                status = 1;

                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (status == 0) {

                    if (Utils.isSystemLanguageLTR()) {
                        // LTR: the padding is the new left margin, clamped so the copy stays
                        // inside the view.
                        image.setPadding(Math.min(getWidth() - itemWidth, Math.max(0, (int) (event.getRawX() - initialX))),
                                Math.min(getHeight() - itemHeight, Math.max(0, (int) (event.getRawY() - initialY))), 0, 0);
                    } else {
                        // RTL: the right padding grows as the finger moves left, since initialX
                        // already holds the starting right margin.
                        image.setPadding(0, Math.min(getHeight() - itemHeight, Math.max(0, (int) (event.getRawY() - initialY))),
                                (int) (initialX - event.getRawX()), 0);
                    }
                    image.invalidate();
                }
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    // Slides a view from margin point (pX, pY) to (nX, nY) in 20 steps about 15 ms apart, then
    // waits about 6 s in the background before onPostExecute runs. The step updates run on the UI
    // thread through publishProgress. The final step counts a success, gives the view the placed
    // background and reveals the text views, which stay visible through the pause.
    private void moveAnimating(final View view, final RelativeLayout.LayoutParams lp, final int pX, final int pY, final int nX, final int nY, final MarginAnimationListener marginAnimationListener, final String checkingText) {
        new AsyncTask<String, String, String>() {
            private final int max = 20;

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Step numbers travel as strings because the task's progress type is String.
                    for (int value = 1; value <= max; value++) {
                        publishProgress(Integer.toString(value));
                        Thread.sleep(15);
                    }
                    Thread.sleep(6000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @SuppressLint("RTLHardcoded")
            @Override
            protected void onProgressUpdate(String... strings) {
                try {
                    int value = Integer.parseInt(strings[0]);
                    if (value < max) {
                        // Integer linear interpolation: from 660 to 340, step 5 gives (340·5 +
                        // 660·15)/20 = 580.
                        int right = Math.round((nX * value + pX * (max - value)) / max);
                        int top = Math.round((nY * value + pY * (max - value)) / max);
                        if (Utils.isSystemLanguageLTR()) {
                            lp.setMargins(right, top, 0, 0);
                        } else {
                            lp.setMargins(0, top, right, 0);
                        }
                        view.requestLayout();
                    } else if (value == max) {
                        successCount++;
                        if (Utils.isSystemLanguageLTR()) {
                            lp.setMargins(nX, nY, 0, 0);
                        } else {
                            lp.setMargins(0, nY, nX, 0);
                        }
                        view.setBackgroundResource(R.drawable.button_opposite_column_2_background);
                        onStateChangeListener.onScoreChanged();

                        int size = hiddenViews.size();
                        for (int index = 0; index < size; index++) {
                            hiddenViews.get(index).setVisibility(VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                try {
                    if (onStateChangeListener != null) {
                        // Announces the slid button's native strings in the same "third < fourth"
                        // form as a drag.
                        String[] newText = nativeDataMapping.get(checkingText);
                        onStateChangeListener.onAnimationStarted(newText[0] + " < " + newText[1]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                try {
                    if (onStateChangeListener != null) {
                        onStateChangeListener.onAnimationEnded();
                    }
                    // The completion listener runs last, so a new round or the next example slide
                    // starts only after the pause.
                    marginAnimationListener.onAnimationCompleted();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.execute();
    }

    // Starts a new game from the first four rows. It resets the round and score counts and
    // replaces the left and right lists that showData then fills.
    public void setData(List<String[]> allData, Typeface targetTypeface, Typeface nativeTypeface, float fontSize) {
        try {
            this.allData = allData;
            this.roundCount = 0;
            this.successCount = 0;
            this.errorCount = 0;

            this.fontSize = fontSize;
            this.targetTypeface = targetTypeface;
            this.nativeTypeface = nativeTypeface;
            this.lData = new ArrayList<>();
            this.rData = new ArrayList<>();
            showData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Starts an example from the first four rows. It leaves the native typeface and the score
    // counts unchanged; the example resets the counts when it finishes.
    public void showExample(List<String[]> allData, Typeface targetTypeface, float fontSize) {
        try {
            this.allData = allData;
            this.roundCount = 0;
            this.fontSize = fontSize;
            this.targetTypeface = targetTypeface;
            this.lData = new ArrayList<>();
            this.rData = new ArrayList<>();
            showExampleData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Includes buttons placed by the automatic slide.
    public int getSuccessCount() {
        return successCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    // onTouch checks this only on ACTION_DOWN, so disabling the view stops new drags but not one
    // already in progress.
    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnabled = enabled;
    }
    // endregion
}
