// Stands in for io.vov.vitamio.LibsChecker of the Vitamio player (not on Maven Central). Vitamio unpacks its
// native decoders first; this replacement plays through Android's own android.media.MediaPlayer, which is
// always there, so the check passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
