/*
 * Starts the push intent service with a transmitted message whose UTF-8 JSON payload names a
 * topic, then reads the posted notification back through Robolectric's notification manager
 * shadow. The title must come from the payload, and the content intent must open
 * SubjectListActivity with the payload's string id as an int extra. The same intent is then sent
 * again with an empty id, and the notification must fall back to id 1.
 */
package com.ixverix.book.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.ixverix.book.view.impl.SubjectListActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YMIntentServiceTest {

    @Test
    public void pushedTopicBecomesNotificationOpeningIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The id arrives as the JSON string "7" and must reach the opened screen as the int 7.
        String payload = "{\"opt\":\"subject\",\"title\":\"新专题\",\"content\":\"本周书单\",\"cover\":\"c.png\",\"id\":\"7\"}";
        Intent message = new Intent(app, YMIntentService.class)
                .putExtra(GTTransmitMessage.EXTRA_MESSAGE_ID, "m1")
                .putExtra(GTTransmitMessage.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
        // create then startCommand is the order a started service sees, and startCommand delivers
        // the message intent.
        Robolectric.buildService(YMIntentService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新专题", shadowOf(posted).getContentTitle().toString());
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(SubjectListActivity.class.getName(), opens.getComponent().getClassName());
        // The default of 1 differs from the expected 7, so an absent extra cannot pass.
        assertEquals(7, opens.getIntExtra("id", 1));
        // a topic pushed without its id opens the first topic
        manager.cancelAll();
        message.putExtra(GTTransmitMessage.EXTRA_PAYLOAD, payload.replace("\"7\"", "\"\"").getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(YMIntentService.class, message).create().startCommand(0, 1);
        posted = shadowOf(manager).getAllNotifications().get(0);
        // Here the default is 7, so the fallback value 1 must really be put in the intent.
        assertEquals(1, shadowOf(posted.contentIntent).getSavedIntent().getIntExtra("id", 7));
    }
}
