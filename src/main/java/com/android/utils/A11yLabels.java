/*
 * Adds spoken labels to clickable image views and empty buttons while an accessibility service is
 * on. install registers a global layout listener on the activity's decor view. On each layout pass
 * with accessibility enabled, label walks the view tree recursively. For each eligible view,
 * textFor maps its resource entry name to a string resource by keyword. A labeled view keeps a
 * non-null description, so later passes skip it.
 */
package com.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageView;

import mobi.telrovo.fiftylanguages.R;

public final class A11yLabels {

    public static void install(Activity activity) {
        try {
            final View root = activity.getWindow().getDecorView();
            final AccessibilityManager am =
                    (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Without an accessibility manager no listener is registered, so labeling never runs
            // for this activity.
            if (am == null) return;
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // Checked on every layout pass rather than once at install, so a service
                    // turned on later still gets labels.
                    if (!am.isEnabled()) return;
                    label(root);
                }
            });
        } catch (Throwable t) {
            // Any setup failure is only logged, so the activity keeps running without labels.
            t.printStackTrace();
        }
    }

    // Gives unlabeled clickable image views and empty buttons a content description derived from their id name
    public static void label(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Recursion reaches nested layouts; groups themselves are never labeled.
            for (int i = 0; i < g.getChildCount(); i++) label(g.getChildAt(i));
        } else if (v instanceof ImageView || (v instanceof Button && ((Button) v).getText().length() == 0)) {
            // Any non-null description, even an empty one, is kept; a view without an id has no
            // entry name to match.
            if (!v.isClickable() || v.getContentDescription() != null || v.getId() == View.NO_ID) return;
            int labelRes = textFor(v);
            if (labelRes != 0) v.setContentDescription(v.getResources().getString(labelRes));
        }
    }

    public static int textFor(View v) {
        String name;
        try {
            // Ids with no resource entry, such as generated ones, make this lookup throw, which
            // yields 0 and no label.
            name = v.getResources().getResourceEntryName(v.getId()).toLowerCase();
        } catch (Exception ignored) { return 0; }
        // Checks run in order and the first keyword found wins.
        if (name.contains("snail")) return R.string.snail_slow;
        if (name.contains("record") || name.contains("mic")) return R.string.a11y_record;
        // Must precede the play check: an id like btn_replay also contains "play" and would
        // otherwise get the play label.
        if (name.contains("replay") || name.contains("repeat")) return R.string.a11y_replay;
        if (name.contains("play") || name.contains("sound") || name.contains("speaker")
                || name.contains("listen") || name.contains("audio")) return R.string.play;
        if (name.contains("stop")) return R.string.stop;
        if (name.contains("start")) return R.string.start;
        if (name.contains("next")) return R.string.a11y_next;
        if (name.contains("setting")) return R.string.settings;
        if (name.contains("help") || name.contains("info") || name.contains("question_mark")) return R.string.help;
        if (name.contains("close")) return R.string.close;
        if (name.contains("share")) return R.string.share;
        if (name.contains("menu")) return R.string.menu;
        return 0;
    }
}
