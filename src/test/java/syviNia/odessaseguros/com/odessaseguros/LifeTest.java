/*
 * Drives the life insurance purchase under Robolectric, from the residence notice through birth
 * date, offers, beneficiaries and confirmation to the issued policy. Each step checks both the
 * screens and the records the backend store holds afterwards. Before each test, answered request
 * URLs start being recorded, and answered(path) searches them to learn that a call has finished.
 * The helpers build on each other: logInForLife saves the preference the flow reads, offers opens
 * the plan screen for an age, choosePlan walks its panels to Beneficiarios, and addBeneficiary
 * fills one entry. The other tests cover refusals and an answer that arrives after its screen is
 * gone.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.QuoteDeathFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasMuerteAcitivity;
import syviNia.odessaseguros.com.odessaseguros.ui.AvisoVidaMuerte;
import syviNia.odessaseguros.com.odessaseguros.ui.Beneficiarios;
import syviNia.odessaseguros.com.odessaseguros.ui.ConfirmaVidaActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PolizaEmitidaVida;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ValidarFechaActivity;

public class LifeTest extends BackendTest {

    @Before
    public void listen() {
        // Runs before every test, so the answered URLs include the requests each screen makes as
        // soon as it opens.
        listenForAnswers();
    }

    /**
     * Does a linear scan with a substring match. It returns true at the first recorded URL
     * containing the path, and false when none does or nothing was answered.
     */
    private boolean answered(String path) {
        for (String url : answered) if (url.contains(path)) return true;
        return false;
    }

    /** Luis (no policies) logged in, and the life tile's choice saved as the product grid saves it. */
    private static void logInForLife() {
        // logIn must return a non-null result, or the test stops here.
        assertNotNull(logIn("luis@correo.test", "Clave2024"));
        // commit writes synchronously, so the activities built next already read lifeAndDeath as
        // 1.
        prefs().edit().putInt("lifeAndDeath", 1).commit();
    }

    /** The offers for the age, as ValidarFechaActivity opens them. */
    private AseguradorasMuerteAcitivity offers(String age) {
        // The age is passed as a String extra, because the offers screen reads it with
        // getStringExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AseguradorasMuerteAcitivity.class).putExtra("edad", age);
        AseguradorasMuerteAcitivity offers = Robolectric.buildActivity(AseguradorasMuerteAcitivity.class, intent).setup().get();
        // A non-empty plan name marks that the offers have loaded.
        assertTrue(waitFor(() -> !text(offers, R.id.txtOpcion).isEmpty()));
        return offers;
    }

    /** Picks the plan at the spinner position, accepts the occupation declaration and goes on. */
    private Beneficiarios choosePlan(AseguradorasMuerteAcitivity offers, int position, String plan) {
        ((Spinner) offers.findViewById(R.id.spinner_life)).setSelection(position);
        // After selecting a position, waits until txtOpcion shows the expected plan name.
        assertTrue(waitFor(() -> text(offers, R.id.txtOpcion).equals(plan)));
        offers.findViewById(R.id.linear_opcion).performClick();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.linear_muerteAccidental).getVisibility());
        offers.findViewById(R.id.btn_seleccionar_vida).performClick();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.linear_declaro_ocupacion).getVisibility());
        // The continue button stays disabled until the declaration box is checked.
        assertFalse(offers.findViewById(R.id.btn_continuar_declaracion).isEnabled());
        offers.findViewById(R.id.chk_declaracion).performClick();
        assertTrue(offers.findViewById(R.id.btn_continuar_declaracion).isEnabled());
        offers.findViewById(R.id.btn_continuar_declaracion).performClick();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.linear_consideraciones).getVisibility());
        offers.findViewById(R.id.btn_aceptar).performClick();
        // Yields the Beneficiarios screen started by the accept click.
        Beneficiarios beneficiaries = next(offers, Beneficiarios.class);
        // Waits for the /Proc30/ answer before returning, so the caller's beneficiary edits do not
        // race that call.
        assertTrue(waitFor(() -> answered("/Proc30/")));
        return beneficiaries;
    }

    /** Fills the beneficiary form (relationship at its spinner position), accepts it and saves the share. */
    private static void addBeneficiary(Beneficiarios b, String name, String father, String mother, int relation, String share) {
        // Runs pending main-thread work first, so the visibility read next is current.
        shadowOf(Looper.getMainLooper()).idle();
        // The form is opened by its name label only while hidden; after an edit it is already
        // open.
        if (b.findViewById(R.id.linear_datosBeneficiario).getVisibility() != View.VISIBLE) {
            b.findViewById(R.id.text_nombreBeneficiario).performClick();
        }
        type(b, R.id.edit_nombre, name);
        type(b, R.id.edit_paterno, father);
        type(b, R.id.edit_materno, mother);
        ((Spinner) b.findViewById(R.id.spinner_parentesco)).setSelection(relation);
        // Accept becomes enabled only once the names and relationship are set.
        assertTrue(waitFor(() -> b.findViewById(R.id.btn_aceptar).isEnabled()));
        b.findViewById(R.id.btn_aceptar).performClick();
        type(b, R.id.edit_text_porcentaje, share);
        b.findViewById(R.id.btn_guardar).performClick();
    }

    private static View row(Beneficiarios b, int position) {
        RecyclerView list = b.findViewById(R.id.list_item);
        // Waits until the holder is laid out; before that, findViewHolderForAdapterPosition
        // returns null.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity, int list) {
        // Counts adapter items, not laid-out children, so rows off screen count too.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private JSONObject order() throws Exception {
        // Reads the first life order in the store, the one this flow creates.
        return backend.store.list("ordenesVidaFuneral").getJSONObject(0);
    }

    @Test
    public void lifePurchaseFromTheNoticeToTheIssuedPolicy() throws Exception {
        logInForLife();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AvisoVidaMuerte.class).putExtra("lifeAndDeath", 1);
        AvisoVidaMuerte notice = Robolectric.buildActivity(AvisoVidaMuerte.class, start).setup().get();
        notice.findViewById(R.id.checkbox_confirmacion).performClick();
        assertTrue(notice.findViewById(R.id.btn_continuar_aviso).isEnabled());
        notice.findViewById(R.id.btn_continuar_aviso).performClick();

        ValidarFechaActivity birth = next(notice, ValidarFechaActivity.class);
        // Subtracting 35 years plus one day puts the birthday safely in the past, so the computed
        // age is exactly 35.
        String born = LocalDate.now().minusYears(35).minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        type(birth, R.id.edit_text_fecha_nacimiento, born);
        birth.findViewById(R.id.btn_validar_fecha).performClick();

        AseguradorasMuerteAcitivity offers = next(birth, AseguradorasMuerteAcitivity.class);
        assertEquals("35", offers.getIntent().getStringExtra("edad"));
        assertTrue(waitFor(() -> !text(offers, R.id.txtOpcion).isEmpty()));
        // the offers come last first: PREMIUM, PLUS, BÁSICO; PLUS at 35 years: 100,000 at 2.6 per
        // thousand is 260 a year plus the 120 fee; the first of twelve receipts, 380 - 11 x 21.67 =
        // 141.63, is shown with its cents
        Beneficiarios b = choosePlan(offers, 1, "PLUS");
        assertEquals("$100,000.00", text(offers, R.id.txt_suma_asegurada_valor));
        assertEquals("$380.00", text(offers, R.id.txt_prima_total));
        assertEquals("$141.63", text(offers, R.id.txt_mensual));
        // Choosing PLUS saves product id 4 and plan id 302 in the preferences.
        assertEquals(4, prefs().getInt("idvidafuneral", 0));
        assertEquals(302, prefs().getInt("planidvidafuneral", 0));

        // one beneficiary with everything, then edited down to 60 to make room for a second one
        addBeneficiary(b, "María", "Ramírez", "Soto", 1, "100");
        assertEquals("100.0%", text(b, R.id.txt_porcentaje));
        assertTrue(b.findViewById(R.id.btn_continuar).isEnabled());
        // Editing puts the entry back into the form and removes its row, leaving a total of 0, so
        // continuing is refused.
        row(b, 0).findViewById(R.id.btn_editar).performClick();
        assertEquals("María", text(b, R.id.edit_nombre));
        assertEquals(0, rows(b, R.id.list_item));
        b.findViewById(R.id.btn_continuar).performClick();
        assertEquals("El total tiene que ser igual a 100", LoginTest.toastText());
        assertTrue(waitFor(() -> b.findViewById(R.id.btn_aceptar).isEnabled()));
        b.findViewById(R.id.btn_aceptar).performClick();
        // Saving 60 leaves continue disabled, since 60 falls short of 100.
        type(b, R.id.edit_text_porcentaje, "60");
        b.findViewById(R.id.btn_guardar).performClick();
        assertFalse(b.findViewById(R.id.btn_continuar).isEnabled());
        b.findViewById(R.id.btn_agregar_beneficiario).performClick();
        // The next beneficiary is numbered 2.
        assertEquals("2", text(b, R.id.id_beneficiario));
        // Relationship position 2 is stored as _ParentezcoID 3, as checked after confirming.
        addBeneficiary(b, "Pedro", "Ramírez", "Soto", 2, "40");
        assertEquals("100.0%", text(b, R.id.txt_porcentaje));
        assertEquals("1 María Ramírez Soto Cónyuge", ((TextView) row(b, 0).findViewById(R.id.txt_nombreCompleto)).getText().toString().trim());
        // 60 + 40 = 100, so this time continuing saves the beneficiaries and opens the
        // confirmation.
        b.findViewById(R.id.btn_continuar).performClick();

        ConfirmaVidaActivity confirm = next(b, ConfirmaVidaActivity.class);
        // The beneficiaries are saved in the order they were added, so Pedro is at index 1.
        JSONArray saved = order().getJSONArray("BeneficiariosVida");
        assertEquals(2, saved.length());
        assertEquals("Pedro Ramírez Soto", saved.getJSONObject(1).getString("_Nombre"));
        assertEquals(3, saved.getJSONObject(1).getInt("_ParentezcoID"));
        assertTrue(waitFor(() -> !text(confirm, R.id.txt_paquete).isEmpty()));
        assertEquals("PLUS", text(confirm, R.id.txt_paquete));
        assertEquals("$380.00", text(confirm, R.id.txt_total_confirma_vida));
        assertEquals("Luis Ramírez Soto", text(confirm, R.id.txt_nombre_contratante));
        assertEquals(2, rows(confirm, R.id.beneficiarios_confirmados));
        confirm.findViewById(R.id.check_renovar).performClick();
        confirm.findViewById(R.id.btn_confirmar).performClick();

        PolizaEmitidaVida issued = next(confirm, PolizaEmitidaVida.class);
        assertEquals("PLUS", issued.getIntent().getStringExtra("paquete"));
        // The issued policy is found through the PolizaID the order now carries.
        JSONObject policy = backend.store.find("policies", "PolizaID", order().get("PolizaID"));
        assertEquals("luis@correo.test", policy.getString("email"));
        assertEquals("Vida", policy.getString("TipoPoliza"));
        // Twelve receipts, one for each monthly payment in the premium worked out above.
        assertEquals(12, policy.getJSONArray("recibos").length());
        String key = policy.getString("ClavePoliza");
        assertTrue(waitFor(() -> text(issued, R.id.txt_numero_poliza).equals(key)));
        assertEquals("$100,000.00", text(issued, R.id.txt_sumaAsegurada));
        assertEquals("GNP", text(issued, R.id.txt_aseguradora));

        // the payment instructions give both of the insurer's schedules
        issued.findViewById(R.id.btn_instrucciones).performClick();
        // The latest dialog is the one opened by the instructions button.
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertEquals("Lunes a viernes de 8:00 a 21:00", ((TextView) instructions.findViewById(R.id.txt_horario1)).getText().toString());
        assertEquals("Sábados de 9:00 a 15:00", ((TextView) instructions.findViewById(R.id.txt_horario2)).getText().toString());
        instructions.dismiss();

        // the policy number opens its PDF
        issued.findViewById(R.id.txt_numero_poliza).performClick();
        // Takes the intent started by tapping the policy number.
        Intent pdf = started(issued);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("/Polizas/PDF/" + key + ".pdf"));

        // "Finalizar" notifies the purchase and opens the user's policies, the new one among them
        issued.findViewById(R.id.btn_finalizar).performClick();
        NotificationManager notifications = issued.getSystemService(NotificationManager.class);
        assertEquals("Confirmación de compra vida", shadowOf(notifications).getAllNotifications().get(0)
                .extras.getString(Notification.EXTRA_TITLE));
        SliderMenuActivity menu = next(issued, SliderMenuActivity.class);
        Fragment section = section(menu);
        assertTrue(section instanceof PoliciesFragment);
        RecyclerView policies = section.getView().findViewById(R.id.list_policies);
        // Waits for exactly one policy and its laid-out row before reading its key.
        assertTrue(waitFor(() -> policies.getAdapter() != null && policies.getAdapter().getItemCount() == 1
                && policies.findViewHolderForAdapterPosition(0) != null));
        assertEquals("Póliza: " + key, ((TextView) policies.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_clave_poliza)).getText().toString());
    }

    @Test
    public void beneficiariesThatDoNotAddUpAreRefused() throws Exception {
        logInForLife();
        // Position 0 is PREMIUM, since the offers come in reverse order.
        Beneficiarios b = choosePlan(offers("35"), 0, "PREMIUM");
        // A share of "." is refused with a toast, and no row is added.
        addBeneficiary(b, "María", "Ramírez", "Soto", 1, ".");
        assertEquals("Favor de ingresar un porcentaje válido", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(b, R.id.list_item));
        addBeneficiary(b, "María", "Ramírez", "Soto", 1, "60");
        // 60 + 50 = 110 exceeds 100, so Pedro is refused and only María's 60 remains.
        addBeneficiary(b, "Pedro", "Ramírez", "Soto", 2, "50");
        assertEquals("Edite el porcentaje: La sumatoria no debe sobrepasar el 100%", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(b, R.id.list_item));
        assertEquals("60.0%", text(b, R.id.txt_porcentaje));

        b.findViewById(R.id.btn_continuar).performClick();
        assertEquals("El total tiene que ser igual a 100", LoginTest.toastText());

        // 40 makes 100; removing the first then leaves 40 again, and continuing is refused
        type(b, R.id.edit_text_porcentaje, "40");
        b.findViewById(R.id.btn_guardar).performClick();
        assertEquals("100.0%", text(b, R.id.txt_porcentaje));
        // Removing María's 60 leaves 40, and the add button shows again.
        row(b, 0).findViewById(R.id.txtEliminar).performClick();
        assertEquals("40.0%", text(b, R.id.txt_porcentaje));
        assertEquals(View.VISIBLE, b.findViewById(R.id.btn_agregar_beneficiario).getVisibility());
        // Resetting the toasts means the check below sees only the toast from this click.
        ShadowToast.reset();
        b.findViewById(R.id.btn_continuar).performClick();
        assertEquals("El total tiene que ser igual a 100", LoginTest.toastText());
        shadowOf(Looper.getMainLooper()).idle();
        // No Save30 call, no started screen and an empty BeneficiariosVida show that the refused
        // continue saved nothing.
        assertFalse(backend.calls.toString().contains("Save30"));
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals(0, order().getJSONArray("BeneficiariosVida").length());
    }

    @Test
    public void anUncheckedResidenceNoticeDoesNotContinue() {
        logInForLife();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AvisoVidaMuerte.class).putExtra("lifeAndDeath", 1);
        AvisoVidaMuerte notice = Robolectric.buildActivity(AvisoVidaMuerte.class, start).setup().get();
        assertFalse(notice.findViewById(R.id.btn_continuar_aviso).isEnabled());
        notice.findViewById(R.id.checkbox_confirmacion).performClick();
        // A second click unchecks the box, so the button is disabled again.
        notice.findViewById(R.id.checkbox_confirmacion).performClick();
        assertFalse(notice.findViewById(R.id.btn_continuar_aviso).isEnabled());
        // performClick runs the listener even on a disabled view, so the toast comes from the
        // handler's own check.
        notice.findViewById(R.id.btn_continuar_aviso).performClick();
        assertEquals("Favor de indicar que el pais de residencia es México", LoginTest.toastText());
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void aBirthDateUnderEighteenIsRefused() {
        ValidarFechaActivity birth = Robolectric.buildActivity(ValidarFechaActivity.class).setup().get();
        // One day short of 18 years gives an age of 17, just under the limit.
        String born = LocalDate.now().minusYears(18).plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        type(birth, R.id.edit_text_fecha_nacimiento, born);
        birth.findViewById(R.id.btn_validar_fecha).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Para contratar este seguro debes tener entre 18 y 69 años",
                ((TextView) dialog.findViewById(R.id.txt_message_error)).getText().toString());
        // The refused date starts no screen.
        assertNull(shadowOf(birth).getNextStartedActivity());
    }

    @Test
    public void theDeathQuoteFragmentOpensTheOffersForItsAge() throws Exception {
        logInForLife();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuoteDeathFragment()).commitNow();
        // The position is 1 + 62 - 18 = 45; the edad of "62" checked below confirms it selects 62
        // years.
        select(host, R.id.edadMuerte, 1 + 62 - 18);
        ((RadioButton) host.findViewById(R.id.rad_no_muerte)).setChecked(true);
        host.findViewById(R.id.btn_mostrar_ofertas_muerte).performClick();

        AseguradorasMuerteAcitivity offers = next(host, AseguradorasMuerteAcitivity.class);
        assertEquals("62", offers.getIntent().getStringExtra("edad"));
        // BÁSICO at 62 years: 50,000 at 12.9 per thousand is 645 a year, plus the 120 fee
        assertTrue(waitFor(() -> !text(offers, R.id.txtOpcion).isEmpty()));
        ((Spinner) offers.findViewById(R.id.spinner_life)).setSelection(2);
        assertTrue(waitFor(() -> text(offers, R.id.txtOpcion).equals("BÁSICO")));
        assertEquals("$765.00", text(offers, R.id.txt_prima_total));
        // The quote for age 62 is stored with that age.
        assertNotNull(backend.store.find("cotizacionesVidaFuneral", "Edad", 62));

        // the user leaves the offers before they arrive: their late answer finds the screen gone
        CountDownLatch answer = hold("/quotes/funeral/payments/deals");
        // A second offers screen, built from the same intent, is created and then destroyed while
        // its request is still held.
        Robolectric.buildActivity(AseguradorasMuerteAcitivity.class, offers.getIntent()).setup().pause().stop().destroy();
        answer.countDown();
        // Two deals answers are recorded, the first screen's and the destroyed screen's late one,
        // and the test ends without an error.
        assertTrue(waitFor(() -> answered.stream().filter(url -> url.contains("/payments/deals")).count() == 2));
    }
}
