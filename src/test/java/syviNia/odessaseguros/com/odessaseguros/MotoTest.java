/*
 * Drives the motorcycle flow from quote to issued policy through the app's own activities under
 * Robolectric, against the backend inherited from BackendTest, whose call log (backend.calls) and
 * stored collections (backend.store) the assertions read. Each screen is opened from the intent
 * the previous one started, via awaitStarted then open, so the steps only work in the flow's
 * order, and each waits on the asynchronous answer before tapping on. The second test skips the
 * earlier screens: capture() replays their HTTP calls and preferences, then opens the capture
 * screen directly. It checks that a serial number of the wrong length is refused before any
 * backend call or screen change.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasMotos;
import syviNia.odessaseguros.com.odessaseguros.ui.CapturaTusDatosMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaDatosMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.OpcionesRenovacionMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PolizaEmitidaMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.QuoteMotoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

/** Quoting and buying a motorcycle policy. */
@Config(qualifiers = "w411dp-h891dp")
public class MotoTest extends BackendTest {

    /**
     * A 17-character serial; the refused-serial test types this same text one character short.
     */
    private static final String SERIE = "9C2KC1670PR123456";

    /**
     * Runs before each test; the `answered` URL list the waits read is used after this hook.
     */
    @Before
    public void listen() {
        listenForAnswers();
    }

    /** The texts the vehicle picker lists. */
    private static List<String> pickerTexts(Activity a) {
        // Reads every adapter position from 0 to getItemCount()-1 through bindRow, so the result
        // covers all items and not only the rows laid out on screen.
        RecyclerView list = a.findViewById(R.id.list_item_selected);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) bindRow(list, i).findViewById(R.id.txt_item_modificable)).getText().toString());
        }
        return out;
    }

    /** Taps each text in turn as the picker's next level lists it. */
    private static void pick(Activity a, String... picks) {
        RecyclerView list = a.findViewById(R.id.list_item_selected);
        for (String pick : picks) {
            // Waits until the current level lists the text; the pick is the failure message, so a
            // missing entry is named.
            assertTrue(pick, await(() -> pickerTexts(a).contains(pick)));
            // The index is looked up again after the wait, because the list may have been replaced
            // while waiting.
            bindRow(list, pickerTexts(a).indexOf(pick)).performClick();
        }
    }

    /** The Amplia premium of a vehicle value at the insurer at that position, cash, by the stand-in's rule. */
    private double premium(double value, int insurerPosition) throws Exception {
        // Premium is the vehicle value times the insurer's stored "tasa", rounded to cents: with a
        // tasa of 0.05, 62900 gives 3145.0.
        double p = value * backend.store.list("aseguradoras").getJSONObject(insurerPosition).getDouble("tasa");
        return Math.round(p * 100) / 100.0;
    }

    @Test
    public void aMotorcycleQuotedAndBoughtJoinsTheUsersPolicies() throws Exception {
        assertNotNull(logIn("ana@correo.example", "Secreta1"));
        // the quote: only motorcycle years, makes, lines and versions are offered
        QuoteMotoActivity quote = Robolectric.buildActivity(QuoteMotoActivity.class).setup().get();
        quote.findViewById(R.id.btn_spinner_autos).performClick();
        assertTrue(await(() -> !pickerTexts(quote).isEmpty()));
        // Years come newest first, and only these three are offered.
        assertEquals(List.of("2024", "2023", "2022"), pickerTexts(quote));
        pick(quote, "2023");
        // After 2023 the next level must be exactly these two makes; waiting on equality also
        // waits out the year list.
        assertTrue(await(() -> pickerTexts(quote).equals(List.of("HONDA", "ITALIKA"))));
        pick(quote, "HONDA", "CB190R", "CB190R 184CC STD");
        // The button joins year, make, line and version with single spaces.
        assertEquals("2023 HONDA CB190R CB190R 184CC STD", text(quote, R.id.btn_spinner_autos));
        // The postal code field is shown once a full version is picked.
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ly_cp).getVisibility());
        ((EditText) quote.findViewById(R.id.edit_text_postal_code)).setText("06700");
        // Typing the code starts a lookup; the continue button only appears after it resolves, so
        // wait before reading the place.
        assertTrue(await(() -> quote.findViewById(R.id.btn_new_referido).getVisibility() == View.VISIBLE));
        assertEquals("Cuauhtémoc, Ciudad de México", text(quote, R.id.txt_validate_postal_code));
        quote.findViewById(R.id.btn_new_referido).performClick();

        // the offers, one per insurer, priced from the motorcycle's value
        AseguradorasMotos offers = open(AseguradorasMotos.class, awaitStarted(quote));
        // The version picked is passed on as idauto; capture() sends the same id as VehiculoID.
        assertEquals("50231", offers.getIntent().getStringExtra("idauto"));
        // Both conditions are needed: the search call must be logged and the loading indicator
        // gone before rows are read.
        assertTrue(await(() -> backend.calls.contains("POST /Prospect/Search") && !loading()));
        // This header puts make before year, unlike the quote button.
        assertEquals("HONDA 2023 CB190R 184CC STD", text(offers, R.id.txt_car_content));
        RecyclerView insurers = offers.findViewById(R.id.list_insurance);
        // One offer row per stored insurer.
        assertEquals(backend.store.list("aseguradoras").length(), insurers.getAdapter().getItemCount());
        assertEquals(shown(premium(62900, 0)), premiumShown(insurers, 0));
        bindRow(insurers, 0).findViewById(R.id.linear_seleccionar).performClick(); // AXA, Amplia

        // the payment plans of that offer; cash
        FormaPagoMotoActivity payment = open(FormaPagoMotoActivity.class, awaitStarted(offers));
        // The work order id travels under KEYPROSPECTOID, defaulting to 0; it builds the Proc30
        // URL and later finds the stored policy.
        int order = payment.getIntent().getIntExtra(FormaPagoMotoActivity.KEYPROSPECTOID, 0);
        RecyclerView plans = payment.findViewById(R.id.recycler_payment);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the wait
        // also covers the first plan row appearing.
        assertTrue(await(() -> answered.stream().anyMatch(url -> url.endsWith("/Issue/Proc30/" + order + "/CE"))
                && plans.findViewHolderForAdapterPosition(0) != null));
        assertEquals("Amplia", text(payment, R.id.txt_paquete));
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_pagoAnual).performClick();
        payment.findViewById(R.id.btn_continuar).performClick();

        // the motorcycle's and the people's data
        CapturaTusDatosMotoActivity capture = open(CapturaTusDatosMotoActivity.class, awaitStarted(payment));
        // The payment text is filled in asynchronously; it being non-empty marks the screen as
        // loaded.
        assertTrue(await(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        // The package shows in capitals here, against "Amplia" on the payment screen.
        assertEquals("AMPLIA", text(capture, R.id.txt_paquete));
        assertEquals("Ana López Pérez", text(capture, R.id.txt_nombre_contratante_));
        vehicle(capture, SERIE);
        capture.findViewById(R.id.btn_confirma_datos).performClick();

        // confirmation, renewal option and issuing
        ConfirmaDatosMotoActivity confirm = open(ConfirmaDatosMotoActivity.class, awaitStarted(capture));
        assertTrue(await(() -> SERIE.equals(text(confirm, R.id.txt_serie_asegurable))));
        assertEquals("MOTOCICLETAS", text(confirm, R.id.txt_sub_ramo));
        assertEquals("HONDA", text(confirm, R.id.txt_marca));
        confirm.findViewById(R.id.btn_emitir_poliza).performClick();
        OpcionesRenovacionMotoActivity renewal = open(OpcionesRenovacionMotoActivity.class, awaitStarted(confirm));
        // Exactly two Proc45 answers must arrive before a renewal option is chosen.
        assertTrue(await(() -> answered.stream().filter(url -> url.contains("/Issue/Proc45/")).count() == 2));
        // Choosing this option is what makes the stored TipoRenovacion 1.
        renewal.findViewById(R.id.ly_renovar_misma).performClick();
        renewal.findViewById(R.id.btn_confirm).performClick();

        // the issued policy
        PolizaEmitidaMotoActivity issued = open(PolizaEmitidaMotoActivity.class, awaitStarted(renewal));
        // The policy is found by the same order id the payment screen received.
        JSONObject policy = backend.store.find("policies", "OrdenDeTrabajoID", order);
        assertNotNull(policy);
        assertEquals("Moto", policy.getString("TipoPoliza"));
        assertEquals(SERIE, policy.getJSONObject("vehiculo").getString("NumSerie"));
        assertEquals(1, policy.getInt("TipoRenovacion"));
        String key = policy.getString("ClavePoliza");
        assertTrue(await(() -> key.equals(text(issued, R.id.txt_numero_poliza))));
        assertEquals("AXA", text(issued, R.id.txt_aseguradora));
        assertEquals("AMPLIA", text(issued, R.id.txt_paquete));
        // This description runs year, make and version together and leaves out the line.
        assertEquals("2023HONDACB190R 184CC STD", text(issued, R.id.txt_autoDsc));

        // the screen stays; its notification opens the user's policies, the new one among them
        assertNull(shadowOf(issued).peekNextStartedActivity());
        // The first posted notification's contentIntent carries the intent that opens the menu.
        Notification posted = shadowOf(issued.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        SliderMenuActivityKt menu = open(SliderMenuActivityKt.class, shadowOf(posted.contentIntent).getSavedIntent());
        assertTrue(await(() -> section(menu) instanceof PoliciesFragment && section(menu).getView() != null));
        RecyclerView list = section(menu).getView().findViewById(R.id.list_policies);
        // Wait for four rows; each row's key carries the "Póliza: " prefix checked below.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < 4; i++) keys.add(((TextView) bindRow(list, i).findViewById(R.id.txt_clave_poliza)).getText().toString());
        assertTrue(keys.toString(), keys.contains("Póliza: " + key));

        // its PDF
        issued.findViewById(R.id.img_descargar_poliza).performClick();
        // The download opens as ACTION_VIEW on a URL ending in the policy key plus .pdf.
        Intent pdf = awaitStarted(issued);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/Polizas/PDF/" + key + ".pdf"));

        // AXA takes the request to pay at a bank window
        issued.findViewById(R.id.payment_bank_layout).performClick();
        issued.findViewById(R.id.btn_confirm_request).performClick();
        // A confirmed request collapses the bank detail panel, so its GONE state marks the request
        // as sent.
        assertTrue(await(() -> issued.findViewById(R.id.linear_pay_bank_detail).getVisibility() == View.GONE));
        // Position 0 holds the only request this test makes.
        JSONObject request = backend.store.list("solicitudesVentanilla").getJSONObject(0);
        assertEquals(key, request.getString("ClavePoliza"));
        assertEquals("Ana López Pérez", request.getString("Asegurado"));
    }

    @Test
    public void aMalformedSerialNumberIsRefusedBeforeAnyCheck() throws Exception {
        // Reaches the capture screen without driving the quote, offer and payment screens.
        CapturaTusDatosMotoActivity capture = capture();
        vehicle(capture, "9C2KC1670PR12345"); // 16 characters
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        assertEquals("El número de serie ingresado es invalido favor de verificar", LoginTest.toastText());
        // No blacklist lookup, no Save30 call and no next screen: the length check runs first.
        assertFalse(backend.calls.toString().contains("ListaNegra"));
        assertFalse(backend.calls.toString().contains("/Issue/Save30"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    /** Types the motorcycle's data and goes on to the contracting party's card. */
    private static void vehicle(Activity capture, String serie) {
        // Fills the two other vehicle fields with fixed values so only the serial varies between
        // tests.
        vehicle(capture, serie, "M12-ABC", "KC16E7123456");
    }

    /**
     * Ana's 2023 HONDA CB190R quoted, its AXA Amplia offer and the cash plan chosen as the screens
     * before choose them; the capture screen as FormaPagoMotoActivity starts it.
     */
    private CapturaTusDatosMotoActivity capture() throws Exception {
        assertNotNull(logIn("ana@correo.example", "Secreta1"));
        // The coverage runs from today to the same day one year later.
        LocalDate today = LocalDate.now();
        // Replays the quote request the quote screen sends, flagged EsMoto, with the same version
        // id, postal code and cash payment.
        http("POST", "/Quotes/Cars/Payments/Deals/CE", new JSONObject().put("VehiculoID", "50231").put("Modelo", "2023")
                .put("Marca", "HONDA").put("Descripcion", "CB190R 184CC STD").put("CP", "06700").put("EsMoto", true)
                .put("InicioVigencia", today.toString()).put("FinVigencia", today.plusYears(1).toString())
                .put("FormaPagoId", "1").put("FormaPagoDesc", "CONTADO").put("tipoVehiculo", "R").toString());
        // Polls RefreshCE until its Faltan count reaches 0, so all offers exist before the search.
        while (http("POST", "/Quotes/Cars/Payments/Deals/RefreshCE", null).getInt("Faltan") > 0) {
            // every insurer answers
        }
        // The search answer supplies the order id the capture screen is started with.
        int order = http("POST", "/Prospect/Search", null).getInt("OrdenDeTrabajoID");
        // Selects plan 1 and offer 1, standing for the taps on the first offer and the cash plan
        // in the full flow.
        http("GET", "/Quotes/Cars/Payments/1/1/Selected", null);
        http("POST", "/Quotes/Offers/Deal/1/Selected", null);
        // Writes the make, year and description the capture screen reads; commit() stores them
        // before the activity starts.
        prefs().edit().putString("marcaauto", "HONDA").putString("modeloauto", "2023")
                .putString("descripcionauto", "CB190R 184CC STD").commit();
        // Uses the same extra key FormaPagoMotoActivity uses when it starts this screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CapturaTusDatosMotoActivity.class)
                .putExtra(FormaPagoMotoActivity.KEYPROSPECTOID, order);
        CapturaTusDatosMotoActivity capture = open(CapturaTusDatosMotoActivity.class, start);
        // Returns only once the payment text shows, as in the full flow.
        assertTrue(await(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        return capture;
    }
}
