/*
 * Turns a click on the show-terms button into a call on the terms fragment; the debouncing base
 * class decides whether a click reaches doClick at all.
 */
package account.dialog;

import android.view.View;

import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment;
import com.garlania.calrotia.android.ui.diaog.TermsAcceptDialogFragment_ViewBinding;

/**
 * Forwards the show-terms button's click to the terms dialog.
 */
public class ShowTermsClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final TermsAcceptDialogFragment fragment;

    /**
     * The binding is accepted but not kept; only the fragment is stored, and this listener keeps
     * it reachable for as long as a view holds the listener.
     */
    public ShowTermsClickListener(TermsAcceptDialogFragment_ViewBinding binding, TermsAcceptDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickShowTermsButton$app_productionRelease();
    }
}
