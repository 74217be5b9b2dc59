package com.garlania.calrotia.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import java.util.UUID;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ApiServer;

/** The two Firebase services as the system starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** A push for a room as FCM hands it over: a notification part (gcm.n.*) and the room in the data. */
  static RemoteMessage push(String room) {
    Bundle wire = new Bundle();
    wire.putString("gcm.n.e", "1");
    wire.putString("gcm.n.title", "リビング");
    wire.putString("gcm.n.body", "おかえり");
    wire.putString("room", room);
    return new RemoteMessage(wire);
  }

  /** The notification the messaging service posts for a push, and the intent its tap sends. */
  static Intent notifiedIntent(CalrotiaApp app, String room) {
    Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(push(room));
    List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("リビング", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    return shadowOf(shown.get(0).contentIntent).getSavedIntent();
  }

  @Test public void aNewDeviceTokenIsRegisteredWithTheServer() throws Exception {
    String me = server.createUser("human", "はなこ", "");
    AppPreferences prefs = new AppPreferences(app);
    prefs.getUuid().set(me);
    prefs.getAccessToken().set(server.accessToken(me));
    // The host starts the manifest's providers with the app (FirebaseInitProvider: FirebaseApp from the app's config);
    // Robolectric does so when one is first resolved.
    app.getContentResolver().acquireContentProviderClient("com.garlania.calrotia.android.firebaseinitprovider").close();
    // What Google Play services leaves when it hands the app a new token for the app's sender id (its Firebase config).
    app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
        .putString("|T|1234|*", "{\"token\":\"fcm-token-2\",\"appVersion\":\"1\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
    Robolectric.buildService(InstanceIdService.class).create().startCommand(0, 1);
    for (int i = 0; i < 100 && server.deviceTokens(me).isEmpty(); i++) Thread.sleep(50);
    assertEquals(List.of("fcm-token-2"), server.deviceTokens(me));
  }

  @Test public void aPushForARoomShowsANotificationThatOpensTheMainScreenWithThatRoom() {
    String room = UUID.randomUUID().toString();
    Intent tap = notifiedIntent(app, room);
    assertEquals("com.garlania.calrotia.android.activity.MainActivity", tap.getComponent().getClassName());
    assertEquals(room, tap.getStringExtra("room"));
  }

  @Test public void tappingTheNotificationOpensTheMainScreenThenThatRoomOnce() throws Exception {
    String me = server.createUser("human", "はなこ", "");
    AppPreferences prefs = new AppPreferences(app);
    prefs.getUuid().set(me);
    prefs.getAccessToken().set(server.accessToken(me));
    app.getContentsManager().fetchCurrentUser().waitForCompletion();
    String room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    Robolectric.buildActivity(MainActivity.class, notifiedIntent(app, room)).setup();
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals("com.garlania.calrotia.android.activity.RoomActivity", next.getComponent().getClassName());
    assertEquals(room, next.getStringExtra("uuid"));
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
