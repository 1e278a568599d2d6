/*
 * Tests the account screens end to end against the backend that BackendTest starts for each test.
 * Every test logs the seeded user in through LoginTest.logIn and opens the menu from the intent
 * the login started. From there it either works the account section's tabs inside the menu, or
 * follows started intents to the profile and password screens. Edits go through real views, and
 * waitFor runs the main looper until the backend's answers land. Results are checked on screen, in
 * the backend's store and call log, and again by reopening the screen or logging in once more.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import syviNia.odessaseguros.com.odessaseguros.ui.CambiarPasswordActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.ContactoMainActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.DatosPerfilActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PerfilActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

public class AccountTest extends BackendTest {

    /**
     * Serves both as the login and as the key savedPersona looks the stored record up by, so the
     * two always name the same person.
     */
    private static final String ANA = "ana@correo.example";

    /** Logs ana in and opens the menu that the login starts. */
    private static SliderMenuActivityKt openMenu() {
        // getNextStartedActivity removes the intent from the login's queue, so this call is the
        // only one that can read it.
        LoginActivity login = LoginTest.logIn(ANA, "Secreta1", true);
        Intent next = shadowOf(login).getNextStartedActivity();
        // setup() runs create, start and resume, so the menu's views exist as soon as this
        // returns.
        return Robolectric.buildActivity(SliderMenuActivityKt.class, next).setup().get();
    }

    /** The view of the account section's current tab (personal data, avatar or password). */
    private static View accountTab(SliderMenuActivityKt menu) {
        // The account section is a fragment in content_fragments whose current tab is a child
        // fragment in content_account; either may not be attached yet.
        Fragment account = menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments);
        Fragment tab = account == null ? null : account.getChildFragmentManager().findFragmentById(R.id.content_account);
        // Returns null rather than throwing while a fragment or its view is missing, so waitFor
        // conditions can poll this safely before the tab exists.
        return tab == null ? null : tab.getView();
    }

    /** Opens the next screen that this one started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks the target class first, so a wrong screen fails here instead of later as a
        // missing view.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View root, int id) {
        // The cast to TextView also covers EditText fields, since EditText extends TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String selected(View root, int id) {
        Object item = ((Spinner) root.findViewById(id)).getSelectedItem();
        // An empty spinner has no selected item; returning "" keeps equals checks in waitFor from
        // throwing while the list is still loading.
        return item == null ? "" : item.toString();
    }

    /**
     * Picks an entry of a drop-down, as a tap on it in the open list does: the listener hears of it
     * once, at the next layout. (By default Robolectric's setSelection also calls the listener at
     * once, so each pick would reach the screen twice and send its request twice.)
     */
    private static void choose(View root, int id, String entry) {
        Spinner spinner = root.findViewById(id);
        // Spinner entries come from server answers, so this first waits until the entry is in the
        // adapter; the assertion message names the missing entry.
        assertTrue(entry, waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (entry.equals(spinner.getItemAtPosition(i))) return true;
            return false;
        }));
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                // The property is set only around this single call and cleared in finally, so
                // other setSelection calls in the test run keep Robolectric's default behaviour.
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
                try {
                    spinner.setSelection(i);
                } finally {
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                }
                return;
            }
        }
        // Reached only if the entry was present during the wait but is gone by the time of the
        // loop.
        fail(entry);
    }

    private JSONObject savedPersona() throws Exception {
        // Reads the saved record from the backend's "personas" list by its email field, so it
        // reflects what the screens sent and not what they show.
        return backend.store.find("personas", "m_CorreoElectronico", ANA);
    }

    @Test
    public void accountSectionSavesAnAddressFoundByPostalCodeAndReloadsIt() throws Exception {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.account).performClick();
        // The colony spinner showing the seeded "Roma Norte" marks the end of the form's load;
        // reading fields earlier would see empty defaults.
        assertTrue(waitFor(() -> accountTab(menu) != null && selected(accountTab(menu), R.id.colornia).equals("Roma Norte")));
        View form = accountTab(menu);
        assertEquals("Ana", text(form, R.id.nombre));
        assertEquals("06700", text(form, R.id.cp2));

        ((EditText) form.findViewById(R.id.nombre)).setText("Ana María");
        // Choosing SI switches the address to validation by postal code; the validate button sends
        // the typed code to the backend.
        form.findViewById(R.id.rad_si_cp).performClick();
        ((EditText) form.findViewById(R.id.edit_text_validar_cp)).setText("44160");
        form.findViewById(R.id.btn_valiadar_cp_info).performClick();
        assertTrue(waitFor(() -> text(form, R.id.txt_estado_validado).equals("Jalisco")));
        assertEquals("Guadalajara", text(form, R.id.txt_poblacion_validado));
        assertEquals(View.VISIBLE, form.findViewById(R.id.linar_datos_validados).getVisibility());
        // Picking a colony from the validated list copies the validated code into cp2; that copy
        // is what this wait checks.
        choose(form, R.id.spinner_colonia_validado, "Americana");
        assertTrue(waitFor(() -> text(form, R.id.cp2).equals("44160")));
        // SI tapped again empties the colonies until the code is validated again
        form.findViewById(R.id.rad_si_cp).performClick();
        // "-" in cp2 shows that the earlier pick was dropped along with the colonies.
        assertTrue(waitFor(() -> text(form, R.id.cp2).equals("-")));
        // Validates again with 44160 still typed, then picks a different colony, so the save below
        // must carry the second pick and not the first.
        form.findViewById(R.id.btn_valiadar_cp_info).performClick();
        choose(form, R.id.spinner_colonia_validado, "Lafayette");
        assertTrue(waitFor(() -> text(form, R.id.cp2).equals("44160")));
        form.findViewById(R.id.btn_actalizar_info).performClick();
        assertTrue(waitFor(() -> "Actualizado con éxito".equals(LoginTest.toastText())));

        JSONObject saved = savedPersona();
        assertEquals("Lafayette", saved.getString("m_Colonia"));
        assertEquals("Guadalajara", saved.getString("m_Poblacion"));
        // 14 is the state id the backend keeps for the validated state; the check shows that the
        // save sent an id and not just the state's name.
        assertEquals(14, saved.getInt("m_EstadoID"));
        // The stored display name joins the edited given name with the surnames from the record,
        // and both the preferences and the menu header take it without reopening the menu.
        assertEquals("Ana María López Pérez", menu.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getString("name", ""));
        assertEquals("Ana María López Pérez", text(menu.getWindow().getDecorView(), R.id.txt_user_name));

        // The tab builds a new personal-data screen, filled from the server again.
        menu.findViewById(R.id.txt_info_personal).performClick();
        // Comparing with the old form makes sure the values come from a newly built tab and not
        // from the one still showing "Lafayette".
        assertTrue(waitFor(() -> accountTab(menu) != form && selected(accountTab(menu), R.id.colornia).equals("Lafayette")));
        View reloaded = accountTab(menu);
        assertEquals("Ana María", text(reloaded, R.id.nombre));
        assertEquals("Jalisco", selected(reloaded, R.id.estado));
        assertEquals("Guadalajara", selected(reloaded, R.id.pob));
        assertEquals("44160", text(reloaded, R.id.cp2));
    }

    @Test
    public void accountSectionRefusesAnEmptyPhoneAndSendsNothing() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.account).performClick();
        assertTrue(waitFor(() -> accountTab(menu) != null && selected(accountTab(menu), R.id.colornia).equals("Roma Norte")));
        View form = accountTab(menu);
        assertEquals("5512345678", text(form, R.id.telefono));
        ((EditText) form.findViewById(R.id.telefono)).setText("");
        form.findViewById(R.id.btn_actalizar_info).performClick();
        // Read at once without waitFor, because the refusal toast is raised within the click
        // itself.
        assertEquals("Favor de llenar el campo de telefono", LoginTest.toastText());
        // The call log holds no ActualizarDatosGenerales entry, so nothing reached the backend.
        assertFalse(backend.calls.toString().contains("ActualizarDatosGenerales"));
    }

    /** The profile screen, reached as the app does: menu, profile button, "my data". */
    private DatosPerfilActivity openProfileData() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.btn_perfil).performClick();
        // Each follow consumes the started intent and builds that screen, walking the same route
        // as the user: menu, profile, my data.
        PerfilActivity perfil = follow(menu, PerfilActivity.class);
        perfil.findViewById(R.id.ly_perfil).performClick();
        DatosPerfilActivity datos = follow(perfil, DatosPerfilActivity.class);
        View root = datos.getWindow().getDecorView();
        // The three spinners fill from separate answers, so all three must show their seeded
        // values before any test picks from them.
        assertTrue(waitFor(() -> selected(root, R.id.colornia).equals("Roma Norte")
                && selected(root, R.id.regimen_fiscal).equals("Sueldos y Salarios e Ingresos Asimilados a Salarios")
                && selected(root, R.id.tipo_facturacion).equals("Factura por póliza")));
        return datos;
    }

    @Test
    public void profileDataSavesAnAddressChosenFromTheListsWithTaxDataAndReloadsIt() throws Exception {
        DatosPerfilActivity datos = openProfileData();
        View root = datos.getWindow().getDecorView();

        // NO switches the address to chained lists: each pick of state, town and colony loads the
        // next list, which is why choose waits for its entry.
        root.findViewById(R.id.rad_no_cp).performClick();
        choose(root, R.id.estado, "Nuevo León");
        choose(root, R.id.pob, "Monterrey");
        choose(root, R.id.colornia, "Obispado");
        // The postal code is not typed here; it follows from the chosen colony.
        assertTrue(waitFor(() -> text(root, R.id.cp2).equals("64060")));
        choose(root, R.id.regimen_fiscal, "Arrendamiento");
        choose(root, R.id.tipo_facturacion, "Factura por recibo");
        root.findViewById(R.id.btn_actalizar_info).performClick();
        // After a successful save the screen finishes, so isFinishing is the sign of success here
        // rather than a toast.
        assertTrue(waitFor(datos::isFinishing));

        JSONObject saved = savedPersona();
        assertEquals("Obispado", saved.getString("m_Colonia"));
        assertEquals("64060", saved.getString("m_CodigoPostal"));
        assertEquals(19, saved.getInt("m_EstadoID"));
        // The stored regime is the id the backend keeps for "Arrendamiento", not the label that
        // was chosen.
        assertEquals("606", saved.getString("m_RegimenFiscalID"));
        assertEquals("Factura por recibo", saved.getString("m_TipoFacturacion"));

        // Built without an intent, so the reopened screen must load the saved data from the
        // session kept in preferences.
        DatosPerfilActivity again = Robolectric.buildActivity(DatosPerfilActivity.class).setup().get();
        View reloaded = again.getWindow().getDecorView();
        assertTrue(waitFor(() -> selected(reloaded, R.id.colornia).equals("Obispado")
                && selected(reloaded, R.id.regimen_fiscal).equals("Arrendamiento")
                && selected(reloaded, R.id.tipo_facturacion).equals("Factura por recibo")));
        assertEquals("Nuevo León", selected(reloaded, R.id.estado));
        assertEquals("Monterrey", selected(reloaded, R.id.pob));
    }

    @Test
    public void anUnknownPostalCodeIsReportedAndNothingIsFilledIn() {
        DatosPerfilActivity datos = openProfileData();
        View root = datos.getWindow().getDecorView();
        root.findViewById(R.id.rad_si_cp).performClick();
        ((EditText) root.findViewById(R.id.edit_text_validar_cp)).setText("99999");
        // 99999 is a code the backend does not know; its call is still logged under the path
        // checked below.
        root.findViewById(R.id.btn_valiadar_cp_info).performClick();
        assertTrue(waitFor(() -> "Ingresa un código postal valido".equals(LoginTest.toastText())));
        assertTrue(backend.calls.contains("GET /Person/DatosCP/99999"));
        // The validated-data panel stays hidden and the state label empty, so nothing from the
        // failed lookup reaches the form.
        assertEquals(View.GONE, root.findViewById(R.id.linar_datos_validados).getVisibility());
        assertEquals("", text(root, R.id.txt_estado_validado));
    }

    @Test
    public void profileMenuOpensItsScreensAndTheBottomBar() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.btn_perfil).performClick();
        PerfilActivity perfil = follow(menu, PerfilActivity.class);
        assertEquals("Ana!", text(perfil.getWindow().getDecorView(), R.id.txt_user_name));
        // The two arrays are parallel: buttons[i] must start opens[i]; config restarts
        // PerfilActivity itself, and home goes back to the menu.
        int[] buttons = {R.id.ly_perfil, R.id.ly_password, R.id.home_btn, R.id.contacto, R.id.config};
        Class<?>[] opens = {DatosPerfilActivity.class, CambiarPasswordActivity.class, SliderMenuActivityKt.class,
                ContactoMainActivity.class, PerfilActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            perfil.findViewById(buttons[i]).performClick();
            // Each click's intent is consumed as it is checked, so the next round sees only its
            // own; none of these screens is actually built.
            assertEquals(opens[i].getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        }
        perfil.findViewById(R.id.btn_atras).performClick();
        assertTrue(perfil.isFinishing());
    }

    /** Logs in afresh and tells whether the password was taken. */
    private static boolean loginTakes(String password) {
        // Clears recorded toasts so that only this attempt's messages can be seen afterwards.
        ShadowToast.reset();
        LoginActivity login = LoginTest.logIn(ANA, password, false);
        // A started screen means the login was accepted; a refused login starts nothing and
        // returns false.
        return shadowOf(login).getNextStartedActivity() != null;
    }

    @Test
    public void passwordScreenRefusesAMismatchThenChangesThePassword() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.btn_perfil).performClick();
        PerfilActivity perfil = follow(menu, PerfilActivity.class);
        perfil.findViewById(R.id.ly_password).performClick();
        CambiarPasswordActivity screen = follow(perfil, CambiarPasswordActivity.class);

        // The checkbox reveals the password form and the update button; without it the fields stay
        // hidden.
        screen.findViewById(R.id.checkbox_change_password).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_formulario_password).getVisibility());
        ((EditText) screen.findViewById(R.id.edit_text_new_password)).setText("Nueva2025");
        ((EditText) screen.findViewById(R.id.edit_text_confirm_password)).setText("Nueva2052");
        View update = screen.findViewById(R.id.btn_update_password);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        assertEquals("Las contraseñas no coinciden", LoginTest.toastText());
        // The mismatch is refused on the client: no /UpdateUser/Password call appears in the log.
        assertFalse(backend.calls.toString().contains("/UpdateUser/Password"));

        ((EditText) screen.findViewById(R.id.edit_text_confirm_password)).setText("Nueva2025");
        update.performClick();
        assertTrue(waitFor(() -> screen.findViewById(R.id.ly_cambio).getVisibility() == View.VISIBLE));
        assertEquals("Actualizado con éxito", LoginTest.toastText());

        // Logging in again proves the backend changed the password: the old one is refused and the
        // new one accepted.
        assertFalse(loginTakes("Secreta1"));
        assertTrue(loginTakes("Nueva2025"));
    }

    @Test
    public void accountTabsShowAvatarThenPasswordWhichChangesThePassword() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.account).performClick();
        assertTrue(waitFor(() -> menu.findViewById(R.id.txt_change_avatar) != null));
        // settle waits until no new request has arrived for 300 ms, so the personal data requests
        // do not overlap with the tab switches below.
        settle(); // the personal data tab loads before the user moves on
        menu.findViewById(R.id.txt_change_avatar).performClick();
        assertTrue(waitFor(() -> accountTab(menu) != null && accountTab(menu).findViewById(R.id.btn_change_avatar) != null));
        menu.findViewById(R.id.txt_change_password).performClick();
        assertTrue(waitFor(() -> accountTab(menu) != null && accountTab(menu).findViewById(R.id.checkbox_change_password) != null));
        View tab = accountTab(menu);
        EditText password = tab.findViewById(R.id.edit_text_new_password);
        // The new password field stays disabled until the checkbox is ticked.
        assertFalse(password.isEnabled());
        tab.findViewById(R.id.checkbox_change_password).performClick();
        password.setText("Otra#2025");
        ((EditText) tab.findViewById(R.id.edit_text_confirm_password)).setText("Otra#2025");
        tab.findViewById(R.id.btn_update_password).performClick();
        assertTrue(waitFor(() -> "Actualizado con éxito".equals(LoginTest.toastText())));
        // After a successful change the field is disabled again, which is why the second change
        // below ticks the checkbox once more.
        assertFalse(password.isEnabled());

        // another change, and the user moves to the avatar tab before its answer: the new password is kept
        CountDownLatch answer = hold("/UpdateUser/Password");
        // Keeps a reference to the password tab before leaving it, so that its detachment can be
        // checked once its view is gone.
        Fragment passwordTab = menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments)
                .getChildFragmentManager().findFragmentById(R.id.content_account);
        tab.findViewById(R.id.checkbox_change_password).performClick();
        password.setText("Otra#2026");
        ((EditText) tab.findViewById(R.id.edit_text_confirm_password)).setText("Otra#2026");
        tab.findViewById(R.id.btn_update_password).performClick();
        menu.findViewById(R.id.txt_change_avatar).performClick();
        // await moves the paused clock on, so the tab switch's transaction and animations
        // complete; a null activity means the fragment has left the screen.
        assertTrue(await(() -> passwordTab.getActivity() == null));
        // The held answer is released only after the tab is gone, so the test checks that a late
        // answer still updates the saved password in preferences.
        answer.countDown();
        assertTrue(waitFor(() -> "Otra#2026".equals(prefs().getString("password", ""))));

        assertFalse(loginTakes("Secreta1"));
        assertTrue(loginTakes("Otra#2026"));
    }
}
