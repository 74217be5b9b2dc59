/*
 * Shows the terms-accept dialog in a bare FragmentActivity, clicks its show-terms button, and
 * checks the web dialog that opens: the URL it loaded matches ApiConfig's terms URL, its close
 * button uses the primary text color, URL loading is disabled, and after a click on close it is
 * not showing.
 */
package web.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.download.ApiConfig;
import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web dialog as the terms dialog's show-terms button opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogFragmentTest {

  @Test public void theTermsOpenInTheWebDialogAndCloseAgain() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    DialogFragment terms = TermsAcceptDialogFragment.Companion.newInstance(activity.getSupportFragmentManager());
    // Idling the main looper runs the pending fragment transaction, so the terms dialog and its
    // view exist before its button is clicked.
    shadowOf(Looper.getMainLooper()).idle();
    terms.getDialog().findViewById(R.id.showTerms_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    WebViewDialogFragment web = (WebViewDialogFragment) activity.getFragmentManager().findFragmentByTag(WebViewDialogFragment.TAG);
    assertEquals(ApiConfig.INSTANCE.buildApiUrl(activity, "terms").build().toString(), shadowOf(web.webView).getLastLoadedUrl());
    assertEquals(activity.getColor(R.color.theme_textColor_primary), web.closeButton.getCurrentTextColor());
    assertTrue(web.urlLoadingDisabled);
    web.closeButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Holds both when the dialog is gone and when it still exists but is hidden.
    assertFalse(web.getDialog() != null && web.getDialog().isShowing());
  }
}
