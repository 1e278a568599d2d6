/*
 * Tests the car quote flow from the product grid to the payment screen against the backend that
 * BackendTest starts. Tests log in, then open QuoteCarActivity from the grids' intents or build it
 * directly. They choose a vehicle type and a vehicle through the picker, validate a postal code,
 * and open AseguradorasCarros from the intent the quote screen started or from one built by
 * residentQuote. Offer cards are read by binding rows of the insurer list, and each premium is
 * compared with BackendTest.premium computed from the backend's own catalogue. awaitChain waits
 * out the app's chained requests before anything is asserted.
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
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.QuoteCarFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasCarros;
import syviNia.odessaseguros.com.odessaseguros.ui.AvisoVidaMuerte;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.LoginActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.QuoteCarActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.QuotesAndPurchaseActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

public class CarQuoteTest extends BackendTest {

    /**
     * Returns the record of a seeded backend list whose field equals the value, e.g. the vehicle
     * with that id.
     */
    private JSONObject seed(String list, String field, Object value) throws Exception {
        return backend.store.find(list, field, value);
    }

    // ---- screens

    /** The row of the vehicle picker with that text, or null. */
    private static View pickerRow(View root, String text) {
        // Binds every row afresh through bindRow instead of reading laid-out rows, so rows off
        // screen are found too; the first match wins.
        RecyclerView list = root.findViewById(R.id.list_item_selected);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = bindRow(list, i);
            if (text.equals(((TextView) row.findViewById(R.id.txt_item_modificable)).getText().toString())) return row;
        }
        // Null makes the await in pickVehicle keep polling until the level with that text has
        // loaded.
        return null;
    }

    /** Opens the vehicle picker and taps each text in turn as the next level shows it. */
    private static void pickVehicle(View root, String... picks) {
        // The picker goes level by level, year, brand, line and description, and each tap loads
        // the next level from the backend, so each text is awaited before it is tapped.
        root.findViewById(R.id.btn_spinner_autos).performClick();
        for (String pick : picks) {
            assertTrue(pick, await(() -> pickerRow(root, pick) != null));
            pickerRow(root, pick).performClick();
        }
    }

    /** Ana logged in, and the car quote opened as the grid's car tile opens it. */
    private QuoteCarActivity carQuote() {
        // Called only for the session it leaves in preferences; the intent it returns is not
        // needed here.
        logIn("ana@correo.example", "Secreta1");
        // Built without an intent, so the quote screen must take the session from preferences, as
        // it does when opened from the grid's car tile.
        return Robolectric.buildActivity(QuoteCarActivity.class).setup().get();
    }

    /** Waits as await does for as long as the app keeps calling the stand-in (a chain of calls). */
    private boolean awaitChain(BooleanSupplier condition) {
        // Repeats await while the call log keeps growing. For example, if a ten-second await fails
        // but the calls went from 12 to 15 meanwhile, it waits again; it gives up only after a
        // full round with no new call.
        int seen;
        do {
            seen = backend.calls.size();
            if (await(condition)) return true;
        } while (backend.calls.size() > seen);
        return false;
    }

    /** The offers screen started from that intent, once every insurer has answered. */
    private AseguradorasCarros offers(Intent intent) {
        AseguradorasCarros offers = Robolectric.buildActivity(AseguradorasCarros.class, intent).setup().get();
        // The search call plus no progress dialog marks the end of the chain; the call log is the
        // failure message, which shows how far the chain got.
        assertTrue(backend.calls.toString(), awaitChain(() -> backend.calls.contains("POST /Prospect/Search") && !loading()));
        return offers;
    }

    private static View card(Activity offers, int position) {
        // Each card is bound fresh from the adapter, so it reflects the adapter's current data
        // even when not laid out.
        return bindRow(offers.findViewById(R.id.list_insurance), position);
    }

    private static String premiumShown(Activity offers, int position) {
        return premiumShown((RecyclerView) offers.findViewById(R.id.list_insurance), position);
    }

    /** The intent QuoteCarActivity starts the offers with, for a resident vehicle of the catalogue. */
    private Intent residentQuote(int vehicleId, String cp) throws Exception {
        // Puts the same extras QuoteCarActivity sends for a resident vehicle, with the make, model
        // and description taken from the seeded catalogue.
        JSONObject v = seed("vehiculos", "id", vehicleId);
        LocalDate today = LocalDate.now();
        // Validity runs from today to a year later, and the token is read from preferences, so a
        // login must come first.
        return new Intent(RuntimeEnvironment.getApplication(), AseguradorasCarros.class)
                .putExtra("modeloauto", v.get("modelo").toString()).putExtra("marcaauto", v.getString("marca"))
                .putExtra(" lineaauto", v.getString("linea")).putExtra("descripcionauto", v.getString("descripcion"))
                .putExtra("idauto", v.get("id").toString()).putExtra("iniciovigencia", today.toString())
                .putExtra("finvigencia", today.plusYears(1).toString())
                .putExtra("token", prefs().getString("token", "")).putExtra("cp", cp);
    }

    // ---- jobs

    @Test
    public void fromTheProductGridACarQuoteListsAnOfferPerInsurer() throws Exception {
        LoginActivity login = LoginTest.logIn("ana@correo.example", "Secreta1", false);
        // awaitStarted moves the clock on while waiting, so delayed work started by the login can
        // finish.
        SliderMenuActivityKt menu = Robolectric.buildActivity(SliderMenuActivityKt.class, awaitStarted(login)).setup().get();
        menu.findViewById(R.id.img_menu).performClick();
        GridView menuGrid = menu.findViewById(R.id.gridView);
        // Position 1 of the menu grid is the tile that opens the quotes grid, as the intent check
        // below confirms.
        menuGrid.performItemClick(menuGrid.getAdapter().getView(1, null, menuGrid), 1, 1);
        Intent toQuotes = awaitStarted(menu);
        assertEquals(QuotesAndPurchaseActivity.class.getName(), toQuotes.getComponent().getClassName());

        QuotesAndPurchaseActivity quotes = Robolectric.buildActivity(QuotesAndPurchaseActivity.class, toQuotes).setup().get();
        GridView grid = quotes.findViewById(R.id.gridView);
        // The agent request is the last of the chain, so once it appears the products have loaded.
        assertTrue(await(() -> backend.calls.contains("POST /Account/Agent")));
        // the chained loading: catalogue header, then products, then the agent
        assertTrue(backend.calls.indexOf("GET /Cars/Cotizador") < backend.calls.indexOf("POST /Quotes/Products"));
        assertTrue(backend.calls.indexOf("POST /Quotes/Products") < backend.calls.indexOf("POST /Account/Agent"));
        // The seeded product list gives five tiles, the first of which is the car tile clicked
        // below.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Auto", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_grid)).getText().toString());
        // a cell recycled for another position shows that position's product
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Motocicleta", ((TextView) recycled.findViewById(R.id.txt_grid)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent toCar = awaitStarted(quotes);
        assertEquals(QuoteCarActivity.class.getName(), toCar.getComponent().getClassName());

        QuoteCarActivity car = Robolectric.buildActivity(QuoteCarActivity.class, toCar).setup().get();
        select(car, R.id.texview_select_car, 1); // Residente
        pickVehicle(car.getWindow().getDecorView(), "2023", "NISSAN", "VERSA", "ADVANCE CVT 1.6L");
        // The picker's button shows the picks joined in order with spaces.
        assertEquals("2023 NISSAN VERSA ADVANCE CVT 1.6L", text(car, R.id.btn_spinner_autos));
        assertEquals(View.VISIBLE, car.findViewById(R.id.ly_cp).getVisibility());
        ((EditText) car.findViewById(R.id.edit_text_postal_code)).setText("06700");
        // Typing the code starts validation; the continue button appears only after the backend
        // confirms the code.
        assertTrue(await(() -> car.findViewById(R.id.btn_new_referido).getVisibility() == View.VISIBLE));
        assertEquals("Cuauhtémoc, Ciudad de México", text(car, R.id.txt_validate_postal_code));
        car.findViewById(R.id.btn_new_referido).performClick();
        Intent toOffers = awaitStarted(car);
        assertEquals(AseguradorasCarros.class.getName(), toOffers.getComponent().getClassName());
        // The intent carries the picked vehicle's catalogue id and the typed code.
        assertEquals("10232", toOffers.getStringExtra("idauto"));
        assertEquals("06700", toOffers.getStringExtra("cp"));

        AseguradorasCarros offers = offers(toOffers);
        assertEquals("NISSAN 2023 ADVANCE CVT 1.6L", text(offers, R.id.txt_car_content));
        JSONArray insurers = backend.store.list("aseguradoras");
        assertEquals(insurers.length(), ((RecyclerView) offers.findViewById(R.id.list_insurance)).getAdapter().getItemCount());
        for (int i = 0; i < insurers.length(); i++) {
            // Every insurer's card is checked against the rule with 329900 as the value, the large
            // package and plan 1, the screen's first choices.
            assertEquals(shown(premium(329900, i, "large", 1)), premiumShown(offers, i));
        }
    }

    @Test
    public void anUnknownPostalCodeStopsTheQuote() {
        QuoteCarActivity car = carQuote();
        select(car, R.id.texview_select_car, 1);
        pickVehicle(car.getWindow().getDecorView(), "2022", "VOLKSWAGEN", "VENTO", "STARTLINE TM 1.6L");
        ((EditText) car.findViewById(R.id.edit_text_postal_code)).setText("99999");
        // An unknown code leaves a toast, a hidden continue button and an empty label, and nothing
        // is started.
        assertTrue(await(() -> "No se pudo validar el codigo postal intente mas tarde".equals(LoginTest.toastText())));
        assertEquals(View.GONE, car.findViewById(R.id.btn_new_referido).getVisibility());
        assertEquals("", text(car, R.id.txt_validate_postal_code));
        assertNull(shadowOf(car).getNextStartedActivity());

        // the screen's back control
        car.findViewById(R.id.img_regresar).performClick();
        assertTrue(car.isFinishing());
    }

    @Test
    public void changingThePaymentPlanChangesThePremiumOfTheChosenPackageAndChoosingAnOfferGoesToPayment() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        // Starts from a built intent, so the test skips the picker and goes straight to the
        // offers.
        AseguradorasCarros offers = offers(residentQuote(20231, "44160"));
        assertEquals(shown(premium(459990, 0, "large", 1)), premiumShown(offers, 0));

        select(offers, R.id.spinner_package1, 1); // LIMITADA
        select(offers, R.id.spinner_forma_pago, 1); // MENSUAL
        // Each of the two changes sends its own /Deals/CE request, so the wait needs both and the
        // progress dialog gone before the cards are read.
        assertTrue(awaitChain(() -> backend.calls.stream().filter(c -> c.endsWith("/Deals/CE")).count() == 2 && !loading()));
        for (int i = 0; i < backend.store.list("aseguradoras").length(); i++) {
            // After both changes, every card follows the rule with the limited package and plan 5.
            assertEquals(shown(premium(459990, i, "limited", 5)), premiumShown(offers, i));
        }

        card(offers, 1).findViewById(R.id.linear_seleccionar).performClick();
        Intent toPayment = awaitStarted(offers);
        assertEquals(FormaPagoActivity.class.getName(), toPayment.getComponent().getClassName());
        // The expected extras come from the second offer of the second stored quote, which matches
        // card 1 after the changes.
        JSONObject quote = backend.store.list("cotizacionesAuto").getJSONObject(1);
        JSONObject offer = quote.getJSONArray("ofertas").getJSONObject(1);
        assertEquals("MENSUAL", toPayment.getStringExtra(FormaPagoActivity.KEYFORMADEPAGO));
        assertEquals(2, toPayment.getIntExtra(FormaPagoActivity.KEYPACKAGE, 0));
        assertEquals(offer.getInt("paymentId"), toPayment.getIntExtra(FormaPagoActivity.KEYPAYMENTID, 0));
        assertEquals(offer.get("aseguradoraId").toString(), toPayment.getStringExtra(FormaPagoActivity.KEYPLANID));
        assertEquals(backend.store.find("prospects", "email", "ana@correo.example").getInt("OrdenDeTrabajoID"),
                toPayment.getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0));
        // The premium extra is a double, compared with the rule within 0.001.
        assertEquals(premium(459990, 1, "limited", 5), toPayment.getDoubleExtra("prima total", 0), 0.001);
    }

    @Test
    public void theOffersScreenTurnedIsRecreatedWithoutBlockingIt() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        ActivityController<AseguradorasCarros> offers = Robolectric.buildActivity(AseguradorasCarros.class, residentQuote(20231, "44160")).setup();
        assertTrue(awaitChain(() -> backend.calls.contains("POST /Prospect/Search") && !loading()));
        // Recreating the screen after loading must not leave a progress dialog showing.
        offers.recreate();
        assertFalse(loading());
    }

    @Test
    public void packageValidityAndConditionsOfTheOffers() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        AseguradorasCarros offers = offers(residentQuote(30221, "64000"));
        assertEquals("Amplia: Cobertura completa", text(offers, R.id.txtvw_amplia));

        // package: the limited offers
        select(offers, R.id.spinner_package1, 1);
        // Choosing the package swaps the coverage title and the deductible text right away, while
        // the premiums update only after the backend answers, hence the await below.
        assertEquals("Limitada: Cobertura daños a terceros y robo", text(offers, R.id.txtvw_amplia));
        assertEquals("Robo Total 5%", text(offers, R.id.txtvw_deducible));
        String limited = shown(premium(245000, 0, "limited", 1));
        assertTrue(await(() -> limited.equals(premiumShown(offers, 0))));

        // coverage details fold and unfold
        offers.findViewById(R.id.txtvw_amplia_decrese).performClick();
        // Folding hides the coverage details, and tapping the title shows them again.
        assertEquals(View.GONE, offers.findViewById(R.id.linear_complete).getVisibility());
        offers.findViewById(R.id.txtvw_amplia).performClick();
        assertEquals(View.VISIBLE, offers.findViewById(R.id.linear_complete).getVisibility());

        // validity: a later start moves the end a year after it
        select(offers, R.id.spinner_date_start, 3);
        // Position 3 of the start spinner is taken to mean three days after today.
        LocalDate start = LocalDate.now().plusDays(3);
        Calendar end = Calendar.getInstance();
        end.set(start.getYear() + 1, start.getMonthValue() - 1, start.getDayOfMonth());
        // The end label uses dd-MMM-yyyy in the default locale, with periods removed and letters
        // upper-cased, so the expected text is built the same way.
        String expectedEnd = new SimpleDateFormat("dd-MMM-yyyy").format(end.getTime()).replace(".", "").toUpperCase();
        assertTrue(await(() -> expectedEnd.equals(text(offers, R.id.txt_date_fin))));
        // The backend's first stored quote gets the new end date, one year after the start in ISO
        // form.
        assertEquals(start.plusYears(1).toString(), backend.store.list("cotizacionesAuto").getJSONObject(0).getString("finVigencia"));

        // general conditions
        card(offers, 0).findViewById(R.id.txt_detalles).performClick();
        Intent viewer = awaitStarted(offers);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The conditions document opens in an online viewer through an ACTION_VIEW intent, with
        // the document's address built from the backend's stored path.
        assertEquals("http://docs.google.com/viewer?url=https://api.carrier.example"
                + backend.store.data.getString("condicionesGeneralesCotizacion"), viewer.getDataString());
        // a path of another length is opened whole
        backend.store.data.put("condicionesGeneralesCotizacion", "/Documentos/CG.pdf");
        card(offers, 0).findViewById(R.id.txt_detalles).performClick();
        assertEquals("http://docs.google.com/viewer?url=https://api.carrier.example/Documentos/CG.pdf", awaitStarted(offers).getDataString());
    }

    @Test
    public void theQuoteIsSharedByMail() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        AseguradorasCarros offers = offers(residentQuote(10231, "06100"));
        offers.findViewById(R.id.text_opcion).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The dialog's PDF link request is answered before the user types, so the mail below can
        // carry the link.
        settle(); // the quote's PDF link is answered before the user writes
        assertTrue(backend.calls.contains("POST /Quotes/Cars/Payments/PrintODS"));
        // The expected link is built from the id of the first stored quote.
        String pdf = "https://api.asegura-plus.example/Cotizaciones/PDF/Cotizacion_"
                + backend.store.list("cotizacionesAuto").getJSONObject(0).get("id") + ".pdf";

        ((EditText) share.findViewById(R.id.txt_correo_compartir)).setText("luis@correo.test");
        assertEquals(View.VISIBLE, share.findViewById(R.id.btn_enviar).getVisibility());
        share.findViewById(R.id.btn_enviar).performClick();
        // The toast text includes its trailing space.
        assertTrue(await(() -> "Correo enviado ".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject mail = backend.store.list("correosCotizacion").getJSONObject(0);
        assertEquals("luis@correo.test", mail.getString("para"));
        // The backend records the sent mail; its body must contain the quote's PDF link.
        assertTrue(mail.getString("msg"), mail.getString("msg").contains(pdf));

        share.findViewById(R.id.img_descargar_poliza).performClick();
        // The download icon starts a view of the same PDF link.
        assertEquals(pdf, awaitStarted(offers).getDataString());
    }

    @Test
    public void aLegalizedVehicleIsQuotedByYearAndSerialNumber() throws Exception {
        QuoteCarActivity car = carQuote();
        select(car, R.id.texview_select_car, 2); // Regularizado/Legalizado
        // The special type shows its own view, with a list of years instead of the picker.
        assertEquals(View.VISIBLE, car.findViewById(R.id.view_special_type).getVisibility());
        Spinner years = car.findViewById(R.id.spinner_car_year);
        // Years go down one per position from five years before the current one, so position 2
        // selected below gives the current year minus 7, which the intent check confirms.
        assertEquals(String.valueOf(LocalDate.now().getYear() - 5), years.getItemAtPosition(0));
        select(car, R.id.spinner_car_year, 2);
        ((EditText) car.findViewById(R.id.text_special_description)).setText("1FTFW1ET5DFC10312");
        // The serial number is searched on the backend, which answers with the vehicle's
        // description.
        car.findViewById(R.id.imgbuscarvin).performClick();
        assertTrue(await(() -> "FORD F-150 XLT 4X4 CABINA DOBLE".equals(text(car, R.id.txt_desc_vin))));
        ((EditText) car.findViewById(R.id.edit_text_postal_code)).setText("64000");
        assertTrue(await(() -> car.findViewById(R.id.btn_new_referido).getVisibility() == View.VISIBLE));
        car.findViewById(R.id.btn_new_referido).performClick();

        Intent toOffers = awaitStarted(car);
        // A special-type quote sends the type code "R", the chosen year, the serial as Description
        // and the found text as DescripcionEspecial.
        assertEquals("R", toOffers.getStringExtra("tipoVehiculo"));
        assertEquals(String.valueOf(LocalDate.now().getYear() - 7), toOffers.getStringExtra("modeloauto"));
        assertEquals("1FTFW1ET5DFC10312", toOffers.getStringExtra("Description"));
        assertEquals("FORD F-150 XLT 4X4 CABINA DOBLE", toOffers.getStringExtra("DescripcionEspecial"));
        AseguradorasCarros offers = offers(toOffers);
        // Offers for this type show the bullets panel, and the premium uses 210000 as the value.
        assertEquals(View.VISIBLE, offers.findViewById(R.id.ly_txt_bullets).getVisibility());
        assertEquals(shown(premium(210000, 0, "large", 1)), premiumShown(offers, 0));
    }

    @Test
    public void backToResidentAfterASpecialTypeQuotesTheChosenVehicle() {
        QuoteCarActivity car = carQuote();
        select(car, R.id.texview_select_car, 4); // Antiguo
        select(car, R.id.texview_select_car, 1); // Residente
        pickVehicle(car.getWindow().getDecorView(), "2023", "CHEVROLET", "AVEO", "LS TM 1.5L");
        ((EditText) car.findViewById(R.id.edit_text_postal_code)).setText("45010");
        assertTrue(await(() -> car.findViewById(R.id.btn_new_referido).getVisibility() == View.VISIBLE));
        car.findViewById(R.id.btn_new_referido).performClick();
        Intent toOffers = awaitStarted(car);
        // After switching back to resident, the special type's extras are gone and the picked
        // vehicle's id is sent.
        assertFalse(toOffers.hasExtra("tipoVehiculo"));
        assertEquals("30231", toOffers.getStringExtra("idauto"));
    }

    @Test
    public void theLifeAndFuneralTileChecksTheUserFirst() {
        // ana already has a funeral policy in force: the code's dialog
        logIn("ana@correo.example", "Secreta1");
        QuotesAndPurchaseActivity quotes = Robolectric.buildActivity(QuotesAndPurchaseActivity.class).setup().get();
        GridView grid = quotes.findViewById(R.id.gridView);
        // The grid's adapter is set only after the products load, so the tile can't be clicked
        // before then.
        assertTrue(await(() -> grid.getAdapter() != null));
        // Position 2 is the life and funeral tile; for a user who already has that policy, a
        // dialog opens and no screen is started.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dynamic)).getText().toString();
        assertTrue(message, message.startsWith("Lo sentimos... Este usuario ya tiene un seguro de gastos funerarios."));
        assertNull(shadowOf(quotes).getNextStartedActivity());

        // luis has not completed his data: the notice screen, for funeral (2)
        logIn("luis@correo.test", "Clave2024");
        QuotesAndPurchaseActivity again = Robolectric.buildActivity(QuotesAndPurchaseActivity.class).setup().get();
        GridView grid2 = again.findViewById(R.id.gridView);
        assertTrue(await(() -> grid2.getAdapter() != null));
        grid2.performItemClick(grid2.getAdapter().getView(2, null, grid2), 2, 2);
        Intent notice = awaitStarted(again);
        assertEquals(AvisoVidaMuerte.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("lifeAndDeath", 0));
        // The chosen kind is passed both as an intent extra and in preferences, both set to 2
        // here.
        assertEquals(2, again.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getInt("lifeAndDeath", 0));
    }

    @Test
    public void theFragmentsVehiclePickerWorksWhenHosted() {
        logIn("ana@correo.example", "Secreta1");
        // A bare FragmentActivity hosts the fragment, so the picker works without the quote screen
        // around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteCarFragment fragment = new QuoteCarFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        pickVehicle(fragment.requireView(), "2022", "NISSAN", "VERSA", "ADVANCE CVT 1.6L");
        assertEquals("2022 NISSAN VERSA ADVANCE CVT 1.6L",
                ((TextView) fragment.requireView().findViewById(R.id.btn_spinner_autos)).getText().toString());
        // The hosted fragment loads the catalogue header on its own.
        assertTrue(backend.calls.contains("GET /Cars/Cotizador"));
    }
}
