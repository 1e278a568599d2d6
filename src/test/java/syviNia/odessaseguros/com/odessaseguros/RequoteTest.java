/*
 * Drives the car re-quote screen and the quote fragment under Robolectric against the test
 * backend. The tests cover the offers listed, changes of package and start date, the empty case
 * and the hand-off to payment. Each test logs in and seeds what the screen reads, either shared
 * preferences or fragment arguments. It then starts the screen and waits for loading to end.
 * Finally it compares the views with records in backend.store and with premiums built by premium
 * and formatted by shown.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;

import syviNia.odessaseguros.com.odessaseguros.Class.FormasPago;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.QuoteFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.QuoteCarFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.QuotesAndPurchaseFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasCarrosRecontratar;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoActivity;

public class RequoteTest extends BackendTest {

    /** The vehicle and plan of the policy to re-contract, as the host puts them before starting the screen. */
    private static void policyToRecontract(JSONObject v, String cp, int planId, String plan) throws Exception {
        // Validity starts today and ends one year later, both stored as the ISO strings that
        // LocalDate.toString gives.
        LocalDate start = LocalDate.now();
        // id and modelo are read with get().toString() so that numeric JSON values still become
        // strings. commit writes synchronously, so the preferences are in place before the
        // activity is built.
        prefs().edit().putString("VEHICULOID", v.get("id").toString()).putString("MODELO", v.get("modelo").toString())
                .putString("Descripcion", v.getString("descripcion")).putString("Marca", v.getString("marca"))
                .putString("Linea", v.getString("linea")).putString("CP", cp).putInt("Edad", 38).putInt("Sexo", 2)
                .putString("VIN", "3N1CN8AE5LL800123").putString("Placas", "MXA-123-B")
                .putString("INICIOVIGENCIA", start.toString()).putString("FINVIGENCIA", start.plusYears(1).toString())
                .putInt("FormaPagoID", planId).putString("FormaPagoDesc", plan).commit();
    }

    /** The re-quote screen started as the host starts it, once the quote has settled. */
    private AseguradorasCarrosRecontratar recontract() {
        // setup() takes the activity through create, start and resume before returning it.
        AseguradorasCarrosRecontratar offers = Robolectric.buildActivity(AseguradorasCarrosRecontratar.class).setup().get();
        // Polls until loading() reports the quote done. On timeout the assertion message is the
        // list of backend calls made so far.
        assertTrue(backend.calls.toString(), await(() -> !loading()));
        // Runs the tasks still posted to the main looper, so UI updates queued after the response
        // are applied before the tests read views.
        shadowOf(Looper.getMainLooper()).idle();
        return offers;
    }

    /** An end of validity as the screens show it: a year after that start. */
    private static String end(LocalDate start, String pattern) {
        // Takes start plus one year at midnight in the system zone and formats it with the default
        // locale, so month names follow that locale. Callers adapt the text to each screen's own
        // format.
        return new SimpleDateFormat(pattern).format(Date.from(start.plusYears(1).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    @Test
    public void recontractingListsTheOffersAndChoosingOneGoesToPayment() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        // Vehicle 10232, postal code 06700 and payment plan 5 (MENSUAL). Plan 5 is therefore the
        // last argument of every premium expected in this test.
        policyToRecontract(backend.store.find("vehiculos", "id", 10232), "06700", 5, "MENSUAL");
        AseguradorasCarrosRecontratar offers = recontract();
        // The re-quote must have gone through the prospect search request.
        assertTrue(backend.calls.contains("POST /Prospect/Search"));
        assertEquals("NISSAN 2023 ADVANCE CVT 1.6L", text(offers.findViewById(android.R.id.content), R.id.txt_car_content));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.resultados_content).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.no_resultados).getVisibility());
        RecyclerView list = offers.findViewById(R.id.list_insurance);
        JSONArray insurers = backend.store.list("aseguradoras");
        // There is one row per seeded insurer. Row i must show premium for index i with the large
        // package and plan 5, formatted by shown.
        assertEquals(insurers.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < insurers.length(); i++) {
            assertEquals(shown(premium(329900, i, "large", 5)), premiumShown(list, i));
        }

        // Picks the third row. Its data must match offer 2 of the first stored car quote.
        bindRow(list, 2).findViewById(R.id.linear_seleccionar).performClick();
        Intent toPayment = awaitStarted(offers);
        assertEquals(FormaPagoActivity.class.getName(), toPayment.getComponent().getClassName());
        JSONObject offer = backend.store.list("cotizacionesAuto").getJSONObject(0).getJSONArray("ofertas").getJSONObject(2);
        assertEquals(offer.getInt("paymentId"), toPayment.getIntExtra(FormaPagoActivity.KEYPAYMENTID, 0));
        // KEYPLANID carries the offer's insurer id, while package 1 goes with the large package
        // the screen starts on.
        assertEquals(offer.get("aseguradoraId").toString(), toPayment.getStringExtra(FormaPagoActivity.KEYPLANID));
        assertEquals(1, toPayment.getIntExtra(FormaPagoActivity.KEYPACKAGE, 0));
        // The prospect id sent is the work-order id of the logged-in user's stored prospect.
        assertEquals(backend.store.find("prospects", "email", "ana@correo.example").getInt("OrdenDeTrabajoID"),
                toPayment.getIntExtra(FormaPagoActivity.KEYPROSPECTOID, 0));
        // The total premium is compared as a double with a tolerance of 0.001.
        assertEquals(premium(329900, 2, "large", 5), toPayment.getDoubleExtra("prima total", 0), 0.001);
    }

    @Test
    public void theRequotesPackageAndStartDate() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        // Plan 1 (CONTADO) this time, so every premium expected below uses plan 1.
        policyToRecontract(backend.store.find("vehiculos", "id", 10232), "06700", 1, "CONTADO");
        AseguradorasCarrosRecontratar offers = recontract();
        View root = offers.findViewById(android.R.id.content);

        // RC: its premiums, and no insured sum or deductible
        select(offers, R.id.spinner_package1, 2);
        // After spinner position 2 is chosen, row 0 must show the basic-package premium. The title
        // switches to the RC one, and both the insured sum and the deductible are hidden.
        RecyclerView list = offers.findViewById(R.id.list_insurance);
        assertEquals(shown(premium(329900, 0, "basic", 1)), premiumShown(list, 0));
        assertEquals(offers.getString(R.string.paquete_rc_titulo), text(root, R.id.txtvw_amplia));
        assertEquals(View.GONE, offers.findViewById(R.id.txtvw_sumaAsegurada).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.deducible).getVisibility());

        // a later start: the end moves a year after it
        ((Spinner) offers.findViewById(R.id.spinner_date_start)).setSelection(4);
        // Spinner position 4 is read as a start four days from today, so the expected end is one
        // year after that day.
        LocalDate start = LocalDate.now().plusDays(4);
        // This screen writes the end as dd-MMM-yyyy, with any dots of the locale's month
        // abbreviation removed and the text upper-cased.
        String expected = end(start, "dd-MMM-yyyy").replace(".", "").toUpperCase();
        // The end label changes only after the new quote returns, so the test polls. On timeout
        // the message is the label's current text.
        assertTrue(text(root, R.id.txt_date_fin), await(() -> expected.equals(text(root, R.id.txt_date_fin))));
        // The backend kept the new end, in ISO form, on the first stored car quote.
        assertEquals(start.plusYears(1).toString(), backend.store.list("cotizacionesAuto").getJSONObject(0).getString("finVigencia"));
    }

    @Test
    public void aRequoteWithoutOffersShowsTheNoOffersCard() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        // Postal code 99999 is the case for which the seeded backend returns no offers, and this
        // test relies on that.
        policyToRecontract(backend.store.find("vehiculos", "id", 10232), "99999", 1, "CONTADO");
        AseguradorasCarrosRecontratar offers = recontract();
        // The no-offers card replaces the results block, and the list keeps an adapter that has
        // zero items.
        assertEquals(View.VISIBLE, offers.findViewById(R.id.no_resultados).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.resultados_content).getVisibility());
        assertEquals(0, ((RecyclerView) offers.findViewById(R.id.list_insurance)).getAdapter().getItemCount());
    }

    @Test
    public void theQuoteFragmentsValidityChange() throws Exception {
        logIn("ana@correo.example", "Secreta1");
        JSONObject v = backend.store.find("vehiculos", "id", 10232);
        LocalDate today = LocalDate.now();
        // the payment plans as QuoteCarFragment loads them from /Cars/Cotizador, the chosen one first
        ArrayList<FormasPago> plans = new ArrayList<>();
        // Walks formasPago from the last entry to the first, so the fragment receives the plans in
        // reverse of their stored order.
        JSONArray all = backend.store.list("formasPago");
        for (int i = all.length() - 1; i >= 0; i--) {
            FormasPago plan = new FormasPago();
            // The id may be numeric in the JSON, so it goes through get().toString().
            plan.setId(all.getJSONObject(i).get("id").toString());
            plan.setName(all.getJSONObject(i).getString("name"));
            plans.add(plan);
        }
        Bundle args = new Bundle();
        args.putString(QuoteCarFragment.KEYMODELOAUTO, v.get("modelo").toString());
        args.putString(QuoteCarFragment.KEYMARCAAUTO, v.getString("marca"));
        args.putString(QuoteCarFragment.KEYLINEAAUTO, v.getString("linea"));
        args.putString(QuoteCarFragment.KEYDESCRIPCIONAUTO, v.getString("descripcion"));
        args.putString(QuoteCarFragment.KEYIDAUTO, v.get("id").toString());
        // No previous quote and validity type 1. A one-year validity from today, with
        // KEYCBOINICIOVIGENCIA set thirty days ahead.
        args.putString(QuoteCarFragment.KEYULTIMACOTIZACION, "0");
        args.putString(QuoteCarFragment.KEYTIPOVIGENCIA, "1");
        args.putString(QuoteCarFragment.KEYINICIOVIGENCIA, today.toString());
        args.putString(QuoteCarFragment.KEYFINVIGENCIA, today.plusYears(1).toString());
        args.putString(QuoteCarFragment.KEYCBOINICIOVIGENCIA, today.plusDays(30).toString());
        args.putString(QuoteCarFragment.KEYCP, "06700");
        args.putSerializable(QuoteCarFragment.KEYFORMASPAGO, plans);

        // A bare FragmentActivity hosts the fragment, so none of the app's own screens is built.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the controls of the quotes screen that the fragment hides while a quote is shown
        QuotesAndPurchaseFragment.linearHide = new LinearLayout(host);
        // linearHide is static and the fragment acts on it. It is set before the fragment is added
        // and replaced in each test, so no view from an earlier test is kept.
        QuoteFragment fragment = new QuoteFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so requireView below already returns its
        // layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        // txt_print turning visible marks the quote as shown. Only after that are the hidden
        // linearHide and progress bar checked.
        assertTrue(backend.calls.toString(), await(() -> root.findViewById(R.id.txt_print).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, QuotesAndPurchaseFragment.linearHide.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar_show).getVisibility());
        assertEquals("NISSAN 2023 ADVANCE CVT 1.6L", text(root, R.id.txt_car_content));
        RecyclerView list = root.findViewById(R.id.list_insurance);
        assertEquals(backend.store.list("aseguradoras").length(), list.getAdapter().getItemCount());
        assertEquals(shown(premium(329900, 1, "large", 5)), premiumShown(list, 1));

        // a later start: the stand-in moves the validity, the fragment shows the new end
        ((Spinner) root.findViewById(R.id.spinner_date_start)).setSelection(3);
        // Spinner position 3 is read as a start three days from today.
        LocalDate start = today.plusDays(3);
        // The fragment writes the end as " al " followed by yyyy-MMM-dd in the default locale,
        // with no further change.
        String expected = " al " + end(start, "yyyy-MMM-dd");
        assertTrue(text(root, R.id.txt_date_fin), await(() -> expected.equals(text(root, R.id.txt_date_fin))));
        JSONObject quote = backend.store.list("cotizacionesAuto").getJSONObject(0);
        // Both validity dates were updated on the stored quote, while row 1's premium stays what
        // it was before the change.
        assertEquals(start.toString(), quote.getString("inicioVigencia"));
        assertEquals(start.plusYears(1).toString(), quote.getString("finVigencia"));
        assertEquals(shown(premium(329900, 1, "large", 5)), premiumShown(list, 1));

        // choosing an offer goes to payment with the package's number
        bindRow(list, 1).findViewById(R.id.linear_seleccionar).performClick();
        // The payment screen is started from the host activity, so the started intent is read from
        // it.
        Intent toPayment = awaitStarted(host);
        assertEquals(FormaPagoActivity.class.getName(), toPayment.getComponent().getClassName());
        // Package 1 again, since the fragment still shows the large package.
        assertEquals(1, toPayment.getIntExtra(FormaPagoActivity.KEYPACKAGE, 0));
        assertEquals(premium(329900, 1, "large", 5), toPayment.getDoubleExtra("prima total", 0), 0.001);
    }
}
