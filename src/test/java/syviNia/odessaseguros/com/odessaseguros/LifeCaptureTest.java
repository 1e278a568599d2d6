/*
 * Runs the life and funeral insurance screens end to end under Robolectric, using the backend that
 * BackendTest sets up. The quote helper logs Luis in, waits for the offers screen and writes the
 * product kind, insurer and plan into the shared preferences. The capture and confirmation screens
 * are then built with no intent, or with extras written out by hand, so data reaches each screen
 * only through those preferences, intent extras and the records the backend keeps. Every screen
 * answers asynchronously, so each test waits with waitFor before it reads a view, then checks the
 * order or policy stored in backend.store.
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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterPaquetes;
import syviNia.odessaseguros.com.odessaseguros.Class.PaquetesDeco;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasMuerteAcitivity;
import syviNia.odessaseguros.com.odessaseguros.ui.Beneficiarios;
import syviNia.odessaseguros.com.odessaseguros.ui.CapturaDatosMuerte;
import syviNia.odessaseguros.com.odessaseguros.ui.CapturaDatosVidaMuerte;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaDatosVidaFunerariosActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaFuneralActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaVidaActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PolizaEmitidaActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PolizaEmitidaFuneral;
import syviNia.odessaseguros.com.odessaseguros.ui.ShowPaquetesSegurosActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.VerificaNumeroVidaFunerariosActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.VerificarCodigoVidaFunerariosActivity;

public class LifeCaptureTest extends BackendTest {

    /** One beneficiary as the package screens pass the list along (Gson of BeneficiariosVidaFunerarios). */
    private static final String BENEFICIARIES =
            "[{\"nombre\":\"María\",\"ap_paterno\":\"Soto\",\"ap_materno\":\"Ruiz\",\"parentesco\":\"Cónyuge\",\"porcentaje\":100}]";

    /**
     * The generic findViewById takes Spinner from the return type, so a view of another type under
     * that id fails with ClassCastException here.
     */
    private static Spinner spinner(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Luis (no policies) logged in and quoted at 35 years on the offers screen, with the insurer
     * and the first plan (BÁSICO) kept as that screen keeps them, for a life (1) or funeral (2) policy.
     */
    private static void quote(int lifeAndDeath) {
        // Logging in comes first, and a null login fails the test here rather than on a later
        // screen.
        assertNotNull(logIn("luis@correo.test", "Clave2024"));
        // commit writes synchronously, so the offers screen built next already sees the product
        // kind: 1 for life, 2 for funeral.
        prefs().edit().putInt("lifeAndDeath", lifeAndDeath).commit();
        // The age goes as a string extra, "35", not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AseguradorasMuerteAcitivity.class).putExtra("edad", "35");
        AseguradorasMuerteAcitivity offers = Robolectric.buildActivity(AseguradorasMuerteAcitivity.class, intent).setup().get();
        // txtOpcion is filled only once the offers have come back, so this wait keeps the plan ids
        // below from being written before the screen has loaded.
        assertTrue(waitFor(() -> !text(offers, R.id.txtOpcion).isEmpty()));
        // The insurer and plan ids are written directly instead of tapping an offer, and only
        // after the wait above.
        prefs().edit().putInt("idvidafuneral", 4).putInt("planidvidafuneral", 301).commit();
    }

    /** The funeral capture with the user's data loaded, filled with the address of postal code 06700 and a first beneficiary. */
    private static CapturaDatosMuerte fillFuneralCapture(String share) {
        // Built with no intent, so the capture screen has only the preferences written by quote to
        // go on.
        CapturaDatosMuerte capture = Robolectric.buildActivity(CapturaDatosMuerte.class).setup().get();
        // Both conditions are needed: the name shows that the user's data has loaded, and a state
        // spinner with more than one entry shows that its list has arrived. The selects below use
        // index 1, past the first entry.
        assertTrue(waitFor(() -> text(capture, R.id.edit_text_name_muerte).equals("Luis")
                && spinner(capture, R.id.spinner_estado_muerte).getCount() > 1));
        select(capture, R.id.spinner_nacionalidad_muerte, 1);
        select(capture, R.id.spinner_pais_residencia_muerte, 1);
        type(capture, R.id.edit_text_rfc_muerte, "RASL850101AB1");
        capture.findViewById(R.id.rad_masculino_muerte).performClick();
        type(capture, R.id.edit_text_calle_muerte, "Orizaba");
        type(capture, R.id.edit_text_num_ext_muerte, "12");
        // The postal-code option is chosen before the code is typed and validated.
        capture.findViewById(R.id.rad_cp_si_muerte).performClick();
        type(capture, R.id.edit_text_codigo_postal, "06700");
        // Validating starts a lookup. The colonia spinner then holds 2 entries, the first entry
        // plus the one colonia known for 06700, and only then can index 1 be chosen.
        capture.findViewById(R.id.btn_validar_codigo_postal).performClick();
        assertTrue(waitFor(() -> spinner(capture, R.id.spinner_colonia_muerte).getCount() == 2));
        select(capture, R.id.spinner_colonia_muerte, 1);
        type(capture, R.id.edit_text_nombre_beneficiario_uno, "María Soto Ruiz");
        select(capture, R.id.spinner_parentesco_uno, 1);
        // The share is a parameter, so a test can fill a first row that does not reach 100 alone.
        type(capture, R.id.edit_text_porcentaje_uno, share);
        return capture;
    }

    /** Saves the filled funeral capture; returns the order it saved, which ConfirmaVidaActivity is to confirm. */
    private JSONObject saveFuneralOrder() throws Exception {
        // A single beneficiary at 100 makes the shares add up, so the save goes through.
        CapturaDatosMuerte capture = fillFuneralCapture("100");
        capture.findViewById(R.id.btn_button_muerte).performClick();
        // started gives the intent the capture started after the save; it must name
        // ConfirmaVidaActivity.
        assertEquals(ConfirmaVidaActivity.class.getName(), started(capture).getComponent().getClassName());
        // The order is looked up by the ordenID preference that saving left behind. The default of
        // 0 is there only for the case where nothing was saved.
        JSONObject order = backend.store.find("ordenesVidaFuneral", "OrdenDeTrabajoID", prefs().getInt("ordenID", 0));
        // The order's type follows from the product kind 2 that quote(2) stored.
        assertEquals("Funeral", order.getString("Tipo"));
        return order;
    }

    @Test
    public void funeralOrderFromTheCaptureToTheIssuedPolicy() throws Exception {
        quote(2);
        JSONObject order = saveFuneralOrder();
        // The beneficiary typed as one full name is stored whole in _Nombre.
        JSONObject beneficiary = order.getJSONArray("BeneficiariosVida").getJSONObject(0);
        assertEquals(1, order.getJSONArray("BeneficiariosVida").length());
        assertEquals("María Soto Ruiz", beneficiary.getString("_Nombre"));
        // The relationship chosen at spinner index 1 is stored as relationship id 2.
        assertEquals(2, beneficiary.getInt("_ParentezcoID"));
        JSONObject contractor = order.getJSONObject("Persona").getJSONObject("_Contratante");
        assertEquals("RASL850101AB1", contractor.getString("m_RFC"));
        // Colonia key 101 is the one colonia returned for postal code 06700, picked at index 1.
        assertEquals("101", contractor.getString("m_ClaveColonia"));
        // The nationality picked at index 1 is stored as the value of the first entry under a140.
        assertEquals("Mexicana", order.getJSONArray("a140").getJSONObject(0).getString("ValorCampo"));

        // the order's confirmation, as the host opens it with the order kept in the preferences
        ConfirmaFuneralActivity confirm = Robolectric.buildActivity(ConfirmaFuneralActivity.class).setup().get();
        // The package text fills in last, so once it is set the fields below are ready to read.
        assertTrue(waitFor(() -> !text(confirm, R.id.txt_paquete_seguro).isEmpty()));
        // The contractor's full name is built from the logged-in user's name and both surnames.
        assertEquals("Luis Ramírez Soto", text(confirm, R.id.txt_nombre_contratante));
        // The address joins street and number, then colonia, town and state, then the postal code
        // after "C.P.".
        assertEquals("Orizaba 12. Roma Norte, Cuauhtémoc, Ciudad de México. C.P.06700", text(confirm, R.id.txt_domicilio));
        assertEquals("María Soto Ruiz", text(confirm, R.id.txt_nombre_uno));
        assertEquals("Cónyuge", text(confirm, R.id.txt_parentesco_uno));
        // BÁSICO at 35 years: 50,000 at 2.6 per thousand is 130 a year, plus the 120 fee
        assertEquals("$250.00", text(confirm, R.id.txt_total));
        assertEquals("GNP", text(confirm, R.id.txt_company));
        // Only one beneficiary was captured, so the second beneficiary's row stays hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.tableRow_dos).getVisibility());
        confirm.findViewById(R.id.btn_emitir_poliza_vida).performClick();

        // next builds the screen that confirm started, so the issued-policy screen runs with the
        // intent the confirmation gave it.
        PolizaEmitidaFuneral issued = next(confirm, PolizaEmitidaFuneral.class);
        // The order id reaches the issued screen under the KEYORDENID extra.
        assertEquals(order.getInt("OrdenDeTrabajoID"), issued.getIntent().getIntExtra(ConfirmaFuneralActivity.KEYORDENID, 0));
        // PolizaID is read here, after issuing, from the order object fetched before the policy
        // existed.
        JSONObject policy = backend.store.find("policies", "PolizaID", order.get("PolizaID"));
        assertEquals("luis@correo.test", policy.getString("email"));
        assertEquals("Funerario", policy.getString("TipoPoliza"));
        assertEquals("ico-funerarios.png", policy.getString("imgObjSeguro"));
        assertEquals("8001110014", policy.getJSONObject("aseguradora").getString("TelSiniestros"));
        String key = policy.getString("ClavePoliza");
        // The policy key shows up asynchronously, so this waits for it before the insurer name is
        // checked.
        assertTrue(waitFor(() -> text(issued, R.id.txt_poliza_emitida_vida).contains(key)));
        assertTrue(text(issued, R.id.txt_poliza_emitida_vida).contains("compañía GNP"));

        // the policy's PDF
        issued.findViewById(R.id.btn_imprimir_vida).performClick();
        // Printing fires an ACTION_VIEW intent whose data ends in the PDF path named by the policy
        // key.
        Intent pdf = started(issued);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("/Polizas/PDF/" + key + ".pdf"));
    }

    @Test
    public void theFuneralCaptureRefusesSharesThatDoNotAddUpTo100() {
        quote(2);
        // The first row holds 60 and the second row below holds 30, so the sum is 90 and the form
        // is refused.
        CapturaDatosMuerte capture = fillFuneralCapture("60");
        type(capture, R.id.edit_text_nombre_beneficiario_dos, "Pedro Soto Ruiz");
        select(capture, R.id.spinner_parentesco_dos, 2);
        type(capture, R.id.edit_text_porcentaje_dos, "30");
        capture.findViewById(R.id.btn_button_muerte).performClick();
        // toastText reads the message from the app's toast layout.
        assertEquals("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%", LoginTest.toastText());
        // rows 1 and 2 make 100 and a fourth row is filled past an empty third one
        type(capture, R.id.edit_text_porcentaje_dos, "40");
        type(capture, R.id.edit_text_nombre_beneficiario_cuatro, "Rosa Soto Ruiz");
        select(capture, R.id.spinner_parentesco_cuatro, 3);
        type(capture, R.id.edit_text_porcentaje_cuatro, "10");
        // Without the reset, the earlier identical toast would satisfy the assertion even if this
        // tap showed nothing.
        ShadowToast.reset();
        capture.findViewById(R.id.btn_button_muerte).performClick();
        assertEquals("El campo Columna Porcentaje: La suma de los porcentajes debe ser 100%", LoginTest.toastText());
        // Idling the main looper runs any request the tap queued, so the call log below is
        // complete.
        shadowOf(Looper.getMainLooper()).idle();
        // No call logged by the backend contains Save30, so nothing reached the save.
        assertFalse(backend.calls.toString().contains("Save30"));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void theLifeCaptureLooksUpThePostalCodeAndGoesOnToTheBeneficiaries() {
        // Product kind 1 selects the life capture path.
        quote(1);
        CapturaDatosVidaMuerte capture = Robolectric.buildActivity(CapturaDatosVidaMuerte.class).setup().get();
        // The name and phone come from the logged-in user's stored data; the name shows that the
        // data has arrived.
        assertTrue(waitFor(() -> text(capture, R.id.edit_text_nombre).equals("Luis")));
        assertEquals("5587654321", text(capture, R.id.edit_text_telefono));
        // The same postal code lookup as the funeral capture, but here state and town show as text
        // and only the colonia is a spinner.
        type(capture, R.id.edit_text_cp, "06700");
        capture.findViewById(R.id.btn_validar_codigo_postal).performClick();
        assertTrue(waitFor(() -> spinner(capture, R.id.spinner_colonia).getCount() == 2));
        assertEquals("Ciudad de México", text(capture, R.id.txt_estado));
        assertEquals("Cuauhtémoc", text(capture, R.id.txt_poblacion));
        assertEquals("Roma Norte", spinner(capture, R.id.spinner_colonia).getItemAtPosition(1));

        // With no nationality chosen, continuing only shows a toast and opens no screen.
        capture.findViewById(R.id.btn_continuar).performClick();
        assertEquals("Favor de seleccionar una nacionalidad", LoginTest.toastText());
        assertNull(shadowOf(capture).getNextStartedActivity());
        select(capture, R.id.spinner_nacionalidad, 1);
        capture.findViewById(R.id.btn_continuar).performClick();
        // Once a nationality is chosen, the same tap opens the beneficiaries screen.
        assertEquals(Beneficiarios.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhoneCheckAcceptsTheCodeSentAndRefusesAnother() throws Exception {
        assertNotNull(logIn("luis@correo.test", "Clave2024"));
        // The extras are the ones the package screens pass on; beneficiaries travel as the JSON
        // string in BENEFICIARIES.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VerificaNumeroVidaFunerariosActivity.class)
                .putExtra("producto", "Gastos Funerarios").putExtra("plan", "BÁSICO").putExtra("mensual", "$130.87")
                .putExtra("beneficiarios", BENEFICIARIES).putExtra("edad", "35");
        VerificaNumeroVidaFunerariosActivity phone = Robolectric.buildActivity(VerificaNumeroVidaFunerariosActivity.class, start).setup().get();
        press(phone, "5511223344");
        // The call button must be showing before it can be tapped.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.btn_llamar).getVisibility());
        phone.findViewById(R.id.btn_llamar).performClick();

        VerificarCodigoVidaFunerariosActivity code = next(phone, VerificarCodigoVidaFunerariosActivity.class);
        // Exactly one code must have been recorded, and it must be for the number entered.
        JSONArray sent = backend.store.list("smsCodes");
        assertEquals(1, sent.length());
        assertEquals("5511223344", sent.getJSONObject(0).getString("numero"));
        String right = sent.getJSONObject(0).getString("code");
        // The wrong code is the right one plus 1, wrapped at 10000 and zero-padded to four digits.
        // For example 0420 gives 0421, and 9999 gives 0000, so it always differs and always fits
        // the four boxes.
        String wrong = String.format("%04d", (Integer.parseInt(right) + 1) % 10_000);

        enterCode(code, wrong);
        // The refusal arrives asynchronously, so the test waits for its toast.
        assertTrue(waitFor(() -> "No se pudo verificar el código".equals(LoginTest.toastText())));
        assertNull(shadowOf(code).getNextStartedActivity());

        // The right code moves on to the confirmation and stores the new phone on the user.
        enterCode(code, right);
        ConfirmaDatosVidaFunerariosActivity confirm = next(code, ConfirmaDatosVidaFunerariosActivity.class);
        assertEquals("5511223344", backend.store.user("luis@correo.test").getString("phone"));
        assertTrue(waitFor(() -> text(confirm, R.id.txt_telefono_contratante).equals("5511223344")));
        assertEquals("Gastos Funerarios", text(confirm, R.id.txt_productos));
        // The one beneficiary in BENEFICIARIES becomes one row in the confirmation's list.
        assertEquals(1, ((RecyclerView) confirm.findViewById(R.id.rv_beneficiarios)).getAdapter().getItemCount());
    }

    /**
     * Each box takes one character of the code. A code shorter than four characters makes
     * substring throw, and characters past the fourth are ignored.
     */
    private static void enterCode(VerificarCodigoVidaFunerariosActivity screen, String code) {
        int[] boxes = {R.id.editTextName1, R.id.editTextName2, R.id.editTextName3, R.id.editTextName4};
        for (int i = 0; i < 4; i++) type(screen, boxes[i], code.substring(i, i + 1));
        screen.findViewById(R.id.btn_llamar).performClick();
    }

    @Test
    public void confirmingTheVerifiedDataIssuesTheOrder() throws Exception {
        quote(2);
        // A real saved order is needed so that confirming can issue a policy for its id.
        JSONObject order = saveFuneralOrder();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConfirmaDatosVidaFunerariosActivity.class)
                .putExtra("producto", "Gastos Funerarios").putExtra("plan", "BÁSICO").putExtra("beneficiarios", BENEFICIARIES)
                .putExtra("edad", "35").putExtra("ordenTrabajoId", order.get("OrdenDeTrabajoID").toString());
        ConfirmaDatosVidaFunerariosActivity confirm = Robolectric.buildActivity(ConfirmaDatosVidaFunerariosActivity.class, start).setup().get();
        LocalDate today = LocalDate.now();
        assertTrue(waitFor(() -> !text(confirm, R.id.txt_inicio_vigencia).isEmpty()));
        // getDayOfMonth and getMonthValue give plain ints, so day and month show without zero
        // padding, matching the screen's start date.
        assertEquals(today.getDayOfMonth() + "/" + today.getMonthValue() + "/" + today.getYear(), text(confirm, R.id.txt_inicio_vigencia));
        // Continue stays hidden until the renewal checkbox is ticked.
        assertEquals(View.GONE, confirm.findViewById(R.id.btn_continuar).getVisibility());
        confirm.findViewById(R.id.checkbox_renovacion).performClick();
        confirm.findViewById(R.id.btn_continuar).performClick();

        Intent issued = started(confirm);
        assertEquals(PolizaEmitidaActivity.class.getName(), issued.getComponent().getClassName());
        // Here the order id travels under the "orden" extra, a different key from the funeral
        // confirmation's KEYORDENID.
        assertEquals(order.getInt("OrdenDeTrabajoID"), issued.getIntExtra("orden", 0));
        JSONObject policy = backend.store.find("policies", "PolizaID", order.get("PolizaID"));
        assertEquals("Funerario", policy.getString("TipoPoliza"));
        assertEquals("luis@correo.test", policy.getString("email"));
    }

    @Test
    public void aPackageTileOpensThePackageForTheAge() {
        // A bare AppCompatActivity hosts the adapter, so the tile is tested without the screen
        // that normally holds it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(grid);
        AdapterPaquetes tiles = new AdapterPaquetes(host);
        grid.setAdapter(tiles);
        PaquetesDeco funeral = new PaquetesDeco();
        funeral.setProducto("Gastos Funerarios");
        funeral.setDesde("250");
        funeral.setClaveProducto("FUN");
        ArrayList<PaquetesDeco> packages = new ArrayList<>();
        packages.add(funeral);
        // The age passed with the items is what the opened package screen shows.
        tiles.setItems(packages, "35");
        // Rows are bound during layout, so this waits until position 0 has a view holder.
        assertTrue(waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null));
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        // The tile puts a dollar sign in front of the package's "desde" value.
        assertEquals("$250", ((TextView) tile.findViewById(R.id.txt_desde)).getText().toString());
        tile.findViewById(R.id.btn_ver_paquetes).performClick();

        // The tile's button starts the package screen from the host, with the age and the product
        // key as extras.
        ShowPaquetesSegurosActivity shown = next(host, ShowPaquetesSegurosActivity.class);
        assertEquals("Edad: 35 años", text(shown, R.id.txt_edad));
        GridView list = shown.findViewById(R.id.grid_paquetes);
        // The grid fills asynchronously, so this waits until it shows exactly one item.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("Gastos Funerarios", ((TextView) list.getChildAt(0).findViewById(R.id.txt_grid)).getText().toString());
        assertEquals("FUN", shown.getIntent().getStringExtra("claveProducto"));
    }
}
