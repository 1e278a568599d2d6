/*
 * Lists PolizaReporteSiniestro entries as cards showing the insurer logo, the insured object, the
 * policy key and a claims phone number. Tapping the phone number opens the dialer with that
 * number. Tapping the card header toggles an expandable section through ExpandAndCollapseViewUtil.
 * myContext is set in the constructor and set again on each onCreateViewHolder, so the dialer and
 * Glide use the parent view's context once holders exist.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.PolizaReporteSiniestro;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterReportarSiniestro extends RecyclerView.Adapter<AdapterReportarSiniestro.SiniestroViewHolder> {

    ArrayList<PolizaReporteSiniestro> data = new ArrayList<>();
    LayoutInflater inflater;
    Context myContext;

    /**
     * The context is stored here so it is not null before the first holder is created.
     */
    public AdapterReportarSiniestro(Context c)
    {
        inflater = LayoutInflater.from(c);
        myContext = c;
    }

    @Override
    public SiniestroViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_reportar_siniestro_alert_dialog,parent,false);
        SiniestroViewHolder holder = new SiniestroViewHolder(view);
        // Replaces the constructor's context with the context of the parent RecyclerView.
        myContext = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(final SiniestroViewHolder holder, int position) {

        // Declared final so the click listeners below can read this row's item.
        final PolizaReporteSiniestro poliza = data.get(position);

        holder.txtObjetoSeguro.setText(poliza.getObjetoSeguro());
        holder.txtClavePoliza.setText(poliza.getClavePoliza());
        holder.txt_telefono.setText(poliza.getTelSiniestros());

        // Log.e throws on a null message, so the logo path is passed through String.valueOf.
        Log.e("e", String.valueOf(poliza.getLogoCE()));
         holder.txt_telefono.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // ACTION_DIAL opens the dialer with the number filled in, for example
                 // tel:5551234567, without placing the call.
                 Intent intent =new Intent(Intent.ACTION_DIAL);
                 intent.setData(Uri.parse("tel:" + poliza.getTelSiniestros()));
                 if (ActivityCompat.checkSelfPermission(myContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                     myContext.startActivity(intent);
                     return;
                 }
                 myContext.startActivity(intent);
             }
         });

        // Loads the logo by appending getLogoCE to a fixed base URL, with the request bound to
        // myContext's lifecycle. A null path is concatenated as the text "null".
        Glide.with(myContext)
                .load("https://portal.example/" + poliza.getLogoCE())
                .into(holder.logoAseguradora);
        holder.linearReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the toggle state. A GONE section is expanded and made VISIBLE;
                // otherwise it is set to GONE and then collapsed, passing 250 to
                // ExpandAndCollapseViewUtil both ways.
                if (holder.linearExpand.getVisibility() == View.GONE)
                {
                    ExpandAndCollapseViewUtil.expand(holder.linearExpand,250);
                    holder.linearExpand.setVisibility(View.VISIBLE);
                }else
                {
                    holder.linearExpand.setVisibility(View.GONE);
                    ExpandAndCollapseViewUtil.collapse(holder.linearExpand,250);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself, so later addAll and clear change that list.
     */
    public void setItems(ArrayList<PolizaReporteSiniestro> data)
    {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<PolizaReporteSiniestro> listSiniestroAdapter)
    {
        data.addAll(listSiniestroAdapter);
        notifyDataSetChanged();
    }

    public void clear()
    {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches this row's views once, so binds do not search the view tree again.
     */
    public class SiniestroViewHolder extends RecyclerView.ViewHolder {

        ImageView logoAseguradora;
        TextView txtObjetoSeguro, txtClavePoliza, txt_telefono;
        LinearLayout linearReport, linearExpand;

        public SiniestroViewHolder(View itemView) {
            super(itemView);
            logoAseguradora = (ImageView) itemView.findViewById(R.id.img_siniestro);
            txtObjetoSeguro = (TextView) itemView.findViewById(R.id.txt_objeto_seguro);
            txtClavePoliza = (TextView) itemView.findViewById(R.id.txt_clave_poliza);
            linearReport = (LinearLayout) itemView.findViewById(R.id.linear_reporte);
            linearExpand = (LinearLayout) itemView.findViewById(R.id.layout_expand);
            txt_telefono = (TextView) itemView.findViewById(R.id.txt_telefono);
        }


    }
}
