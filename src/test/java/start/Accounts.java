package start;

import android.content.Context;
import app.data.AppPreferences;
import java.util.UUID;
import stub.ApiServer;

/** Accounts on the server stand-in that the app is signed in as, the way a log-in leaves its prefs. */
public final class Accounts {
  private Accounts() {}

  /** A new account with a fresh e-mail address and password1; the app is signed in as it. Returns its uuid. */
  public static String signIn(ApiServer server, Context context) {
    return signIn(server, context, "user" + UUID.randomUUID() + "@example.com");
  }

  public static String signIn(ApiServer server, Context context, String email) {
    String me = server.registerAccount(email, "password1");
    AppPreferences prefs = new AppPreferences(context);
    prefs.getUuid().set(me);
    prefs.getAccessToken().set(server.accessToken(me));
    prefs.getLogin().set(true);
    return me;
  }
}
