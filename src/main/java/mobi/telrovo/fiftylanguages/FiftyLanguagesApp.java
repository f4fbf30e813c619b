/*
 * Application object that keeps one lazily created Volley request queue and a stored SD card flag.
 * getRequestQueue builds the queue on its first call, and addToRequestQueue sends requests through
 * it. The flag lives in the private "APP_MODE" preferences, which initSharedPreference loads
 * before setOnSdCard or wasOnSdCard touches them.
 */
package mobi.telrovo.fiftylanguages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bappi.db.DatabaseHelper;

import java.io.File;

import javax.net.ssl.SSLSocketFactory;

public class FiftyLanguagesApp extends MultiDexApplication {

public final static File ROOT = Environment.getExternalStorageDirectory();

	private RequestQueue mRequestQueue;

    private boolean isOnSdCard;

    private SharedPreferences sharedPreferences;

    /**
     * Loads the preferences only while the field is null, so the stored flag, which defaults to
     * true, is read once per process; after that setOnSdCard keeps the field and the file in step.
     */
    private void initSharedPreference() {
        try {
            if (sharedPreferences == null) {
                sharedPreferences = getSharedPreferences("APP_MODE", Context.MODE_PRIVATE);

                isOnSdCard = sharedPreferences.getBoolean("KEY_IS_ON_SDCARD", true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

	public <T> void addToRequestQueue(Request<T> req, Context context,
			SSLSocketFactory sslSocketFactory) {
		getRequestQueue(context, sslSocketFactory).add(req);
	}

    @Override
    public File getDatabasePath(String name) {
        try {
            // Keeps the part from the last slash on, so "dir/words.db" becomes "/words.db"; a
            // slash at index 0 stays because the test is lastIndex > 0. The trimmed name is used
            // only for the pattern match.
            int lastIndex = name.lastIndexOf("/");
            String databaseName = name;
            if(lastIndex > 0) {
                databaseName = name.substring(lastIndex);
            }
            java.util.regex.Matcher matcher = DatabaseHelper.DATABSE_FILE_PATTERN.matcher(databaseName);
            if (matcher.find()) {
                return super.getDatabasePath(name);
            } else {
                return super.getDatabasePath(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	public RequestQueue getRequestQueue(Context context,
			SSLSocketFactory sslSocketFactory) {
		// The socket factory matters only on the first call; once the queue exists, later
		// factories are ignored and the same queue comes back.
		if (mRequestQueue == null) {
			if (sslSocketFactory != null) {
				mRequestQueue = Volley.newRequestQueue(context,
						new HurlStack(null, sslSocketFactory));
			} else {
				mRequestQueue = Volley.newRequestQueue(context);
			}
		}

		return mRequestQueue;
	}

    /**
     * Returns false without reading the stored flag; wasOnSdCard is the method that reports the
     * persisted value.
     */
    public boolean isOnSdCard() {
        return false;
    }

    public void setOnSdCard(boolean isOnSdCard) {
        initSharedPreference();
        this.isOnSdCard = isOnSdCard;
        // commit writes synchronously, so the new flag is on disk when this method returns.
        sharedPreferences.edit().putBoolean("KEY_IS_ON_SDCARD", isOnSdCard).commit();
    }

    public boolean wasOnSdCard() {
        initSharedPreference();
        return isOnSdCard;
    }
}
