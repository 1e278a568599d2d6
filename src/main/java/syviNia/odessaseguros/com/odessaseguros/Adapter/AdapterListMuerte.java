/*
 * Shows death-coverage plan options in a RecyclerView, one expandable card per ListMuerte, and
 * takes the user from viewing a plan to accepting it. Each card shows the plan name, total
 * premium, first receipt and a reformatted insured sum. Its click handlers move the card through
 * stages: the header opens the details, the select button opens an occupation declaration,
 * checking the declaration enables continue, continue reveals the considerations, and accept saves
 * the plan's ids and opens Beneficiarios. The context and preferences editor come from the parent
 * in onCreateViewHolder, and every card's handlers share them.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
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
import syviNia.odessaseguros.com.odessaseguros.Class.ListMuerte;
import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.Beneficiarios;

public class AdapterListMuerte extends RecyclerView.Adapter<AdapterListMuerte.AseguradorasMuerteViewHolder> {
    public static final String TAG = AdapterListMuerte.class.getSimpleName();

    /**
     * Set in onCreateViewHolder from the RecyclerView's context, not from the constructor
     * argument. The handlers use it for colors, toasts and starting the next screen, and accept
     * casts it to Activity.
     */
    Context myContext;
    SharedPreferences preferencesSettings;
    SharedPreferences.Editor editor;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until items are set or added. After setItems this is the
     * caller's own list, so addAll and clear change that list too.
     */
    private ArrayList<ListMuerte> data = new ArrayList<>();
    /**
     * Holds only the item of the most recent bind; the accept handler reads data by position
     * instead.
     */
    private ListMuerte muerte;

    public AdapterListMuerte(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference without copying; a null list makes the next getItemCount throw
     * NullPointerException.
     */
    public void setItems(ArrayList<ListMuerte> muertes) {
        data = muertes;
        // Announces a full refresh, since the swap can add or remove rows.
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current and keeps duplicates.
     */
    public void addAll(List<ListMuerte> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so a list passed to setItems is emptied as well.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }


    @Override
    public AseguradorasMuerteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_muerte, parent, false);
        // Every new holder overwrites these shared fields, and the handlers read them when
        // clicked, not when bound.
        myContext = parent.getContext();
        preferencesSettings = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        editor = preferencesSettings.edit();
        return new AseguradorasMuerteViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final AseguradorasMuerteViewHolder holder, final int position) {
        // Premium and first receipt are shown as given, behind a dollar sign; only the insured sum
        // is reformatted below.
        muerte = (ListMuerte) data.get(position);
        holder.txtOpcion.setText(muerte.getPlan());
        holder.txtPrimaTotal.setText("$" + String.valueOf(muerte.getPrimaTotal()));
        holder.txt_mensual.setText("$" + String.valueOf(muerte.getPrimerrecibo()));


        // Goes through its string form so any numeric type parses; text that is not a number
        // throws NumberFormatException and stops the bind.
        Double sumaAsegurada = Double.parseDouble(String.valueOf(muerte.getSumaAsegurada()));
        // The pattern adds grouping and at most two decimals and drops trailing zeros, with
        // symbols from the default locale. Under a comma-grouping locale, 250000 becomes "250,000"
        // and is shown as "$250,000M.N"; any dot left in the result becomes a comma.
        DecimalFormat formatter = new DecimalFormat("###,###.##");
        String changeDecimal = formatter.format(sumaAsegurada).replace(".", ",");

        holder.txtSumaAsegurada.setText("$" + changeDecimal + "M.N");

        holder.linear_opcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides every later stage and unchecks the declaration, so reopening
                // starts again at the select button. Expanding shows the panel, the select button
                // and the button row.
                if (holder.linear_muerteAccidental.getVisibility() == View.VISIBLE) {
                    holder.linear_muerteAccidental.setVisibility(View.GONE);
                    holder.btnSeleccionarMuerte.setVisibility(View.GONE);
                    holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                    holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                    holder.linear_consideraciones.setVisibility(View.GONE);
                    holder.chk_declaracion.setChecked(false);
                    ExpandAndCollapseViewUtil.collapse(holder.linear_muerteAccidental, 250);

                } else {
                    ExpandAndCollapseViewUtil.expand(holder.linear_muerteAccidental, 250);
                    holder.linear_muerteAccidental.setVisibility(View.VISIBLE);
                    holder.btnSeleccionarMuerte.setVisibility(View.VISIBLE);
                    holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                }

            }
        });
        holder.chk_declaracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on a user click. When checked, continue is enabled and drawn in the
                // primary color. When unchecked, it is disabled and grayed, and if the
                // considerations were already open the card steps back to the button row.
                if (holder.chk_declaracion.isChecked()) {
                    holder.btn_continuar.setEnabled(true);
                    holder.btn_continuar.setBackgroundColor(myContext.getColor(R.color.colorPrimary));
                }else{
                    holder.btn_continuar.setEnabled(false);
                    holder.btn_continuar.setBackgroundColor(myContext.getColor(R.color.gray_button));
                    if (holder.linear_consideraciones.getVisibility() == View.VISIBLE) {
                        holder.linear_consideraciones.setVisibility(View.GONE);
                        holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // Backs out of the declaration stage to the select button and animates the declaration
        // closed, leaving the detail panel open.
        holder.btn_cancelar_declaracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                holder.linear_consideraciones.setVisibility(View.GONE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                ExpandAndCollapseViewUtil.collapse(holder.linear_declaro_ocupacion, 250);
                holder.btnSeleccionarMuerte.setVisibility(View.VISIBLE);
            }
        });

        holder.btn_continuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks the box at click time, so the considerations appear only with an
                // accepted declaration; otherwise a toast asks for it.
                if (holder.chk_declaracion.isChecked()) {
                    holder.linear_buttonsDeclaracion.setVisibility(View.GONE);
                    holder.linear_consideraciones.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(myContext, "Favor de aceptar la declaracion", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same reset as the declaration cancel, but with no collapse animation.
        holder.btn_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linear_declaro_ocupacion.setVisibility(View.GONE);
                holder.linear_consideraciones.setVisibility(View.GONE);
                holder.btnSeleccionarMuerte.setVisibility(View.VISIBLE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
            }
        });
        holder.btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this card was bound. The id and plan id go under
                // the same keys AdapterListVida writes, so the last accept from either adapter is
                // what is stored.
                ListMuerte listMuerte = data.get(position);
                Log.e(TAG, " " + listMuerte.getId() + " " + listMuerte.getPlanID());
                //Instancia para obtener el activity actual
                final Activity activity = (Activity) myContext;
                Intent intent = new Intent(myContext, Beneficiarios.class);

                editor.putInt("idvidafuneral", listMuerte.getId());
                editor.putInt("planidvidafuneral", listMuerte.getPlanID());
                // commit writes synchronously, so the ids are saved before the next screen starts.
                editor.commit();
                Log.e(TAG + " intent", String.valueOf(intent));
                myContext.startActivity(intent);
                // Called after startActivity so this transition replaces the default one. The cast
                // above throws ClassCastException if the context is not an Activity.
                activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }
        });
        holder.btnSeleccionarMuerte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the declaration stage in place of the select button.
                ExpandAndCollapseViewUtil.expand(holder.linear_declaro_ocupacion, 250);
                holder.btnSeleccionarMuerte.setVisibility(View.GONE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
                holder.linear_declaro_ocupacion.setVisibility(View.VISIBLE);
                holder.linear_buttonsDeclaracion.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each card's views once, when the holder is made, so a bind only sets text and
     * listeners.
     */
    public class AseguradorasMuerteViewHolder extends RecyclerView.ViewHolder {
        TextView txtOpcion;
        TextView txtSumaAsegurada;
        TextView txtPrimaTotal;
        TextView txt_mensual;
        Button btnSeleccionarMuerte;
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

        public AseguradorasMuerteViewHolder(View itemView) {
            super(itemView);
            txtOpcion = (TextView) itemView.findViewById(R.id.txt_opcion);
            txtSumaAsegurada = (TextView) itemView.findViewById(R.id.txt_suma_asegurada_valor);
            txtPrimaTotal = (TextView) itemView.findViewById(R.id.txt_prima_total);
            btnSeleccionarMuerte = (Button) itemView.findViewById(R.id.btn_seleccionar_muerte);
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
