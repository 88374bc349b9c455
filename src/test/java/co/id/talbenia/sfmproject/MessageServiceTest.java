/*
 * Robolectric tests of the message service. For a user with a message, one start posts a single
 * notification whose text joins the sender and the message with " : ". After the notifications are
 * cleared, ten more seconds on the main looper post nothing. A user without messages gets no
 * notification.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest extends WithServer {
	private final NotificationManager manager =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	private final ShadowNotificationManager notifications = shadowOf(manager);

	@Test
	public void aNewMessagePostsOneNotificationWithTheLastRowAndTheSameMessagesPostNoMore() {
		signIn("andi", "andi123");
		// The service is created and given one start command, as startService would do.
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		idle();

		assertEquals(1, notifications.size());
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("SFM Message", shadowOf(notification).getContentTitle());
		assertEquals("admin : Please update the app", shadowOf(notification).getContentText());

		manager.cancelAll();
		// Advancing the main looper by ten seconds runs any delayed work the service scheduled;
		// the count staying at 0 shows the same messages are not posted again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, notifications.size());
	}

	@Test
	public void aUserWithoutMessagesGetsNone() {
		signIn("budi", "budi123");
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		assertTrue(notifications.getAllNotifications().isEmpty());
	}
}
