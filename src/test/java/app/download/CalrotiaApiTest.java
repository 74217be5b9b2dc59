/*
 * Runs CalrotiaApi against a local ApiServer on port 18080, with a new anonymous user made before
 * each test and its token and uuid stored in AppPreferences for later calls. Tests check
 * authenticated calls, how error answers reach a failed Task, the stored terms-agreement flag
 * across sign-ins, and an image upload read back through Downloader.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import app.data.AppPreferences;
import bolts.Task;
import com.garlania.calrotia.android.http.json.AccessTokenJson;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stub.ApiServer;

/** The API client against the server stand-in, with the app's own settings. */
@RunWith(RobolectricTestRunner.class)
public class CalrotiaApiTest {
  private static ApiServer server;
  private Context context;
  private CalrotiaApi api;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /** An anonymous user, stored as the app stores it (AccessTokenContinuation). */
  @Before public void signUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    api = new CalrotiaApi(context);
    AccessTokenJson token = done(api.createAnonymousUser());
    AppPreferences prefs = new AppPreferences(context);
    prefs.getAccessToken().set(token.getAccessToken());
    prefs.getUuid().set(token.getUuid());
  }

  /**
   * Waits for the task, rethrows its error, and otherwise returns its result.
   */
  static <T> T done(Task<T> task) throws Exception {
    task.waitForCompletion();
    if (task.isFaulted()) throw task.getError();
    return task.getResult();
  }

  @Test public void anAnonymousUserMakesAuthenticatedCalls() throws Exception {
    // The current user's uuid must match the stored one, which shows the stored token is sent.
    assertEquals(new AppPreferences(context).getUuid().get(), done(api.fetchCurrentUser()).getUuidObject().toString());
  }

  @Test public void errorAnswersReachTheCallerWithTheirCode() throws Exception {
    Task<?> missing = api.getRoom(UUID.randomUUID());
    missing.waitForCompletion();
    // A random room uuid yields NOT_FOUND_ERROR on an ApiException; a failed sign-in yields
    // AUTH_API_UNAUTHORIZED on an AuthApiException.
    assertEquals(ErrorCode.NOT_FOUND_ERROR, ((ApiException) missing.getError()).getCode());
    Task<?> signIn = api.signIn("nobody@example.com", "wrong-pass");
    signIn.waitForCompletion();
    assertEquals(ErrorCode.AUTH_API_UNAUTHORIZED, ((AuthApiException) signIn.getError()).getCode());
  }

  /** A mistyped password leaves the terms agreement to the sign-in that succeeds. */
  @Test public void theTermsAgreementIsSentUntilASignInSucceeds() throws Exception {
    String email = "terms-" + UUID.randomUUID() + "@example.com";
    server.registerAccount(email, "password1");
    AppPreferences prefs = new AppPreferences(context);
    api.signIn(email, "wrong-pass").waitForCompletion();
    // getBoolean(true) also reads true when the flag is unset, so only the check after the
    // successful sign-in must read false.
    assertTrue(prefs.getShouldAddTermsAgreement().getBoolean(true));
    done(api.signIn(email, "password1"));
    assertFalse(prefs.getShouldAddTermsAgreement().getBoolean(true));
  }

  @Test public void anUploadedImageIsStoredAndDownloadsAgain() throws Exception {
    String room = server.createRoom(new AppPreferences(context).getUuid().get(), "Calrotia", "00:11:22:33:44:55");
    File image = File.createTempFile("photo", ".jpg");
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image);
    byte[] bytes = Files.readAllBytes(image.toPath());
    done(api.uploadImage(UUID.fromString(room), image));

    List<Map<String, Object>> messages = server.messages(room);
    // The upload shows up as the room's newest message on the server, and its image URL is
    // downloaded again.
    String url = (String) messages.get(messages.size() - 1).get("image");
    // The access token is added to the URL if absent, and the downloaded copy must match the
    // written JPEG byte for byte.
    File copy = done(new Downloader(context).download(ApiConfig.INSTANCE.addAccessTokenIfMissing(context, Uri.parse(url))));
    assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
  }
}
