/*
 * Intercepts OneSignal pushes and posts its own Android notification in their place.
 * onNotificationProcessing copies the body, the first word of the title, and the flag and sender
 * fields of the push's extra data into instance fields. For a logged-in user it then posts either
 * a chat or a general notification. Both send methods read the title field set there, so that
 * field must be assigned before either one is called.
 */
package com.yd.groundmate.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;
import com.yd.groundmate.Chat_Inbox_List;
import com.yd.groundmate.Notification_Activity;
import com.yd.groundmate.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationExtenderExample extends NotificationExtenderService {
    String message;
    String title;
    String flag, notiuser_id;
    String providerflag;
    String user_id = "";


    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        JSONObject data = receivedResult.payload.additionalData;


        message = receivedResult.payload.body;
        String title_message = receivedResult.payload.title;
        // Only the first word becomes the notification title: a title of "Sam sent you a message"
        // yields "Sam".
        String[] title_msg = title_message.split(" ");
        title = title_msg[0];

        try {
            // getString throws JSONException when a key is missing. flag is read first, so a push
            // with a flag but no sender still updates flag, while notiuser_id keeps the value an
            // earlier push left, or null on the first push.
            flag = data.getString("flag");
            notiuser_id = data.getString("sender");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty stored id means no user is logged in, and then nothing is posted.
        user_id= SharedpreferenceUtility.getInstance(this).getString("user_id","");
        if (!user_id.equalsIgnoreCase("")) {
            // Chat pushes sent by the logged-in user themselves are suppressed. Every other push,
            // with another flag or none, goes to the general notification screen.
            if ("chat".equalsIgnoreCase(flag)) {
                if (!user_id.equalsIgnoreCase(notiuser_id)) {
                    sendChatNotification(message);
                }
            } else {
                sendNotification(message);
            }
        }
        // Returning true tells OneSignal not to display its default notification, so only the one
        // built here appears, or none when it was filtered out above.
        return true;
    }


    private void sendNotification(String message) {
        Intent i = new Intent(this, Notification_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent).setGroupSummary(true);
        noBuilder.setSound(defaultSoundUri);
        noBuilder.setPriority(Notification.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both send methods post with id 0, so a new notification replaces whichever one, general
        // or chat, is still showing.
        notificationManager.notify(0, noBuilder.build());
    }

    private void sendChatNotification(String message) {
        // This matches sendNotification except that a tap opens the chat inbox list. CLEAR_TOP
        // with SINGLE_TOP brings an existing copy of that screen forward instead of stacking a new
        // one.
        Intent i = new Intent(this, Chat_Inbox_List.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent).setGroupSummary(true);
        noBuilder.setSound(defaultSoundUri);
        noBuilder.setPriority(Notification.PRIORITY_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, noBuilder.build());
    }
}
