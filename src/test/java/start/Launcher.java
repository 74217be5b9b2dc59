package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.activity.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ApiServer;

/**
 * The start command (README): the server stand-in on localhost, then the app under Robolectric from the
 * manifest's launcher intent; prints the screen shown and its visible texts. Run on demand:
 * mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

  @Test
  public void start() throws Exception {
    ApiServer server = ApiServer.start(18080);
    try {
      String me = server.createUser("human", "はなこ", "");
      String room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
      server.postMessage(room, room, "text", "おかえりなさい");
      server.postMessage(room, me, "text", "ただいま");
      // The account as the setup wizard leaves it: uuid and token in the prefs, the user in the database.
      CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
      AppPreferences prefs = new AppPreferences(app);
      prefs.getUuid().set(me);
      prefs.getAccessToken().set(server.accessToken(me));
      app.getContentsManager().fetchCurrentUser().waitForCompletion();

      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      Activity shown = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
      for (int i = 0; i < 100 && !texts(shown.getWindow().getDecorView(), new StringBuilder()).toString().contains("リビング"); i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }
      System.out.println("Screen: " + shown.getClass().getName() + "\n" + texts(shown.getWindow().getDecorView(), new StringBuilder()));
    } finally {
      server.stop();
    }
  }

  /** The texts (and the words of icon-only buttons) of the views shown, one a line. */
  static StringBuilder texts(View view, StringBuilder out) {
    if (!view.isShown()) return out;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append("  ").append(((TextView) view).getText()).append('\n');
    else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) out.append("  [").append(view.getContentDescription()).append("]\n");
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    return out;
  }
}
