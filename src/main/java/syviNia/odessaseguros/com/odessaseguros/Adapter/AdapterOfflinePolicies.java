/*
 * Shows offline policy records as two-faced cards. The front lists the policy key, insured object,
 * plan, validity dates and status. The back, linearReportarSiniestro, carries the claims phone
 * number, which opens the dialer when tapped. btn_reportar and btn_back swap which face is visible
 * and play the same flip animation on the face being revealed. Insurer logos for both faces are
 * loaded with Glide from a URL ending in the record's aseguradora value. The status field picks
 * the status label, its color and whether the days-to-cancellation line appears, and status "3"
 * reads the remaining days as an integer.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ListOfflinePolicies;
import syviNia.odessaseguros.com.odessaseguros.R;

import org.json.JSONObject;

public class AdapterOfflinePolicies extends RecyclerView.Adapter<AdapterOfflinePolicies.PoliciesOfflineViewHolder>{


    JSONObject paramsCondicionesGenerales;
    /**
     * Starts empty; setItems swaps in the caller's list, and addAll and clear then act on that
     * same list.
     */
    private ArrayList<ListOfflinePolicies> data = new ArrayList<>();
    LayoutInflater inflater;
    Context myContext;

    public AdapterOfflinePolicies(Context context){
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<ListOfflinePolicies> data) {
        this.data = data;
        // Notifies a full data set change, so a list whose size differs from the old one is
        // shown in full.
        notifyDataSetChanged();
    }

    public void addAll(List<ListOfflinePolicies> lista) {
        data.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public PoliciesOfflineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offline_policies, parent, false);
        // Context of the RecyclerView, refreshed on every view creation and used for Glide, the
        // dial intent, animations, drawables and colors.
        myContext = parent.getContext();
        paramsCondicionesGenerales = new JSONObject();
        return new PoliciesOfflineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoliciesOfflineViewHolder holder, int position) {
        // getTipoSeguro must be non-null here, because it is logged and then compared below.
        final ListOfflinePolicies polizass = data.get(position);
        Log.i("tipo seguro",polizass.getTipoSeguro());

            // The policy key goes to both the front (txtvw_idpoliza) and the back
            // (txt_clave_poliza), and the insured object likewise goes to both faces.
            holder.txtvw_idpoliza.setText(polizass.getClavePoliza());
            holder.txt_objeto_seguro.setText(polizass.getObjetoSeguro());
            holder.txt_objeto_seguro_back1.setText(polizass.getObjetoSeguro());
            holder.txt_plan.setText(polizass.getTipoSeguro());
            holder.telefono.setText(polizass.getTelSiniestros());
            holder.txt_clave_poliza.setText(polizass.getClavePoliza());
            holder.txtvw_fecha_inicio.setText(polizass.getInicioVigencia());
            holder.txtvw_fecha_fin.setText(polizass.getFinVigencia());

            // An empty plan type hides the plan label; the plan text itself is still set above.
            if(polizass.getTipoSeguro().equals("")){
                holder.txtvw_planTxt.setVisibility(View.GONE);
            }else{
                holder.txtvw_planTxt.setVisibility(View.VISIBLE);
            }

            //Imagen del logo aseguradora
            Glide.with(myContext)
                    .load("https://static.carrier.example/"+polizass.getAseguradora())
                    .into(holder.image_logo);
            // The same logo URL is loaded a second time into the back face's logo view.
            Glide.with(myContext)
                    .load("https://static.carrier.example/"+polizass.getAseguradora())
                    .into(holder.image_logo_back1);

            //Reportar siniestro llamada
            holder.telefono.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+polizass.getTelSiniestros()));
                    // Both branches start the same intent, so the CALL_PHONE check does not change
                    // what happens.
                    if (ActivityCompat.checkSelfPermission(myContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        myContext.startActivity(intent);
                        return;
                    }
                    myContext.startActivity(intent);
                }
            });

            //Condicionales para imagenes y texto vida/auto
            switch (polizass.getImgObjSeguro()){
                case "ico-vida.png":
                    holder.txt_tipo_seguro.setText("Seguro de vida");
                    holder.img_seguro.setImageDrawable(myContext.getResources().getDrawable(R.drawable.corazon_gris));
                    break;
                case "ico-autos.png":
                    holder.txt_tipo_seguro.setText("Seguro de auto");
                    holder.img_seguro.setImageDrawable(myContext.getResources().getDrawable(R.drawable.carro));
                    break;
                case "ico-funerarios.png":
                    holder.txt_tipo_seguro.setText("Seguro de gastos funerarios");
                    holder.img_seguro.setImageDrawable(myContext.getResources().getDrawable(R.drawable.tumba));
                    break;
            }




            //Onclick para animaciones Flip del card

            holder.btn_reportar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only while the back face is hidden, so repeated taps do not restart the
                    // animation; the front is hidden after the back becomes visible.
                    if( holder.linearReportarSiniestro.getVisibility() == View.GONE){

                        Animation animationLayout = AnimationUtils.loadAnimation(myContext,R.anim.car_flip_left_in);
                        holder.linearReportarSiniestro.startAnimation(animationLayout);
                        holder.linearReportarSiniestro.setVisibility(View.VISIBLE);
                        holder.linearPrincipal.setVisibility(View.GONE);
                    }
                }
            });

            holder.btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the report button: it reveals the front face only when that face
                    // is hidden, then hides the back.
                    if( holder.linearPrincipal.getVisibility() == View.GONE){

                        Animation animationLayout = AnimationUtils.loadAnimation(myContext,R.anim.car_flip_left_in);
                        holder.linearPrincipal.startAnimation(animationLayout);
                        holder.linearPrincipal.setVisibility(View.VISIBLE);
                        holder.linearReportarSiniestro.setVisibility(View.GONE);
                    }
                }
            });

            //Condicionales para estatus
            switch (polizass.getStatus()){
                case "1":
                    holder.txt_estatus_poliza.setTextColor(ContextCompat.getColor(myContext,R.color.green_poliza));
                    holder.txt_estatus_poliza.setText("Póliza Vigente");
                    holder.txt_baja_fecha.setVisibility(View.GONE);
                    holder.fechaBaja.setVisibility(View.GONE);
                    break;
                case "3":
                    //Condicionales para dias restantes
                    int diasAcabar = Integer.parseInt(polizass.getDiasVencimiento());

                    // The unit is appended with no space: "1" gives 1día and "5" gives 5días.
                    if(diasAcabar != 1){
                        holder.fechaBaja.setText(polizass.getDiasVencimiento() + "días");
                    }else{
                        holder.fechaBaja.setText(polizass.getDiasVencimiento() + "día");
                    }

                    // Zero days left shows the policy as cancelled and hides the days line; any
                    // other count, negatives included, shows it as current with the days line
                    // visible.
                    if(diasAcabar == 0){
                        holder.txt_estatus_poliza.setText("Póliza Cancelada");
                        holder.txt_estatus_poliza.setTextColor(ContextCompat.getColor(myContext,R.color.blue_cancel_police));
                        holder.txt_baja_fecha.setVisibility(View.GONE);
                        holder.fechaBaja.setVisibility(View.GONE);
                    }else{
                        holder.txt_estatus_poliza.setText("Póliza Vigente");
                        holder.txt_estatus_poliza.setTextColor(ContextCompat.getColor(myContext,R.color.green_poliza));
                        holder.txt_baja_fecha.setVisibility(View.VISIBLE);
                        holder.fechaBaja.setVisibility(View.VISIBLE);
                    }

                    break;
            }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one card; both faces live in the same item layout, so front and back
     * views are looked up together.
     */
    public class PoliciesOfflineViewHolder extends  RecyclerView.ViewHolder{

        ImageView img_seguro, image_logo,image_logo_back1;
        TextView txt_tipo_seguro;
        TextView txt_objeto_seguro;
        TextView txt_objeto_seguro_back1;
        TextView txtvw_idpoliza;
        TextView txt_plan;
        Button btn_reportar;
        LinearLayout linearPrincipal;
        LinearLayout linearReportarSiniestro;
        TextView txt_clave_poliza;
        TextView telefono;
        Button btn_back;
        TextView txt_estatus_poliza;
        TextView txtvw_fecha_inicio;
        TextView txtvw_fecha_fin;
        TextView txt_baja_fecha;
        TextView fechaBaja;
        TextView txtvw_planTxt;

        /**
         * Each id must exist in adapter_offline_policies; otherwise the field stays null and
         * binding throws when that view is used.
         */
        public PoliciesOfflineViewHolder(View itemView) {
            super(itemView);
            Log.i("ENTRA","SI ENTRA ADAPTER");
            img_seguro = itemView.findViewById(R.id.img_seguro);
            image_logo = itemView.findViewById(R.id.image_logo);
            txt_tipo_seguro = itemView.findViewById(R.id.txt_tipo_seguro);
            txt_objeto_seguro = itemView.findViewById(R.id.txt_objeto_seguro);
            txt_objeto_seguro_back1 = itemView.findViewById(R.id.txt_objeto_seguro_back1);
            txtvw_idpoliza = itemView.findViewById(R.id.txtvw_idpoliza);
            txt_plan = itemView.findViewById(R.id.txt_plan);
            btn_reportar = itemView.findViewById(R.id.btn_reportar);
            linearPrincipal = itemView.findViewById(R.id.linear_principal);
            linearReportarSiniestro = itemView.findViewById(R.id.linear_reportar_siniestro);
            txt_clave_poliza = itemView.findViewById(R.id.txt_clave_poliza);
            telefono = itemView.findViewById(R.id.telefono);
            btn_back = itemView.findViewById(R.id.btn_back);
            txt_estatus_poliza = itemView.findViewById(R.id.txt_estatus_poliza);
            txtvw_fecha_inicio = itemView.findViewById(R.id.txtvw_fecha_inicio);
            txtvw_fecha_fin = itemView.findViewById(R.id.txtvw_fecha_fin);
            txt_baja_fecha = itemView.findViewById(R.id.txt_baja_fecha);
            fechaBaja = itemView.findViewById(R.id.fechaBaja);
            txtvw_planTxt = itemView.findViewById(R.id.txtvw_planTxt);
            image_logo_back1 =itemView.findViewById(R.id.image_logo_back1);
        }
    }

}
