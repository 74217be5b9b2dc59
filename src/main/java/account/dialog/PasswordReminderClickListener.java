/*
 * Turns a click on the password-reminder button into a call on the log-in fragment; the debouncing
 * base class decides whether a click reaches doClick at all.
 */
package account.dialog;

import android.view.View;

import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment;
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment_ViewBinding;

/**
 * Forwards the password-reminder button's click to the log-in dialog.
 */
public class PasswordReminderClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final LogInDialogFragment fragment;

    /**
     * The binding is accepted but not kept; only the fragment is stored, and this listener keeps
     * it reachable for as long as a view holds the listener.
     */
    public PasswordReminderClickListener(LogInDialogFragment_ViewBinding binding, LogInDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickPasswordReminderButton$app_productionRelease();
    }
}
