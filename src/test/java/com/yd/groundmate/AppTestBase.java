package com.yd.groundmate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the screen tests: the host knows the click sound, the device has a location,
 * and the stand-in backend (stubs/backend) runs in its own JVM for the whole test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final double LATITUDE = 12.9716, LONGITUDE = 77.5946;
    /** The media players that the screens made in this test, in the order the host saw them made. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        startStandIn();
    }

    /** Starts the stand-in backend unless something already answers on port 443. */
    static synchronized void startStandIn() throws Exception {
        if (listening()) {
            return;
        }
        final Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "backend.StandInServer")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in.out")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Makes the stand-in's next calls of webservice/SERVICE.php fail as a broken server does (503, HTML). */
    public static void outage(String service, int requests) throws Exception {
        new URL("https://appserver.example/standin/outage?service=" + service + "&requests=" + requests)
                .openStream().close();
    }

    /** Live Volley network threads: each request queue that is started and not stopped keeps four. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** Runs the main looper until the condition holds, as network replies arrive on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Waits for a toast with this text, the way most screens report the server's msg. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The last mail of this kind ("verification code", "new password") that the stand-in logged. */
    public static String mail(String email, String kind) throws Exception {
        Pattern line = Pattern.compile("MAIL to " + Pattern.quote(email) + ": " + kind + " (\\S+)");
        String found = null;
        List<String> lines = Files.readAllLines(Paths.get("target/stand-in.log"), StandardCharsets.UTF_8);
        for (String text : lines) {
            Matcher m = line.matcher(text);
            if (m.find()) {
                found = m.group(1);
            }
        }
        assertNotNull("no mail to " + email, found);
        return found;
    }

    public static String uniqueEmail(String name) {
        return name + System.nanoTime() + "@test.example";
    }
}
