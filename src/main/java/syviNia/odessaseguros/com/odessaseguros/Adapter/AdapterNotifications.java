/*
 * Binds notification records to rows showing how long ago each notification was dated, the months
 * and days left until the policy end date, the notification type and an action button. Dates
 * arrive as dd/MM/yyyy strings and are compared with today's date after its time of day is
 * dropped. onCreateViewHolder stores the parent's context in myContext before it builds each
 * ViewHolder. Each ViewHolder constructor reads the stored token from the "MisPreferencias"
 * preferences into the adapter's shared token field. A button click later passes that context and
 * token, with the row's position and policy key, to MyCustomDialogNotify.
 */
package syviNia.odessaseguros.com.odessaseguros.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import syviNia.odessaseguros.com.odessaseguros.Class.ListNotificaciones;
import syviNia.odessaseguros.com.odessaseguros.Class.MyCustomDialogNotify;
import syviNia.odessaseguros.com.odessaseguros.R;

public class AdapterNotifications extends RecyclerView.Adapter<AdapterNotifications.ViewHolder> {


    public static final String TAG = "AdapterNotifications";
    private ArrayList<ListNotificaciones> data = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Taken from the parent on every onCreateViewHolder; the ViewHolder constructor and each
     * button click depend on it being set first.
     */
    Context myContext;
    SharedPreferences preferencesSettings;
    /**
     * One value shared by all rows, overwritten with the same preference each time a ViewHolder is
     * built.
     */
    String token;

    public AdapterNotifications(Context context){
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference outright, so later addAll or clear calls change the list the
     * caller passed in. The whole list is announced to the view as changed.
     */
    public void setItems(ArrayList<ListNotificaciones> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void addAll(List<ListNotificaciones> lista) {
        data.addAll(lista);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notifications, parent, false);
        myContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListNotificaciones notificacioneslista = data.get(position);

        //Segmento de código para calcular los dias/mes/años faltantes para el vencimiento de la poliza
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        TimeZone t = TimeZone.getTimeZone("America/Merida");
        // Formatting and then re-parsing with the dd/MM/yyyy pattern drops the time of day, so
        // calHoy ends up at midnight at the start of today.
        String c = f.format(Calendar.getInstance(t).getTime());

        Date fecha = null;
        Calendar calHoy = new GregorianCalendar();
        try {
            fecha = f.parse(c);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calHoy.setTime(fecha);

        Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone("America/Merida"));

        Date fecha2 = null;

        try {

            // The end date string is read with the same dd/MM/yyyy pattern; SimpleDateFormat is
            // lenient by default, so out-of-range fields roll over into the next month or year
            // instead of failing.
            fecha2 = f.parse(notificacioneslista.getFinVigencia());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calPol = new GregorianCalendar();
        calPol.setTime(fecha2);

        // Whole months from today to the end date, then the days left after them; for example,
        // today 15/03/2024 and an end date of 10/05/2024 gives 1 month and 25 days.
        int mesesIni = (calPol.get(Calendar.YEAR) - calHoy.get(Calendar.YEAR)) * 12 + calPol.get(Calendar.MONTH) - calHoy.get(Calendar.MONTH);
        if (calPol.get(Calendar.DAY_OF_MONTH) < calHoy.get(Calendar.DAY_OF_MONTH)) mesesIni--;
        Calendar calMeses = (Calendar) calHoy.clone();
        calMeses.add(Calendar.MONTH, mesesIni);
        // Rounding the millisecond gap to whole days keeps the count right when the span is not an
        // exact multiple of 24 hours, such as across a daylight-saving change.
        int dias = (int) Math.round((calPol.getTimeInMillis() - calMeses.getTimeInMillis()) / 86400000.0);

        Calendar c3 = Calendar.getInstance(TimeZone.getTimeZone("America/Merida"));
        Date fecha3 = null;

        try {

            // The notification's own date, also in dd/MM/yyyy, drives the age label written to
            // txtDate below.
            fecha3 = f.parse(notificacioneslista.getFecha());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calFecha = new GregorianCalendar();
        calFecha.setTime(fecha3);



        // Counts month boundaries from the notification date to today and ignores the day; a date
        // of 28/02/2024 against today 01/03/2024 gives 1, so the label reads 1 mes.
        int mesesFecha = (calHoy.get(Calendar.YEAR) - calFecha.get(Calendar.YEAR)) * 12 + calHoy.get(Calendar.MONTH) - calFecha.get(Calendar.MONTH);
        // Only used when mesesFecha is 0, which means the same year and month, so the year*12
        // terms cancel and this is the plain day difference: 05/03/2024 against 15/03/2024 gives
        // 10.
        int diasFecha = calHoy.get(Calendar.YEAR) * 12 + calHoy.get(Calendar.DATE) - calFecha.get(Calendar.YEAR) * 12 - calFecha.get(Calendar.DAY_OF_MONTH) - 0;

        // A zero or negative day difference falls through to the plural form; a negative
        // mesesFecha matches no branch, so txtDate keeps whatever text the reused holder already
        // had.
        if(mesesFecha == 0){
            if(diasFecha == 1){
                holder.txtDate.setText(String.valueOf(diasFecha +" dia"));
            }else if(diasFecha > 1){
                holder.txtDate.setText(String.valueOf(diasFecha + " dias"));
            }else{
                holder.txtDate.setText(String.valueOf(diasFecha + " dias"));
            }
        }else if (mesesFecha != 0 && mesesFecha>0){

            if(mesesFecha == 1){
                holder.txtDate.setText(String.valueOf(mesesFecha +" mes"));
            }else if(mesesFecha > 1){
                    holder.txtDate.setText(String.valueOf(mesesFecha + " meses"));
            }

        }
        // The message always uses the plural words, so a mesesIni of 1 still reads "1 meses".
        holder.txtNotification.setText("Póliza " + notificacioneslista.getClavePoliza() + " vence en " + mesesIni + " meses " + dias + " días");
        holder.txtType.setText(notificacioneslista.getTipo());
        holder.btnActionNotification.setText(notificacioneslista.getAccion());

        holder.btnActionNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCustomDialogNotify myCustomDialog;
                    // The listener captures position and the item from this bind; myContext is
                    // whichever context the most recent onCreateViewHolder saved.
                    myCustomDialog  = new MyCustomDialogNotify(myContext,position,notificacioneslista.getClavePoliza(),token);
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // MATCH_PARENT width and height, applied after setContentView, make the dialog
                    // fill its window.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    LayoutInflater myInflater = (LayoutInflater) myContext.getSystemService(myContext.LAYOUT_INFLATER_SERVICE);
                    View contenView = myInflater.inflate(R.layout.custom_alert_dialog_notificaciones, null, false);
                    myCustomDialog.setContentView(contenView);
                    myCustomDialog.getWindow().setAttributes(layoutParams);
                    myCustomDialog.show();

            }
        });




    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class, so its constructor can write the adapter's preferencesSettings and token
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView txtDate;
        TextView txtType;
        TextView txtNotification;
        Button btnActionNotification;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txt_date_notification);
            txtType = itemView.findViewById(R.id.txt_type_notification);
            txtNotification = itemView.findViewById(R.id.txt_adapter_notification);
            btnActionNotification = itemView.findViewById(R.id.btn_action_notification);

            //token de preferencias
            preferencesSettings = myContext.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
            token = preferencesSettings.getString("token", "token");
        }
    }

}
