/*
 * Shows a title bar above a WebView whose page is picked by an integer type from the arguments:
 * the bundled help page, the impressum page, a pronunciation page for the learning language, or
 * any URL with a title supplied by the caller. The title's pixel size is the activity's base size
 * times the user's font factor for other text, and it is recomputed when that preference changes.
 * On a configuration change, the layout weights of the container and the web view are reread from
 * integer resources. A WebViewClient reloads the local English help page when a main-frame load of
 * a type 3 page titled as help fails.
 */
package mobi.telrovo.viewcontrollers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.utils.Constants;
import com.android.utils.StringUtils;
import com.android.utils.Utils;
import com.custom.tab.AbstractTabRootManager;
import com.custom.tab.AbstractViewController;

import mobi.telrovo.fiftylanguages.R;

public class ShowWebViewController extends AbstractViewController {

    private TextView	titleTextView;
    private View		mainViewContainer;
    private WebView		webView;
    /**
     * Kept as a field so the title can be resized later without asking the activity for the base
     * size again.
     */
    private float			textSize3;
    private int type;		// 0 -> help, 1 -> impressum, 2 -> pronunciation, 3 -> other

    public ShowWebViewController(AbstractTabRootManager atrm, final Bundle args) {
        super(atrm, R.layout.rd_web_page);

        try {
            textSize3 = getActivity().getTextSize3();
            final float scaleFactor = getActivity().getOtherTextFontSizeFactor();

            titleTextView = (TextView) findViewById(R.id.title_text_view);
            mainViewContainer = findViewById(R.id.main_view_container);
            webView = (WebView) findViewById(R.id.web_view);

            // Sizes are in pixels, so a base of 30px with a factor of 1.2 gives a 36px title.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * textSize3);

            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // The client is installed before type is assigned, but its error callback only runs
            // after a load has started, by which time type has been read from the arguments.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    try {
                        // Failures of sub-resources such as images or scripts are ignored; only a
                        // failed top-level page triggers the fallback.
                        if (request.isForMainFrame()) {

                            // Fall back to the offline help page when the online help cannot be loaded
                            if (type == 3 && getString(R.string.help).equals(args.getString("KEY_TITLE ")) && !request.getUrl().toString().startsWith ("file:")) {
                                // The check for a file: URL above keeps this from reloading again
                                // if the local fallback page itself fails.
                                view.loadUrl ("file:///android_asset/html/help_en.htm");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets this WebView load every link itself instead of passing
                    // it to another app.
                    return false;
                }
            });

            // Bundle.getInt returns 0 when the key is absent, so a missing type shows the help
            // page.
            type = args.getInt("WEB_VIEW_TYPE");
            if (type == 0) {		// help
                titleTextView.setText(StringUtils.getStringTabHelpInfo());
                // The file name comes from a string resource, so each locale's resources can name
                // a different help file.
                webView.loadUrl("file:///android_asset/html/" + getString(R.string.helpfile_name));
            } else if (type == 1) {	// impressum

                titleTextView.setText(getString(R.string.impressum));
                webView.loadUrl("file:///android_asset/html/impressum.html");
            } else if (type == 2) {	// pronunciation

                titleTextView.setText(getString(R.string.pronunciation));
                String path = "pronunciataion/"
                        + Utils.getLearingLanguageCode() + ".htm";
                webView.loadUrl("file:///android_asset/" + path);
            } else if (type == 3) {	// other html page

                titleTextView.setText(args.getString("KEY_TITLE "));
                String pageUrl = args.getString("KEY_TARGET_URL");
                // The URL is loaded exactly as passed and may be remote; any other type value
                // leaves the title and page empty.
                webView.loadUrl(pageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {

            // Both casts require the parent to be a LinearLayout; if it is not, the exception is
            // caught and the weights stay as they were.
            LinearLayout.LayoutParams params_1 = (LinearLayout.LayoutParams) mainViewContainer.getLayoutParams ();
            params_1.weight = getResources().getInteger (R.integer.list_hori);
            mainViewContainer.setLayoutParams (params_1);

            LinearLayout.LayoutParams params_2 = (LinearLayout.LayoutParams) webView.getLayoutParams ();
            params_2.weight = getResources().getInteger (R.integer.list_verti);
            webView.setLayoutParams (params_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        try {
            // Only the factor for other text matters here, because the title is the only resized
            // view.
            if (Constants.KEY_FONT_FACTOR_OTHETRS.equals(key)) {
                float scaleFactor = getActivity().getOtherTextFontSizeFactor();
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * textSize3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
