/*
 * On each broadcast it receives, posts a high-importance notification reminding the user to
 * arrange direct-debit payment with their insurer. Tapping the notification opens
 * SliderMenuActivity with the "car" extra set to 0, on a back stack built from that activity's
 * declared parents. The sound is the device's default notification tone.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import syviNia.odessaseguros.com.odessaseguros.R;
import syviNia.odessaseguros.com.odessaseguros.ui.SliderMenuActivity;

public class AlarmNotification extends BroadcastReceiver{

    /**
     * Extra key put on the tap intent; it is the same string AlertDialogConfiguration uses when it
     * opens the same activity.
     */
    public static final String  INTENTCOTIZACAR = "car";
    @Override
    public void onReceive(Context context, Intent intent) {

        Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent notificationIntent = new Intent(context, SliderMenuActivity.class);
        notificationIntent.putExtra(INTENTCOTIZACAR, 0);

        // Builds the task so the activity opens with its manifest-declared parent activities
        // beneath it for Back navigation.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );
        stackBuilder.addParentStack( SliderMenuActivity.class );
        stackBuilder.addNextIntent( notificationIntent );

        // FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent and replaces its extras
        // on each alarm; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        // From Android O a notification is posted only on a channel: the app's channel "c1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("c1", "ODESSA", NotificationManager.IMPORTANCE_HIGH));
        }

        // Channel id "c1" must match the channel created above. The long text is repeated in
        // BigTextStyle so the expanded notification shows all of it. The vibrate pattern
        // alternates off and on times in milliseconds: wait 100, buzz 250, wait 100, buzz 500.
        android.app.Notification notification = new NotificationCompat.Builder( context, "c1" )
                .setContentTitle( "¡Nota importante!" )
                .setContentText( "La garantía de tu cobertura es la domiciliación de tu pago. Realízalo cuando antes\n" +
                        "llamando a tu aseguradora, has recibido un correo con la información de cada\n" +
                        "aseguradora." )
                .setStyle( new NotificationCompat.BigTextStyle().bigText( "La garantía de tu cobertura es la domiciliación de tu pago. Realízalo cuando antes\n" +
                        "llamando a tu aseguradora, has recibido un correo con la información de cada\n" +
                        "aseguradora." ) )
                .setSound( sonido )
                .setSmallIcon( R.drawable.notificacion_icon )
                .setSmallIcon( R.mipmap.ic_launcher )
                .setColor( context.getResources().getColor( R.color.white_spinner ) )
                .setVibrate( new long[]{100, 250, 100, 500} )
                .setContentIntent( pendingIntent ).build();

        NotificationManager nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new alarm replace the notification already shown rather than
        // adding another.
        nm.notify(0, notification);
    }
}
