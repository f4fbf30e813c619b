/*
 * Builds a list of three vocabulary games and opens the chosen one. The constructor sizes the
 * title, fills the items vector, and hands it to EfficientAdapter, which draws each row and routes
 * taps on its clickable view to onListItemClick. Rows 0 and 2 push in-app controllers, and row 1
 * launches an external view of Constants.MEMOGAME_URL. Unlike the menu screen, both the title and
 * the rows scale with the other-text font factor, so one preference key updates both through the
 * shared size field.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class VocabularyTestListViewController extends AbstractViewController {

    private View rootView;
    private ListView listView;
    /**
     * Insertion order sets each row's position, which must match the cases in onListItemClick.
     */
    private Vector<ListItem> items = new Vector<ListItem>();
    private float textSize3;
    private float textSize5;
    private EfficientAdapter adap;
    private TextView titleTextView;
    private Bundle args;
    /**
     * Row label size in pixels, textSize5 times the other-text factor; getView reads it on each
     * bind.
     */
    private float size;

    public VocabularyTestListViewController(final AbstractTabRootManager tabRootManager, final Bundle args) {
        super(tabRootManager, R.layout.rd_vocabulary_test_list);
        try {
            textSize3 = getActivity().getTextSize3();
            textSize5 = getActivity().getTextSize5();
            // Read once and used for both the title and the rows, so the two scale together.
            float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
            size = textSize5 * otherTextFontSizeFactor;
            this.args = args;

            rootView = this.getView();
            listView = (ListView) rootView.findViewById(R.id.list_view);
            titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);

            // The adapter is built before the rows are added; this works because it reads items
            // live, and setAdapter runs only after all three adds.
            adap = new EfficientAdapter(getActivity());

            items.add(new ListItem(
                    R.drawable.find_the_missing_word,
                    getString(R.string.find_missing)));
            items.add(new ListItem(
                    R.drawable.memogame,
                    getString(R.string.memo_game)));
            items.add(new ListItem(
                    R.drawable.catch_the_word,
                    getString(R.string.catch_the_word)));

            listView.setAdapter(adap);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Rebinding through a new adapter keeps items and size unchanged.
            adap = new EfficientAdapter(getActivity());
            listView.setAdapter(adap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class ListItem {

        int imageId;
        String lable;

        public ListItem(int imageId, String lable) {
            this.imageId = imageId;
            this.lable = lable;
        }
    }

    public class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        /**
         * The number of items in the list is determined by the number of
         * entries in the items vector.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return (items != null) ? items.size() : 0;
        }

        /**
         * Returns the label of the item at the given position.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return (items != null) ? items.get(position).lable : null;
        }

        /**
         * Item ids are not used; every row reports 0.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                // A null parent means the row root's layout params are replaced by the list's
                // defaults.
                convertView = mInflater.inflate(R.layout.rd_listview_content, null);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
                holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
                holder.clickableView = convertView.findViewById(R.id.clickable_view);

                // The tag keeps the holder so recycled rows reuse the looked-up views.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A bitmap is decoded on every bind, even for a recycled row.
            holder.imageView.setImageBitmap(
                    BitmapFactory.decodeResource(context.getResources(),
                            items.get(position).imageId));

            holder.listLable.setText(items.get(position).lable);

            // Recreated on every bind so the captured position always matches the row now shown.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onListItemClick(position);
                }
            };
            holder.clickableView.setOnClickListener(clickListener);

            holder.listLable.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, size);

            // Removes any row-level listener so taps count only on clickableView.
            convertView.setOnClickListener(null);

            return convertView;
        }

        public class ViewHolder {

            ImageView imageView;
            View clickableView;
            TextView listLable;
        }
    }

    /**
     * Each case has its own try, so a failure while opening one game is printed and the list stays
     * usable; unknown positions fall to default and do nothing.
     */
    public void onListItemClick(final int position) {
        switch (position) {
            case 0:
                try {
                    pushViewController(new FindMissingViewController(getTabRootManager(), args));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    // Opens the URL with ACTION_VIEW through the activity. If no app handles it,
                    // startActivity throws ActivityNotFoundException, which is caught and printed.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MEMOGAME_URL)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    pushViewController(new CatchTheWordViewController(getTabRootManager(), args));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // Only the other-text key matters here: the title and row sizes are recomputed from
            // the same factor, and the rows are redrawn.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                float otherTextFontSizeFactor = getActivity().getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * otherTextFontSizeFactor);
                size = textSize5 * otherTextFontSizeFactor;
                adap.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
