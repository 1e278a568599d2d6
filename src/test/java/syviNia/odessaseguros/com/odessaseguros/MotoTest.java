package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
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

    private static final String SERIE = "9C2KC1670PR123456";

    /** URLs of the app's requests whose answer the screens have had. */
    private final List<String> answered = new CopyOnWriteArrayList<>();

    @Before
    public void listen() {
        GlobalClass.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.add(request.getUrl());
        });
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    private static void logIn() {
        assertNotNull(shadowOf(LoginTest.logIn("ana@correo.example", "Secreta1", false)).getNextStartedActivity());
    }

    /** Waits as BackendTest.waitFor does, moving the paused clock on so that animations and layout run. */
    private static boolean await(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity from) {
        assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null));
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A row of a list as its adapter makes and fills it for that position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts the vehicle picker lists. */
    private static List<String> pickerTexts(Activity a) {
        RecyclerView list = a.findViewById(R.id.list_item_selected);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.txt_item_modificable)).getText().toString());
        }
        return out;
    }

    /** Taps each text in turn as the picker's next level lists it. */
    private static void pick(Activity a, String... picks) {
        RecyclerView list = a.findViewById(R.id.list_item_selected);
        for (String pick : picks) {
            assertTrue(pick, await(() -> pickerTexts(a).contains(pick)));
            row(list, pickerTexts(a).indexOf(pick)).performClick();
        }
    }

    private static boolean quoting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** The Amplia premium of a vehicle value at the insurer at that position, cash, by the stand-in's rule. */
    private double premium(double value, int insurerPosition) throws Exception {
        double p = value * backend.store.list("aseguradoras").getJSONObject(insurerPosition).getDouble("tasa");
        return Math.round(p * 100) / 100.0;
    }

    /** A call to the stand-in with the session's token, as the app's screens make it. */
    private JSONObject http(String method, String path, String body) throws Exception {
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

    @Test
    public void aMotorcycleQuotedAndBoughtJoinsTheUsersPolicies() throws Exception {
        logIn();
        // the quote: only motorcycle years, makes, lines and versions are offered
        QuoteMotoActivity quote = Robolectric.buildActivity(QuoteMotoActivity.class).setup().get();
        quote.findViewById(R.id.btn_spinner_autos).performClick();
        assertTrue(await(() -> !pickerTexts(quote).isEmpty()));
        assertEquals(List.of("2024", "2023", "2022"), pickerTexts(quote));
        pick(quote, "2023");
        assertTrue(await(() -> pickerTexts(quote).equals(List.of("HONDA", "ITALIKA"))));
        pick(quote, "HONDA", "CB190R", "CB190R 184CC STD");
        assertEquals("2023 HONDA CB190R CB190R 184CC STD", text(quote, R.id.btn_spinner_autos));
        assertEquals(View.VISIBLE, quote.findViewById(R.id.ly_cp).getVisibility());
        ((EditText) quote.findViewById(R.id.edit_text_postal_code)).setText("06700");
        assertTrue(await(() -> quote.findViewById(R.id.btn_new_referido).getVisibility() == View.VISIBLE));
        assertEquals("Cuauhtémoc, Ciudad de México", text(quote, R.id.txt_validate_postal_code));
        quote.findViewById(R.id.btn_new_referido).performClick();

        // the offers, one per insurer, priced from the motorcycle's value
        AseguradorasMotos offers = open(AseguradorasMotos.class, started(quote));
        assertEquals("50231", offers.getIntent().getStringExtra("idauto"));
        assertTrue(await(() -> backend.calls.contains("POST /Prospect/Search") && !quoting()));
        assertEquals("HONDA 2023 CB190R 184CC STD", text(offers, R.id.txt_car_content));
        RecyclerView insurers = offers.findViewById(R.id.list_insurance);
        assertEquals(backend.store.list("aseguradoras").length(), insurers.getAdapter().getItemCount());
        assertEquals("$" + new DecimalFormat("###,###.##").format(premium(62900, 0)).replace(".", ","),
                ((TextView) row(insurers, 0).findViewById(R.id.txt_prima_total)).getText().toString());
        row(insurers, 0).findViewById(R.id.linear_seleccionar).performClick(); // AXA, Amplia

        // the payment plans of that offer; cash
        FormaPagoMotoActivity payment = open(FormaPagoMotoActivity.class, started(offers));
        int order = payment.getIntent().getIntExtra(FormaPagoMotoActivity.KEYPROSPECTOID, 0);
        RecyclerView plans = payment.findViewById(R.id.recycler_payment);
        assertTrue(await(() -> answered.stream().anyMatch(url -> url.endsWith("/Issue/Proc30/" + order + "/CE"))
                && plans.findViewHolderForAdapterPosition(0) != null));
        assertEquals("Amplia", text(payment, R.id.txt_paquete));
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_pagoAnual).performClick();
        payment.findViewById(R.id.btn_continuar).performClick();

        // the motorcycle's and the people's data
        CapturaTusDatosMotoActivity capture = open(CapturaTusDatosMotoActivity.class, started(payment));
        assertTrue(await(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        assertEquals("AMPLIA", text(capture, R.id.txt_paquete));
        assertEquals("Ana López Pérez", text(capture, R.id.txt_nombre_contratante_));
        vehicle(capture, SERIE);
        capture.findViewById(R.id.btn_confirma_datos).performClick();

        // confirmation, renewal option and issuing
        ConfirmaDatosMotoActivity confirm = open(ConfirmaDatosMotoActivity.class, started(capture));
        assertTrue(await(() -> SERIE.equals(text(confirm, R.id.txt_serie_asegurable))));
        assertEquals("MOTOCICLETAS", text(confirm, R.id.txt_sub_ramo));
        assertEquals("HONDA", text(confirm, R.id.txt_marca));
        confirm.findViewById(R.id.btn_emitir_poliza).performClick();
        OpcionesRenovacionMotoActivity renewal = open(OpcionesRenovacionMotoActivity.class, started(confirm));
        assertTrue(await(() -> answered.stream().filter(url -> url.contains("/Issue/Proc45/")).count() == 2));
        renewal.findViewById(R.id.ly_renovar_misma).performClick();
        renewal.findViewById(R.id.btn_confirm).performClick();

        // the issued policy
        PolizaEmitidaMotoActivity issued = open(PolizaEmitidaMotoActivity.class, started(renewal));
        JSONObject policy = backend.store.find("policies", "OrdenDeTrabajoID", order);
        assertNotNull(policy);
        assertEquals("Moto", policy.getString("TipoPoliza"));
        assertEquals(SERIE, policy.getJSONObject("vehiculo").getString("NumSerie"));
        assertEquals(1, policy.getInt("TipoRenovacion"));
        String key = policy.getString("ClavePoliza");
        assertTrue(await(() -> key.equals(text(issued, R.id.txt_numero_poliza))));
        assertEquals("AXA", text(issued, R.id.txt_aseguradora));
        assertEquals("AMPLIA", text(issued, R.id.txt_paquete));
        assertEquals("2023HONDACB190R 184CC STD", text(issued, R.id.txt_autoDsc));

        // the screen opens the user's policies, the new one among them
        SliderMenuActivityKt menu = open(SliderMenuActivityKt.class, started(issued));
        assertTrue(await(() -> section(menu) instanceof PoliciesFragment && section(menu).getView() != null));
        RecyclerView list = section(menu).getView().findViewById(R.id.list_policies);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < 4; i++) keys.add(((TextView) row(list, i).findViewById(R.id.txt_clave_poliza)).getText().toString());
        assertTrue(keys.toString(), keys.contains("Póliza: " + key));

        // its PDF
        issued.findViewById(R.id.img_descargar_poliza).performClick();
        Intent pdf = started(issued);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/Polizas/PDF/" + key + ".pdf"));

        // AXA takes the request to pay at a bank window
        issued.findViewById(R.id.payment_bank_layout).performClick();
        issued.findViewById(R.id.btn_confirm_request).performClick();
        assertTrue(await(() -> issued.findViewById(R.id.linear_pay_bank_detail).getVisibility() == View.GONE));
        JSONObject request = backend.store.list("solicitudesVentanilla").getJSONObject(0);
        assertEquals(key, request.getString("ClavePoliza"));
        assertEquals("Ana López Pérez", request.getString("Asegurado"));
    }

    @Test
    public void aMalformedSerialNumberIsRefusedBeforeAnyCheck() throws Exception {
        CapturaTusDatosMotoActivity capture = capture();
        vehicle(capture, "9C2KC1670PR12345"); // 16 characters
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        assertEquals("El número de serie ingresado es invalido favor de verificar", LoginTest.toastText());
        assertFalse(backend.calls.toString().contains("ListaNegra"));
        assertFalse(backend.calls.toString().contains("/Issue/Save30"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    private static Fragment section(SliderMenuActivityKt menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments);
    }

    /** Types the motorcycle's data and goes on to the contracting party's card. */
    private static void vehicle(Activity capture, String serie) {
        ((EditText) capture.findViewById(R.id.edit_text_no_serie)).setText(serie);
        ((EditText) capture.findViewById(R.id.edit_text_placa)).setText("M12-ABC");
        ((EditText) capture.findViewById(R.id.edit_text_no_motor)).setText("KC16E7123456");
        assertEquals(View.VISIBLE, capture.findViewById(R.id.btn_continuar).getVisibility());
        capture.findViewById(R.id.btn_continuar).performClick();
        assertEquals(View.VISIBLE, capture.findViewById(R.id.id_layout_contratante).getVisibility());
    }

    /**
     * Ana's 2023 HONDA CB190R quoted, its AXA Amplia offer and the cash plan chosen as the screens
     * before choose them; the capture screen as FormaPagoMotoActivity starts it.
     */
    private CapturaTusDatosMotoActivity capture() throws Exception {
        logIn();
        LocalDate today = LocalDate.now();
        http("POST", "/Quotes/Cars/Payments/Deals/CE", new JSONObject().put("VehiculoID", "50231").put("Modelo", "2023")
                .put("Marca", "HONDA").put("Descripcion", "CB190R 184CC STD").put("CP", "06700").put("EsMoto", true)
                .put("InicioVigencia", today.toString()).put("FinVigencia", today.plusYears(1).toString())
                .put("FormaPagoId", "1").put("FormaPagoDesc", "CONTADO").put("tipoVehiculo", "R").toString());
        while (http("POST", "/Quotes/Cars/Payments/Deals/RefreshCE", null).getInt("Faltan") > 0) {
            // every insurer answers
        }
        int order = http("POST", "/Prospect/Search", null).getInt("OrdenDeTrabajoID");
        http("GET", "/Quotes/Cars/Payments/1/1/Selected", null);
        http("POST", "/Quotes/Offers/Deal/1/Selected", null);
        prefs().edit().putString("marcaauto", "HONDA").putString("modeloauto", "2023")
                .putString("descripcionauto", "CB190R 184CC STD").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CapturaTusDatosMotoActivity.class)
                .putExtra(FormaPagoMotoActivity.KEYPROSPECTOID, order);
        CapturaTusDatosMotoActivity capture = open(CapturaTusDatosMotoActivity.class, start);
        assertTrue(await(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        return capture;
    }
}
