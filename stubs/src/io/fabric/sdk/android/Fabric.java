// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, a crash-report service, not served by the
// registry), written from this app's callers: plain, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
