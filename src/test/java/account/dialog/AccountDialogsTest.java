/*
 * Drives each account dialog through its real views in a fresh FragmentActivity under Robolectric,
 * with a local ApiServer on port 18080 shared by the whole class. Each test shows a dialog, types
 * into its EditTexts by id and presses its positive button. It then polls with until, which
 * alternately drains the main looper and sleeps, until a server, preference or fragment-manager
 * condition holds. A dialog counts as closed once find, which looks it up by its class's simple
 * name as tag, returns null. Results are checked against stored preferences, ApiServer's records
 * and fresh sign-ins.
 */
package account.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.calrotia.core.ChatRepository;
import app.data.AppPreferences;
import app.download.CalrotiaApi;
import bolts.Task;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.http.json.AccessTokenJson;
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment;
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment;
import com.garlania.calrotia.android.ui.diaog.PasswordRemindDialogFragment;
import com.garlania.calrotia.android.ui.diaog.SignUpDialogFragment;
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment;
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stub.ApiServer;

/** The account dialogs, hosted in a plain activity as the app's screens host them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
  private static ApiServer server;
  private ActivityController<FragmentActivity> controller;
  private FragmentActivity activity;
  private AppPreferences prefs;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /**
   * Each test gets a newly created and resumed activity, with preferences read through it; close
   * destroys it afterwards.
   */
  @Before public void host() {
    controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    activity = controller.get();
    // Set before any dialog is shown, so the dialogs inflate with the app's style.
    activity.setTheme(R.style.AppTheme);
    prefs = new AppPreferences(activity);
  }

  @After public void close() { controller.destroy(); }

  /**
   * A random address per call keeps accounts from colliding on the server the tests share.
   */
  private static String email() { return UUID.randomUUID() + "@example.com"; }

  /**
   * Blocks until the bolts Task ends, rethrows its error so a failed call fails the test, and
   * otherwise returns its result.
   */
  private static <T> T done(Task<T> task) throws Exception {
    task.waitForCompletion();
    if (task.isFaulted()) throw task.getError();
    return task.getResult();
  }

  /**
   * Up to 400 rounds of running main-looper work and sleeping 20 ms, about 8 seconds, stopping as
   * soon as the condition holds; one last idle runs posted work before the assertion.
   */
  private static void until(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(condition.getAsBoolean());
  }

  /** The anonymous user the app makes on its first start. */
  private String anonymous() throws Exception {
    // Stores the token and uuid under the same preferences the dialogs read, so later requests are
    // made as that user.
    AccessTokenJson token = done(new CalrotiaApi(activity).createAnonymousUser());
    prefs.getAccessToken().set(token.getAccessToken());
    prefs.getUuid().set(token.getUuid());
    return token.getUuid();
  }

  /**
   * Runs queued main-thread work before the fragment's dialog is used.
   */
  private <F extends DialogFragment> F shown(F fragment) {
    shadowOf(Looper.getMainLooper()).idle();
    return fragment;
  }

  /**
   * Throws if the dialog has no view with that id or the view is no EditText.
   */
  private static void type(DialogFragment fragment, int id, String text) {
    ((EditText) fragment.getDialog().findViewById(id)).setText(text);
  }

  private static void ok(DialogFragment fragment) {
    ((AlertDialog) fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  /**
   * Null when no fragment with this tag is attached, which the tests read as the dialog having
   * closed.
   */
  private DialogFragment find(Class<?> type) {
    return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
  }

  @Test public void logInLoadsTheAccountAndItsRooms() throws Exception {
    String email = email();
    // The room is created for the newly registered account before the log-in, so finding it
    // afterwards shows the account's rooms were fetched.
    String room = server.createRoom(server.registerAccount(email, "password1"), "Calrotia", "00:11:22:33:44:55");
    LogInDialogFragment dialog = shown(LogInDialogFragment.Companion.newInstance(activity.getSupportFragmentManager()));
    type(dialog, R.id.email_editText, email);
    type(dialog, R.id.password_editText, "password1");
    ok(dialog);
    com.garlania.calrotia.android.CalrotiaApp app = (com.garlania.calrotia.android.CalrotiaApp) activity.getApplication();
    // Waits for both the room in the app's contents manager and the dialog's removal.
    until(() -> app.getContentsManager().getRoom(UUID.fromString(room)) != null && find(LogInDialogFragment.class) == null);
    assertTrue(prefs.isLoggedIn());
  }

  @Test public void signUpMigratesTheAccountWithTheMailedCode() throws Exception {
    // The anonymous user's uuid is kept so the server's record of that same user can be checked
    // after the migration.
    String me = anonymous(), email = email();
    prefs.getTermsAccepted().set(true);
    SignUpDialogFragment signUp = shown(SignUpDialogFragment.Companion.newInstance(activity.getSupportFragmentManager()));
    type(signUp, R.id.email_editText, email);
    type(signUp, R.id.password_editText, "password1");
    ok(signUp);
    // The code dialog opens after the sign-up request; the code typed is the one ApiServer
    // recorded as mailed to the address.
    until(() -> find(VerificationCodeDialogFragment.class) != null);
    DialogFragment code = find(VerificationCodeDialogFragment.class);
    type(code, R.id.verification_code, server.mail(email));
    ok(code);
    until(() -> find(VerificationCodeDialogFragment.class) == null && find(SignUpDialogFragment.class) == null);
    assertTrue(prefs.isLoggedIn());
    // The user under the anonymous uuid carries the app's default nickname on the server, and the
    // new email and password sign in.
    assertEquals(activity.getString(R.string.ui_user_nickname_default), server.user(me).get("nickname"));
    assertNotNull(done(new CalrotiaApi(activity).signIn(email, "password1")).getAccessToken());
  }

  @Test public void aWrongCodeShowsItsMessage() throws Exception {
    anonymous();
    prefs.getEmail().set(email());
    done(new CalrotiaApi(activity).requestEmailVerification(prefs.getEmail().get(), "password1"));
    VerificationCodeDialogFragment code = shown(VerificationCodeDialogFragment.Companion.newInstance(activity.getSupportFragmentManager()));
    type(code, R.id.verification_code, "wrong");
    ok(code);
    // The error arrives as a toast, and the code dialog stays open for another try.
    until(() -> activity.getString(R.string.action_signUp_invalidVerificationCode).equals(ShadowToast.getTextOfLatestToast()));
    assertNotNull(find(VerificationCodeDialogFragment.class));
  }

  @Test public void passwordRemindSendsTheResetMail() throws Exception {
    String email = email();
    server.registerAccount(email, "password1");
    PasswordRemindDialogFragment dialog = shown(PasswordRemindDialogFragment.Companion.newInstance(activity.getSupportFragmentManager()));
    type(dialog, R.id.emailEditText, email);
    ok(dialog);
    until(() -> server.mail(email) != null && find(PasswordRemindDialogFragment.class) == null);
    assertTrue(server.mail(email).startsWith("calrotia://reset-password?token="));
  }

  @Test public void passwordResetFromTheMailedTokenLogsIn() throws Exception {
    anonymous();
    String email = email();
    server.registerAccount(email, "password1");
    // The reset is requested straight over HTTP, so only the reset dialog is exercised; its token
    // comes from the mailed link's query.
    new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/password_resets")
        .post(new FormEncodingBuilder().add("email", email).build()).build()).execute();
    String token = Uri.parse(server.mail(email)).getQueryParameter("token");
    ResetPasswordDialogFragment dialog = shown(ResetPasswordDialogFragment.Companion.newInstance(activity.getSupportFragmentManager(), token));
    type(dialog, R.id.email_editText, email);
    type(dialog, R.id.password_editText, "password2");
    ok(dialog);
    // Success shows as the hosting activity finishing; the new password must then sign in.
    until(activity::isFinishing);
    assertTrue(prefs.isLoggedIn());
    assertNotNull(done(new CalrotiaApi(activity).signIn(email, "password2")).getAccessToken());
  }

  @Test public void logOutClearsTheAccountAndStartsAnonymous() throws Exception {
    String me = anonymous();
    String room = server.createRoom(me, "Calrotia", "00:11:22:33:44:55");
    // The room is synced into the local database first, so its absence after log-out shows the
    // stored data was cleared.
    done(new ChatRepository(activity).syncJoinedRooms2());
    prefs.getPassword().set("password1");
    prefs.getAuthAccessToken().set("at-old");
    shown(LogoutDialogFragment.Companion.show(activity.getSupportFragmentManager()));
    ok(find(LogoutDialogFragment.class));
    until(() -> find(LogoutDialogFragment.class) == null);
    // A different uuid shows a new anonymous user was made; the auth token reads as an empty
    // string while hasCredentials still holds.
    assertNotEquals(me, prefs.getUuid().get());
    assertTrue(prefs.hasCredentials());
    assertEquals("", prefs.getAuthAccessToken().get());
    assertNull(new ChatRepository(activity).getRoom(UUID.fromString(room)));
  }

  @Test public void acceptingTheTermsStoresIt() {
    shown(TermsAcceptDialogFragment.Companion.newInstance(activity.getSupportFragmentManager()));
    ok(find(TermsAcceptDialogFragment.class));
    // Drains the work the click posts before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(prefs.getTermsAccepted().getBoolean(false));
    assertNull(find(TermsAcceptDialogFragment.class));
  }

  private ImagePickerDialogFragment picker(AtomicReference<File> picked, String... permissions) {
    // Grants the listed permissions before showing the dialog, whose callback stores the picked
    // file in the reference.
    shadowOf(activity.getApplication()).grantPermissions(permissions);
    return shown(ImagePickerDialogFragment.Companion.newInstance(activity.getSupportFragmentManager(), picked::set));
  }

  @Test public void anImageIsPickedFromTheGallery() throws Exception {
    AtomicReference<File> picked = new AtomicReference<>();
    ImagePickerDialogFragment dialog = picker(picked, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    dialog.getDialog().findViewById(R.id.pickButton).performClick();
    Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
    Uri image = Uri.parse("content://media/external/images/media/1");
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 4×4 PNG is registered as the content behind the image URI, so the dialog has real bytes to
    // copy into the file it hands back.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
    shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().setData(image));
    until(() -> picked.get() != null);
    assertTrue(picked.get().length() > 0);
  }

  @Test public void aPhotoIsTakenWithTheCamera() throws Exception {
    AtomicReference<File> picked = new AtomicReference<>();
    ImagePickerDialogFragment dialog = picker(picked, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    dialog.getDialog().findViewById(R.id.cameraButton).performClick();
    Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    // The camera result carries no data intent; a file named starting with picked must still
    // arrive.
    shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    until(() -> picked.get() != null);
    assertTrue(picked.get().getName().startsWith("picked"));
  }
}
