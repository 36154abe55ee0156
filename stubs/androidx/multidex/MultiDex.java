// Stand-in for AndroidX multidex (androidx.multidex.MultiDex): nothing to install on this host, where every class is on the class path.
package androidx.multidex;

import android.content.Context;

public class MultiDex {
    public static void install(Context context) {
    }
}
