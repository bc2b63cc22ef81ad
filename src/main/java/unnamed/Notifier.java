/*
 * Builds and posts the app's notifications on three channels: a low-importance ongoing one for the
 * relay service, and default- or high-importance ones for messages and SOS alerts. Every builder
 * call is preceded by registering its channel through the private channel helper, because on
 * Android 8 and later a notification whose channel does not exist is not shown. Status updates
 * replace the service notification in place by reposting under its fixed id, but only while
 * RelayService reports that it runs. Message notifications take rising ids from a static counter,
 * so each one stays separate.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.miraclecompany.rallynet.RelayService;

/** The app's notifications: the relay service's ongoing one, and messages for the user. */
public final class Notifier {
    public static final int SERVICE_NOTIFICATION_ID = 1;
    public static final String SERVICE_CHANNEL = "relay";
    public static final String MESSAGE_CHANNEL = "messages";
    public static final String SOS_CHANNEL = "sos";
    /**
     * Starts at 100, above SERVICE_NOTIFICATION_ID, so a message never replaces the service
     * notification.
     */
    private static int nextMessageId = 100;

    /** The relay service's ongoing notification, showing text. */
    public static Notification serviceNotification(Context context, String text) {
        channel(context, SERVICE_CHANNEL, "중계", NotificationManager.IMPORTANCE_LOW);
        return new Notification.Builder(context, SERVICE_CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle("중계 중")
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    /** Sets the text of the service's notification while the service runs. */
    public static void updateStatus(Context context, String text) {
        // Without this check an update after the service stopped would post the ongoing
        // notification again.
        if (RelayService.running) {
            context.getSystemService(NotificationManager.class).notify(SERVICE_NOTIFICATION_ID, serviceNotification(context, text));
        }
    }

    /** A new notification; an SOS one goes on the high-importance channel. */
    public static void showNotification(Context context, String title, String body, boolean sos) {
        String channel = sos ? SOS_CHANNEL : MESSAGE_CHANNEL;
        channel(context, channel, sos ? "SOS" : "메시지", sos ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT);
        Notification notification = new Notification.Builder(context, channel)
                .setSmallIcon(sos ? android.R.drawable.stat_sys_warning : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build();
        // Post-increment: the first message uses id 100 and the next 101, so messages do not
        // overwrite each other.
        context.getSystemService(NotificationManager.class).notify(nextMessageId++, notification);
    }

    private static void channel(Context context, String id, String name, int importance) {
        context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(id, name, importance));
    }
}
