/*
 * Robolectric tests that drive the app against the backend run by BackendTest, covering the
 * offline policy list and the claim-report dialog. The first test logs in while the backend is up
 * and opens the policies screen so that it stores the list. It then stops the backend and opens
 * the offline screen through the login's no-connection button, checking the stored rows and the
 * insurer phones they dial. The other tests cover the offline screen with no policies stored, and
 * the claim dialog from the home section, both with policies and with none.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogReportarSiniestro;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.OfflinePoliciesActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

public class OfflineTest extends BackendTest {

    /** The menu stacks its own views above the fragment container: a tall screen shows the section. */
    private static final String TALL = "w360dp-h2400dp";

    /** The offline screen as the login's "sin conexión" button opens it. */
    private static OfflinePoliciesActivity openOffline() {
        // setup() takes the login through create, start and resume, so its button listeners exist
        // before the click.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_noConexion).performClick();
        // Robolectric records the started intent instead of launching it, so the offline activity
        // is built by hand from that same intent, keeping any extras the login put in it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(OfflinePoliciesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OfflinePoliciesActivity.class, next).setup().get();
    }

    /** The next activity the app started (dialer included), from wherever it was started. */
    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields the following
        // start, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = TALL)
    public void policiesStoredOnlineAreListedOfflineAndDialTheirClaimsPhone() {
        SliderMenuActivityKt menu = openMenu("ana@correo.example", "Secreta1");
        // the policies screen, as the menu's "MIS SEGUROS" cell opens it
        menu.findViewById(R.id.img_menu).performClick();
        GridView grid = menu.findViewById(R.id.gridView);
        // Position 2 is passed as both position and id, and getView builds a fresh cell for the
        // click to carry.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // the menu asks for the list once itself; the second call is the policies screen's
        assertTrue(waitFor(() -> Collections.frequency(backend.calls, "POST /quotes/listadoprincipal") == 2));
        // Waiting for loading to end lets the second answer be handled and stored before the
        // backend goes down.
        assertTrue(waitFor(() -> !loading()));
        // With the backend stopped, whatever the offline screen shows can only come from what was
        // stored above.
        backend.stop();

        OfflinePoliciesActivity offline = openOffline();
        RecyclerView list = offline.findViewById(R.id.list_policies);
        // This user's three policies are all expected back from storage.
        assertEquals(3, list.getAdapter().getItemCount());
        // the policies screen stores the answer from its last element to its first
        View funeral = row(list, 0);
        assertEquals("SUR-FU-7003", text(funeral, R.id.txtvw_idpoliza));
        assertEquals("GASTOS FUNERARIOS FAMILIAR", text(funeral, R.id.txt_objeto_seguro));
        assertEquals("Seguro de gastos funerarios", text(funeral, R.id.txt_tipo_seguro));
        assertEquals("Póliza Vigente", text(funeral, R.id.txt_estatus_poliza));
        View car = row(list, 2);
        assertEquals("AXA-AU-7001", text(car, R.id.txtvw_idpoliza));
        assertEquals("Seguro de auto", text(car, R.id.txt_tipo_seguro));
        assertEquals("AMPLIA", text(car, R.id.txt_plan));
        assertEquals("15/01/2026", text(car, R.id.txtvw_fecha_fin));

        // the card flips to its claim face, whose phone opens the dialer with the insurer's number
        car.findViewById(R.id.btn_reportar).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.linear_reportar_siniestro).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.linear_principal).getVisibility());
        car.findViewById(R.id.telefono).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8001110013", dial.getDataString());
        // The back button restores the front face that the claim button hid.
        car.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.linear_principal).getVisibility());
    }

    @Test
    public void withNothingStoredTheOfflineScreenSendsTheUserToLogIn() {
        // The backend is stopped before any screen has stored policies, so the offline list starts
        // empty.
        backend.stop();
        OfflinePoliciesActivity offline = openOffline();
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.list_policies)).getAdapter().getItemCount());
        // getLatestDialog returns the most recently shown dialog, here the notice that nothing is
        // stored.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the start of the login screen
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens the home section's claim tile and waits for the current policies. */
    private AlertDialogReportarSiniestro openClaimDialog(String user, String password) {
        SliderMenuActivityKt menu = openMenu(user, password);
        menu.findViewById(R.id.layout_reportar).performClick();
        AlertDialogReportarSiniestro dialog = (AlertDialogReportarSiniestro) ShadowDialog.getLatestDialog();
        // This waits only until the request is recorded, not until its answer is applied, so
        // callers still wait on the dialog's views.
        assertTrue(waitFor(() -> backend.calls.contains("POST /Policy/List/Current")));
        return dialog;
    }

    @Test
    @Config(qualifiers = TALL)
    public void claimDialogGroupsThePoliciesByProductAndDialsTheChosenInsurer() {
        AlertDialogReportarSiniestro dialog = openClaimDialog("ana@correo.example", "Secreta1");
        RecyclerView cars = dialog.findViewById(R.id.lista_vehiculos);
        RecyclerView life = dialog.findViewById(R.id.lista_vida);
        RecyclerView funeral = dialog.findViewById(R.id.lista_funeral);
        // Only the car list is awaited; the life and funeral counts are read straight after, so
        // this test relies on one answer filling all three lists together.
        assertTrue(waitFor(() -> cars.getAdapter().getItemCount() > 0));
        assertEquals(1, cars.getAdapter().getItemCount());
        assertEquals(1, life.getAdapter().getItemCount());
        assertEquals(1, funeral.getAdapter().getItemCount());
        assertEquals("AXA-AU-7001", text(row(cars, 0), R.id.txt_clave_poliza));
        assertEquals("SUR-FU-7003", text(row(funeral, 0), R.id.txt_clave_poliza));

        View chosen = row(life, 0);
        assertEquals("ZUR-VI-7002", text(chosen, R.id.txt_clave_poliza));
        // Tapping the report strip expands the row to show the insurer's phone.
        chosen.findViewById(R.id.linear_reporte).performClick();
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.layout_expand).getVisibility());
        chosen.findViewById(R.id.txt_telefono).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8001110017", dial.getDataString());
    }

    @Test
    public void aUserWithoutCurrentPoliciesIsToldSo() {
        AlertDialogReportarSiniestro dialog = openClaimDialog("luis@correo.test", "Clave2024");
        // With no current policies, the empty-state view appears and the lists container is
        // hidden.
        assertTrue(waitFor(() -> dialog.findViewById(R.id.sin_datos).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, dialog.findViewById(R.id.listas).getVisibility());
        dialog.findViewById(R.id.btn_close1).performClick();
        assertFalse(dialog.isShowing());
    }
}
