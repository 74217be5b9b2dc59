package com.garlania.calrotia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.calrotia.core.ChatRepository;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import stub.ApiServer;

/** Invitations as their link opens them (calrotia://invitation), and the password-reset link, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {
  private static ApiServer server;
  /**
   * Read when each test instance is created, so app and repo belong to the application of the
   * current test.
   */
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final ChatRepository repo = app.getContentsManager();
  private String me, room, token;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  /**
   * Writes the user's uuid and server-issued token into the account settings, then blocks until
   * the current user is fetched; each call overwrites the previous user's values.
   */
  private void signIn(String user) throws InterruptedException {
    repo.getAccountSettings().getUuid().set(user);
    repo.getAccountSettings().getAccessToken().set(server.accessToken(user));
    repo.fetchCurrentUser().waitForCompletion();
  }

  /** はなこ invites from her room; たろう (with a nickname, so with an account) opens the link. */
  @Before public void anInvitation() throws Exception {
    String owner = server.createUser("human", "はなこ", "");
    room = server.createRoom(owner, "Calrotia", "00:11:22:33:44:55");
    signIn(owner);
    // Created while the owner is signed in, so the invitation is for her room; its token is kept
    // for the link.
    bolts.Task<com.garlania.calrotia.android.http.json.InvitationJson> invitation = repo.getApiClient().createInvitation(UUID.fromString(room));
    invitation.waitForCompletion();
    token = invitation.getResult().getToken();
    // The second sign-in replaces the owner's credentials, so every screen below acts as たろう.
    me = server.createUser("human", "たろう", "");
    signIn(me);
  }

  /**
   * Polls at most 100 times, each round sleeping 50 ms of real time for background threads and
   * then running the main looper 100 ms forward; on timeout it returns quietly and the following
   * assertion reports the failure.
   */
  private static void await(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  private Intent link(String uri) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    // Asserts that the manifest resolves the URI to UriActivity, so each test enters through the
    // same activity as a real link.
    assertEquals(UriActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    return intent;
  }

  /** The link, through UriActivity, opens the invitation; its expiry shows once loaded. */
  private InvitationActivity open() throws InterruptedException {
    Robolectric.buildActivity(UriActivity.class, link("calrotia://invitation?token=" + token)).setup();
    // UriActivity does not show the invitation itself: the invitation screen is the activity it
    // started, with the token under TOKEN_KEY.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(token, next.getStringExtra(InvitationActivity.TOKEN_KEY));
    InvitationActivity activity = Robolectric.buildActivity(InvitationActivity.class, next).setup().get();
    // The expiry text is filled once the invitation has loaded, so the accept and reject clicks
    // run against a loaded screen.
    await(() -> activity.expiresAtTextView.getText().length() > 0);
    return activity;
  }

  @Test public void anAcceptedInvitationJoinsTheRoom() throws Exception {
    InvitationActivity activity = open();
    // Ticking the terms box enables the accept button; idle lets the box's listener run before the
    // check.
    activity.acceptTermsCheckBox.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.acceptButton.isEnabled());
    activity.acceptButton.performClick();
    String accepted = app.getString(R.string.ui_invitation_message_accepted);
    // Waits until the latest alert dialog shows the accepted message, which happens after the
    // accept call returns.
    await(() -> accepted.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(accepted, shadowOf(dialog).getMessage().toString());
    // Membership is checked both on the server and in the local repository.
    assertTrue(server.members(room).contains(me));
    assertNotNull(repo.getRoom(UUID.fromString(room)));
    // Confirming the dialog is what sets RESULT_OK and finishes the activity.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test public void aRejectedInvitationClosesTheScreen() throws Exception {
    InvitationActivity activity = open();
    activity.findViewById(R.id.rejectButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
    // A rejection finishes with RESULT_CANCELED and leaves the room's server membership without
    // たろう.
    assertFalse(server.members(room).contains(me));
  }

  @Test public void thePasswordResetLinkOpensTheResetDialog() {
    // The reset link is handled inside UriActivity, which adds the dialog fragment under its tag
    // instead of starting another activity.
    UriActivity activity = Robolectric.buildActivity(UriActivity.class, link("calrotia://reset-password?token=abc")).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ResetPasswordDialogFragment"));
  }
}
