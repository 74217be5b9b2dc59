/*
 * Turns a click on the pick button into a call on the image picker fragment's gallery handler; the
 * debouncing base class decides whether a click reaches doClick at all.
 */
package account.dialog;

import android.view.View;

import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment;
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment_ViewBinding;

/**
 * Forwards the pick button's click to the image picker (gallery).
 */
public class ImagePickClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final ImagePickerDialogFragment fragment;

    /**
     * The binding is accepted but not kept; only the fragment is stored, and this listener keeps
     * it reachable for as long as a view holds the listener.
     */
    public ImagePickClickListener(ImagePickerDialogFragment_ViewBinding binding, ImagePickerDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickPickButton$app_productionRelease();
    }
}
