/*
 * Shows a list of vocabulary categories for the learner's and user's language pair. The
 * constructor shows a spinner, loads the rows on a background task and only then attaches an
 * EfficientAdapter, which binds each row from the shared items list. Tapping a row routes through
 * onListItemClick, which pushes either a deeper instance of this controller or a
 * VocabItemsViewController, depending on parentId and the tapped category. Font-size preference
 * changes and configuration changes re-render the title and rows.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.DialogUtils;
import com.android.utils.Utils;
import com.bappi.db.DatabaseAccessor.VocabCategory;
import com.bappi.utils.MyAsyncTask;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.ArrayList;
import java.util.List;

import mobi.telrovo.fiftylanguages.R;

public class VocabAreasViewController extends AbstractViewController {

    /**
     * Starts as an empty list and is replaced as a whole by the background load; the adapter reads
     * this field on every call, so it always sees the current list.
     */
    private List<VocabCategory> items = new ArrayList<VocabCategory>();
    private TextView titleTextView;
    private ListView listView;
    private final String learningCode;
    private final String nativeCode;
    private EfficientAdapter adap;

    /**
     * Base sizes in pixels; each bind multiplies them by the activity's current font factors
     * instead of storing scaled values.
     */
    private float textSize3;
    private float textSize5;
    private float textSize2;

    /**
     * Chooses both the query and the click routing: 3907 loads getOppositeGroups, any other value
     * loads getVocabCategories for that parent, and 0 is the top level.
     */
    private final int parentId;
    private final ExtrasMenuViewController extrasMenu;

    public VocabAreasViewController(final AbstractTabRootManager tabRootManager, final int parentId, String title, final String titleCode,
            final ExtrasMenuViewController extrasMenu) {
        super(tabRootManager, R.layout.rd_vocab_areas);
        this.parentId = parentId;
        this.extrasMenu = extrasMenu;
        this.learningCode = Utils.getLearingLanguageCode();
        this.nativeCode = Utils.getUserNativeLanguageCode();

        // Any failure during setup is printed and swallowed, so the controller can exist with a
        // partly built view.
        try {
            this.textSize2 = getResources().getDimension(R.dimen.text_size_2);
            this.textSize3 = getActivity().getTextSize3();
            this.textSize5 = getActivity().getTextSize5();
            this.listView = (ListView) getView().findViewById(R.id.listview);
            this.titleTextView = (TextView) getView().findViewById(R.id.title_text_view);

            // Without a title the fallback string resource keeps the layout's default typeface.
            if (title != null) {
                titleTextView.setText(title);
                titleTextView.setTypeface(Utils.getTypeface(getActivity(), titleCode));
            } else {
                titleTextView.setText(getString(R.string.vocabulary));
            }

            setTitleSize();

            // Order of the task: onPreExecute shows the spinner, doInBackground fills items, and
            // onPostExecute attaches the adapter and closes the spinner.
            new MyAsyncTask() {
                private DialogUtils.SpinnerProgressDialog spinnerProgressDialog;

                @Override
                public void doInBackground() {
                    // Load items
                    items = parentId == 3907 ?
                            getActivity().getDatabaseAccessor().getOppositeGroups(learningCode, nativeCode)
                            :
                                getActivity().getDatabaseAccessor().getVocabCategories(parentId, learningCode, nativeCode,
                                        true);
                }

                @Override
                public void onPostExecute() {
                    try {
                        // The adapter is first created here, after items holds the loaded list.
                        adap = new EfficientAdapter();
                        listView.setAdapter(adap);
                        spinnerProgressDialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPreExecute() {
                    spinnerProgressDialog = DialogUtils.getProgressDialog(getActivity());
                    spinnerProgressDialog.show();
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds one row per category: icon, native name, optional learning-language name, and item
     * count.
     */
    public class EfficientAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        private EfficientAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every view below is set on each call rather than only on
            // inflation.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rd_vocab_area_content, parent, false);
            }

            final VocabCategory category = items.get(position);

            ImageView listImage = (ImageView) convertView.findViewById(R.id.list_image);
            TextView listTop = (TextView) convertView.findViewById(R.id.list_label_top);
            TextView listBottom = (TextView) convertView.findViewById(R.id.list_label_bottom);
            TextView listCount = (TextView) convertView.findViewById(R.id.list_count);

            listImage.setImageResource(getAreaIcon(category.areaId));

            listTop.setTypeface(Utils.getTypeface(getActivity(), category.nameCode));
            listTop.setText(category.nativeName);
            listTop.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getNativeLangFontSizeFactor() * textSize5);

            // The second label is hidden when there is no learning-language name or it matches the
            // native name; both branches set visibility because a recycled row may carry the other
            // state.
            if (category.learningName == null || category.learningName.equals(category.nativeName)) {
                listBottom.setVisibility(View.GONE);
            } else {
                listBottom.setVisibility(View.VISIBLE);
                listBottom.setTypeface(Utils.getTypeface(getActivity(), learningCode));
                listBottom.setText(category.learningName);
                listBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getActivity().getLearningLangFontSizeFactor() * textSize3);
            }

            // fitWords returns at once for a hidden label, so the gone bottom label is never
            // measured.
            fitWords(listTop);
            fitWords(listBottom);

            listCount.setText(Integer.toString(category.count));
            listCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getOtherTextFontSizeFactor() * textSize2);

            // A fresh listener is made for each bind so a recycled row opens its current category,
            // not the one it showed before.
            View.OnClickListener cl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClick(category);
                }
            };

            convertView.findViewById(R.id.clickable_view).setOnClickListener(cl);

            // Do nothing when clicked
            convertView.setOnClickListener(null);

            return convertView;
        }
    }

    /**
     * Shrinks a label whose longest unbreakable word is wider than its parent's content area. For
     * example, with 300 px available, a 400 px word and a 20 px size, the factor is 300 × 0.97 /
     * 400 = 0.7275, giving about 14.6 px. A 1000 px word would give 0.291, which is raised to the
     * 0.6 floor, giving 12 px.
     */
    private void fitWords(final TextView t) {
        if (t.getVisibility() != View.VISIBLE) {
            return;
        }

        final CharSequence text = t.getText();
        final float size = t.getTextSize();

        // Posting defers the measurement until the parent has been laid out and has a real width.
        t.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // Skips the work if the row was rebound or resized in the meantime, so a stale
                    // measurement never shrinks different text.
                    if (text.equals(t.getText()) && t.getTextSize() == size) {
                        View parent = (View) t.getParent();
                        // Width is taken from the parent minus its padding, not from the label
                        // itself.
                        float availableWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                        String[] lines = text.toString().split("\\s+");
                        float maxWidth = 0;

                        for (String line : lines) {
                            if (line.length() > 0
                                    && !VocabItemsViewController.canBreakAnywhere(line)) {
                                maxWidth = Math.max(maxWidth, t.getPaint().measureText(line));
                            }
                        }

                        // A zero or negative width means the parent is not laid out yet, so
                        // nothing changes.
                        if (availableWidth > 0 && maxWidth > availableWidth) {
                            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size
                                    * Math.max(0.6f, availableWidth * 0.97f / maxWidth));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With a non-zero parentId, the tap opens items directly. At the top level, category ids 3904
     * and 3907 get special routes, and a category with a single child skips its sub-level.
     */
    private void onListItemClick(VocabCategory item) {

        if (parentId == 3907) {
            //It's a pair already
            pushViewController(new VocabItemsViewController(getTabRootManager(), item.id, item.nativeName,
                    item.nameCode, item.code));

        } else if (parentId != 0) {
            openItems(item.id, item);

        } else {
            // Handle nouns to topics view
            if (item.id == 3904) {
                // Stores the title and its typeface code in static fields of
                // VocabularyTopicsViewController before handing control to extrasMenu.
                VocabularyTopicsViewController.pendingTitle = item.nativeName;
                VocabularyTopicsViewController.pendingTitleCode = item.nameCode;
                extrasMenu.vocabViewPressed(false);

            } else if (item.id == 3907) {
                // 2nd level
                pushViewController(new VocabAreasViewController(getTabRootManager(), item.id, item.nativeName,
                        item.nameCode, extrasMenu));

            } else if (item.onlyChildId != 0) {
                // Only one child -> no need to go to sub-level
                openItems(item.onlyChildId, item);

            } else {
                // 1st level
                pushViewController(new VocabAreasViewController(getTabRootManager(), item.id, item.nativeName,
                        item.nameCode, extrasMenu));
            }
        }
    }

    /**
     * categoryId can differ from item.id (the only child's id), while the title and typeface
     * always come from the tapped item.
     */
    private void openItems(final int categoryId, VocabCategory item) {
        pushViewController(new VocabItemsViewController(getTabRootManager(), categoryId, item.nativeName, item.nameCode));
    }

    /**
     * Uses the same other-text factor as the count label, applied to textSize3.
     */
    private void setTitleSize() {
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getActivity().getOtherTextFontSizeFactor() * textSize3);
    }

    /**
     * Any id not listed, including 0, falls through to the adverbs icon.
     */
    private static int getAreaIcon(int areaId) {
        int resId;
        switch (areaId) {
        case 3901:
            resId = R.drawable.vocab54_basics;
            break;
        case 3902:
            resId = R.drawable.vocab54_numbers;
            break;
        case 3903:
            resId = R.drawable.vocab54_colors;
            break;
        case 3904:
            resId = R.drawable.vocab54_nouns;
            break;
        case 3905:
            resId = R.drawable.vocab54_verbs;
            break;
        case 3906:
            resId = R.drawable.vocab54_adjectives;
            break;
        case 3907:
            resId = R.drawable.vocab54_opposites;
            break;
        default:
            resId = R.drawable.vocab54_adverbs;
            break;
        }
        return resId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // A new adapter makes the list rebind every row; before the load finishes, items is
            // still empty and no rows appear.
            adap = new EfficientAdapter();
            listView.setAdapter(adap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        try {
            // Only the three font-factor keys trigger a redraw; other preference changes are
            // ignored.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)
                    || Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)
                    || Constants.KEY_FONT_FACTOR_LEARNING_LANGUAGE.equals(key)) {
                setTitleSize();

                // adap is null until the background load finishes, so only the title is resized in
                // that window.
                if (adap != null) {
                    adap.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
