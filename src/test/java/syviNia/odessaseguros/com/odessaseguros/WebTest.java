/*
 * Exercises the WebView screens and the referral dialogs. Each web screen must load a URL built
 * from its base, a path, its intent extras and the session token. The JavaScript interface it
 * registers under JS_INTERFACE_NAME must then finish the screen, set a result or post a
 * notification. The referral tests fill in the dialog and send it, then check the stored referral,
 * the toast, and whether the screen or dialog closes. Sessions are created directly in
 * backend.store rather than through the login screen.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Adapter.AdapterMyPolicies;
import syviNia.odessaseguros.com.odessaseguros.Class.AlertDialogReferido;
import syviNia.odessaseguros.com.odessaseguros.Class.ListPolicies;
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment;
import syviNia.odessaseguros.com.odessaseguros.shared.Constants;
import syviNia.odessaseguros.com.odessaseguros.ui.DialogReferidoActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.AddBeneficiaryActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.BeneficiaryActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.FAQActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.MyReferencesActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.RefBuyerActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.RefFriendActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.UpdatePolicyActivity;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.BeneficiaryWebAppInterface;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.MyReferencesWebAppInterface;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.RefBuyerWebAppInterface;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.RefFriendWebAppInterface;
import syviNia.odessaseguros.com.odessaseguros.ui.web.webappinterface.UpdatePolicyWebAppInterface;

public class WebTest extends BackendTest {

    /** Leaves the session preferences that the login leaves for the seeded user; returns the token. */
    private String logIn() throws Exception {
        // Creates a real session for the seeded user, so the token is one the backend accepts.
        // commit makes token and name readable before any screen starts.
        String token = backend.store.newSession(backend.store.user("ana@correo.example"));
        prefs().edit().putString("token", token).putString("name", "Ana López Pérez").commit();
        return token;
    }

    private static ShadowWebView web(Activity activity) {
        // Every web screen keeps its page in the view with id webview. The shadow records loaded
        // URLs, registered JavaScript interfaces, the client and evaluated scripts.
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private static Intent policy(Class<?> screen, String productType, String policyId, String policyNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null argument leaves its extra out, so tests can start a screen without a policy
        // number or product type.
        if (productType != null) intent.putExtra(Constants.PRODUCT_TYPE_KEY, productType);
        if (policyId != null) intent.putExtra(Constants.POLICY_ID_KEY, policyId);
        if (policyNumber != null) intent.putExtra(Constants.POLICY_NUMBER_KEY, policyNumber);
        return intent;
    }

    /** Types Luis Ramírez Soto with that e-mail into the referral dialog and sends it. */
    private static void refer(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.username)).setText("Luis");
        ((EditText) dialog.findViewById(R.id.ap_paterno)).setText("Ramírez");
        ((EditText) dialog.findViewById(R.id.ap_materno)).setText("Soto");
        ((EditText) dialog.findViewById(R.id.correo)).setText(email);
        // Only the e-mail varies between calls, so tests can send both a valid and an invalid
        // address through the same steps.
        dialog.findViewById(R.id.btn_new_referido).performClick();
    }

    @Test
    public void beneficiaryPageGetsCompanyAndTokenAndHandsItsDataBack() throws Exception {
        String token = logIn();
        // companyId 4 must appear in the page path just before the token.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BeneficiaryActivity.class).putExtra("companyId", 4);
        BeneficiaryActivity screen = Robolectric.buildActivity(BeneficiaryActivity.class, start).setup().get();
        assertEquals("https://web.insurer.example/beneficiary/4/" + token, web(screen).getLastLoadedUrl());

        ((BeneficiaryWebAppInterface) web(screen).getJavascriptInterface(Constants.JS_INTERFACE_NAME))
                .save("{\"rfc\":\"XAXX010101000\"}");
        // save on the interface finishes the screen with BENEFICIARY_UPDATED and returns the
        // page's JSON string unchanged under beneficiaryData.
        assertTrue(screen.isFinishing());
        assertEquals(BeneficiaryWebAppInterface.BENEFICIARY_UPDATED, shadowOf(screen).getResultCode());
        assertEquals("{\"rfc\":\"XAXX010101000\"}", shadowOf(screen).getResultIntent().getStringExtra("beneficiaryData"));
    }

    @Test
    public void referralPagesCarryTheTokenAndCloseFromThePage() throws Exception {
        String token = logIn();
        RefFriendActivity friend = Robolectric.buildActivity(RefFriendActivity.class).setup().get();
        // Each referral page is GS_BASE_URL plus its own path and the token, and back() called
        // from the page finishes the screen.
        assertEquals(Constants.GS_BASE_URL + "/refFriend/" + token, web(friend).getLastLoadedUrl());
        ((RefFriendWebAppInterface) web(friend).getJavascriptInterface(Constants.JS_INTERFACE_NAME)).back();
        assertTrue(friend.isFinishing());

        RefBuyerActivity buyer = Robolectric.buildActivity(RefBuyerActivity.class).setup().get();
        assertEquals(Constants.GS_BASE_URL + "/refBuyer/" + token, web(buyer).getLastLoadedUrl());
        ((RefBuyerWebAppInterface) web(buyer).getJavascriptInterface(Constants.JS_INTERFACE_NAME)).back();
        assertTrue(buyer.isFinishing());

        MyReferencesActivity mine = Robolectric.buildActivity(MyReferencesActivity.class).setup().get();
        assertEquals(Constants.GS_BASE_URL + "/myReferences/" + token, web(mine).getLastLoadedUrl());
        ((MyReferencesWebAppInterface) web(mine).getJavascriptInterface(Constants.JS_INTERFACE_NAME)).back();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void homeTileOpensTheFaqPageWithoutItsHeaderAndGreetsTheUser() throws Exception {
        logIn();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        // The FAQ tile must start FAQActivity, and the captured intent is then used to build that
        // screen.
        home.findViewById(R.id.layout_faq).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), next.getComponent().getClassName());

        FAQActivity screen = Robolectric.buildActivity(FAQActivity.class, next).setup().get();
        // The greeting is the first word of the stored name followed by an exclamation mark.
        assertEquals("Ana!", ((TextView) screen.findViewById(R.id.txt_user_name)).getText().toString());
        ShadowWebView web = web(screen);
        assertEquals(Constants.ODESSA_FAQ_URL, web.getLastLoadedUrl());
        // The shadow WebView loads no page, so the test calls onPageFinished itself to make the
        // screen run the script that hides the page header.
        web.getWebViewClient().onPageFinished((WebView) screen.findViewById(R.id.webview), web.getLastLoadedUrl());
        assertTrue(web.getLastEvaluatedJavascript().contains("getElementById('header').style.display = 'none'"));
    }

    @Test
    public void policyMenuOpensTheRenewalPageBuiltFromThePolicyAndTokenAndItsBackNotifies() throws Exception {
        String token = logIn();
        // A vehicle policy with id 7, key POL-123 and status 1. The id and key become parts of the
        // renewal URL path.
        ListPolicies car = new ListPolicies();
        car.setPolizaId("7");
        car.setClavePoliza("POL-123");
        car.setProductoId(Constants.PRODUCT_TYPE_VEHICLE);
        car.setEstatusPolizaId(1);
        AppCompatActivity menu = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(menu);
        list.setLayoutManager(new LinearLayoutManager(menu));
        AdapterMyPolicies adapter = new AdapterMyPolicies(menu);
        list.setAdapter(adapter);
        // The list is set as the content view so that it is laid out and its rows get bound.
        menu.setContentView(list);
        adapter.setItems(new ArrayList<>(List.of(car)));
        // Rows exist only after layout, so the test waits for a child before clicking it.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // Clicking the row opens an options dialog. Item 2 must be the renewal option, and it is
        // clicked by position with a null view.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(Constants.MODIFICAR_RENOVACION, options.getAdapter().getItem(2));
        options.performItemClick(null, 2, 2);

        Intent next = shadowOf(menu).getNextStartedActivity();
        UpdatePolicyActivity screen = Robolectric.buildActivity(UpdatePolicyActivity.class, next).setup().get();
        // The URL joins the portal base, updatePolicyData, 1, the policy id, the policy key and
        // the token.
        assertEquals("https://insurer-portal.example/updatePolicyData/1/7/POL-123/" + token, web(screen).getLastLoadedUrl());

        ((UpdatePolicyWebAppInterface) web(screen).getJavascriptInterface(Constants.JS_INTERFACE_NAME)).back();
        assertTrue(screen.isFinishing());
        // back() also posts notification id 1, which carries the update-request text.
        Notification sent = shadowOf(screen.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Has solicitado una actualización de Poliza.", sent.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void updatePolicyWithoutItsNumberShowsTheErrorAndLoadsNothing() throws Exception {
        logIn();
        // The intent has a product type and a policy id but no policy number.
        UpdatePolicyActivity screen = Robolectric.buildActivity(UpdatePolicyActivity.class,
                policy(UpdatePolicyActivity.class, Constants.PRODUCT_TYPE_VEHICLE, "7", null)).setup().get();
        // The screen toasts the missing number and never calls loadUrl.
        assertEquals("Policy number missing", ShadowToast.getTextOfLatestToast());
        assertNull(web(screen).getLastLoadedUrl());
    }

    @Test
    public void updatePolicyLeavesWithItsMessageWhenThePageFails() throws Exception {
        logIn();
        UpdatePolicyActivity screen = Robolectric.buildActivity(UpdatePolicyActivity.class,
                policy(UpdatePolicyActivity.class, Constants.PRODUCT_TYPE_LIFE, "8", "POL-456")).setup().get();
        ShadowWebView web = web(screen);
        // onReceivedError is called by hand with a main-frame request for the loaded URL and a
        // null error. The screen must toast page_not_found and finish.
        web.getWebViewClient().onReceivedError((WebView) screen.findViewById(R.id.webview), new MainFrame(web.getLastLoadedUrl()), null);
        assertEquals(screen.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addBeneficiaryLeavesWithItsMessageWhenThePageFails() throws Exception {
        String token = logIn();
        // No product type extra is given. The add-beneficiary URL is built from the policy id, the
        // policy key and the token only.
        AddBeneficiaryActivity screen = Robolectric.buildActivity(AddBeneficiaryActivity.class,
                policy(AddBeneficiaryActivity.class, null, "7", "POL-123")).setup().get();
        ShadowWebView web = web(screen);
        assertEquals(Constants.GS_BASE_URL + "/addBeneficiary/7/POL-123/" + token, web.getLastLoadedUrl());

        web.getWebViewClient().onReceivedError((WebView) screen.findViewById(R.id.webview), new MainFrame(web.getLastLoadedUrl()), null);
        assertEquals(screen.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void referralIsPostedAndStoredForTheUser() throws Exception {
        logIn();
        DialogReferidoActivity screen = Robolectric.buildActivity(DialogReferidoActivity.class).setup().get();
        // The screen shows the referral dialog on start, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        refer(dialog, "Luis.Ramirez@example.com");

        // Sending is asynchronous, so the test waits until the screen finishes. It must finish
        // with RESULT_OK and Exito under key.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Exito", shadowOf(screen).getResultIntent().getStringExtra("key"));
        // The stored referral is looked up by its e-mail. It must be tied to the logged-in user's
        // address, with the three name parts kept in separate fields.
        JSONObject stored = backend.store.find("referrals", "Correo", "Luis.Ramirez@example.com");
        assertEquals("ana@correo.example", stored.getString("user"));
        assertEquals("Luis Ramírez Soto", stored.getString("Nombre") + " " + stored.getString("ApellidoPaterno")
                + " " + stored.getString("ApellidoMaterno"));
    }

    @Test
    public void invalidEmailIsRefusedAndNothingIsSent() throws Exception {
        logIn();
        DialogReferidoActivity screen = Robolectric.buildActivity(DialogReferidoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An address with no dot in its domain is rejected before any request is made.
        refer(dialog, "luis.ramirez@example");

        assertEquals("Validar Email", LoginTest.toastText());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_correo_no_valido).getVisibility());
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // No call to the referral endpoint may appear in the recorded calls.
        assertFalse(backend.calls.toString().contains("/Share/Benefits/Ref"));
    }

    @Test
    public void referralWithoutASessionIsNotStoredAndTheUserIsTold() throws Exception {
        // No logIn here, so no session token is saved. The send must end in the retry-later toast,
        // with nothing stored and the screen left open.
        DialogReferidoActivity screen = Robolectric.buildActivity(DialogReferidoActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        refer(dialog, "luis.ramirez@example.com");

        // The toast only appears after the request completes, so the test waits for it.
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("No se pudo enviar correo favor de intentar mas tarde", LoginTest.toastText());
        assertFalse(screen.isFinishing());
        assertEquals(0, backend.store.list("referrals").length());
    }

    @Test
    public void referralDialogPostsTheFriendAndCloses() throws Exception {
        String token = logIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is built directly on a plain activity and given the session token.
        AlertDialogReferido dialog = new AlertDialogReferido(host, token);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.username)).setText("Marta");
        ((EditText) dialog.findViewById(R.id.ap_paterno)).setText("Gil");
        ((EditText) dialog.findViewById(R.id.ap_materno)).setText("Vega");
        ((EditText) dialog.findViewById(R.id.password)).setText("marta.gil@example.com");
        dialog.findViewById(R.id.btn_new_referido).performClick();

        // The dialog dismisses itself after sending, and the static bandera must then read "1".
        assertTrue(waitFor(() -> !dialog.isShowing()));
        assertEquals("1", AlertDialogReferido.bandera);
        assertEquals("Marta", backend.store.find("referrals", "Correo", "marta.gil@example.com").getString("Nombre"));
    }

    /** The page's own request, as the WebView reports it to its client. */
    private static final class MainFrame implements WebResourceRequest {
        private final String url;

        MainFrame(String url) {
            this.url = url;
        }

        /**
         * Parses the stored URL on each call.
         */
        @Override public Uri getUrl() { return Uri.parse(url); }
        /**
         * Reports a main-frame GET that is neither a redirect nor a user gesture and has no
         * headers, as for the page's own request.
         */
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
    }
}
