/*
 * Handles each incoming Firebase message. It logs the payload and posts a system notification
 * whose text is the data "message" value and whose tap opens SplashActivityNew. It then
 * rebroadcasts the message and datetime in-process as "NOTIFICATION_LOCAL_BROADCAST" for listening
 * screens.
 */
package inorganic.inorganicclassss.roomnm.serviceapi;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Activ.SplashActivityNew;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final  String TAG = "MyFirebaseMessagingService";
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message GetNotification Body: " + remoteMessage.getNotification().getBody());
        }

        // The shown text comes only from the data payload; the notification body is only logged. A
        // missing "message" key leaves the content text null.
        String msg = remoteMessage.getData().get("message");
        Intent intent = new Intent(this, SplashActivityNew.class);
        // The cast requires logo_512 to load as a BitmapDrawable. Any other drawable type throws
        // ClassCastException here.
        Bitmap icon = ((BitmapDrawable)getResources().getDrawable(R.drawable.logo_512)).getBitmap();

        // FLAG_ONE_SHOT lets this PendingIntent fire once, so the notification's tap opens the
        // splash screen a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_512)
                .setLargeIcon(icon)
                .setContentText(msg)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setOngoing(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());

        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");
        // A message without a "datetime" key sends a null extra to receivers.
        String datetime = data.get("datetime");
        Intent notification = new Intent("NOTIFICATION_LOCAL_BROADCAST");
        notification.putExtra("message",message);
        notification.putExtra("datetime",datetime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(notification);

    }

}
