/*
 * Tests the slider menu reached through a real login: its greeting and popup, the policies strip
 * and its refresh, the policies section and its detail dialogs and document links, and the date
 * rules for which policies are listed. It also covers the local Policies database, moving between
 * sections by the grid and buttons, logout, the back question, the avatar upload and the home
 * tiles. Helpers build on each other: openMenu logs in, openPolicies opens grid item 2, and
 * openDetail taps a row and picks the first option of its menu. Tests that change backend.store
 * records do so before the menu opens, since each screen reads its lists when it loads.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.BaseDatosPolizas;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialog;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaDos;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogPolizaFuneral;
import syviNia.odessaseguros.com.odessaseguros.Fragments.ContactFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.ConfigurationAccountFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.ChangeAvatarFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.PoliciesFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.ContactoMainActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.PerfilActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.QuotesAndPurchaseActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;
import syviNia.odessaseguros.com.odessaseguros.ui.web.FAQActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.MyReferencesActivity;

/** On a phone's screen: the menu's own views take the upper part, the section the rest. */
@Config(qualifiers = "w411dp-h891dp")
public class MenuTest extends BackendTest {

    /**
     * The format the tests use to write FinVigencia and FechaBaja into the stored policies.
     */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Logs ana in and opens the menu with the intent that the login started. */
    private static SliderMenuActivityKt openMenu() {
        // Ana holds the three policies 7001, 7002 and 7003 that the tests below look up and
        // change.
        return openMenu("ana@correo.example", "Secreta1");
    }

    /** Opens the menu's grid and taps "MIS SEGUROS"; returns the section's list once it is answered. */
    private static RecyclerView openPolicies(SliderMenuActivityKt menu) {
        // The menu button opens the grid first, and only then is the grid item there to tap.
        menu.findViewById(R.id.img_menu).performClick();
        GridView grid = menu.findViewById(R.id.gridView);
        // performItemClick needs a row view, so the adapter builds one for position 2, and the
        // position is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The fragment's view exists only once the section is shown, and the list is read from it.
        assertTrue(waitFor(() -> section(menu) instanceof PoliciesFragment && section(menu).getView() != null));
        // The list is read only after the latest dialog has closed, which is taken to mean the
        // section's answer has arrived.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return section(menu).getView().findViewById(R.id.list_policies);
    }

    /** The policy numbers a list shows, in order. */
    private static List<String> numbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Each entry keeps the row's "Póliza: " prefix as shown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i), R.id.txt_clave_poliza));
        return out;
    }

    /** Taps a policy, picks "Ver Póliza" in its menu and returns the detail dialog that opens. */
    private static Dialog openDetail(RecyclerView list, int position) {
        row(list, position).performClick();
        // Tapping a row opens an AlertDialog whose list holds the policy's options.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        // The detail replaces the options menu as the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theMenuGreetsTheUserAndShowsThePoliciesFromTheStandIn() throws Exception {
        SliderMenuActivityKt menu = openMenu();
        // This menu greets by first name only, followed by "!".
        assertEquals("Ana!", text(menu.getWindow().getDecorView(), R.id.txt_user_name));
        // the popup image that the login passed
        Dialog popup = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.image_logo_back1) != null).findFirst().orElse(null);
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.img_close_dialog).performClick();
        assertFalse(popup.isShowing());

        RecyclerView strip = menu.findViewById(R.id.list_policies);
        // Ana's three policies show in the strip in stored order, unlike the section, which
        // reverses them.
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
        // The refresh button fetches the list again, and the appended policy shows as the fourth
        // row.
        assertTrue(waitFor(() -> strip.getAdapter().getItemCount() == 4));
        assertEquals("Póliza: AXA-AU-7004", text(row(strip, 3), R.id.txt_clave_poliza));
    }

    @Test
    public void theCarPolicyDetailShowsItsSummaryCoverageAndPrintedPdf() {
        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        // the section lists from the last policy to the first
        assertEquals("Póliza: AXA-AU-7001", text(row(list, 2), R.id.txt_clave_poliza));
        // Position 2 is 7001, the car policy, whose detail is MyCustomDialog.
        Dialog detail = openDetail(list, 2);
        assertTrue(detail instanceof MyCustomDialog);
        // The status text is the last part of the detail to fill in, so the wait is on it.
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

        // Printing opens the policy PDF, named by its key, through a document viewer address.
        view.findViewById(R.id.txt_imprimir_poliza).performClick();
        assertEquals("https://docs.google.com/viewerng/viewer?url=https://webapi.insurer.example/Polizas/PDF/AXA-AU-7001.pdf",
                started(menu).getDataString());
    }

    @Test
    public void seeConditionsOpensTheInsurersGeneralConditions() {
        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        row(list, 2).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second option is the general conditions, which open the insurer's conditions
        // document for the car product.
        assertEquals("Ver Condiciones", options.getAdapter().getItem(1));
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        assertEquals("http://docs.google.com/viewer?url=https://api.asegura-plus.example/Documentos/CondicionesGenerales/AXA_Autos.pdf",
                started(menu).getDataString());
    }

    @Test
    public void theLifeAndFuneralDetailsShowTheirBeneficiariesAndSumInsured() {
        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        // Position 1 is the life policy, shown by MyCustomDialogPolizaDos.
        Dialog life = openDetail(list, 1);
        assertTrue(life instanceof MyCustomDialogPolizaDos);
        View view = life.getWindow().getDecorView();
        // The RFC and the sum insured arrive separately, so the test waits for both.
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
        // Closing the life detail before the next tap leaves the list in front again.
        life.findViewById(R.id.back).performClick();

        // Position 0 is the funeral policy, the last stored and so the first listed.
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
        // A copy of 7002 as 7004, cancelled only a little under two months ago, so it is the one
        // cancelled policy that is listed.
        backend.store.list("policies").put(new JSONObject(backend.store.find("policies", "PolizaID", 7002).toString())
                .put("PolizaID", 7004).put("ClavePoliza", "ZUR-VI-7004").put("FechaBaja", today.minusMonths(2).plusDays(7).format(DATE)));

        SliderMenuActivityKt menu = openMenu();
        RecyclerView list = openPolicies(menu);
        // The listed pair runs from last to first. 7004 comes before 7001, and 7002 and 7003 fall
        // outside their windows.
        assertEquals(List.of("Póliza: ZUR-VI-7004", "Póliza: AXA-AU-7001"), numbers(list));
        // Each row's status text names why a policy that is not current is still listed.
        assertEquals("Póliza Cancelada", text(row(list, 0), R.id.txt_estatus_poliza));
        assertEquals("Póliza Vencida", text(row(list, 1), R.id.txt_estatus_poliza));

        List<String> stored = new ArrayList<>();
        // The local database is opened under the same name and version as the app's, and every
        // policy is stored whether listed or not.
        try (Cursor rows = new BaseDatosPolizas(menu, "Poliza6", null, 1).getReadableDatabase()
                .rawQuery("select clavePoliza from Policies order by clavePoliza", null)) {
            while (rows.moveToNext()) stored.add(rows.getString(0));
        }
        assertEquals(List.of("AXA-AU-7001", "SUR-FU-7003", "ZUR-VI-7002", "ZUR-VI-7004"), stored);
    }

    /** The class of the screen that the activity started last. */
    private static String startedClass(SliderMenuActivityKt menu) {
        // getNextStartedActivity takes the intent off the queue, so each call reads the screen
        // started since the last one.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theGridAndTheButtonsOpenTheirSectionsAndScreens() {
        SliderMenuActivityKt menu = openMenu();
        View expand = menu.findViewById(R.id.expand);
        // The grid area stays hidden until the menu button opens it, and a second tap hides it
        // again.
        assertEquals(View.GONE, expand.getVisibility());
        menu.findViewById(R.id.img_menu).performClick();
        assertEquals(View.VISIBLE, expand.getVisibility());
        GridView grid = menu.findViewById(R.id.gridView);
        // Grid positions used here: 1 is COTIZAR, 3 is contact and 4 is references. Position 2,
        // the policies section, is covered by openPolicies.
        assertEquals("COTIZAR", text(grid.getAdapter().getView(1, null, grid), R.id.txt_grid));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(QuotesAndPurchaseActivity.class.getName(), startedClass(menu));
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertEquals(MyReferencesActivity.class.getName(), startedClass(menu));
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        assertTrue(waitFor(() -> section(menu) instanceof ContactFragment));
        menu.findViewById(R.id.account).performClick();
        assertTrue(waitFor(() -> section(menu) instanceof ConfigurationAccountFragment));
        settle(); // its personal data tab loads before the user moves on
        // Tapping the toolbar returns to the home section.
        menu.findViewById(R.id.toolbar).performClick();
        assertTrue(waitFor(() -> section(menu) instanceof HomeFragment));
        menu.findViewById(R.id.img_menu).performClick();
        assertEquals(View.GONE, expand.getVisibility());

        menu.findViewById(R.id.btn_perfil).performClick();
        assertEquals(PerfilActivity.class.getName(), startedClass(menu));
        menu.findViewById(R.id.contacto).performClick();
        assertEquals(ContactoMainActivity.class.getName(), startedClass(menu));
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheSession() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        // Logout empties the stored token rather than removing it, so the read gives "" and not
        // the null default.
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
        // assertEquals on the whole flag set means no other flag may be set on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theJavaMenuGreetsTheUserAndStoresThePolicies() {
        // The Java menu is built without the login's intent, and it greets with the full name that
        // the login stored.
        LoginTest.logIn("ana@correo.example", "Secreta1", false);
        SliderMenuActivity menu = Robolectric.buildActivity(SliderMenuActivity.class).setup().get();
        assertEquals("Ana López Pérez!", text(menu.getWindow().getDecorView(), R.id.txt_user_name));
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_fragments) instanceof HomeFragment);
        BaseDatosPolizas db = new BaseDatosPolizas(menu, "Poliza6", null, 1);
        // The policies are written asynchronously, so this waits until all three rows are in the
        // table.
        assertTrue(waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Policies") == 3));
        try (Cursor row = db.getReadableDatabase().rawQuery("select clavePoliza, tipoSeguro, telSiniestros from Policies where idPoliza = ?",
                new String[]{"7001"})) {
            assertTrue(row.moveToFirst());
            assertEquals("AXA-AU-7001", row.getString(0));
            assertEquals("AMPLIA", row.getString(1));
            assertEquals("8001110013", row.getString(2));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarChosenInTheAccountIsUploadedAndBecomesTheUsersAvatar() throws Exception {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.account).performClick();
        // The account section's view appears asynchronously, so the change-avatar link is looked
        // up only once it exists.
        assertTrue(waitFor(() -> menu.findViewById(R.id.txt_change_avatar) != null));
        menu.findViewById(R.id.txt_change_avatar).performClick();
        assertTrue(waitFor(() -> avatarTab(menu) != null && avatarTab(menu).getView() != null));
        avatarTab(menu).getView().findViewById(R.id.btn_change_avatar).performClick();
        // Changing the avatar opens a chooser; the picture is then handed back by hand below.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(menu).getNextStartedActivity().getAction());

        // the gallery hands back a 300 x 150 picture
        Bitmap picture = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF1E4C8F);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the picture reaches the app unchanged whatever the quality argument.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri chosen = Uri.parse("content://galeria/fotos/1");
        // The content resolver serves these bytes for the chosen address, as a gallery would.
        shadowOf(menu.getContentResolver()).registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        // The result is delivered straight to the tab with request code 1, as the chooser would
        // return it.
        avatarTab(menu).onActivityResult(1, Activity.RESULT_OK, new Intent().setData(chosen));

        SharedPreferences prefs = menu.getSharedPreferences(LoginActivity.NAMEPREFERENCES, Context.MODE_PRIVATE);
        // The upload's URL lands in the preferences asynchronously, so this waits until it is not
        // empty.
        assertTrue(waitFor(() -> !prefs.getString(LoginActivity.KEYAVATAR, "").isEmpty()));
        String url = prefs.getString(LoginActivity.KEYAVATAR, "");
        JSONObject stored = backend.store.list("avatars").getJSONObject(0);
        assertEquals(url, stored.getString("UrlAvatar"));
        // the stand-in keeps the picture the app sent, scaled to 100 px on its longer side
        byte[] image = Base64.getDecoder().decode(stored.getString("image"));
        Bitmap kept = BitmapFactory.decodeByteArray(image, 0, image.length);
        // 300 x 150 scaled to 100 px on the longer side: 300 becomes 100, and 150 x 100 / 300
        // gives 50, so the 2:1 ratio is kept.
        assertEquals(100, kept.getWidth());
        assertEquals(50, kept.getHeight());

        // the next login gives it as the user's avatar
        prefs.edit().putString(LoginActivity.KEYAVATAR, "").commit();
        LoginTest.logIn("ana@correo.example", "Secreta1", false);
        assertTrue(waitFor(() -> url.equals(prefs.getString(LoginActivity.KEYAVATAR, ""))));
    }

    /**
     * Gives null until the account section holds ChangeAvatarFragment in its child container, so
     * waitFor can poll it safely.
     */
    private static Fragment avatarTab(SliderMenuActivityKt menu) {
        Fragment account = section(menu);
        Fragment tab = account == null ? null : account.getChildFragmentManager().findFragmentById(R.id.content_account);
        return tab instanceof ChangeAvatarFragment ? tab : null;
    }

    @Test
    public void homeTilesOpenTheirSectionsThePageAndTheFaq() {
        SliderMenuActivityKt menu = openMenu();
        menu.findViewById(R.id.layout_famedic).performClick();
        // The tile opens an outside page with a plain view intent.
        assertEquals("https://famedic.com.mx/", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.layout_faq).performClick();
        assertEquals(FAQActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // "Mis seguros" opens a new menu on the policies section (without the login's popup image)
        menu.findViewById(R.id.layout_seguros).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The new menu is asked for the policies section through INTENTID 2, and the current menu
        // finishes.
        assertEquals(2, next.getIntExtra(SliderMenuActivityKt.INTENTID, 0));
        assertTrue(menu.isFinishing());
        // The new menu is built from that same intent, so it opens straight on PoliciesFragment.
        SliderMenuActivityKt again = Robolectric.buildActivity(SliderMenuActivityKt.class, next).setup().get();
        assertTrue(section(again) instanceof PoliciesFragment);
    }
}
