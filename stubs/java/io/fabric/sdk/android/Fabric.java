// Stand-in for the Fabric SDK (io.fabric.sdk.android:fabric), which no registry here serves.
// Only the members the app calls: with() keeps the kits it is given and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final List<Crashlytics> kits;

    private Fabric(Context context, List<Crashlytics> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Crashlytics... kits) {
        if (singleton == null)
            singleton = new Fabric(context.getApplicationContext(), Arrays.asList(kits));
        return singleton;
    }
}
