package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

/**
 * Base of the app's tests: a fresh backend stand-in per test, waiting for its answers, and the
 * helpers that several test classes share (LoginTest holds logIn, toastText and text).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        System.setProperty("odessa.backend", backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("odessa.backend");
        backend.stop();
    }

    /**
     * Runs the main looper until the stand-in has had no new request for 300 ms (or ten seconds pass):
     * the screen's chains of requests are answered, as when the user waits for a screen to load.
     */
    protected void settle() {
        int seen = -1;
        long quietSince = 0, deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = backend.calls.size();
            long now = System.currentTimeMillis();
            if (count != seen) {
                seen = count;
                quietSince = now;
            } else if (now - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Holds the stand-in's answers on that path until the latch is counted down (or ten seconds
     * pass), as a slow network would: the user can move on before they arrive.
     */
    protected CountDownLatch hold(String path) {
        CountDownLatch release = new CountDownLatch(1);
        Backend.Route route = backend.route(path);
        backend.on(path, call -> {
            release.await(10, TimeUnit.SECONDS);
            return route.handle(call);
        });
        return release;
    }

    /** Runs the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Waits as waitFor does, moving the paused clock on a little each time, so that delayed work
     * (layout passes, animations) runs as it would on a device.
     */
    public static boolean await(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    // ---- the session and the screens

    /** The app's preferences, where the login leaves the session. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /** Logs the user in on the login screen; returns the intent that it started (the menu's), taken. */
    static Intent logIn(String user, String password) {
        return shadowOf(LoginTest.logIn(user, password, false)).getNextStartedActivity();
    }

    /** Logs the user in and opens the menu with the intent that the login started. */
    static SliderMenuActivityKt openMenu(String user, String password) {
        return Robolectric.buildActivity(SliderMenuActivityKt.class, logIn(user, password)).setup().get();
    }

    /** Whether a progress dialog is up. */
    static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** Waits (waitFor) for the screen to start another one and returns that intent. */
    static Intent started(Activity from) {
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** As started, waiting as await does. */
    static Intent awaitStarted(Activity from) {
        assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen of that type from the intent, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the screen started, started from the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from));
    }

    /** The section that the menu shows. */
    static Fragment section(FragmentActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments);
    }

    /** The row of a list at that position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A row of a list as its adapter makes and fills it for that position. */
    @SuppressWarnings("unchecked")
    static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /** Taps the digits on a screen's keypad. */
    static void press(Activity activity, String digits) {
        for (char c : digits.toCharArray()) activity.findViewById(KEYS[c - '0']).performClick();
    }

    // ---- quoting and buying a vehicle

    /** URLs of the app's requests whose answer the screens have had, once listenForAnswers has run. */
    protected final List<String> answered = new CopyOnWriteArrayList<>();

    protected void listenForAnswers() {
        GlobalClass.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.add(request.getUrl());
        });
    }

    /** A call to the stand-in with the session's token, as the app's screens make it. */
    protected JSONObject http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", prefs().getString("token", ""));
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(path, 200, c.getResponseCode());
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (answer.startsWith("[")) return new JSONObject().put("list", new JSONArray(answer));
        return answer.startsWith("{") ? new JSONObject(answer) : new JSONObject().put("text", answer);
    }

    /** The stand-in's premium rule, written out: value x insurer rate x package factor x (1 + plan surcharge). */
    protected double premium(double value, int insurerPosition, String pack, int planId) throws Exception {
        JSONObject insurer = backend.store.list("aseguradoras").getJSONObject(insurerPosition);
        double p = value * insurer.getDouble("tasa") * backend.store.find("paquetes", "key", pack).getDouble("factor")
                * (1 + backend.store.find("formasPago", "id", planId).getDouble("recargo"));
        return Math.round(p * 100) / 100.0;
    }

    /** A premium as the offer card shows it. */
    static String shown(double premium) {
        return "$" + new DecimalFormat("###,###.##").format(premium).replace(".", ",");
    }

    /** The premium that the offer card at that position of the list shows. */
    static String premiumShown(RecyclerView list, int position) {
        return LoginTest.text(bindRow(list, position), R.id.txt_prima_total);
    }

    /** Types the vehicle's data on the capture screen and goes on to the contracting party's card. */
    static void vehicle(Activity capture, String serie, String plate, String engine) {
        ((EditText) capture.findViewById(R.id.edit_text_no_serie)).setText(serie);
        ((EditText) capture.findViewById(R.id.edit_text_placa)).setText(plate);
        ((EditText) capture.findViewById(R.id.edit_text_no_motor)).setText(engine);
        assertEquals(View.VISIBLE, capture.findViewById(R.id.btn_continuar).getVisibility());
        capture.findViewById(R.id.btn_continuar).performClick();
        assertEquals(View.VISIBLE, capture.findViewById(R.id.id_layout_contratante).getVisibility());
    }
}
