/*
 * Builds a vocabulary menu screen. The constructor reads text sizes from the hosting activity,
 * sets the title from the passed Bundle, and fills an in-memory list of icon and label rows. A
 * fourth listening row is added only when the native language code appears in
 * Constants.VOCABULARY_AUDIOS. EfficientAdapter draws that list into the ListView and wires each
 * row's clickable view to onListItemClick, which maps the row position to the controller it
 * pushes. The shared size field holds the row text size, which preference changes recompute before
 * asking the adapter to redraw. Row order in the constructor must match the cases in
 * onListItemClick.
 */
package mobi.telrovo.viewcontrollers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import java.util.Arrays;
import java.util.Vector;

import mobi.telrovo.fiftylanguages.R;

public class VocabularyMenuViewController extends AbstractViewController {

    private View rootView;
    private Button buttonBuy;
    private ListView listView;
    /**
     * Row data read live by the adapter; insertion order fixes each row's position, and that
     * position is what onListItemClick switches on.
     */
    private Vector<ListItem> items = new Vector<ListItem>();
    private float textSize3;
    private float textSize5;
    /**
     * Kept so the title can be read from it and so it can be handed unchanged to whichever
     * controller a row click pushes.
     */
    private Bundle args;
    private TextView titleTextView;
    private EfficientAdapter adap;
    /**
     * Pixel text size for row labels: textSize5 times the other-text font factor, e.g. 24 times
     * 1.5 gives 36 px. getView reads it on every bind, so changing it and calling
     * notifyDataSetChanged resizes the visible rows.
     */
    private float size;

    public VocabularyMenuViewController(final AbstractTabRootManager tabRootManager, final Bundle args) {
        super(tabRootManager, R.layout.rd_vocabulary_menu);
        // Setup runs in one try, so an exception stops at that step and is only printed; fields
        // assigned after that point, such as adap, stay null.
        try {
            textSize3 = getActivity().getTextSize3();
            textSize5 = getActivity().getTextSize5();
            size = textSize5 * getActivity().getOtherTextFontSizeFactor();
            this.args = args;
            rootView = getView();
            listView = (ListView) rootView.findViewById(R.id.listview);
            buttonBuy = (Button) rootView.findViewById(R.id.button_buy);

            buttonBuy.setVisibility(View.VISIBLE);

            titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
            titleTextView.setText(this.args.getString(Constants.KEY_TOPICS_NAME));
            // Title size is textSize3 scaled by the native-language factor, given in raw pixels,
            // so it follows that preference and not the other-text one.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getNativeLangFontSizeFactor());

            String code = Utils.getUserNativeLanguageCode();

            // Only for these native language codes does the title switch to Utils.getTypeface();
            // any other code keeps the layout's default typeface.
            if ("KA".equals(code)
                    || "HI".equals(code)
                    || "AR".equals(code)
                    || "FA".equals(code)
                    || "UR".equals(code)
                    || "HE".equals(code)
                    || "MR".equals(code)
                    || "TE".equals(code)
                    || "BN".equals(code)
                    || "TH".equals(code)) {
                titleTextView.setTypeface(Utils.getTypeface());
            }

            items.add(new ListItem(
                    R.drawable.vocab_images,
                    StringUtils.getStringSlides()));
            items.add(new ListItem(
                    R.drawable.vocab_wordlist,
                    StringUtils.getStringListWords()));
            items.add(new ListItem(
                    R.drawable.vocab_reading_com,
                    StringUtils.getStringReadingComprehension()));

            // The listening row is added only when code is listed in VOCABULARY_AUDIOS; otherwise
            // the list has three rows and case 3 of onListItemClick can never be reached.
            if (Arrays.asList(Constants.VOCABULARY_AUDIOS).contains(code)) {
                items.add(new ListItem(
                        R.drawable.vocab_listening_com,
                        StringUtils.getStringListeningComprehension()));
            }

            adap = new EfficientAdapter(getActivity());
            listView.setAdapter(adap);

            // The button ends up hidden once the list is built; it is left visible only if an
            // exception fires between the two visibility calls.
            buttonBuy.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // A fresh adapter makes the ListView rebind every row; items and size are left as they
            // are.
            adap = new EfficientAdapter(getActivity());
            listView.setAdapter(adap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One menu row: a drawable resource id for the icon and the label text shown beside it.
     */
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
                // Inflated with a null parent, so the list supplies default layout params instead
                // of those declared on the row layout's root.
                convertView = mInflater.inflate(R.layout.rd_listview_content, null);

                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.list_image);
                holder.listLable = (TextView) convertView.findViewById(R.id.list_label);
                holder.clickableView = convertView.findViewById(R.id.clickable_view);

                // Storing the holder as the tag lets recycled rows skip the findViewById lookups
                // in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ListItem item = items.get(position);

            // The bitmap is decoded from resources on every bind, including when a recycled row is
            // reused.
            holder.imageView.setImageBitmap(
                    BitmapFactory.decodeResource(context.getResources(), item.imageId));

            holder.listLable.setText(item.lable);

            // A new listener is made on each bind so it captures the current position; a recycled
            // row therefore reports the row it now shows, not the one it was created for.
            View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onListItemClick(position);
                }
            };
            holder.clickableView.setOnClickListener(clickListener);

            holder.listLable.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, size);

            // Clears any listener on the row itself, so only clickableView reacts to taps.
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
     * Each position pushes the matching screen, passing the same args Bundle (args and this.args
     * are the same field). Positions other than 0 to 3 do nothing.
     */
    public void onListItemClick(final int position) {
        switch (position) {
            case 0:
                pushViewController(new VocabularyWordsSlidesViewController(getTabRootManager(), this.args));
                break;
            case 1:
                pushViewController(new VocabularyWordsViewController(getTabRootManager(), this.args));
                break;
            case 2:
                pushViewController(new VocabularyReadingComprehensionViewController(getTabRootManager(), args));
                break;
            case 3:
                pushViewController(new VocabularyListeningComprehensionViewController(getTabRootManager(), args));
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        try {
            // The native-language key resizes only the title; the other-text key recomputes size
            // and redraws the rows; any other key is ignored.
            if (Constants.KEY_FONT_FACTOR_NATIVE_LANGUAGE.equals(key)) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 * getActivity().getNativeLangFontSizeFactor());
            } else if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                size = textSize5 * getActivity().getOtherTextFontSizeFactor();
                adap.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
