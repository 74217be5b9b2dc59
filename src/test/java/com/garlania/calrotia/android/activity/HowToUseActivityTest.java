/*
 * Checks that tapping the last row of the rooms list in MainActivity starts HowToUseActivity, and
 * that the started page shows the how-to-use title and loads the about URL in its web view. A user
 * is created on the local ApiServer, its uuid and access token are written to the preferences, and
 * fetchCurrentUser is waited on before launch, so MainActivity starts signed in. The main looper
 * is then idled until the list has rows.
 */
package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ApiServer;

/** The how-to-use page, from the last row of the rooms list, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HowToUseActivityTest {
  private static ApiServer server;

  /**
   * Started before any test and stopped after all of them, so the one server is shared by every
   * test in the class.
   */
  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  @Test public void theLastRowOpensTheHowToUsePage() throws Exception {
    CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
    AppPreferences prefs = new AppPreferences(app);
    String me = server.createUser("human", "はなこ", "");
    prefs.getUuid().set(me);
    prefs.getAccessToken().set(server.accessToken(me));
    // Blocks until the current user is loaded, so MainActivity finds a signed-in user when it is
    // set up.
    app.getContentsManager().fetchCurrentUser().waitForCompletion();
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    RecyclerView list = ((RoomsFragment) main.getFragmentManager().findFragmentById(R.id.roomsFragment)).recyclerView;
    // Runs the main looper forward in 100 ms steps, at most 50 times (5 s of looper time), until
    // the list has laid out a row.
    for (int i = 0; i < 50 && list.getChildCount() == 0; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // The last row is the how-to-use entry; the click only records the started intent, which
    // Robolectric does not launch.
    list.getChildAt(list.getChildCount() - 1).performClick();
    Intent next = shadowOf(app).getNextStartedActivity();
    // The recorded intent is built into the activity by hand, so the page's title and web view can
    // be checked.
    HowToUseActivity page = Robolectric.buildActivity(HowToUseActivity.class, next).setup().get();
    assertEquals(app.getString(R.string.ui_howtouse), page.getTitle().toString());
    assertEquals("https://app.example/about/", shadowOf(page.web).getLastLoadedUrl());
  }
}
