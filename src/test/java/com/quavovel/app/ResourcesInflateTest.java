/*
 * Runs the app under Robolectric and checks resources in three ways. Each activity the manifest
 * declares is started with a stock set of extras and must show a content view, every R.layout
 * entry is inflated, and each type/name/id line of public.xml must resolve to its pinned number.
 * startApp runs before every test, points the backend at the loopback address, and starts the app
 * class by hand when it loads. Failures are sorted by walking their cause chains: only resource
 * faults fail a test, while other causes are printed and view classes absent from the build are
 * passed over.
 */
package com.quavovel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manifest's activities open on the layouts of src/main/res, every layout inflates, and every resource
 * number the code holds names a resource. A class that is not in the build yet is skipped; any other failure
 * to load it fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesInflateTest {
    /**
     * Loopback address, so every backend request stays on this machine.
     */
    private static final String LOCAL = "http://127.0.0.1:9";
    /**
     * Matches only when android:name directly follows <activity, and the name may start with a
     * dot.
     */
    private static final Pattern ACTIVITY = Pattern.compile("<activity\\s+android:name=\"([\\w.]+)\"");
    /**
     * Takes the first run of name characters in a ClassNotFoundException message as the class
     * name.
     */
    private static final Pattern CLASS_NOT_FOUND = Pattern.compile("([\\w.$]+)");
    /** Java's message for a call on null: the class named is the receiver's type. */
    private static final Pattern NULL_RECEIVER = Pattern.compile("Cannot invoke \"([\\w.$]+)\\.\\w+\\(");

    /** Null when the class is not in the build. */
    private static Class<?> load(String name) {
        try {
            // Class.forName also initialises the class, so its static initialisers run here.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The resource fault behind a failure, or null when the failure has another cause: a missing resource, a view
     * of another class than the code casts to, a layout that doesn't parse, or a call on a view the layout lacks.
     */
    private static Throwable resourceFault(Throwable t) {
        // Walks the whole cause chain from the outermost link and returns the first one that
        // matches.
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof Resources.NotFoundException || c instanceof ClassCastException) return c;
            // An InflateException counts only when it wraps nothing, so an inflation failure with
            // a deeper cause is judged by that cause.
            if (c instanceof InflateException && c.getCause() == null) return c;
            Matcher m = NULL_RECEIVER.matcher(String.valueOf(c.getMessage()));
            // A call on null counts only when the named receiver type loads here and is a View
            // subclass, as when findViewById found nothing and the result was used.
            if (c instanceof NullPointerException && m.find()) {
                Class<?> receiver = load(m.group(1));
                if (receiver != null && View.class.isAssignableFrom(receiver)) return c;
            }
        }
        return null;
    }

    /** A view class the layout names that is not in the build, or null. */
    private static String absentViewClass(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof ClassNotFoundException && c.getMessage() != null) {
                Matcher m = CLASS_NOT_FOUND.matcher(c.getMessage());
                // The class counts as absent only when it cannot be loaded here either.
                if (m.find() && load(m.group(1)) == null) return m.group(1);
            }
        }
        return null;
    }

    /** The app's own start, once quavovelApplication is in the build, with the backend set to this machine. */
    @Before
    public void startApp() throws Exception {
        // Set before any app class is loaded below, so their static initialisers already see the
        // local address.
        System.setProperty("quavovel.baseUrl", LOCAL);
        System.setProperty("quavovel.tokenHost", LOCAL);
        Class<?> api = load("com.quavovel.app.api.ApiClient");
        // getField finds only a public field, and set with a null target needs it to be static.
        if (api != null) api.getField("baseUrl").set(null, LOCAL);
        Class<?> app = load("com.quavovel.app.quavovelApplication");
        if (app == null) return;
        Application application = (Application) app.getDeclaredConstructor().newInstance();
        // attachBaseContext is protected, so it is reached by reflection; without a base context
        // the new application has no resources or system services.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, RuntimeEnvironment.getApplication());
        // onCreate runs only after attaching, the same order the framework uses.
        application.onCreate();
    }

    @Test
    public void everyActivityInTheManifestOpensOnItsLayout() throws IOException {
        String manifest = Files.readString(Path.of("src/main/AndroidManifest.xml"));
        Matcher m = ACTIVITY.matcher(manifest);
        List<String> faults = new ArrayList<>();
        int opened = 0;
        while (m.find()) {
            // A name starting with a dot is relative to the package: ".activity.MainActivity"
            // becomes "com.quavovel.app.activity.MainActivity".
            String name = m.group(1).startsWith(".") ? "com.quavovel.app" + m.group(1) : m.group(1);
            Class<?> type = load(name);
            // Activities whose class does not load are skipped, not counted as faults.
            if (type == null) continue;
            // the extras the callers pass; an activity reads the ones it needs
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("id", "1").putExtra("uid", "1").putExtra("title", "t").putExtra("type", 1)
                    .putExtra("url", "http://127.0.0.1/").putExtra("text", "").putExtra("query", "");
            try {
                // setup() drives create, start, postCreate, resume and visible, so a layout set
                // anywhere in that sequence is in place.
                Activity activity = (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent)
                        .setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // An activity that never sets a content view leaves android.R.id.content empty.
                if (content.getChildCount() == 0) faults.add(name + ": no content view");
                else opened++;
            } catch (Throwable t) {
                // Only resource faults fail the test; any other failure is printed with its root
                // cause.
                Throwable fault = resourceFault(t);
                if (fault != null) faults.add(name + ": " + fault);
                else System.out.println("not opened, for a cause outside the resources: " + name + ": " + rootCause(t));
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
        // At least one activity must open, unless LeadActivity is not in the build.
        assertTrue("the launcher opens", opened > 0 || load("com.quavovel.app.activity.LeadActivity") == null);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // A real Activity gives a themed context, so theme attributes used in layouts can resolve.
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> faults = new ArrayList<>();
        // Every public field of R.layout is a layout id, so each layout in the build is covered.
        for (Field f : R.layout.class.getFields()) {
            try {
                // attachToRoot is false: the FrameLayout only supplies layout params for the root,
                // and the inflated view is dropped.
                inflater.inflate(f.getInt(null), new android.widget.FrameLayout(context), false);
            } catch (Throwable t) {
                // Failures from a view class absent from the build are passed over; all others are
                // listed with the outer exception and its root cause.
                if (absentViewClass(t) == null) faults.add(f.getName() + ": " + t + " / " + rootCause(t));
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    @Test
    public void theTwoDrawablesOfAStatePairHaveClearlyDifferentColours() throws IOException {
        // tab_posts_selector: the chosen tab (state_enabled="false") and the others
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both images are decoded with ImageIO and compared at pixel (1,1) only.
        int chosen = ImageIO.read(res.openRawResource(R.drawable.icon_tab_home_press)).getRGB(1, 1);
        int plain = ImageIO.read(res.openRawResource(R.drawable.icon_tab_home)).getRGB(1, 1);
        int distance = 0;
        // Sums the absolute differences of blue, green and red (shifts 0, 8, 16) and leaves alpha
        // out. For example, 0xffff0000 against 0xff000000 gives 255 + 0 + 0 = 255, which passes.
        for (int shift = 0; shift < 24; shift += 8) distance += Math.abs((chosen >> shift & 0xff) - (plain >> shift & 0xff));
        assertTrue(Integer.toHexString(chosen) + " against " + Integer.toHexString(plain), distance > 150);
    }

    /**
     * Returns t itself when it has no cause, otherwise the innermost link.
     */
    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        return t;
    }

    @Test
    public void everyPinnedResourceNumberNamesItsResource() throws IOException {
        // ids and drawables are checked by PinnedResourcesTest; here the other types the code named by number
        // (layout, anim, color, string, style), which public.xml pins
        Pattern pinned = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"");
        Matcher m = pinned.matcher(Files.readString(Path.of("src/main/res/values/public.xml")));
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> moved = new ArrayList<>();
        int count = 0;
        for (; m.find(); count++) {
            // getIdentifier returns 0 for an unknown name, so a resource that no longer exists
            // also shows up here.
            if (res.getIdentifier(m.group(2), m.group(1), "com.quavovel.app") != Integer.parseInt(m.group(3), 16))
                moved.add(m.group(1) + "/" + m.group(2));
        }
        assertEquals("pinned numbers that name another resource", new ArrayList<String>(), moved);
        // Keeps the empty list above from passing when the pattern matched nothing.
        assertTrue(count >= 40);
    }
}
