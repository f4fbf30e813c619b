// Stands in for androidx.multidex.MultiDexApplication: on the JVM and on current Android there is nothing to install, so it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
