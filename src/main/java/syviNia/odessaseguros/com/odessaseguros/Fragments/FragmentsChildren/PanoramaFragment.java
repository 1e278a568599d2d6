/*
 * Builds the home summary: a policy count, a notifications banner and an image carousel, filled
 * from a general-summary endpoint. onCreateView reads the token from "MisPreferencias" and calls
 * obtenerPanorama only when a stored token differs from the default "token". Its response sets the
 * texts and then calls llenandoDatos, which adds three slides, one quoting the number of car
 * insurers from the response. Tapping the banner swaps NotificationsFragment into the parent's
 * content_home_tabs container. The quote button and the policies image both write the same
 * preference keys and open SliderMenuActivity. onStop halts the carousel's automatic cycling.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import syviNia.odessaseguros.com.odessaseguros.Class.GlobalClass;
import syviNia.odessaseguros.com.odessaseguros.Fragments.HomeFragment;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    public static final String TAG = "PanoramaFragment";

    private SliderLayout mSlider;
    private TextSliderView textSliderView;


    /**
     * Static, so it holds the banner of the most recently created view and can be reached from
     * other classes without a reference to this fragment.
     */
    public static LinearLayout linear_notificaciones_panorama;

    private FragmentTransaction transaction;

    /**
     * Intent extra key for SliderMenuActivity; both buttons send 0 under it.
     */
    public static final String INTENTCOTIZACAR = "car";

    String token;

    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;

    /**
     * Filled by the response. auto is read afterwards by llenandoDatos for a slide caption.
     */
    JSONObject aseguradoras;
    String polizas, notificaciones,auto;

    Button btnQuote;
    CircleImageView btnMyPolicies;

    TextView txtMisPolizas, txtNotification, txtMensaje, txtComplemento;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_children_panorama, container, false);
        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        mSlider = (SliderLayout) v.findViewById(R.id.slider);

        token =  preferencesSettings.getString("token","token");

        txtMisPolizas   =   (TextView) v.findViewById(R.id.txt_mis_polizas);
        txtNotification =   (TextView) v.findViewById(R.id.txt_notification);
        txtMensaje =   (TextView) v.findViewById(R.id.txt_mensaje);
        txtComplemento =   (TextView) v.findViewById(R.id.txt_complemento);

        linear_notificaciones_panorama = (LinearLayout) v.findViewById(R.id.linear_notificaciones_panorama);

        // With no stored token the request is skipped, so no slides are added and the count texts
        // are not set here.
        if(!token.equals("token")){
            obtenerPanorama();
        }
        btnQuote = (Button) v.findViewById(R.id.btn_quote);
        btnMyPolicies = (CircleImageView) v.findViewById(R.id.btn_my_policies);


        linear_notificaciones_panorama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches the home's tab container to the notifications; fragmentChange on a new
                // HomeFragment colours the tab labels.
                NotificationsFragment fragment = new NotificationsFragment();

                // getFragmentManager is the manager that hosts this fragment, so content_home_tabs
                // is looked up in the parent's view, and this fragment itself is what gets
                // replaced.
                FragmentTransaction transaction  = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.left_in,R.anim.left_out);
                transaction.replace(R.id.content_home_tabs, fragment).commit();
                HomeFragment home = new HomeFragment();
                home.fragmentChange();

            }
        });

        btnQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SliderMenuActivity.class);
                // count 2 and countfragment 0 are committed before startActivity, so
                // SliderMenuActivity can read them at launch. QuoteDeathFragment writes count 1
                // under the same key.
                editor.putInt("count", 2);
                editor.putInt("countfragment", 0);
                intent.putExtra(INTENTCOTIZACAR,0);
                editor.commit();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        btnMyPolicies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the same keys and extra as the quote button, so both controls open
                // SliderMenuActivity in the same state.
                Intent intent = new Intent(getActivity(), SliderMenuActivity.class);
                editor.putInt("count", 2);
                editor.putInt("countfragment", 0);
                intent.putExtra(INTENTCOTIZACAR,0);
                editor.commit();
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        return v;
    }


    private void obtenerPanorama(){
        JsonObjectRequest jsonObjectRequest   = new JsonObjectRequest(Request.Method.GET, "https://api.insurer.example/Panorama/General", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // getString also turns a numeric JSON value into text, so a server 0
                            // becomes "0" and matches the check below.
                            notificaciones  =   response.getString("notificaciones");
                            polizas =   response.getString("polizas");
                            // If "aseguradoras" or "auto" is missing, JSONException jumps to the
                            // catch. No text is set and llenandoDatos is skipped.
                            aseguradoras    =   response.getJSONObject("aseguradoras");
                            auto    =   aseguradoras.getString("auto");
                            txtMisPolizas.setText(polizas);

                            // Example: "0" shows the no-notifications message and hides the number
                            // and its complement; "3" shows both, with the number reading "3".
                            if(notificaciones.equals("0")){
                                txtMensaje.setText("Por el momento no hay notificaciones");
                                txtNotification.setVisibility(View.GONE);
                                txtComplemento.setVisibility(View.GONE);

                            }else{
                                txtNotification.setVisibility(View.VISIBLE);
                                txtComplemento.setVisibility(View.VISIBLE);
                                txtNotification.setText(notificaciones);
                            }

                            // Called only after auto has been read, because one slide caption
                            // embeds it.
                            llenandoDatos();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored; the screen keeps whatever it showed before the request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map header = new HashMap();
                // The session token from preferences is sent with the request.
                header.put("Content-Type","application/json; charset=utf-8");
                header.put("token",token);
                return header;
            }
        };

        GlobalClass.getInstance().addToRequestQueue(jsonObjectRequest, TAG);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void llenandoDatos() {
        // The answer may come after the fragment has left its activity.
        if (!isAdded()) {
            return;
        }
        //Datos de carrusel
        HashMap<String,String> file_maps = new HashMap<String, String>();
        //Descripcion, imagen
        file_maps.put("", "https://media.insurer.example/images/carruselinicio/vida.jpg");
        // Example: auto "12" gives the caption "Cotiza tu automovil hasta con 12 aseguradoras".
        file_maps.put("Cotiza tu automovil hasta con " + auto +" aseguradoras", "https://media.insurer.example/images/carruselinicio/Car.jpeg");
        file_maps.put("Sin la preocupacion de gastos en los momentos de dolor", "https://media.insurer.example/images/carruselinicio/funeral.jpg");
        // HashMap does not keep insertion order, so slide order is not fixed. Captions are the
        // keys, so they must differ or a later image replaces an earlier one; the empty key gives
        // a slide with no caption.
        for(String name : file_maps.keySet()){
            textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description(name)
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            // Stores the caption under "extra" so a click handler can tell which slide was tapped.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra",name);
            // Appends to the slider. Each successful response adds three more slides to whatever
            // is already there.
            mSlider.addSlider(textSliderView);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }


    @Override
    public void onStop() {
        // Stops the carousel's timer-driven paging while the fragment is not visible.
        mSlider.stopAutoCycle();
        super.onStop();
    }

}
