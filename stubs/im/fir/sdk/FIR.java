// Stands in for im.fir.sdk.FIR, the fir.im crash-report and update service (not on Maven Central). There is no
// such service here: init does nothing.
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }
}
