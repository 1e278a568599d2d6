/*
 * Collects an age and a yes/no answer for a death-insurance quote and, when both are valid, opens
 * AseguradorasMuerteAcitivity with the age. onCreateView fills the age spinner with an "Edad"
 * prompt followed by 18 to 69, and saves "count" 1 and "countfragment" 0 to "MisPreferencias". Two
 * listeners share the edad field: the spinner listener stores the chosen age text and the button's
 * listener sends it on. The button checks the age first; then "yes" is refused with a message,
 * "no" proceeds, and neither checked asks for a choice.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments.FragmentsChildren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.AseguradorasMuerteAcitivity;

public class QuoteDeathFragment extends Fragment {

    public static final String TAG = "QuoteCarFragment";

    private Spinner spinnerEdad;
    /**
     * Spinner items. Index 0 is the prompt, so index i from 1 up holds age 17 + i; for example
     * index 1 is "18" and index 52 is "69".
     */
    private List<String> edades = new ArrayList<String>();
    private RadioButton radioButtonSIMuerte;
    private RadioButton radioButtonNOMuerte;
    private Button btnMostrarOfertasMuerte;

    /**
     * edad holds the text of the last real age chosen and stays null until the user picks one.
     */
    private String token, edad;
    SharedPreferences preferencesSettings;
    public static final String KEYEDAD = "edad";
    public static final String KEYTOKEN = "token";
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_children_quote_death, container, false);

        spinnerEdad             =   (Spinner) v.findViewById(R.id.edadMuerte);
        radioButtonSIMuerte     =   (RadioButton) v.findViewById(R.id.rad_si_muerte);
        radioButtonNOMuerte     =   (RadioButton) v.findViewById(R.id.rad_no_muerte);
        btnMostrarOfertasMuerte =   (Button) v.findViewById(R.id.btn_mostrar_ofertas_muerte);

        preferencesSettings = getActivity().getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();

        token   =   preferencesSettings.getString("token","token");


        // Filled in onCreateView on a list kept by the instance, so it is emptied first to keep
        // a recreated view from repeating the prompt and the ages.
        edades.clear();
        edades.add("Edad");

        // Saved on every view creation; the commit below writes these values synchronously.
        editor.putInt("count", 1);
        editor.putInt("countfragment", 0);


        editor.commit();
        // Inclusive bounds add 52 ages, from 18 to 69, after the prompt.
        for(int i = 18; i <= 69; i++){
            edades.add(Integer.toString(i));
        }

        //Adaptador que contiene las edades
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item,edades);
        spinnerEdad.setAdapter(arrayAdapter);

        btnMostrarOfertasMuerte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Position 0 is the prompt and is refused with a message. Because of this check,
                // edad has always been set by the spinner listener whenever this branch is passed.
                if(spinnerEdad.getSelectedItemPosition() != 0){
                    // The "yes" answer is checked first and stops the flow with a message instead
                    // of opening offers.
                    if(radioButtonSIMuerte.isChecked() == true){
                        MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("No es posible mostrar ofertas debido a tu ocupaci\u00f3n");
                    }else if(radioButtonNOMuerte.isChecked() == true){

                        Intent intent = new Intent(getActivity().getApplicationContext(), AseguradorasMuerteAcitivity.class);
                        // Sends the age text under "edad", the same string as KEYEDAD.
                        intent.putExtra("edad", edad);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }else{
                        MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show("Seleccione alguna opci\u00f3n");
                    }
                }else{
                    MyCustomToast toast = new MyCustomToast(getActivity().getApplicationContext(), 0);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show("Seleccione una edad valida");
                }
            }
        });

        spinnerEdad.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the prompt again leaves edad at the previous age. The position check on
                // the button is what blocks the prompt, not this field.
                if(spinnerEdad.getSelectedItemPosition() != 0){
                    edad        =      adapterView.getItemAtPosition(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }


}
