package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import syviNia.odessaseguros.com.odessaseguros.Class.FormasPago;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.FragmentGrandChildren.QuoteFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren.QuoteCarFragment;
import syviNia.odessaseguros.com.odessaseguros.Fragments.QuotesAndPurchaseFragment;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasCarrosRecontratar;
import syviNia.odessaseguros.com.odessaseguros.ui.FormaPagoActivity;

public class RequoteTest extends BackendTest {

    private double premium(double value, int insurerPosition, String pack, int planId) throws Exception {
        JSONObject insurer = backend.store.list("aseguradoras").getJSONObject(insurerPosition);
        double p = value * insurer.getDouble("tasa") * backend.store.find("paquetes", "key", pack).getDouble("factor")
                * (1 + backend.store.find("formasPago", "id", planId).getDouble("recargo"));
        return Math.round(p * 100) / 100.0;
    }

    private static String shown(double premium) {
        return "$" + new DecimalFormat("###,###.##").format(premium).replace(".", ",");
    }

    private static boolean await(BooleanSupplier condition) {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static boolean quoting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String premiumShown(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_prima_total)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /** Ana logged in (the login's start of the menu is left aside). */
    private static void logIn() {
        shadowOf(LoginTest.logIn("ana@correo.example", "Secreta1", false)).getNextStartedActivity();
    }

    @Test
    public void recontractingListsTheOffersAndChoosingOneGoesToPayment() throws Exception {
        logIn();
        JSONObject v = backend.store.find("vehiculos", "id", 10232);
        LocalDate start = LocalDate.now();
        // what the host puts before starting the screen: the policy's vehicle and plan
        prefs().edit().putString("VEHICULOID", v.get("id").toString()).putString("MODELO", v.get("modelo").toString())
                .putString("Descripcion", v.getString("descripcion")).putString("Marca", v.getString("marca"))
                .putString("Linea", v.getString("linea")).putString("CP", "06700").putInt("Edad", 38).putInt("Sexo", 2)
                .putString("VIN", "3N1CN8AE5LL800123").putString("Placas", "MXA-123-B")
                .putString("INICIOVIGENCIA", start.toString()).putString("FINVIGENCIA", start.plusYears(1).toString())
                .putInt("FormaPagoID", 5).putString("FormaPagoDesc", "MENSUAL").commit();
        AseguradorasCarrosRecontratar offers = Robolectric.buildActivity(AseguradorasCarrosRecontratar.class).setup().get();
        assertTrue(backend.calls.toString(), await(() -> backend.calls.contains("POST /Prospect/Search") && !quoting()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NISSAN 2023 ADVANCE CVT 1.6L", ((TextView) offers.findViewById(R.id.txt_car_content)).getText().toString());
        RecyclerView list = offers.findViewById(R.id.list_insurance);
        JSONArray insurers = backend.store.list("aseguradoras");
        assertEquals(insurers.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < insurers.length(); i++) {
            assertEquals(shown(premium(329900, i, "large", 5)), premiumShown(list, i));
        }

        row(list, 2).findViewById(R.id.linear_seleccionar).performClick();
        assertTrue(await(() -> shadowOf(offers).peekNextStartedActivity() != null));
        Intent toPayment = shadowOf(offers).getNextStartedActivity();
        assertEquals(FormaPagoActivity.class.getName(), toPayment.getComponent().getClassName());
        JSONObject offer = backend.store.list("cotizacionesAuto").getJSONObject(0).getJSONArray("ofertas").getJSONObject(2);
        assertEquals(offer.getInt("paymentId"), toPayment.getIntExtra(FormaPagoActivity.KEYPAYMENTID, 0));
        assertEquals(offer.get("aseguradoraId").toString(), toPayment.getStringExtra(FormaPagoActivity.KEYPLANID));
        assertEquals(premium(329900, 2, "large", 5), toPayment.getDoubleExtra("prima total", 0), 0.001);
    }

    @Test
    public void theQuoteFragmentsValidityChange() throws Exception {
        logIn();
        JSONObject v = backend.store.find("vehiculos", "id", 10232);
        LocalDate today = LocalDate.now();
        ArrayList<FormasPago> plans = new ArrayList<>();
        JSONArray all = backend.store.list("formasPago");
        for (int i = all.length() - 1; i >= 0; i--) {
            FormasPago plan = new FormasPago();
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
        args.putString(QuoteCarFragment.KEYULTIMACOTIZACION, "0");
        args.putString(QuoteCarFragment.KEYTIPOVIGENCIA, "1");
        args.putString(QuoteCarFragment.KEYINICIOVIGENCIA, today.toString());
        args.putString(QuoteCarFragment.KEYFINVIGENCIA, today.plusYears(1).toString());
        args.putString(QuoteCarFragment.KEYCBOINICIOVIGENCIA, today.plusDays(30).toString());
        args.putString(QuoteCarFragment.KEYCP, "06700");
        args.putSerializable(QuoteCarFragment.KEYFORMASPAGO, plans);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotesAndPurchaseFragment.linearHide = new android.widget.LinearLayout(host);
        QuoteFragment fragment = new QuoteFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        assertTrue(backend.calls.toString(), await(() -> backend.calls.contains("POST /Quotes/Cars/Validity/Change")));
        assertTrue(await(() -> root.findViewById(R.id.txt_print).getVisibility() == View.VISIBLE));
        RecyclerView list = root.findViewById(R.id.list_insurance);
        System.out.println("ROWS " + list.getAdapter().getItemCount() + " " + backend.calls);
        ((Spinner) root.findViewById(R.id.spinner_date_start)).setSelection(3);
        assertTrue(await(() -> backend.calls.stream().filter(c -> c.endsWith("/Validity/Change")).count() == 2));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("END " + ((TextView) root.findViewById(R.id.txt_date_fin)).getText());
    }
}
