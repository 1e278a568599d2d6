/*
 * Exercises the contact, notification, about and reminder screens under Robolectric against a
 * backend whose store the tests both edit and read. Fragments are hosted in a bare
 * AppCompatActivity after a login, and activities are built directly. Each test drives views with
 * clicks and typed text, then checks the shown text, started intents, dialogs, posted
 * notifications and records written to the store, such as sentMails. Some tests edit store records
 * before opening a screen, so that screen loads the edited values.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.daimajia.slider.library.SliderLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import syviNia.odessaseguros.com.odessaseguros.Class.AlarmNotification;
import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Fragments.AboutFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.ContactFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.MapFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.ConfigurationAccountFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.NotificationsFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.PanoramaFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.ContactoMainActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.SmsActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.TelefonoActivity;

/**
 * Relies on BackendTest for backend, waitFor, openMenu, section, loading and settle. Every
 * expected value here must match what the backend's store holds when the screen loads.
 */
public class ContactTest extends BackendTest {

    /** Hosts a fragment as the menu does: in an activity, after ana's login left its preferences. */
    private static <F extends Fragment> F host(F fragment) {
        // The login runs before the activity is built, so the fragment finds ana's session when it
        // starts loading. The boolean is passed through unchanged.
        LoginTest.logIn("ana@correo.example", "Secreta1", false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow, not commit, so the fragment's view exists on return; callers call getView
        // right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The fragment of the home's current tab. */
    private static Fragment tab(HomeFragment home) {
        // Yields null while no fragment occupies the tab container. Callers pair it with
        // instanceof inside waitFor, which is false for null.
        return home.getChildFragmentManager().findFragmentById(R.id.content_home_tabs);
    }

    /** Moves the car policy's end to the given date (the app's "dd/MM/yyyy"). */
    private void carPolicyEnds(LocalDate end) throws Exception {
        // The record is found by its ClavePoliza value and changed in place. The pattern gives a
        // two-digit day and month and a four-digit year, separated by slashes.
        backend.store.find("policies", "ClavePoliza", "AXA-AU-7001")
                .put("FinVigencia", end.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
    }

    @Test
    public void contactDataIsShownWithItsMapAndOnlyAMessageWithContentIsSent() throws Exception {
        ContactFragment contact = host(new ContactFragment());
        View view = contact.getView();
        // The contact email appearing is taken as the sign that the data has loaded. The following
        // asserts read the other fields without waiting.
        assertTrue(waitFor(() -> !text(view, R.id.text_view_contacto).isEmpty()));
        assertEquals("contacto@portal.example", text(view, R.id.text_view_contacto));
        assertEquals("Av. Insurgentes Sur 1000, Col. Del Valle, Ciudad de México", text(view, R.id.text_view_direccion));
        assertEquals("5550000000", text(view, R.id.text_view_telefono));
        assertEquals("http://portal.example", text(view, R.id.text_view_web_page));
        Fragment map = contact.getChildFragmentManager().findFragmentById(R.id.contenedor_mapa);
        assertTrue(map instanceof MapFragment);
        // Doubles are compared with a 1e-9 tolerance, so 19.379 read back from the arguments
        // matches despite rounding.
        assertEquals(19.379, map.getArguments().getDouble(ContactFragment.KEYLATITUD), 1e-9);
        assertEquals(-99.177, map.getArguments().getDouble(ContactFragment.KEYLONGITUD), 1e-9);

        // an empty message is refused; the next one, with content, is sent
        view.findViewById(R.id.btn_mandar).performClick();
        // The first click only shows this toast. The count of one mail checked below proves it
        // stored nothing.
        assertEquals("Debe poner algun contenido en el mensaje", LoginTest.toastText());
        ((EditText) view.findViewById(R.id.edit_text_mensaje)).setText("Quiero cambiar mi forma de pago");
        view.findViewById(R.id.btn_mandar).performClick();
        // txt_show turning visible marks the end of the send, so the store is read only after
        // that.
        assertTrue(waitFor(() -> view.findViewById(R.id.txt_show).getVisibility() == View.VISIBLE));
        assertEquals(1, backend.store.list("sentMails").length());
        JSONObject mail = backend.store.list("sentMails").getJSONObject(0);
        assertEquals("contacto@portal.example", mail.getString("Para"));
        assertEquals("Ana López Pérez", mail.getString("Usuario"));
        assertEquals("ana@correo.example", mail.getString("EmailUsuario"));
        assertEquals("Quiero cambiar mi forma de pago", mail.getString("Mensaje"));
        assertEquals("Tu solicitud ha sido enviada con éxito al correo contacto@portal.example, en breve un ejecutivo te dará respuesta.",
                text(view, R.id.txt_show));

        // a coordinate that is not a number leaves the contact data without a map
        backend.store.find("domains", "Dominio", "portal.example").put("Latitud", "");
        // A second host call logs in again and builds a fresh activity, so the new fragment
        // rereads the domain record with the blank Latitud.
        ContactFragment noMap = host(new ContactFragment());
        assertTrue(waitFor(() -> !text(noMap.getView(), R.id.text_view_contacto).isEmpty()));
        // A null result means no map fragment was added to the container.
        assertNull(noMap.getChildFragmentManager().findFragmentById(R.id.contenedor_mapa));
    }

    @Test
    public void theContactScreenOpensTheMessageScreenTheDialerAndWhatsApp() {
        LoginTest.logIn("ana@correo.example", "Secreta1", false);
        ContactoMainActivity contacto = Robolectric.buildActivity(ContactoMainActivity.class).setup().get();
        // The greeting shows the user's first name followed by "!".
        assertEquals("Ana!", text(contacto.getWindow().getDecorView(), R.id.txt_user_name));
        contacto.findViewById(R.id.ly_sms).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the intent
        // started by the next click.
        assertEquals(SmsActivity.class.getName(), shadowOf(contacto).getNextStartedActivity().getComponent().getClassName());
        contacto.findViewById(R.id.ly_whatsapp).performClick();
        Intent whatsapp = shadowOf(contacto).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("api.whatsapp.com", whatsapp.getData().getHost());
        assertEquals("5555550100", whatsapp.getData().getQueryParameter("phone"));
        contacto.findViewById(R.id.ly_tel).performClick();
        Intent tel = shadowOf(contacto).getNextStartedActivity();
        assertEquals(TelefonoActivity.class.getName(), tel.getComponent().getClassName());

        // The dialer screen is built from the captured intent, so it receives whatever extras
        // ContactoMainActivity put into it.
        TelefonoActivity telefono = Robolectric.buildActivity(TelefonoActivity.class, tel).setup().get();
        telefono.findViewById(R.id.btn_llamar).performClick();
        Intent dial = shadowOf(telefono).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the same number that ContactFragment shows as the contact phone.
        assertEquals("tel:5550000000", dial.getDataString());
    }

    @Test
    public void theMessageScreenSendsAndClosesItsProgress() throws Exception {
        LoginTest.logIn("ana@correo.example", "Secreta1", false);
        // Counts finished requests on the shared queue. The listener is added before the activity
        // is built, so that activity's first request is counted too.
        AtomicInteger answered = new AtomicInteger();
        GlobalClass.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.incrementAndGet();
        });
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        // A count of 1 means the screen's opening request has finished before the message is typed
        // and sent.
        assertTrue(waitFor(() -> answered.get() == 1));
        ((EditText) sms.findViewById(R.id.edit_text_sms)).setText("¿Cuándo llega mi póliza?");
        sms.findViewById(R.id.btn_llamar).performClick();
        // The dialog shown right after the click is the progress dialog. Waiting for it to close
        // marks the end of the send.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !progress.isShowing()));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.txt_sms_enviado).getVisibility());
        assertEquals("Tu solicitud ha sido enviada con éxito al correo contacto@portal.example, en breve un ejecutivo te dará respuesta.",
                ((TextView) sms.findViewById(R.id.txt_sms_enviado)).getText().toString());
        // The typed text, including its accents and the opening "¿", reaches the stored mail
        // unchanged.
        assertEquals("¿Cuándo llega mi póliza?", backend.store.list("sentMails").getJSONObject(0).getString("Mensaje"));
    }

    @Test
    public void theHomeTabsListTheNotificationsAndShowTheOverview() throws Exception {
        // Today is taken in the America/Merida zone. The two policies end 27 and 12 days from
        // then.
        LocalDate today = LocalDate.now(ZoneId.of("America/Merida"));
        carPolicyEnds(today.plusDays(27));
        backend.store.find("policies", "ClavePoliza", "ZUR-VI-7002")
                .put("FinVigencia", today.plusDays(12).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        // openMenu logs in and returns the menu activity; section gives its current section, which
        // must be the home.
        SliderMenuActivityKt menu = openMenu("ana@correo.example", "Secreta1");
        HomeFragment home = (HomeFragment) section(menu);
        View view = home.getView();

        // Notificaciones: each policy ending soon, with the whole months and days left to its end
        view.findViewById(R.id.txt_notifications).performClick();
        assertTrue(waitFor(() -> tab(home) instanceof NotificationsFragment && tab(home).getView() != null));
        RecyclerView list = tab(home).getView().findViewById(R.id.recycler_view_notifications);
        // Two rows, one for each policy moved close to its end.
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        View row = list.getChildAt(0);
        // With 27 days left, the whole months are 0 and the days are 27.
        assertEquals("Póliza AXA-AU-7001 vence en 0 meses 27 días", text(row, R.id.txt_adapter_notification));
        assertEquals("Póliza ZUR-VI-7002 vence en 0 meses 12 días", text(list.getChildAt(1), R.id.txt_adapter_notification));
        // the time since the notice (30 days before the end): days within the same month, else months
        String since = YearMonth.from(today.minusDays(3)).equals(YearMonth.from(today)) ? "3 dias" : "1 mes";
        assertEquals(since, text(row, R.id.txt_date_notification));
        assertEquals("Vencimiento", text(row, R.id.txt_type_notification));
        assertEquals("Renovar", text(row, R.id.btn_action_notification));

        // Panorama: the figures of the store
        view.findViewById(R.id.txt_panorama).performClick();
        assertTrue(waitFor(() -> tab(home) instanceof PanoramaFragment && tab(home).getView() != null
                && !text(tab(home).getView(), R.id.txt_mis_polizas).isEmpty()));
        View panorama = tab(home).getView();
        // Counts ana's policies with EstatusPolizaID 1, read from the store itself, so the
        // expected figure follows whatever the store holds.
        int current = 0;
        for (int i = 0; i < backend.store.list("policies").length(); i++) {
            JSONObject policy = backend.store.list("policies").getJSONObject(i);
            if (policy.getString("email").equals("ana@correo.example") && policy.getInt("EstatusPolizaID") == 1) current++;
        }
        assertEquals(String.valueOf(current), text(panorama, R.id.txt_mis_polizas));
        // "2" matches the two notification rows listed above.
        assertEquals("2", text(panorama, R.id.txt_notification));
        String insurers = String.valueOf(backend.store.list("aseguradoras").length());
        SliderLayout slider = panorama.findViewById(R.id.slider);
        boolean carSlide = false;
        // Visits positions 0 to 2. The |= keeps carSlide true once any slide's description
        // matches.
        for (int i = 0; i < 3; i++) {
            slider.setCurrentPosition(i, false);
            carSlide |= ("Cotiza tu automovil hasta con " + insurers + " aseguradoras").equals(slider.getCurrentSlider().getDescription());
        }
        assertTrue(carSlide);

        // its notifications box switches to the Notifications tab and colours its label
        panorama.findViewById(R.id.linear_notificaciones_panorama).performClick();
        assertTrue(waitFor(() -> tab(home) instanceof NotificationsFragment && tab(home).getView() != null));
        // The Notificaciones label takes the colour #FB8C00 when the panorama box switches the
        // tab.
        assertEquals(Color.parseColor("#FB8C00"), ((TextView) view.findViewById(R.id.txt_notifications)).getCurrentTextColor());
        RecyclerView again = tab(home).getView().findViewById(R.id.recycler_view_notifications);
        assertTrue(waitFor(() -> again.getChildCount() == 2));

        // a notification's action opens the notice dialog, whose "RECUPERANDO DATOS" closes once its image is done
        again.getChildAt(0).findViewById(R.id.btn_action_notification).performClick();
        // The helper dialog is found among every shown dialog, by its btn_return_polizas button,
        // because other dialogs were shown before it.
        assertTrue(waitFor(() -> !loading()));
        Dialog notify = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.btn_return_polizas) != null).findFirst().get();
        notify.findViewById(R.id.btn_return_polizas).performClick();
        Intent policies = shadowOf(menu).getNextStartedActivity();
        assertEquals(SliderMenuActivity.class.getName(), policies.getComponent().getClassName());
        // The default of -1 tells an absent "count" key apart from a stored value; 2 is expected.
        assertEquals(2, menu.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("count", -1));

        // Mi cuenta: the account section under the tiles
        view.findViewById(R.id.txt_account).performClick();
        // Only the switch to the account tab and its view are checked.
        assertTrue(waitFor(() -> tab(home) instanceof ConfigurationAccountFragment && tab(home).getView() != null));
        settle(); // its personal data tab loads before the user moves on
    }

    @Test
    public void withNoPolicyEndingSoonThereAreNoNotifications() {
        // Only the empty-state message is checked; the list itself is not inspected.
        NotificationsFragment notifications = host(new NotificationsFragment());
        View message = notifications.getView().findViewById(R.id.txt_message);
        assertTrue(waitFor(() -> message.getVisibility() == View.VISIBLE));
        assertEquals("Por el momento no hay notificaciones para usted.", ((TextView) message).getText().toString());
    }

    @Test
    public void aboutLoadsItsPageAndBlanksItOnError() {
        AboutFragment about = host(new AboutFragment());
        WebView web = about.getView().findViewById(R.id.web_view_about);
        assertEquals("http://portal.example/styles/negocios/acercade/index.html", shadowOf(web).getLastLoadedUrl());
        // The client's error callback is invoked directly with the page's URL. Afterwards the last
        // loaded URL must be about:blank.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "sin red", "http://portal.example/styles/negocios/acercade/index.html");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theReminderReceiverPostsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // An explicit intent delivers the broadcast straight to the receiver class.
        context.sendBroadcast(new Intent(context, AlarmNotification.class));
        // Idling the main looper runs the receiver before the posted notifications are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification reminder = posted.get(0);
        assertEquals("¡Nota importante!", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c1", reminder.getChannelId());
        // The last saved intent of the content PendingIntent is the one it would launch.
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntents()[shadowOf(reminder.contentIntent).getSavedIntents().length - 1];
        assertEquals(SliderMenuActivity.class.getName(), opens.getComponent().getClassName());
        // A default of -1 tells a missing INTENTCOTIZACAR extra apart from the expected 0.
        assertEquals(0, opens.getIntExtra(AlarmNotification.INTENTCOTIZACAR, -1));
    }
}
