/*
 * Drives the room's channel screens in Robolectric against a local ApiServer, then checks the area
 * settings the server holds through direct HTTP calls. Each test signs up a fresh account, puts an
 * access token from the server's /tokens call into the app's preferences and into bearer, and
 * creates and syncs a room. The tests reach the service list through the room menu, narrow it with
 * the search box and open a service's settings screen from its row. They wait on toasts and view
 * visibility before each check. The http helper reads back what was saved, and its "status body"
 * result is parsed after the status prefix.
 */
package com.garlania.calrotia.android.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.data.AppPreferences;
import com.garlania.calrotia.android.CalrotiaApp;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel.CalrotiaChannelBosaiAlertActivity;
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import start.Accounts;
import stub.ApiServer;

/** The channels, from the room menu's channels button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
  /**
   * Service ids of the tsunami warning and today's weather; the tests read and write those
   * services' area_informations on the server with them.
   */
  private static final String TSUNAMI = "21834b31-8ad5-4646-bafe-090e016d1c17";
  private static final String TODAY = "8b5687cf-371d-42ad-9899-c4dddcfcf6a0";
  private static ApiServer server;
  private final CalrotiaApp app = (CalrotiaApp) RuntimeEnvironment.getApplication();
  private final List<ActivityController<?>> opened = new ArrayList<>();
  private String room, bearer;

  @BeforeClass public static void startServer() { server = ApiServer.start(18080); }
  @AfterClass public static void stopServer() { server.stop(); }

  @After public void leave() {
    // Screens are torn down newest first, so a screen started from another is destroyed before the
    // one that started it.
    for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Logged in with e-mail (the auth server's token is the service page's Bearer), in a synced room. */
  @Before public void signIn() throws Exception {
    // A random address gives each test its own account on the server that every test in the class
    // shares.
    String email = "user" + UUID.randomUUID() + "@example.com";
    String me = Accounts.signIn(server, app, email);
    // bearer is still null at this point, so this request goes without Authorization; substring(4)
    // drops the three-digit status and its space, e.g. "200 {...}" leaves the JSON.
    String token = new JSONObject(http("POST", "/tokens", "email=" + email + "&password=password1&terms_agreement=true")
        .substring(4)).getString("access_token");
    // The app reads the token from its preferences for the service page, and bearer makes http()
    // send the same token.
    new AppPreferences(app).getAuthAccessToken().set(token);
    bearer = "Bearer " + token;
    room = server.createRoom(me, "リビング", "00:11:22:33:44:55");
    app.getContentsManager().syncJoinedRooms2().waitForCompletion();
  }

  @Test public void theRoomsServicesAreListedAndSearched() {
    CalrotiaChannelServicesActivity list = openChannels();
    // rowTexts reads only the rows laid out as children, so the full count of twelve comes from
    // the adapter.
    assertEquals(12, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertTrue(rowTexts(list).containsAll(Arrays.asList("Bosai", "Disaster alerts", "Earthquake early warning", "Tsunami warning")));
    // Each row adds whichever of its name, description and title texts it has: a channel row gives
    // two, a service row one, as the expected list after this search shows.
    search(list, "weather");
    assertEquals(Arrays.asList("Bosai", "Disaster alerts", "Quaredex", "Weather forecasts", "Today's weather", "Tomorrow's weather",
        "News", "Daily news"), rowTexts(list));
  }

  @Test public void aServicePageActivatesAndDeactivatesTheService() throws Exception {
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "news");
    CalrotiaChannelServiceActivity page = open(CalrotiaChannelServiceActivity.class, settings(list, "Morning news"));
    WebView web = page.findViewById(R.id.webView);
    String activate = "/2/rooms/" + room + "/services/5f0c3a52-7d0e-4c1b-9a55-3c6f1e2d8b14/activate";
    // Robolectric records the URL and headers the page was asked to load; the activate address
    // must carry the app's token as Authorization.
    assertEquals(server.baseUrl() + activate, shadowOf(web).getLastLoadedUrl());
    assertEquals(bearer, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    // The web view's part (Robolectric loads no page): the page as requested, then its stop button.
    String shown = http("GET", activate, null);
    // The page fetched with the same bearer is the one the web view would get, and this fetch is
    // what marks the service done in the list.
    assertTrue(shown.contains("<h1>Morning news</h1><p>activated</p>"));
    assertDone(list, "Morning news", true);
    // The stop form posted as a web view posts it: its own fields, no Authorization header
    Matcher field = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">").matcher(shown);
    assertTrue(field.find());
    // A fresh connection sets no Authorization, so the deactivation rests only on the posted form
    // field.
    HttpURLConnection stop = (HttpURLConnection) new URL(server.baseUrl() + activate.replace("/activate", "/deactivate")).openConnection();
    stop.setRequestMethod("POST");
    stop.setDoOutput(true);
    try (OutputStream out = stop.getOutputStream()) { out.write((field.group(1) + "=" + field.group(2)).getBytes(UTF_8)); }
    assertEquals(200, stop.getResponseCode());
    // Once deactivated, the row's done mark must be gone after the list reloads.
    assertDone(list, "Morning news", false);
  }

  @Test public void aBosaiAlertIsSavedForACityAndLevelThenStopped() throws Exception {
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "Tsunami");
    CalrotiaChannelBosaiAlertActivity bosai = open(CalrotiaChannelBosaiAlertActivity.class, settings(list, "Tsunami warning"));
    // Both the alert data and the city spinner's adapter must be in place before choices are made,
    // or the selections below would have nothing to land on.
    waitFor(() -> bosai.getBosaiAlert() != null && ((Spinner) bosai.findViewById(R.id.citySpinner)).getAdapter() != null);
    // Position 1 in the prefecture spinner, then in the city spinner; select idles after each.
    select(bosai, R.id.prefectureSpinner, 1);
    select(bosai, R.id.citySpinner, 1);
    bosai.findViewById(R.id.radioButton_alert2).performClick();
    click(bosai, R.id.submitButton_bosai, "登録しました");
    // The saved entry read back from the server; the codes below are what the chosen positions and
    // the second alert level were stored as.
    JSONObject area = new JSONObject(http("GET", "/2/rooms/" + room + "/services/" + TSUNAMI + "/area_informations", null).substring(4))
        .getJSONArray("area_informations").getJSONObject(0);
    assertEquals(Arrays.asList(6, 27, 27140, 0, 2), Arrays.asList(area.getInt("region_code"), area.getInt("prefecture_code"),
        area.getInt("city_code"), area.getInt("village_code"), area.getInt("threshold")));
    // After a save the stop button appears and the submit button's label changes.
    waitFor(() -> bosai.findViewById(R.id.kickButton).getVisibility() == View.VISIBLE);
    assertEquals("更新する", ((Button) bosai.findViewById(R.id.submitButton_bosai)).getText().toString());

    // Stopping hides the stop button again, restores the submit label shown before saving and
    // deletes the entry, so reading it gets 404.
    click(bosai, R.id.kickButton, "停止しました");
    waitFor(() -> bosai.findViewById(R.id.kickButton).getVisibility() == View.INVISIBLE);
    assertEquals("登録する", ((Button) bosai.findViewById(R.id.submitButton_bosai)).getText().toString());
    assertTrue(http("GET", "/2/rooms/" + room + "/services/" + TSUNAMI + "/area_informations", null).startsWith("404"));
  }

  /** The earthquake alert has its own form (a seismic intensity only); a second save updates the saved entry. */
  @Test public void anEarthquakeLevelIsSavedThenChanged() throws Exception {
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "Earthquake");
    CalrotiaChannelBosaiAlertActivity bosai = open(CalrotiaChannelBosaiAlertActivity.class, settings(list, "Earthquake early warning"));
    waitFor(() -> bosai.getBosaiAlert() != null);
    // linear2 stays hidden on the earthquake form, which asks for an intensity only.
    assertEquals(View.GONE, bosai.findViewById(R.id.linear2).getVisibility());
    bosai.findViewById(R.id.earthquake5).performClick();
    click(bosai, R.id.submitButton_earthquake, "登録しました");
    waitFor(() -> bosai.findViewById(R.id.kickButton_earthquake).getVisibility() == View.VISIBLE);
    bosai.findViewById(R.id.earthquake7).performClick();
    // A second save with a new level must update, with its own toast, and not add an entry.
    click(bosai, R.id.submitButton_earthquake, "更新しました");
    String areas = http("GET", "/2/rooms/" + room + "/services/fb9a5a66-2b30-43af-87c5-350e42f89dcd/area_informations", null);
    // A single entry with threshold 7 shows the first save's level 5 was replaced.
    assertEquals(1, new JSONObject(areas.substring(4)).getJSONArray("area_informations").length());
    assertEquals(7, new JSONObject(areas.substring(4)).getJSONArray("area_informations").getJSONObject(0).getInt("threshold"));
  }

  @Test public void aQuaredexForecastIsSavedForACityDaysAndHoursUpdatedThenStopped() throws Exception {
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "weather");
    CalrotiaChannelQuaredexActivity quaredex = open(CalrotiaChannelQuaredexActivity.class, settings(list, "Today's weather"));
    waitFor(() -> quaredex.getBosaiAlert() != null && ((Spinner) quaredex.findViewById(R.id.citySpinner)).getAdapter() != null);
    select(quaredex, R.id.prefectureSpinner, 0);
    select(quaredex, R.id.citySpinner, 1);
    LinearLayout days = quaredex.findViewById(R.id.week_day_check_box), hours = quaredex.findViewById(R.id.time_check_box);
    // Day boxes at indexes 0 and 2 are stored as "1" and "3", and hour boxes 7 and 8 as "7:00" and
    // "8:00", so an hour box's index is its hour.
    days.getChildAt(0).performClick();
    days.getChildAt(2).performClick();
    hours.getChildAt(7).performClick();
    hours.getChildAt(8).performClick();
    click(quaredex, R.id.submitButton_quaredex, "登録しました");
    JSONObject area = quaredexArea();
    assertEquals(13104, area.getInt("city_code"));
    // split compares as sets, so the order in which days and hours are stored does not matter.
    assertEquals(new HashSet<>(Arrays.asList("1", "3")), split(area.getString("days")));
    assertEquals(new HashSet<>(Arrays.asList("7:00", "8:00")), split(area.getString("hours")));
    waitFor(() -> quaredex.findViewById(R.id.kickButton_quaredex).getVisibility() == View.VISIBLE);

    // Ticking the 9 o'clock box and saving again keeps the earlier hours and adds "9:00".
    hours.getChildAt(9).performClick();
    click(quaredex, R.id.submitButton_quaredex, "更新しました");
    assertEquals(new HashSet<>(Arrays.asList("7:00", "8:00", "9:00")), split(quaredexArea().getString("hours")));

    click(quaredex, R.id.kickButton_quaredex, "停止しました");
    waitFor(() -> quaredex.findViewById(R.id.kickButton_quaredex).getVisibility() == View.INVISIBLE);
    // Stopping clears every day and hour box on the screen as well as the entry on the server.
    for (ViewGroup boxes : new ViewGroup[] {days, hours}) {
      for (int i = 0; i < boxes.getChildCount(); i++) assertFalse(((CheckBox) boxes.getChildAt(i)).isChecked());
    }
    assertTrue(http("GET", "/2/rooms/" + room + "/services/" + TODAY + "/area_informations", null).startsWith("404"));
  }

  /** Settings saved before (here by another phone) are shown when the screens open, ready for an update. */
  @Test public void savedSettingsAreShownWhenTheScreensOpen() throws Exception {
    String services = "/2/rooms/" + room + "/services/";
    // Posted with the test's bearer before any screen opens, as another phone would; the screens
    // must then show these choices.
    http("POST", services + TSUNAMI + "/area_informations", "region_code=6&prefecture_code=27&city_code=27140&village_code=0&threshold=2");
    http("POST", services + TODAY + "/area_informations", "prefecture_code=27&city_code=27100&days=2,5&hours=6:00,21:00");
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "Tsunami");
    CalrotiaChannelBosaiAlertActivity bosai = open(CalrotiaChannelBosaiAlertActivity.class, settings(list, "Tsunami warning"));
    // The city spinner shows and selects the saved city only after the saved entry loads, so both
    // are awaited.
    waitFor(() -> bosai.findViewById(R.id.citySpinner).getVisibility() == View.VISIBLE
        && "堺市".equals(((Spinner) bosai.findViewById(R.id.citySpinner)).getSelectedItem()));
    assertEquals("大阪府", ((Spinner) bosai.findViewById(R.id.prefectureSpinner)).getSelectedItem());
    assertTrue(((RadioButton) bosai.findViewById(R.id.radioButton_alert2)).isChecked());
    assertEquals("更新する", ((Button) bosai.findViewById(R.id.submitButton_bosai)).getText().toString());

    search(list, "weather");
    CalrotiaChannelQuaredexActivity quaredex = open(CalrotiaChannelQuaredexActivity.class, settings(list, "Today's weather"));
    waitFor(() -> quaredex.findViewById(R.id.citySpinner).getVisibility() == View.VISIBLE
        && "大阪市".equals(((Spinner) quaredex.findViewById(R.id.citySpinner)).getSelectedItem()));
    LinearLayout days = quaredex.findViewById(R.id.week_day_check_box), hours = quaredex.findViewById(R.id.time_check_box);
    List<String> checked = new ArrayList<>();
    // Checked boxes are gathered days first, then hours, in screen order; days "2,5" and hours
    // "6:00,21:00" must come back as these labels.
    for (ViewGroup boxes : new ViewGroup[] {days, hours}) {
      for (int i = 0; i < boxes.getChildCount(); i++) {
        if (((CheckBox) boxes.getChildAt(i)).isChecked()) checked.add(((CheckBox) boxes.getChildAt(i)).getText().toString());
      }
    }
    assertEquals(Arrays.asList("火曜日", "金曜日", "6:00", "21:00"), checked);
    assertEquals("更新する", ((Button) quaredex.findViewById(R.id.submitButton_quaredex)).getText().toString());
  }

  /** The server refuses a save that lacks a choice; the message names what is missing. */
  @Test public void aSaveWithoutTheChoicesNamesWhatIsMissing() {
    CalrotiaChannelServicesActivity list = openChannels();
    search(list, "Tsunami");
    CalrotiaChannelBosaiAlertActivity bosai = open(CalrotiaChannelBosaiAlertActivity.class, settings(list, "Tsunami warning"));
    waitFor(() -> bosai.getBosaiAlert() != null && ((Spinner) bosai.findViewById(R.id.citySpinner)).getAdapter() != null);
    // With nothing chosen, the save toast names the missing alert level.
    click(bosai, R.id.submitButton_bosai, "警報のレベルを選んでください");

    search(list, "weather");
    CalrotiaChannelQuaredexActivity quaredex = open(CalrotiaChannelQuaredexActivity.class, settings(list, "Today's weather"));
    waitFor(() -> quaredex.getBosaiAlert() != null && ((Spinner) quaredex.findViewById(R.id.citySpinner)).getAdapter() != null);
    // With neither days nor hours chosen the toast asks for both; once a day is ticked it asks
    // only for hours.
    click(quaredex, R.id.submitButton_quaredex, "曜日と時刻を選んでください");
    ((LinearLayout) quaredex.findViewById(R.id.week_day_check_box)).getChildAt(0).performClick();
    click(quaredex, R.id.submitButton_quaredex, "時刻を選んでください");
  }

  // ---- the user's steps ----

  /** The room screen's menu, its channels button, then the list it opens once loaded. */
  private CalrotiaChannelServicesActivity openChannels() {
    // The room screen is tracked too, so it is destroyed after the test along with the screens it
    // leads to.
    RoomActivity roomScreen = track(Robolectric.buildActivity(RoomActivity.class, RoomActivity.Launcher.createIntent(app, UUID.fromString(room)))).setup().get();
    // The settings menu item brings up the channels button; an idle after each tap lets it appear
    // and the next activity start.
    shadowOf(roomScreen).clickMenuItem(R.id.actionSettings);
    idle();
    roomScreen.findViewById(R.id.calrotiaChannelButton).performClick();
    idle();
    CalrotiaChannelServicesActivity list = open(CalrotiaChannelServicesActivity.class, shadowOf(app).getNextStartedActivity());
    // The list counts as loaded once its progress bar is gone and at least one row has text.
    waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE && !rowTexts(list).isEmpty());
    return list;
  }

  private void search(CalrotiaChannelServicesActivity list, String query) {
    ((SearchView) list.findViewById(R.id.search)).setQuery(query, false);
    idle();
  }

  /** The settings button of the service row titled so; returns the screen it starts. */
  private Intent settings(CalrotiaChannelServicesActivity list, String title) {
    // row() only sees rows laid out in the RecyclerView, so a search that brings the service into
    // view has to come before it.
    row(list, title).findViewById(R.id.settingsButton).performClick();
    return shadowOf(app).getNextStartedActivity();
  }

  /** The list as a user sees it on coming back to it (it reloads on resume) shows the service's done mark or not. */
  private void assertDone(CalrotiaChannelServicesActivity list, String title, boolean done) {
    // Pausing and resuming this list's own controller makes it reload, as coming back to it would;
    // the wait compares the done mark's visibility with the expected state.
    opened.stream().filter(c -> c.get() == list).findFirst().get().pause().resume();
    waitFor(() -> (row(list, title).findViewById(R.id.doneImageView).getVisibility() == View.VISIBLE) == done);
  }

  private void select(Activity screen, int spinner, int position) {
    ((Spinner) screen.findViewById(spinner)).setSelection(position);
    idle();
  }

  /** A tap, then waits for the toast that tells the outcome. */
  private void click(Activity screen, int button, String toast) {
    // Clearing earlier toasts first keeps a toast with the same text from a previous step from
    // ending the wait early.
    ShadowToast.reset();
    screen.findViewById(button).performClick();
    waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    idle();
  }

  // ---- helpers ----

  private <T extends Activity> T open(Class<T> type, Intent intent) {
    // Fails here if the tap started a different screen than the caller expects.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return track(Robolectric.buildActivity(type, intent)).setup().get();
  }

  private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
    opened.add(controller);
    return controller;
  }

  /**
   * Scans the laid-out rows for the title; a missing row fails with the texts that were there,
   * showing what the list held.
   */
  private View row(CalrotiaChannelServicesActivity list, String title) {
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    for (int i = 0; i < rows.getChildCount(); i++) {
      TextView text = rows.getChildAt(i).findViewById(R.id.titleTextView);
      if (text != null && text.getText().toString().equals(title)) return rows.getChildAt(i);
    }
    throw new AssertionError("no row " + title + " in " + rowTexts(list));
  }

  private List<String> rowTexts(CalrotiaChannelServicesActivity list) {
    RecyclerView rows = list.findViewById(R.id.recyclerView);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < rows.getChildCount(); i++) {
      // A row may lack some of these views, so only the ones it has are read.
      for (int id : new int[] {R.id.nameTextView, R.id.descriptionTextView, R.id.titleTextView}) {
        TextView text = rows.getChildAt(i).findViewById(id);
        if (text != null) texts.add(text.getText().toString());
      }
    }
    return texts;
  }

  private JSONObject quaredexArea() throws Exception {
    // The first saved area entry of today's weather, with the status prefix dropped as in signIn.
    return new JSONObject(http("GET", "/2/rooms/" + room + "/services/" + TODAY + "/area_informations", null).substring(4))
        .getJSONArray("area_informations").getJSONObject(0);
  }

  /**
   * Order and duplicates are dropped, e.g. "7:00,8:00" and "8:00,7:00" give equal sets.
   */
  private static Set<String> split(String list) { return new HashSet<>(Arrays.asList(list.split(","))); }

  /**
   * Advances the main looper's clock by 300 ms, running whatever falls due in that time.
   */
  private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }

  private static void waitFor(BooleanSupplier condition) {
    // Up to 200 rounds of a 25 ms sleep and 50 ms of looper time, about 5 s of real time; the
    // final assert then fails the test if the condition still does not hold.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      try {
        Thread.sleep(25);
      } catch (InterruptedException e) {
        // The helper declares no checked exceptions, so an interrupt surfaces as a test failure.
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue(condition.getAsBoolean());
  }

  /** A request to the stand-in with this user's Bearer token: "status body". */
  private String http(String method, String path, String form) throws IOException {
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
    c.setRequestMethod(method);
    // Sent only once signIn has set bearer.
    if (bearer != null) c.setRequestProperty("Authorization", bearer);
    if (form != null) {
      // A body is written only when a form is given, and it goes out as the request body.
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(UTF_8)); }
    }
    int code = c.getResponseCode();
    // Statuses of 400 and above read the error stream, which may be null and then gives an empty
    // body, so a 404 result starts with "404" either way.
    try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
      return code + " " + (in == null ? "" : new String(in.readAllBytes(), UTF_8));
    }
  }
}
