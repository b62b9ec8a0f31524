package com.qualator.nyumbalinkclients;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.qualator.nyumbalinkclients.utils.CentralizedCompanyUrls;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A fresh stubs/server.py with fresh data for each test, always on the same port (EndPoints keeps
 * the first base URL it sees), and the steps the tests share to drive the app from its start.
 */
public class StandInServer extends ExternalResource {
    public static final String AMINA = "amina@example.com", AMINA_PASSWORD = "amina123";
    public static final String BRIAN = "brian@example.com", BRIAN_PASSWORD = "brian123";
    private static final int PORT = freePort();
    private Process process;

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void before() throws IOException {
        process = new ProcessBuilder("python3", "stubs/server.py", "--port", String.valueOf(PORT)).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening")) {
            throw new IllegalStateException("stubs/server.py did not start: " + line);
        }
        // The host creates the manifest's providers on a device; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Holds the server's answers back, as a slow network would, or lets them go. */
    public void hold(boolean held) throws IOException, InterruptedException {
        new ProcessBuilder("kill", held ? "-STOP" : "-CONT", String.valueOf(process.pid())).start().waitFor();
    }

    /** Runs the main looper until the condition holds; Volley answers there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met within 15 s");
    }

    /** Opens the app's start and points it at this server, as a test may after the screen opens. */
    public static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CentralizedCompanyUrls.setBaseUrl("http://127.0.0.1:" + PORT + "/");
        return main;
    }

    public static MainActivity signIn(String email, String password) {
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.editEmail)).setText(email);
        ((EditText) main.findViewById(R.id.editPassword)).setText(password);
        main.findViewById(R.id.btnSignIn).performClick();
        return main;
    }

    /** The Intent of the activity that this one starts next. */
    public static Intent started(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The activity that this one starts next, built from the Intent as the device would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = started(from);
        if (!started.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Signs Amina in and opens her first unit (Green Park A1) from the units list. */
    public static Client_Profile openAminaUnit(int position) {
        UnitsSelector units = next(signIn(AMINA, AMINA_PASSWORD), UnitsSelector.class);
        RecyclerView list = units.findViewById(R.id.recyclerviewunits);
        waitFor(() -> list.getChildCount() == 2);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(units, Client_Profile.class);
    }

    /** Signs Brian in; his only unit (Green Park C2) opens at once. */
    public static Client_Profile openBrianUnit() {
        return next(next(signIn(BRIAN, BRIAN_PASSWORD), UnitsSelector.class), Client_Profile.class);
    }

    /** Selects a tab of the profile and hands back its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(Client_Profile profile, int position) {
        String tag = "android:switcher:" + R.id.viewpager_id + ":" + position;
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((TabLayout) profile.findViewById(R.id.tablayout_id)).getTabAt(position).select();
        return (T) profile.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
