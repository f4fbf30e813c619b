/*
 * Creates a platform ContentInfo builder from clip data and a source code, passing both to the
 * builder constructor unchanged.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public abstract class ContentInfoBuilderFactory {
    public static ContentInfo.Builder create(ClipData clipData, int source) {
        return new ContentInfo.Builder(clipData, source);
    }
}
