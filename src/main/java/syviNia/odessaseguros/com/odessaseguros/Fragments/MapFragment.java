/*
 * Shows a map centred on a coordinate pair passed in the fragment arguments, with one marker at
 * that point. onCreateView stores the coordinates and then asks the child map fragment for its map
 * asynchronously; onMapReady uses whatever coordinates were stored by then.
 */
package syviNia.odessaseguros.com.odessaseguros.Fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomToast;
import syviNia.odessaseguros.com.odessaseguros.R;

public class MapFragment extends Fragment implements OnMapReadyCallback{
/**
 * Stay null when no arguments are given, which onMapReady treats as nothing to show.
 */
Double latitud,longitud;
    public MapFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_map, container, false);
        Bundle datos = this.getArguments();

        if(datos != null){
            // Keys ALTITUD and LONGITUD; a missing key yields 0 or 1 respectively, so a bundle
            // without them still places a point.
            latitud = datos.getDouble("ALTITUD",0);
            longitud = datos.getDouble("LONGITUD",1);
        }else{
            // Without arguments the coordinates stay null, and onMapReady then leaves the map
            // without a marker.
            MyCustomToast toast1 = new MyCustomToast(getActivity().getApplicationContext(),0);
            toast1.setGravity(Gravity.CENTER, 0, 0);
            toast1.show("No se puedo mostrar el mapa de intentar mas tarde");
        }
            // The map fragment is looked up by its id in the child fragment manager; getMapAsync
            // later calls onMapReady on this fragment.
            SupportMapFragment supportMapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);

        return  view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (latitud == null || longitud == null) {
            return;
        }
        // Center the camera on the given location and mark it.
        LatLng edoMex = new LatLng(latitud,longitud);
        // moveCamera jumps to zoom level 16 without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(edoMex,16));
        googleMap.addMarker(new MarkerOptions().position(edoMex).title("Odessa"));

    }
}
