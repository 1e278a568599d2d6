/*
 * Shows life-insurance plan options as expandable RecyclerView cards bound from ListVida items,
 * and leads the user from viewing a plan to accepting it. The header toggles the details, the
 * select button opens an occupation declaration, the checkbox enables continue, continue reveals
 * the considerations, and accept stores the plan's id and plan id in shared preferences before
 * opening Beneficiarios. The context and preferences editor come from onCreateViewHolder and are
 * shared by all cards. The preference keys are the same ones AdapterListMuerte writes.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import syviNia.odessaseguros.com.odessaseguros.Class.ExpandAndCollapseViewUtil;
import syviNia.odessaseguros.com.odessaseguros.Class.ListVida;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.Beneficiarios;

public class AdapterListVida extends RecyclerView.Adapter<AdapterListVida.AseguradorasVidaViewHolder> {
    public static final String TAG = AdapterListVida.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows nothing until items are set or added.
     */
    private ArrayList<ListVida> data = new ArrayList<>();
    /**
     * Holds only the item of the last bind; the accept handler reads data by position instead.
     */
    private ListVida vida;
    /**
     * Taken from the RecyclerView in onCreateViewHolder and shared by every card's handlers. It is
     * used for colors and toasts, and as the Activity that starts Beneficiarios.
     */
    Context myContext;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;

    public AdapterListVida(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, and the whole data set is announced as changed.
     */
    public void setItems(ArrayList<ListVida> listVidas) {
        data = listVidas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setItems is the caller's, and keeps duplicates.
     */
    public void addAll(List<ListVida> listVidas) {
        data.addAll(listVidas);
        notifyDataSetChanged();
    }

    /**
     * Empties in place, so a list given to setItems is emptied too.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public AseguradorasVidaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_vida, parent, false);
        // Each new holder overwrites the shared context and editor; handlers read them at click
        // time.
        myContext = parent.getContext();
        preferencesSettings = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        return new AseguradorasVidaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AseguradorasVidaViewHolder holder, final int position) {
        // The first receipt and total premium are shown unformatted behind a dollar sign.
        vida = (ListVida) data.get(position);
        holder.txtOpcion.setText(vida.getPlan());
        holder.txt_mensual.setText("$" + String.valueOf(vida.getPrimerrecibo()));
        holder.txtPrimaTotal.setText("$" + String.valueOf(vida.getPrimaTotal()));

        // Any numeric type parses through its string form; text that is not a number throws
        // NumberFormatException during the bind.
        Double sumaAsegurada = Double.parseDouble(String.valueOf(vida.getSumaAsegurada()));
        // Grouping and up to two decimals come from the pattern, with symbols from the default
        // locale. Under a comma-grouping locale, 1500000 gives "1,500,000", shown as
        // "$1,500,000M.N"; any dot is turned into a comma.
        DecimalFormat formatter = new DecimalFormat("###,###.##");
        String changeDecimal = formatter.format(sumaAsegurada).replace(".", ",");

        holder.txtSumaAsegurada.setText("$" + changeDecimal + "M.N");
        // The accidental-death line repeats the same formatted sum, without the M.N suffix.
        holder.txt_muerteAccidental.setText("$" + changeDecimal);


        holder.linear_opcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides all later stages but leaves the checkbox as it was. Expanding
                // shows only the panel and the select button, not the button row.
                if (holder.linear_muerteAccidental.getVisibility() == View.VISIBLE) {
                    holder.linear_muerteAccidental.setVisibility(View.GONE);
                    holder.btn_seleccionar_vida.setVisibility(View.GONE);
                    holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                    holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                    holder.linear_consideraciones.setVisibility(View.GONE);
                    holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                    ExpandAndCollapseViewUtil.collapse(holder.linear_muerteAccidental, 250);
                } else {
                    ExpandAndCollapseViewUtil.expand(holder.linear_muerteAccidental, 250);
                    holder.linear_muerteAccidental.setVisibility(View.VISIBLE);
                    holder.btn_seleccionar_vida.setVisibility(View.VISIBLE);

                }

            }
        });


        // A recycled holder keeps the checkbox state of the item it showed before. The continue
        // color is matched to that state on every bind, while its enabled state changes only on
        // checkbox clicks.
        if (holder.chk_declaracion.isChecked()) {
            holder.btn_continuar.setBackgroundColor(myContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.btn_continuar.setBackgroundColor(myContext.getResources().getColor(R.color.gray_button));
        }

        holder.chk_declaracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checked, continue is enabled and drawn in the primary color. When
                // unchecked, it is disabled and grayed, and open considerations are closed so the
                // button row shows again.
                if (holder.chk_declaracion.isChecked()) {
                    holder.btn_continuar.setBackgroundColor(myContext.getResources().getColor(R.color.colorPrimary));
                    holder.btn_continuar.setEnabled(true);
                } else {
                    holder.btn_continuar.setBackgroundColor(myContext.getResources().getColor(R.color.gray_button));
                    holder.btn_continuar.setEnabled(false);
                    if(holder.linear_consideraciones.getVisibility()==View.VISIBLE){
                        holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                        holder.btn_continuar.setEnabled(false);
                        holder.linear_consideraciones.setVisibility(View.GONE);
                        holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder.btn_seleccionar_vida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the declaration stage with its button row in place of the select button.
                ExpandAndCollapseViewUtil.expand(holder.linear_declaro_ocupacion, 250);
                holder.btn_seleccionar_vida.setVisibility(View.GONE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                holder.linear_declaro_ocupacion.setVisibility(View.VISIBLE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
            }
        });

        holder.btn_cancelar_declaracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the declaration, considerations and button row, then animates the
                // declaration closed and brings back the select button.
                holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                holder.linear_consideraciones.setVisibility(View.GONE);
                holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                ExpandAndCollapseViewUtil.collapse(holder.linear_declaro_ocupacion, 250);
                holder.btn_seleccionar_vida.setVisibility(View.VISIBLE);
            }
        });
        holder.btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the box at click time, so the considerations open only after the
                // declaration is accepted; otherwise a toast asks for it.
                if (holder.chk_declaracion.isChecked()) {
                    holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                    holder.linear_consideraciones.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(myContext, "Favor de aceptar la declaracion", Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button row is shown and then hidden, so the card ends with only the select
                // button visible below the details.
                holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                holder.linear_consideraciones.setVisibility(View.GONE);
                holder.btn_seleccionar_vida.setVisibility(View.VISIBLE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
            }
        });


        holder.btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this card was bound, and saves under the keys
                // AdapterListMuerte also writes.
                ListVida listVida = data.get(position);
                final Activity activity = (Activity) myContext;
                Intent intent = new Intent(myContext, Beneficiarios.class);

                editor.putInt("idvidafuneral", listVida.getId());
                editor.putInt("planidvidafuneral", listVida.getPlanID());
                // commit writes synchronously, so the ids are stored before Beneficiarios starts.
                editor.commit();
                myContext.startActivity(intent);
                // Follows startActivity so this transition replaces the default. The cast above
                // throws ClassCastException if the context is not an Activity.
                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    int positionPago;
    public void changePago(int position){
        positionPago=position;
    }

    /**
     * Each card's views are found once, at holder creation, so later binds only fill text and
     * attach listeners.
     */
    public class AseguradorasVidaViewHolder extends RecyclerView.ViewHolder {
        TextView txtOpcion;
        TextView txtSumaAsegurada;
        TextView txtPrimaTotal;
        Button btn_seleccionar_vida;
        LinearLayout linear_opcion;
        LinearLayout linear_muerteAccidental;
        ImageView img_arrow;
        LinearLayout linear_declaro_ocupacion;
        TextView txt_muerteAccidental;
        CheckBox chk_declaracion;
        Button btn_cancelar;
        Button btn_continuar;
        Button btn_aceptar;
        Button btn_cancelar_declaracion;
        LinearLayout linear_buttonsDeclaracion;
        LinearLayout linear_consideraciones;
        TextView txt_mensual;

        public AseguradorasVidaViewHolder(View itemView) {
            super(itemView);
            txtOpcion = (TextView) itemView.findViewById(R.id.txtOpcion);
            txtSumaAsegurada = (TextView) itemView.findViewById(R.id.txt_suma_asegurada_valor);
            txtPrimaTotal = (TextView) itemView.findViewById(R.id.txt_prima_total);
            btn_seleccionar_vida = (Button) itemView.findViewById(R.id.btn_seleccionar_vida);
            linear_declaro_ocupacion = (LinearLayout) itemView.findViewById(R.id.linear_declaro_ocupacion);
            chk_declaracion = (CheckBox) itemView.findViewById(R.id.chk_declaracion);
            btn_cancelar = (Button) itemView.findViewById(R.id.btn_cancelar);
            btn_cancelar_declaracion = (Button) itemView.findViewById(R.id.btn_cancelar_declaracion);
            btn_continuar = (Button) itemView.findViewById(R.id.btn_continuar_declaracion);
            btn_aceptar = (Button) itemView.findViewById(R.id.btn_aceptar);
            txt_muerteAccidental = (TextView) itemView.findViewById(R.id.txt_muerteAccidental);
            txt_mensual = (TextView) itemView.findViewById(R.id.txt_mensual);
            linear_opcion = (LinearLayout) itemView.findViewById(R.id.linear_opcion);
            linear_muerteAccidental = (LinearLayout) itemView.findViewById(R.id.linear_muerteAccidental);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            linear_declaro_ocupacion = (LinearLayout) itemView.findViewById(R.id.linear_declaro_ocupacion);
            linear_buttonsDeclaracion = (LinearLayout) itemView.findViewById(R.id.linear_buttonsDeclaracion);
            linear_consideraciones = (LinearLayout) itemView.findViewById(R.id.linear_consideraciones);
        }
    }

}
