package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialog;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaDos;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaFuneral;
import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.web.FAQActivity;

/** On a phone's screen: the menu's own views take the upper part, the section the rest. */
@Config(qualifiers = "w411dp-h891dp")
public class MenuTest extends BackendTest {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Logs ana in and opens the menu with the intent that the login started. */
    private static SliderMenuActivityKt openMenu() {
        LoginActivity login = LoginTest.logIn("ana@correo.example", "Secreta1", false);
        return Robolectric.buildActivity(SliderMenuActivityKt.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Opens the menu's grid and taps "MIS SEGUROS"; returns the section's list once it is answered. */
    private static RecyclerView openPolicies(SliderMenuActivityKt menu) {
        menu.findViewById(R.id.img_menu).performClick();
        GridView grid = menu.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(waitFor(() -> section(menu) instanceof PoliciesFragment && section(menu).getView() != null));
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return section(menu).getView().findViewById(R.id.list_policies);
    }

    private static Fragment section(SliderMenuActivityKt menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The policy numbers a list shows, in order. */
    private static List<String> numbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), R.id.txt_clave_poliza));
        return out;
    }

    /** Taps a policy, picks "Ver Póliza" in its menu and returns the detail dialog that opens. */
    private static Dialog openDetail(RecyclerView list, int position) {
        row(list, position).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMenuGreetsTheUserAndShowsThePoliciesFromTheStandIn() throws Exception {
        SliderMenuActivityKt menu = openMenu();
        assertEquals("Ana!", text(menu.getWindow().getDecorView(), R.id.txt_user_name));
        // the popup image that the login passed
        Dialog popup = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.image_logo_back1) != null).findFirst().orElse(null);
        assertNotNull(popup);
        assertTrue(popup.isShowing());

        RecyclerView strip = menu.findViewById(R.id.list_policies);
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 3));
        assertEquals("Póliza: AXA-AU-7001", text(row(strip, 0), R.id.txt_clave_poliza));
        assertEquals("NISSAN VERSA ADVANCE 2020", text(row(strip, 0), R.id.txt_objeto_seguro));
        assertEquals("Póliza: SUR-FU-7003", text(row(strip, 2), R.id.txt_clave_poliza));
        assertTrue(backend.calls.contains("GET /VerificarPolizasARenovar"));

        // a policy issued meanwhile shows after the refresh button
        JSONObject issued = new JSONObject(backend.store.find("policies", "PolizaID", 7001).toString())
                .put("PolizaID", 7004).put("ClavePoliza", "AXA-AU-7004");
        backend.store.list("policies").put(issued);
        menu.findViewById(R.id.refresh_polizas).performClick();
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 4));
        assertEquals("Póliza: AXA-AU-7004", text(row(strip, 3), R.id.txt_clave_poliza));
    }

    @Test
    public void theCarPolicyDetailShowsItsSummaryCoverageAndPrintedPdf() {
        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        // the section lists from the last policy to the first
        assertEquals("Póliza: AXA-AU-7001", text(row(list, 2), R.id.txt_clave_poliza));
        Dialog detail = openDetail(list, 2);
        assertTrue(detail instanceof MyCustomDialog);
        assertTrue(waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.txt_status_poliza).isEmpty()));
        View view = detail.getWindow().getDecorView();
        assertEquals("AXA-AU-7001", text(view, R.id.txt_clave_poliza));
        assertEquals("Ana López Pérez", text(view, R.id.txt_name_user));
        assertEquals("LOPA850312QX4", text(view, R.id.txt_rfc));
        assertEquals("$15009.00", text(view, R.id.txt_prima_total));
        assertEquals("15/01/2025 al 15/01/2026", text(view, R.id.txt_vigencia));
        assertEquals("MENSUAL", text(view, R.id.txt_pago));
        assertEquals("NISSAN", text(view, R.id.txt_marca));
        assertEquals("(Vigente)", text(view, R.id.txt_status_poliza));
        // the coverage rows of the insurer's plan
        assertTrue(waitFor(() -> view.findViewById(R.id.layout_opcion_auto_siete).getVisibility() == View.VISIBLE));
        assertEquals("Responsabilidad civil", text(view, R.id.txt_responsavilidad_civil_label));
        assertEquals("$3,000,000.00", text(view, R.id.txt_responsabilidad_civil_valor));
        assertEquals(View.GONE, view.findViewById(R.id.layout_opcion_auto_ocho).getVisibility());

        view.findViewById(R.id.txt_imprimir_poliza).performClick();
        assertTrue(waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null));
        assertEquals("https://docs.google.com/viewerng/viewer?url=https://webapi.insurer.example/Polizas/PDF/AXA-AU-7001.pdf",
                shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void theLifeAndFuneralDetailsShowTheirBeneficiariesAndSumInsured() {
        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        Dialog life = openDetail(list, 1);
        assertTrue(life instanceof MyCustomDialogPolizaDos);
        View view = life.getWindow().getDecorView();
        assertTrue(waitFor(() -> !text(view, R.id.txt_rfc_asegurado).isEmpty() && !text(view, R.id.txt_suma_asegurada_valor).isEmpty()));
        assertEquals("ZUR-VI-7002", text(view, R.id.txt_clave_poliza));
        assertEquals("PAQUETE: OPCIÓN 2", text(view, R.id.txtPaquete_vida));
        assertEquals("Sofía Martínez López", text(view, R.id.txt_beneficiario_uno));
        assertEquals("Hijo(a)", text(view, R.id.txt_parentesco_uno));
        assertEquals("40%", text(view, R.id.txt_porcentaje_dos));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_line_dos).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_line_tres).getVisibility());
        assertEquals("$500,000.00", text(view, R.id.txt_suma_asegurada_valor));
        assertEquals("$1,000,000.00", text(view, R.id.txt_danos_materiales_valor));
        life.findViewById(R.id.back).performClick();

        Dialog funeral = openDetail(list, 0);
        assertTrue(funeral instanceof MyCustomDialogPolizaFuneral);
        View funeralView = funeral.getWindow().getDecorView();
        assertTrue(waitFor(() -> !text(funeralView, R.id.txt_rfc_asegurado).isEmpty() && !text(funeralView, R.id.txt_suma_asegurada_valor).isEmpty()));
        assertEquals("SUR-FU-7003", text(funeralView, R.id.txt_clave_poliza));
        assertEquals("Carlos López Ruiz", text(funeralView, R.id.txt_beneficiario_uno));
        assertEquals("$60,000.00", text(funeralView, R.id.txt_suma_asegurada_valor));
    }

    @Test
    public void onlyCurrentRecentlyExpiredAndRecentlyCancelledPoliciesAreListedButAllAreStored() throws Exception {
        LocalDate today = LocalDate.now();
        // expired (status 2) less than three months ago: listed; more than three months ago: not
        backend.store.find("policies", "PolizaID", 7001).put("EstatusPolizaID", 2)
                .put("FinVigencia", today.minusMonths(3).plusDays(7).format(DATE));
        backend.store.find("policies", "PolizaID", 7003).put("EstatusPolizaID", 2)
                .put("FinVigencia", today.minusMonths(3).minusDays(7).format(DATE));
        // cancelled (status 3) more than two months ago: not listed; less than two months ago: listed
        backend.store.find("policies", "PolizaID", 7002).put("EstatusPolizaID", 3)
                .put("FechaBaja", today.minusMonths(2).minusDays(7).format(DATE));
        backend.store.list("policies").put(new JSONObject(backend.store.find("policies", "PolizaID", 7002).toString())
                .put("PolizaID", 7004).put("ClavePoliza", "ZUR-VI-7004").put("FechaBaja", today.minusMonths(2).plusDays(7).format(DATE)));

        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        assertEquals(List.of("Póliza: ZUR-VI-7004", "Póliza: AXA-AU-7001"), numbers(list));
        assertEquals("Póliza Cancelada", text(row(list, 0), R.id.txt_estatus_poliza));
        assertEquals("Póliza Vencida", text(row(list, 1), R.id.txt_estatus_poliza));

        List<String> stored = new ArrayList<>();
        try (Cursor rows = new BaseDatosPolizas(menu, "Poliza6", null, 1).getReadableDatabase()
                .rawQuery("select clavePoliza from Policies order by clavePoliza", null)) {
            while (rows.moveToNext()) stored.add(rows.getString(0));
        }
        assertEquals(List.of("AXA-AU-7001", "SUR-FU-7003", "ZUR-VI-7002", "ZUR-VI-7004"), stored);
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheSession() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertEquals("", menu.getSharedPreferences(LoginActivity.NAMEPREFERENCES, Context.MODE_PRIVATE).getString(LoginActivity.KEYTOKEN, null));
    }

    @Test
    public void backAsksBeforeLeavingToLogin() {
        SliderMenuActivityKt menu = openMenu();
        menu.onBackPressed();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirSectionsThePageAndTheFaq() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.layout_famedic).performClick();
        assertEquals("https://famedic.com.mx/", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.layout_faq).performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // "Mis seguros" opens a new menu on the policies section (without the login's popup image)
        menu.findViewById(R.id.layout_seguros).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(2, next.getIntExtra(SliderMenuActivityKt.INTENTID, 0));
        assertTrue(menu.isFinishing());
        SliderMenuActivityKt again = Robolectric.buildActivity(SliderMenuActivityKt.class, next).setup().get();
        assertTrue(section(again) instanceof PoliciesFragment);
    }
}
