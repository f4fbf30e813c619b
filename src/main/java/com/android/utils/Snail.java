/*
 * Adds a slow-play snail button beside an existing view. attach takes the view out of its parent
 * and pairs it with a new ImageView in a horizontal Row. The Row goes back at the same index, and
 * RelativeLayout rules that pointed at the view are moved to it. Tapping the snail runs a listener
 * while a shared static flag is set, and getSpeed reads that flag to scale a value by 0.7, with a
 * floor of 0.35. Row keeps the snail's visibility in step with the wrapped view unless setVisible
 * turns it off.
 */
package com.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.telrovo.fiftylanguages.R;

public class Snail {

    /**
     * True only while Snail.run executes its runnable; read through the synchronized isTap and
     * getSpeed.
     */
    static private boolean isTap = false;

    /**
     * The default action clicks the wrapped view itself via callOnClick, so the view's own
     * listener runs while the tap flag is set; afterwards the view is re-enabled.
     */
    public static void attach(final View view) {
        attach(view, new Runnable() {
            @Override
            public void run() {
                view.callOnClick();
                view.setEnabled(true);
            }
        });
    }

    public static void wrapTexts(final View play) {
        final View row = getRow(play);
        // Posted so the measuring runs after layout, when the parent and sibling widths are known.
        row.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup parent = (ViewGroup) row.getParent();
                    // Starts from the parent's inner width and subtracts each child's side
                    // margins, the row's width including the snail, and the width of each
                    // non-LinearLayout sibling. The last LinearLayout found is taken as the text
                    // column. For example, inner 400, row 120 and a 48-wide icon with no margins
                    // leave 232 for each TextView.
                    int width = parent.getWidth() - parent.getPaddingLeft() -
                            parent.getPaddingRight();
                    ViewGroup texts = null;
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        width -= layoutParams.leftMargin + layoutParams.rightMargin;
                        if (child == row) width -= getWidth(play);
                        else {
                            if (child instanceof LinearLayout) texts = (ViewGroup) child;
                            else width -= child.getWidth();
                        }
                    }
                    if (texts == null) return;
                    // The loop stops at once when nothing is left, so a zero or negative max width
                    // is never set.
                    for (int i = 0; width > 0 && i < texts.getChildCount(); i++) {
                        if (texts.getChildAt(i) instanceof TextView) {
                            ((TextView) texts.getChildAt(i)).setMaxWidth(width);
                        }
                    }
                } catch (Exception e) {
                    Log.w("Snail", e);
                    return;
                }
            }
        });
    }

    public static View getRow(View play) {
        // Returns the wrapping Row once attach has run on play, otherwise play itself.
        return play.getParent() instanceof Row ? (View) play.getParent() : play;
    }

    public static void setVisible(View play, boolean isAllowed) {
        // Views that were never wrapped are ignored.
        if (play == null || !(play.getParent() instanceof Row)) return;
        Row row = (Row) play.getParent();
        row.isAllowed = isAllowed;
        row.sync();
    }

    public static void attach(View play, Runnable listener) {
        try {

            // Null or already wrapped views are skipped, so calling attach twice still adds only
            // one snail.
            if (play == null || play.getParent() instanceof Row) return;
            ViewGroup parent = (ViewGroup) play.getParent();
            ViewGroup.LayoutParams layoutParams = play.getLayoutParams();
            Context context = play.getContext();
            // Despite its name, this holds the display density, used below to turn dp values into
            // pixels.
            float textSize = context.getResources().getDisplayMetrics().density;

            // Create a snail button from zero
            int index = parent.indexOfChild(play);
            final ImageView snail = new ImageView(context);
            snail.setId(R.id.snail_button);
            snail.setImageResource(R.drawable.ic_snail);
            snail.setContentDescription(context.getString(R.string.snail_slow));
            snail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            snail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snail.run(listener);
                }
            });
            final Row row = new Row(context, play, snail);
            row.setId(View.generateViewId());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setClipChildren(false);

            // Fit button into 56 if not too small
            int ph = layoutParams.height;
            // Button height in pixels: the fixed layout height, or 36dp when the height is
            // WRAP_CONTENT or MATCH_PARENT (both negative), capped at 56dp. For example, at
            // density 2 with WRAP_CONTENT this gives 72.
            if (ph <= 0) ph = Math.round(36 * textSize);
            ph = Math.min(ph, Math.round(56 * textSize));

            // Icon size inside the button
            int id = R.drawable.snail1_button;
            // The icon height is 56% of the button height, and its width is that height times
            // 1.6136364. At ph 72 this gives ins 40 and iw 65.
            int ins = Math.round(0.56f * ph);
            float idp = ins * 1.6136364f;
            int iw = Math.round(idp);

            // Inner and the total sizes
            int ew = Math.round(10 * textSize);
            // The background width is the larger of 1.34 times the height and the icon width plus
            // 10dp. With ph 72, iw 65 and density 2 this is max(96, 85) = 96, and innerSize is 96.
            int iww = Math.max(Math.round(ph * 1.34f), iw + ew);
            int innerSize = Math.round(48 * textSize);

            // how much extra width and height?
            int ww = Math.max(0, (innerSize - iww) / 2);
            int wh = Math.max(0, (innerSize - ph) / 2);
            int totalW = iww + 2 * ww;
            int totalH = ph + 2 * wh;
            Drawable snailBg = context.getDrawable(id);
            // The inset keeps the drawn background at iww by ph while the view fills the larger
            // area. The padding centres the icon: 15 left and right and 28 top and bottom with the
            // numbers above.
            snail.setBackground(new InsetDrawable(snailBg, ww, wh, ww, wh));
            snail.setPadding((totalW - iw) / 2, (totalH - ins) / 2, (totalW - iw) / 2,
                    (totalH - ins) / 2);

            // Replace the button by the row, taking over its place
            parent.removeViewAt(index);
            // wh is taken back out of the row's vertical margins, so the taller snail area does
            // not push neighbours away where those margins allow.
            ViewGroup.LayoutParams rowLayout = takePlace(layoutParams, wh);

            // Add layouts
            LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
                    layoutParams.width, layoutParams.height);
            // The view keeps its original width and height inside the row.
            row.addView(play, buttonLayout);
            int margin = Math.round(4 * textSize);
            LinearLayout.LayoutParams snailLayout = new LinearLayout.LayoutParams(totalW, totalH);
            // Aims for a 4dp gap between view and snail, counting the snail's transparent side
            // inset toward it.
            snailLayout.leftMargin = Math.max(0, margin - ww);
            row.addView(snail, snailLayout);
            // Reusing the removed view's index keeps the order of the parent's children unchanged.
            parent.addView(row, index, rowLayout);

            // Move rules to point to the new layout in a row
            if (parent instanceof RelativeLayout) {
                // Siblings positioned relative to the view's id now refer to the row, since the
                // view is no longer a direct child of the parent.
                moveRules((RelativeLayout) parent, play.getId(), row.getId());
            }
            // Sets the snail's initial visibility from the wrapped view.
            row.sync();

        } catch (Exception e) {
            Log.w("Snail", e);
        }
    }

    public static void equalHeights(View row) {
        try {
            // Goes two levels up from the row, which must be a LinearLayout, and sets every child
            // there to MATCH_PARENT height. Any other layout makes the cast fail, and only a
            // warning is logged.
            LinearLayout parent = (LinearLayout) ((View) getRow(row).getParent()).getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            parent.requestLayout();
        } catch (Exception e) {
            Log.w("Snail", e);
        }
    }

    private static ViewGroup.LayoutParams takePlace(ViewGroup.LayoutParams layoutParams, int wh) {
        ViewGroup.MarginLayoutParams result;
        // Copies the params with their own subclass so parent-specific data such as RelativeLayout
        // rules, gravity or weight survive; the row then wraps its content.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            result = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) layoutParams);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            result = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) layoutParams);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            result = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) layoutParams);
        } else {
            result = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        result.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        result.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        result.topMargin = Math.max(0, result.topMargin - wh);
        result.bottomMargin = Math.max(0, result.bottomMargin - wh);
        return result;
    }

    private static void moveRules(RelativeLayout parent, int from, int to) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View sibling = parent.getChildAt(i);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sibling.
                    getLayoutParams();
            boolean flag = false;
            int[] rules = layoutParams.getRules();
            for (int j = 0; j < rules.length; j++) {
                // Ids of 0 or less are skipped. Unset rules hold 0 and boolean rules hold
                // RelativeLayout.TRUE (-1), which a view without an id would otherwise match.
                if (rules[j] != from || from <= 0) continue;
                layoutParams.addRule(j, to);
                flag = true;
            }
            if (!flag) continue;
            // Params are reassigned only when a rule changed, so untouched siblings are not asked
            // to lay out again.
            sibling.setLayoutParams(layoutParams);
        }
    }

    private static synchronized void setTap(boolean value) {
        isTap = value;
    }

    /**
     * Sets the flag, runs the action and clears the flag in finally. getSpeed therefore slows only
     * code run synchronously inside the runnable. Exceptions from the action are logged, not
     * rethrown.
     */
    public static void run(Runnable runnable) {
        setTap(true);
        try {
            runnable.run();
        } catch (Exception e) {
            Log.w("Snail", e);
        } finally {
            setTap(false);
        }
    }

    public static synchronized boolean isTap() {
        return isTap;
    }

    public static synchronized float getSpeed(float value) {
        // During a tap, 1.0 gives 0.7 and 0.4 gives 0.35; outside a tap the value is returned
        // unchanged.
        return isTap ? Math.max(0.35f, value * 0.7f) : value;
    }

    public static int getWidth(View play) {
        // Uses a fixed layout width when one is set, otherwise the measured width. When the view
        // is wrapped, the snail's width and left margin are added.
        int w = play.getLayoutParams().width > 0 ?
                play.getLayoutParams().width : play.getWidth();
        if (play.getParent() instanceof Row) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((Row) play.getParent()).snail
                    .getLayoutParams();
            w += layoutParams.width + layoutParams.leftMargin;
        }
        return w;
    }

    public static class Row extends LinearLayout {
        private final View play;
        /**
         * When false, the snail stays GONE whatever the wrapped view shows.
         */
        private boolean isAllowed = true;
        private final View snail;

        public Row(Context context, View play, View snail) {
            super(context);
            this.play = play;
            this.snail = snail;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Syncing before every measure lets the snail follow later visibility changes of the
            // wrapped view, since such changes trigger a new layout pass.
            sync();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void sync() {
            // When allowed, the snail copies VISIBLE, INVISIBLE or GONE from the view.
            // setVisibility is called only on a change, to avoid extra layout requests.
            int visibility = isAllowed ? play.getVisibility() : GONE;
            if (snail.getVisibility() != visibility) snail.setVisibility(visibility);
        }
    }
}
