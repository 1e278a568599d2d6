/*
 * Drives the car-purchase screens against the test backend, from the payment plans of a quoted
 * offer to the issued policy, its PDF, window payment and place in the menu, along with the
 * refusals and warnings on the way. chosenOffer replays the quote screens' calls over HTTP, so
 * each test starts with a logged-in session, a quoted vehicle and a work order. capture goes one
 * step further: it selects plan 1 and the deal, then opens the data capture screen. Tests then
 * read the backend's store (order(), policies, window requests) and its ordered call list to check
 * what the screens saved and in which order they called.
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;

import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogInstruccionesPago;
import syviNia.odessaseguros.com.odessaseguros.ui.CapturaTusDatosActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaDatosAutoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.OpcionesRenovacionActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PolizaEmitidaActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.web.BeneficiaryActivity;

/** Buying a car policy: from the offer chosen on the quote to the issued policy. */
@Config(qualifiers = "w411dp-h891dp")
public class CarPurchaseTest extends BackendTest {

    /**
     * Serial typed for the vehicle in most tests; the first test's issued policy shows that the
     * backend accepts it, unlike the first entry of listaNegra used by the blacklist test.
     */
    private static final String SERIE = "3N1CN8AE9ML123456";

    @Before
    public void listen() {
        // Registers on the app's shared request queue so that answered collects finished request
        // URLs; tests wait on it where the screen must have handled an answer, not just sent the
        // request.
        listenForAnswers();
    }

    // ---- the stand-in, as the quote screens leave it

    /**
     * Ana logged in and her 2023 NISSAN VERSA ADVANCE quoted in cp as AseguradorasCarros quotes
     * it, every insurer answered and her work order searched; returns the intent that the offers
     * list starts FormaPagoActivity with when the Amplia offer of the insurer at that position is
     * chosen (and leaves the vehicle in the preferences as AseguradorasCarros does).
     */
    private Intent chosenOffer(int insurerPosition, String cp) throws Exception {
        // The login leaves Ana's token in the preferences, and http sends it as the "token" header
        // on every call below.
        assertNotNull(logIn("ana@correo.example", "Secreta1"));
        // Vehicle 10232 supplies the model, brand and description, both for the quote body and for
        // the preferences written below.
        JSONObject v = backend.store.find("vehiculos", "id", 10232);
        LocalDate today = LocalDate.now();
        // The quote covers one year from today with the CONTADO plan (FormaPagoId 1); cp is the
        // circulation zone that the capture screen later compares with the contracting party's
        // postal code.
        JSONObject quote = new JSONObject().put("VehiculoID", "10232").put("Modelo", v.get("modelo").toString())
                .put("Marca", v.getString("marca")).put("Descripcion", v.getString("descripcion")).put("CP", cp)
                .put("InicioVigencia", today.toString()).put("FinVigencia", today.plusYears(1).toString())
                .put("FormaPagoId", "1").put("FormaPagoDesc", "CONTADO");
        // The CE endpoint answers a JSON array, which http wraps under "list"; each entry is an
        // insurer's offer with its "company" and "paymentId".
        JSONArray offers = http("POST", "/Quotes/Cars/Payments/Deals/CE", quote.toString()).getJSONArray("list");
        // Polls until the backend reports no insurer left to answer ("Faltan" reaches 0); the
        // condition's call does the work, so the body stays empty.
        while (http("POST", "/Quotes/Cars/Payments/Deals/RefreshCE", null).getInt("Faltan") > 0) {
            // every insurer answers
        }
        // The prospect search returns the work order id that the later screens and endpoints key
        // on.
        int order = http("POST", "/Prospect/Search", null).getInt("OrdenDeTrabajoID");
        // commit writes synchronously, so the screens opened right after can read brand, model and
        // description.
        prefs().edit().putString("marcaauto", v.getString("marca")).putString("modeloauto", v.get("modelo").toString())
                .putString("descripcionauto", v.getString("descripcion")).commit();
        // The same position is passed to premium below, which reads the insurer's rate from the
        // backend's "aseguradoras" list at that position.
        JSONObject offer = offers.getJSONObject(insurerPosition);
        JSONObject insurer = offer.getJSONObject("company");
        // KEYPLANID carries the insurer's id as text, which capture puts in the
        // Payments/{id}/1/Selected path; "prima total" is the large package's premium under plan
        // 1, matching KEYPACKAGE 1.
        return new Intent(RuntimeEnvironment.getApplication(), FormaPagoActivity.class)
                .putExtra(FormaPagoActivity.KEYURL, insurer.getString("img"))
                .putExtra(FormaPagoActivity.KEYPACKAGE, 1)
                .putExtra(FormaPagoActivity.KEYFORMADEPAGO, "CONTADO")
                .putExtra(FormaPagoActivity.KEYPROSPECTOID, order)
                .putExtra(FormaPagoActivity.KEYPAYMENTID, offer.getInt("paymentId"))
                .putExtra(FormaPagoActivity.KEYPLANID, insurer.get("id").toString())
                .putExtra("prima total", premium(insurerPosition, 1));
    }

    /** The Amplia premium of the quoted vehicle at the insurer with that plan, by the stand-in's rule. */
    private double premium(int insurerPosition, int planId) throws Exception {
        // For example, with a value of 200000, a rate of 0.03, a factor of 1.5 and a surcharge of
        // 0.1, BackendTest.premium gives 200000 × 0.03 × 1.5 × 1.1 = 9900.0.
        return premium(backend.store.find("vehiculos", "id", 10232).getDouble("valor"), insurerPosition, "large", planId);
    }

    /** The capture screen as FormaPagoActivity starts it once the offer and the plan were chosen. */
    private CapturaTusDatosActivity capture(int insurerPosition, String cp) throws Exception {
        // Reuses the quote setup, then makes the plan and deal selection calls, so the capture
        // screen finds an order with a chosen plan.
        Intent offer = chosenOffer(insurerPosition, cp);
        int order = offer.getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0);
        http("GET", "/Quotes/Cars/Payments/" + offer.getStringExtra(FormaPagoActivity.KEYPLANID) + "/1/Selected", null);
        http("POST", "/Quotes/Offers/Deal/1/Selected", null);
        // The intent carries only the work order id; the wait below holds until the screen has
        // filled in the payment plan, a sign that its loading calls were answered.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CapturaTusDatosActivity.class)
                .putExtra(FormaPagoActivity.KEYPROSPECTOID, order);
        CapturaTusDatosActivity capture = Robolectric.buildActivity(CapturaTusDatosActivity.class, start).setup().get();
        assertTrue(waitFor(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        return capture;
    }

    /** Types the vehicle's data and goes on to the contracting party's card. */
    private static void vehicle(Activity capture, String serie) {
        // Plate and engine number stay fixed; only the serial varies, since the blacklist test
        // needs a listed one.
        vehicle(capture, serie, "MXB-456-C", "HR16DE98765");
    }

    private JSONObject order() throws Exception {
        return backend.store.list("ordenesVehiculo").getJSONObject(0);
    }

    /**
     * "###,###.##" keeps at most two decimals and drops trailing zeros, with grouping and decimal
     * signs from the default locale: 9900.5 gives "9,900.5" where those are comma and dot.
     */
    private static String money(double value) {
        return new DecimalFormat("###,###.##").format(value);
    }

    // ---- jobs

    @Test
    public void theWholePurchaseIssuesAPolicyThatTheMenuLists() throws Exception {
        // the payment plans of the chosen offer (AXA, Amplia)
        FormaPagoActivity payment = open(FormaPagoActivity.class, chosenOffer(0, "06700"));
        // The wait covers both the screen's request for the order (Proc30) and the list's layout
        // down to row 3, the monthly plan checked below.
        RecyclerView plans = payment.findViewById(R.id.recycler_payment);
        int order = payment.getIntent().getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0);
        assertTrue(waitFor(() -> backend.calls.contains("GET /Issue/Proc30/" + order + "/CE")
                && plans.findViewHolderForAdapterPosition(3) != null));
        assertEquals("NISSAN 2023 ADVANCE CVT 1.6L", text(payment, R.id.txt_car_content));
        assertEquals("Amplia", text(payment, R.id.txt_paquete));
        // One row for each entry of the backend's "formasPago".
        assertEquals(backend.store.list("formasPago").length(), plans.getAdapter().getItemCount());
        // Plan id 5 is the plan of row 3: after choosing it the order's formaPagoId becomes 5, and
        // the expected premium carries that plan's surcharge.
        double monthly = premium(0, 5);
        View mensual = plans.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("12 PAGOS MENSUAL DE", ((TextView) mensual.findViewById(R.id.txt_payment)).getText().toString());
        // The row shows a twelfth of the annual premium rounded to cents, e.g. 9900.5 / 12 =
        // 825.0416… becomes 825.04, shown as "$ 825.04".
        assertEquals("$ " + money(Math.round(monthly / 12 * 100) / 100.0),
                ((TextView) mensual.findViewById(R.id.txt_total)).getText().toString());
        // The plan is picked by its row's radio button; continuingWithoutAPaymentPlanIsRefused
        // covers the tap without one.
        mensual.findViewById(R.id.radio_pagoAnual).performClick();
        payment.findViewById(R.id.btn_continuar).performClick();

        // the contracting party's, insured's and vehicle's data
        Intent toCapture = started(payment);
        // The chosen plan is already in the backend's order by the time the capture screen is
        // started.
        assertEquals(5, order().getInt("formaPagoId"));
        CapturaTusDatosActivity capture = open(CapturaTusDatosActivity.class, toCapture);
        assertTrue(waitFor(() -> !text(capture, R.id.txtvw_forma_pago).isEmpty()));
        // The capture screen shows the whole plan premium after "$" with no space, unlike the plan
        // row.
        assertEquals("$" + money(monthly), text(capture, R.id.txtvw_forma_pago));
        assertEquals("AMPLIA", text(capture, R.id.txt_paquete));
        // Postal code 06700 from chosenOffer appears as the zone's municipality and state.
        assertEquals("Zona de circulación: Cuauhtémoc, Ciudad de México", text(capture, R.id.text_view_datos_condiciones));
        // The contracting party is prefilled with Ana's data, so only the vehicle needs typing.
        assertEquals("Ana López Pérez", text(capture, R.id.txt_nombre_contratante_));
        vehicle(capture, SERIE);
        capture.findViewById(R.id.btn_confirma_datos).performClick();

        // the order shown for confirmation
        ConfirmaDatosAutoActivity confirm = open(ConfirmaDatosAutoActivity.class, started(capture));
        // backend.calls keeps requests in arrival order, so comparing the first index of each path
        // in its text checks that the blacklist check, the serial validation and the save came in
        // that sequence.
        String calls = backend.calls.toString();
        assertTrue(calls.indexOf("/Quotes/validaSerieRFCListaNegra") < calls.indexOf("/Issue/ValidaNumeroSerie"));
        assertTrue(calls.indexOf("/Issue/ValidaNumeroSerie") < calls.indexOf("/Issue/Save30"));
        // Waiting on the serial also waits for the confirm screen to load the saved order.
        assertTrue(waitFor(() -> SERIE.equals(text(confirm, R.id.txt_serie_asegurable))));
        assertEquals("MXB-456-C", text(confirm, R.id.txt_placa));
        assertEquals("HR16DE98765", text(confirm, R.id.txt_motor));
        assertEquals("Ana López Pérez", text(confirm, R.id.txt_nombre_asegurado));
        assertEquals("MENSUAL", text(confirm, R.id.txt_pago));
        // The confirm screen writes the decimal part with a comma, hence the replaced dot in the
        // expected text.
        assertEquals("$ " + money(monthly).replace(".", ","), text(confirm, R.id.txt_prima_total));
        confirm.findViewById(R.id.btn_emitir_poliza).performClick();

        // renewal option 1 written into the order, then issuing
        OpcionesRenovacionActivity renewal = open(OpcionesRenovacionActivity.class, started(confirm));
        // Two Proc45 requests must be answered and handled before a renewal option is picked.
        assertTrue(waitFor(() -> answered.stream().filter(url -> url.contains("/Issue/Proc45/")).count() == 2));
        // This option shows the confirm button, whose tap writes renewal type 1 into the order and
        // issues the policy.
        renewal.findViewById(R.id.ly_renovar_misma).performClick();
        assertEquals(View.VISIBLE, renewal.findViewById(R.id.btn_confirm).getVisibility());
        renewal.findViewById(R.id.btn_confirm).performClick();

        // the issued policy
        PolizaEmitidaActivity issued = open(PolizaEmitidaActivity.class, started(renewal));
        // The policy is looked up by work order id in the backend's store, so these checks see
        // what issuing saved.
        JSONObject policy = backend.store.find("policies", "OrdenDeTrabajoID", order);
        assertNotNull(policy);
        assertEquals(1, policy.getInt("TipoRenovacion"));
        // Twelve receipts follow from the monthly plan chosen above.
        assertEquals(12, policy.getJSONArray("recibos").length());
        assertEquals(SERIE, policy.getJSONObject("vehiculo").getString("NumSerie"));
        String key = policy.getString("ClavePoliza");
        assertTrue(waitFor(() -> key.equals(text(issued, R.id.txt_numero_poliza))));
        assertEquals("AXA", text(issued, R.id.txt_aseguradora));
        assertEquals("AMPLIA", text(issued, R.id.txt_paquete));
        // The vehicle line joins year, brand and description without spaces between the first
        // three parts.
        assertEquals("2023NISSANADVANCE CVT 1.6L", text(issued, R.id.txt_autoDsc));
        assertEquals("ana@correo.example", text(issued, R.id.txt_email));

        // its PDF
        issued.findViewById(R.id.img_descargar_poliza).performClick();
        Intent pdf = started(issued);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The URL must end with the policy key's PDF path; the URL itself is the failure message.
        assertTrue(pdf.getDataString(), pdf.getDataString().endsWith("/Polizas/PDF/" + policy.getString("ClavePoliza") + ".pdf"));

        // the insurer's phone opens the dialer
        issued.findViewById(R.id.txt_aseguradora_tel).performClick();
        assertEquals(Intent.ACTION_DIAL, started(issued).getAction());

        // AXA takes the window payment request
        issued.findViewById(R.id.payment_bank_layout).performClick();
        // The bank window panel shows a confirm button; once the request is answered, the panel's
        // detail is hidden.
        assertEquals(View.VISIBLE, issued.findViewById(R.id.btn_confirm_request).getVisibility());
        issued.findViewById(R.id.btn_confirm_request).performClick();
        assertTrue(waitFor(() -> issued.findViewById(R.id.linear_pay_bank_detail).getVisibility() == View.GONE));
        // The first stored window request must carry this policy's key and insured.
        JSONObject request = backend.store.list("solicitudesVentanilla").getJSONObject(0);
        assertEquals(policy.getString("ClavePoliza"), request.getString("ClavePoliza"));
        assertEquals("Ana López Pérez", request.getString("Asegurado"));
        // FinVigencia is reparsed as dd/MM/yyyy and written as dd/MMM/yyyy in the default locale,
        // then dots are dropped and letters upper-cased, so an abbreviation like "mar." becomes
        // "MAR".
        String end = new SimpleDateFormat("dd/MMM/yyyy").format(new SimpleDateFormat("dd/MM/yyyy").parse(policy.getString("FinVigencia")));
        assertTrue(request.getString("Vigencia").endsWith("-" + end.replace(".", "").toUpperCase()));

        // the policy then shows in the main menu
        issued.findViewById(R.id.btn_finalizar).performClick();
        SliderMenuActivityKt menu = open(SliderMenuActivityKt.class, started(issued));
        RecyclerView strip = menu.findViewById(R.id.list_policies);
        // Ana's menu lists four policies once this one is added, the new one last at position 3.
        assertTrue(waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 4));
        assertEquals("Póliza: " + policy.getString("ClavePoliza"), text(row(strip, 3), R.id.txt_clave_poliza));
    }

    @Test
    public void continuingWithoutAPaymentPlanIsRefused() throws Exception {
        // Nothing on the plan list is selected before the tap.
        FormaPagoActivity payment = open(FormaPagoActivity.class, chosenOffer(3, "06700"));
        int order = payment.getIntent().getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0);
        // Waiting on answered rather than calls makes the tap come after the screen has handled
        // the order's answer.
        assertTrue(waitFor(() -> answered.stream().anyMatch(url -> url.endsWith("/Issue/Proc30/" + order + "/CE"))));
        payment.findViewById(R.id.btn_continuar).performClick();
        assertEquals("Debe seleccionar una forma de pago", LoginTest.toastText());
        // The refusal comes before any deal selection request, and no screen is started.
        assertFalse(backend.calls.toString().contains("/Quotes/Offers/Deal/"));
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    @Test
    public void aContractingPartyOutsideTheCirculationZoneIsWarnedBeforeSaving() throws Exception {
        // The quote's zone is 64000 while Ana's postal code is 06700, the mismatch the warning
        // reports.
        CapturaTusDatosActivity capture = capture(0, "64000");
        vehicle(capture, SERIE);
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("El código postal del contratante es diferente al de la zona de circulación, esto puede causar aumento"
                + " en prima o que la póliza no se emita. Código Postal de la cotización: 64000- Código Postal del contratante: 06700",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // The warning comes before the blacklist check: nothing is validated or saved until the
        // user chooses.
        assertFalse(backend.calls.toString().contains("ListaNegra"));
        // Continuing runs the checks and the save, then starts the confirm screen; the serial is
        // read back from the saved order.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Continuar con la emisión"
        assertEquals(ConfirmaDatosAutoActivity.class.getName(), started(capture).getComponent().getClassName());
        assertEquals(SERIE, order().getString("serie"));
    }

    @Test
    public void anIncompleteInsuredFormIsRefusedWithTheFirstMissingField() throws Exception {
        CapturaTusDatosActivity capture = capture(0, "06700");
        vehicle(capture, SERIE);
        // Choosing another insured opens that person's form, whose fields then become required.
        capture.findViewById(R.id.noasegurado).performClick(); // the insured is someone else
        assertEquals(View.VISIBLE, capture.findViewById(R.id.segurado_opcion_no).getVisibility());
        ((EditText) capture.findViewById(R.id.edit_text_name_asegurado)).setText("Jorge");
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        // Only the name is filled, so RFC is the field reported, and the form check stops before
        // the blacklist request.
        assertEquals("Ingresa un RFC", LoginTest.toastText());
        assertFalse(backend.calls.toString().contains("ListaNegra"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void aBlacklistedSerialNumberIsRefused() throws Exception {
        CapturaTusDatosActivity capture = capture(1, "06700");
        // The first entry of the backend's listaNegra gives a serial that the check refuses.
        String stolen = backend.store.list("listaNegra").getJSONObject(0).getString("serie");
        vehicle(capture, stolen);
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        // The blacklist request and the toast arrive asynchronously, so both are awaited before
        // the message is compared.
        assertTrue(waitFor(() -> backend.calls.contains("POST /Quotes/validaSerieRFCListaNegra")
                && ShadowToast.getTextOfLatestToast() != null));
        assertEquals("No se ha podido validar el número de serie en lista negra: El número de serie " + stolen
                + " está en lista negra por reporte de robo vigente", ShadowToast.getTextOfLatestToast());
        // A refused serial ends the chain: neither the serial validation nor the save follows.
        assertFalse(backend.calls.toString().contains("/Issue/ValidaNumeroSerie"));
        assertFalse(backend.calls.toString().contains("/Issue/Save30"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void anotherInsuredIsSavedWithTheAddressOfHisPostalCode() throws Exception {
        CapturaTusDatosActivity capture = capture(0, "06700");
        vehicle(capture, SERIE);
        capture.findViewById(R.id.noasegurado).performClick();
        ((EditText) capture.findViewById(R.id.edit_text_rfc_asegurado)).setText("RASJ900101AB1");
        ((EditText) capture.findViewById(R.id.edit_text_name_asegurado)).setText("Jorge");
        ((EditText) capture.findViewById(R.id.edit_text_paterno_asegurado)).setText("Ramírez");
        ((EditText) capture.findViewById(R.id.edit_text_materno_asegurado)).setText("Díaz");
        ((EditText) capture.findViewById(R.id.cp_validar_asegurado)).setText("44160");
        // Validating postal code 44160 asks the backend for its state, town and neighbourhoods.
        capture.findViewById(R.id.button_cp_validar_asegurado).performClick();
        assertTrue(waitFor(() -> "Jalisco".equals(text(capture, R.id.estado_txt_asegurado))));
        assertEquals("Guadalajara", text(capture, R.id.poblacion_txt_asegurado));
        Spinner colonias = capture.findViewById(R.id.spinner_colonia_asegurado);
        // The first entry is a prompt, so position 2 is Lafayette; select idles the looper so the
        // choice is handled.
        assertEquals(3, colonias.getCount()); // "Seleccione...", Americana, Lafayette
        select(capture, R.id.spinner_colonia_asegurado, 2);
        ((EditText) capture.findViewById(R.id.edit_text_calle_asegurado)).setText("Av. Chapultepec");
        ((EditText) capture.findViewById(R.id.edit_text_num_exterior_asegurado)).setText("120");
        capture.findViewById(R.id.btn_confirma_datos).performClick();

        assertEquals(ConfirmaDatosAutoActivity.class.getName(), started(capture).getComponent().getClassName());
        // The insured is stored under Persona._Asegurado with the address from the lookup, while
        // _Contratante keeps Ana.
        JSONObject insured = order().getJSONObject("Persona").getJSONObject("_Asegurado");
        assertEquals("Jorge", insured.getString("m_Nombre"));
        assertEquals("RASJ900101AB1", insured.getString("m_RFC"));
        assertEquals("Lafayette", insured.getString("m_Colonia"));
        assertEquals("44160", insured.getString("m_CodigoPostal"));
        assertEquals(14, insured.getInt("m_EstadoID"));
        assertEquals("Ana", order().getJSONObject("Persona").getJSONObject("_Contratante").getString("m_Nombre"));
    }

    @Test
    public void thePreferentialBeneficiaryComesFromTheInsurersWebPage() throws Exception {
        CapturaTusDatosActivity capture = capture(2, "06700");
        vehicle(capture, SERIE);
        // With the preferential beneficiary checked, confirming opens the insurer's beneficiary
        // page instead of saving.
        capture.findViewById(R.id.chk_beneficiario).performClick();
        capture.findViewById(R.id.btn_confirma_datos).performClick();
        Intent web = started(capture);
        assertEquals(BeneficiaryActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra("companyId", 0)); // SURA
        assertFalse(backend.calls.toString().contains("/Issue/Save30"));

        // the page saves a bank as the beneficiary
        Intent saved = new Intent(web).putExtra("beneficiaryData", new JSONObject().put("beneficiarioLabel", "BANCO DEL NORTE").toString());
        // Hands the capture screen the page's result, a JSON object in the "beneficiaryData"
        // extra; only then does it save and start the confirm screen.
        shadowOf(capture).receiveResult(web, 1, saved);
        assertEquals(ConfirmaDatosAutoActivity.class.getName(), started(capture).getComponent().getClassName());
        JSONObject beneficiary = order().getJSONObject("Persona").getJSONObject("_Beneficiario");
        assertEquals("BANCO DEL NORTE", beneficiary.getString("m_RazonSocial"));
        // The beneficiary given by business name is stored with m_PJMoral set to true.
        assertTrue(beneficiary.getBoolean("m_PJMoral"));
    }

    @Test
    public void aZurichPolicyShowsItsPaymentInstructions() throws Exception {
        // issued through the stand-in as the screens before issue it
        Intent offer = chosenOffer(1, "06700");
        // These calls replay the screens' path without them: plan 1 selected for insurer id 2, the
        // order read, a serial set, the order saved, then issued with renewal type 2.
        int order = offer.getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0);
        http("GET", "/Quotes/Cars/Payments/2/1/Selected", null);
        JSONObject captured = http("GET", "/Issue/Proc30/" + order + "/CE", null);
        // The serial goes into the first Vehiculo entry before saving, as the capture screen's
        // typing would put it.
        captured.getJSONArray("Vehiculo").getJSONObject(0).put("m_NumSerie", SERIE);
        http("POST", "/Issue/Save30", captured.toString());
        JSONObject body = http("GET", "/Issue/Proc45/" + order + "/CE", null).put("TipoRenovacion", 2);
        // An empty Message is the backend's answer for a successful issue.
        assertEquals("", http("POST", "/Issue/IssuingCertificate", body.toString()).getString("Message"));

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PolizaEmitidaActivity.class)
                .putExtra("orden", order).putExtra("logo", "https://misseguros.odessaseguros.com/logos/zurich.png");
        // The screen is given only the order and a logo; the insurer and policy key are loaded
        // from the backend.
        PolizaEmitidaActivity issued = open(PolizaEmitidaActivity.class, start);
        JSONObject policy = backend.store.find("policies", "OrdenDeTrabajoID", order);
        assertEquals(2, policy.getInt("TipoRenovacion"));
        assertTrue(waitFor(() -> "ZURICH".equals(text(issued, R.id.txt_aseguradora))));
        // For this insurer the screen offers payment instructions in place of the bank window
        // panel.
        assertEquals(View.VISIBLE, issued.findViewById(R.id.btn_instrucciones).getVisibility());
        assertEquals(View.GONE, issued.findViewById(R.id.payment_bank_layout).getVisibility());
        issued.findViewById(R.id.btn_instrucciones).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialogInstruccionesPago);
        // The dialog's texts come from the "aseguradorasEmision" entry with id 2, the insurer
        // selected above.
        JSONObject contact = backend.store.find("aseguradorasEmision", "id", 2);
        assertEquals(policy.getString("ClavePoliza"), ((TextView) dialog.findViewById(R.id.txt_clavePoliza)).getText().toString());
        assertEquals(contact.getString("HorarioPagos1"), ((TextView) dialog.findViewById(R.id.txt_horario1)).getText().toString());
        assertEquals("Llama a ZURICH al teléfono " + contact.getString("TelPagos") + " en el siguiente horario:",
                ((TextView) dialog.findViewById(R.id.txt_llama)).getText().toString());
    }
}
