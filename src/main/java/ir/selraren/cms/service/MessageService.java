/*
 * Receives Firebase push messages and, for the accepted topic, copies the action, id, title,
 * message, info, image, link and link_action data keys into a ServiceNotification request, which
 * builds the notification in a background job.
 */
package ir.selraren.cms.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Only messages whose sender (getFrom()) equals the "/topics/selraren" string are turned into notifications.
 * All other messages are ignored.
 */
public class MessageService extends FirebaseMessagingService {
    private static final String TAG = MessageService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if ("/topics/selraren".equals(remoteMessage.getFrom()))
            handleData(remoteMessage.getData());
        remoteMessage.getData().size();
        remoteMessage.getNotification();
    }

    private void handleData(Map<String, String> data) {
        // A null or empty data map produces no notification, and keys missing from the map are
        // passed on as null strings.
        if (data != null && !data.isEmpty()) {
            String action = data.get("action");
            String id = data.get("id");
            String title = data.get("title");
            String msg = data.get("message");
            String info = data.get("info");
            String image = data.get("image");
            String link = data.get("link");
            String linkAction = data.get("link_action");
            ServiceNotification.showNotification(getApplicationContext(), action, id, title, msg, info, image, link, linkAction);
        }
    }
}
