/*
 * Test helpers shared by the Robolectric tests: they start and stop the StubServer and point the
 * app at it through the station.base.url system property, create a station user in the server's
 * Store, log the app in as that user, and drive the main looper. startServer must run before
 * station and logIn, and logIn must run inside a test. It writes the consent preference and a
 * SettingLitepal row with the token, and binds PostService in the shadow application. It also
 * resets static state of FileProvider, the address DatabaseManager and ButterKnife's click
 * debouncing, which would otherwise outlive a test. Store access here is wrapped in synchronized
 * (store) blocks, as in the tests.
 */
package com.renrobex.station;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.service.PostService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in server, a logged-in station, and waiting for the main looper. */
public final class Stations {
    private Stations() {
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StubServer startServer() {
        // Port 0 asks for any free port; port() reports the one actually taken, and that is the
        // port written into the base URL.
        StubServer server = StubServer.start(0);
        System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
        return server;
    }

    public static void stopServer(StubServer server) {
        server.stop();
        // The property is removed along with the server, so the app's base URL does not keep
        // pointing at a port that is closed.
        System.clearProperty("station.base.url");
        // SpHelper keeps its preferences across tests; a later first-open test expects no consent.
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", false);
    }

    /** A station with a complete profile and a password. */
    public static Store.User station(StubServer server, String mobile) {
        Store store = server.store();
        // The user is built while the Store is locked, so the server never sees a half-filled
        // user.
        synchronized (store) {
            Store.User u = store.createUser(mobile);
            // A fixed, known password, so login screens can be driven with it; together with
            // stage_name this makes the profile complete.
            u.password = "pass123";
            u.profile.put("stage_name", "测试驿站");
            return u;
        }
    }

    /** Logs the app in as the station (consent given, token saved) and binds PostService as MainActivity does. */
    public static String logIn(StubServer server, Store.User user) {
        String token;
        synchronized (server.store()) {
            // The token comes from the Store's own login, so it is one the server will accept on
            // later requests.
            token = server.store().login(user, null).token;
        }
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken(token);
        // The app reads its token from this saved SettingLitepal row.
        setting.save();
        // Robolectric does not run bindService on its own: registering this built service's binder
        // for PostService's component makes the app's bind call receive this instance.
        PostService service = Robolectric.buildService(PostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));
        // These static caches outlive a test, and logIn runs at the start of each test, so they
        // are reset here.
        forgetFileProviderRoots();
        forgetAddressDatabase();
        enableClicks();
        return token;
    }

    /** Runs the main looper until condition holds or about 10 s pass; answers the condition. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of idle plus a 25 ms sleep, about 10 s in all; the sleep leaves time
        // for replies from other threads to be posted to the main looper.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // One last idle and check, so a condition that became true during the final sleep is still
        // seen, and posted work runs even when the condition held at once.
        idle();
        return condition.getAsBoolean();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (plain or with a custom view), or "" when none was shown. */
    public static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        // A toast with a custom view has no text of its own, so the text is searched for in its
        // view tree.
        return text != null ? text.toString() : textOf(t.getView());
    }

    private static String textOf(android.view.View view) {
        // Depth-first: the first TextView with non-empty text wins. For a group holding an empty
        // TextView followed by one showing "ok", the result is "ok".
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((android.view.ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) return text;
            }
        }
        return "";
    }

    /**
     * Clicks the view and runs the main looper: ButterKnife's click listeners ignore every click
     * until a message they post has run, and a message left pending when a test ends is dropped.
     */
    public static void click(android.view.View view) {
        view.performClick();
        // The idle runs ButterKnife's posted re-enable together with the work the click posted;
        // without it, the next click would be ignored.
        idle();
    }

    /** Robolectric gives each test new storage folders, but FileProvider keeps the roots of the first test it served. */
    public static void forgetFileProviderRoots() {
        try {
            // sCache is a static map of FileProvider path strategies; clearing it makes the next
            // request build them from this test's folders.
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test at once, instead of leaving stale roots in
            // place.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The address picker's DatabaseManager keeps the first context it is given (weakly, so it may be collected) and its open database for the process.
     * It copies the database to the databases folder under the app's data directory (on a device /data/data/&lt;package&gt;/databases):
     * it gets this test's own databases folder instead, so that no copy overwrites one another run is reading.
     */
    public static void forgetAddressDatabase() {
        try {
            java.lang.reflect.Field context = address.db.DatabaseManager.class.getDeclaredField("appContext");
            context.setAccessible(true);
            // appContext is cleared first, so init takes this test's application instead of
            // keeping the context it already holds.
            context.set(null, null);
            address.db.DatabaseManager.init(RuntimeEnvironment.getApplication());
            address.db.DatabaseManager.getInstance();
            java.lang.reflect.Field dir = address.db.DatabaseManager.class.getDeclaredField("databaseDir");
            dir.setAccessible(true);
            // The folder of this test's data4.sqlite path, with a trailing slash, is written after
            // init and getInstance have run, so it is the last value set.
            dir.set(null, RuntimeEnvironment.getApplication().getDatabasePath("data4.sqlite").getParent() + "/");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Databases already opened against earlier folders are closed, so the next use opens them
        // in the folder set above.
        address.db.DatabaseManager.closeAll();
    }

    /** Base of test classes that share one stand-in server: started before the class's tests, stopped after them. */
    public abstract static class WithServer {
        protected static StubServer server;

        @org.junit.BeforeClass
        public static void startStandInServer() {
            server = startServer();
        }

        @org.junit.AfterClass
        public static void stopStandInServer() {
            stopServer(server);
        }
    }

    /**
     * ButterKnife ignores every click until the main looper has run the re-enable its last click
     * posted: a test that ended right after a bound click (or failed between a click and the next
     * idle) would leave all bound clicks of the following tests dropped. Only inside a test (its
     * static setup breaks outside one).
     */
    public static void enableClicks() {
        try {
            // Looked up by name because the class is internal to ButterKnife; enabled is a static
            // field, hence the null target.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
