package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syviNia.odessaseguros.com.odessaseguros.LoginTest.text;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import syviNia.odessaseguros.com.odessaseguros.ui.PagarPolizasActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivityKt;

public class PayTest extends BackendTest {

    private static final String ANA = "ana@correo.example";
    private static final String LUIS = "luis@correo.test";

    /**
     * Logs the user in, opens the menu that the login starts, taps its pay entry (grid cell 5) and
     * closes the menu again.
     */
    private RecyclerView openPaySection(String user, String password) {
        SliderMenuActivityKt menu = openMenu(user, password);
        menu.findViewById(R.id.img_menu).performClick();
        GridView grid = menu.findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        menu.findViewById(R.id.img_menu).performClick();
        assertTrue(waitFor(() -> menu.findViewById(R.id.list_pay_policies) != null));
        RecyclerView list = menu.findViewById(R.id.list_pay_policies);
        assertTrue(waitFor(() -> backend.calls.contains("POST /Receipts/Payment/Pending/Policies") && !loading()));
        return list;
    }

    @Test
    public void thePendingPoliciesAreListedLastFirst() {
        RecyclerView list = openPaySection(ANA, "Secreta1");
        assertEquals(3, list.getAdapter().getItemCount());
        // the app lists the answer from its last element to its first
        View funeral = row(list, 0);
        assertEquals("SUR-FU-7003", text(funeral, R.id.txt_poliza_num));
        assertEquals("GASTOS FUNERARIOS FAMILIAR", text(funeral, R.id.txtObjetoPoliza));
        assertEquals("10/02/2025", text(funeral, R.id.txt_poliza_date_inicio));
        assertEquals("10/02/2026", text(funeral, R.id.txt_poliza_date_fin));
        assertEquals("Pago mensual", text(funeral, R.id.txt_forma_pago));
        View life = row(list, 1);
        assertEquals("ZUR-VI-7002", text(life, R.id.txt_poliza_num));
        assertEquals("Pago anual", text(life, R.id.txt_forma_pago));
        assertEquals("AXA-AU-7001", text(row(list, 2), R.id.txt_poliza_num));

        // a row that showed the AXA policy, recycled for another insurer's, offers the download again
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btn_descargar_banco).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.btn_confirm_request).getVisibility());
    }

    @Test
    public void requestingAWindowPaymentShowsTheInstructionsAndStoresTheRequest() throws Exception {
        RecyclerView list = openPaySection(ANA, "Secreta1");
        View car = row(list, 2);
        car.findViewById(R.id.img_arrow_down).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.linear_pay_detail).getVisibility());
        car.findViewById(R.id.linear_pay_bank).performClick();

        // AXA: the window-payment instructions and the request button instead of the download
        assertEquals(View.VISIBLE, car.findViewById(R.id.linear_pay_bank_detail).getVisibility());
        assertEquals(View.VISIBLE, car.findViewById(R.id.pay_policy_bank_message_3).getVisibility());
        assertEquals(View.VISIBLE, car.findViewById(R.id.btn_confirm_request).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.btn_descargar_banco).getVisibility());
        assertEquals("AXA-AU-7001", text(car, R.id.txt_key_policy));
        // the contact phone comes from the user's data, asked for when the row is shown
        assertTrue(waitFor(() -> "5512345678".equals(text(car, R.id.telefono))));

        // the insurer's phone opens the dialer, also where the app may place calls
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        car.findViewById(R.id.txt_aseguradora_tel).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // the bank option opened on another row too: the request still carries this row's policy
        row(list, 0).findViewById(R.id.linear_pay_bank).performClick();
        car.findViewById(R.id.btn_confirm_request).performClick();
        assertTrue(waitFor(() -> car.findViewById(R.id.linear_pay_detail).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, car.findViewById(R.id.linear_pay_bank_detail).getVisibility());
        JSONArray requests = backend.store.list("solicitudesVentanilla");
        assertEquals(1, requests.length());
        JSONObject request = requests.getJSONObject(0);
        assertEquals("AXA-AU-7001", request.getString("ClavePoliza"));
        assertEquals("ana@correo.example", request.getString("Email"));
        assertEquals("15/01/2025-15/01/2026", request.getString("Vigencia"));
        // the first unpaid receipt shows as requested, and is still unpaid
        JSONObject receipt = backend.store.find("policies", "PolizaID", 7001).getJSONArray("recibos").getJSONObject(1);
        assertEquals("Solicitado", receipt.getString("Estatus"));
    }

    @Test
    public void aUserWithNothingPendingSeesAnEmptyList() {
        // luis has no policy, so nothing to pay
        RecyclerView list = openPaySection(LUIS, "Clave2024");
        assertEquals(0, list.getAdapter().getItemCount());
        assertNotEquals("No se puedieron mostrar las polizas favor de intentar mas tarde", LoginTest.toastText());
    }

    /** Logs ana in and opens PagarPolizasActivity with the policy and payment phone it reads. */
    private PagarPolizasActivity openPayPolicyScreen() {
        logIn(ANA, "Secreta1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagarPolizasActivity.class);
        intent.putExtra("poliza", "7003");
        intent.putExtra("telPago", "8001110006");
        PagarPolizasActivity activity = Robolectric.buildActivity(PagarPolizasActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return activity;
    }

    @Test
    public void payingOnlineOpensTheReceiptsPaymentPage() {
        PagarPolizasActivity activity = openPayPolicyScreen();
        assertEquals("Ana!", text(activity.getWindow().getDecorView(), R.id.txt_user_name));
        assertEquals("SUR-FU-7003", text(activity.getWindow().getDecorView(), R.id.txt_n_poliza));
        assertEquals("Mensual", text(activity.getWindow().getDecorView(), R.id.txt_tipo_pago));
        activity.findViewById(R.id.ly_linea).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_pago_linea).getVisibility());
        activity.findViewById(R.id.btn_continuar_linea).performClick();
        // SURA has no payment page of its own: the portal's page for the next unpaid receipt
        Intent page = started(activity);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://portal.example/pagos?poliza=SUR-FU-7003&recibo=70032&importe=189.9", page.getDataString());
    }

    @Test
    public void theWindowOptionOpensThePolicyPdf() {
        PagarPolizasActivity activity = openPayPolicyScreen();
        activity.findViewById(R.id.ly_ventanilla).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_pago_ventanilla).getVisibility());
        assertEquals("GASTOS FUNERARIOS FAMILIAR", text(activity.getWindow().getDecorView(), R.id.txt_car_content_ly_ventanilla));
        activity.findViewById(R.id.btn_continuar_ventanilla).performClick();
        Intent pdf = started(activity);
        assertEquals("http://docs.google.com/viewer?url=https://api.example/Polizas/PDF/SUR-FU-7003.pdf", pdf.getDataString());
    }

    @Test
    public void thePayScreenWithNothingPendingStaysOpenAndEmpty() {
        logIn(LUIS, "Clave2024");
        PagarPolizasActivity activity = Robolectric.buildActivity(PagarPolizasActivity.class).setup().get();
        // the answer, an empty list, closes the progress dialog and leaves the screen open
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(activity.isFinishing());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_pay_policies)).getAdapter().getItemCount());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.txt_n_poliza));
        // with no policy to show, the payment options leave the screen as it is
        for (int option : new int[] {R.id.ly_linea, R.id.ly_tel, R.id.ly_ventanilla}) {
            activity.findViewById(option).performClick();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ly_pago_linea).getVisibility());
    }
}
