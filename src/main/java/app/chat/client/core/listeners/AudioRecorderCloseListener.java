/*
 * Turns a click on the audio recorder's close button into a call on the recorder fragment; the
 * debouncing base class decides whether a click reaches doClick at all.
 */
package app.chat.client.core.listeners;

import android.view.View;

import com.garlania.calrotia.android.ui.AudioRecorderFragment;
import com.garlania.calrotia.android.ui.AudioRecorderFragment_ViewBinding;

/**
 * Forwards the audio recorder's close button click to the fragment.
 */
public class AudioRecorderCloseListener extends butterknife.internal.DebouncingOnClickListener {
    public final AudioRecorderFragment target;

    /**
     * The binding is accepted but not kept; only the fragment is stored, and it stays reachable
     * while a view holds this listener.
     */
    public AudioRecorderCloseListener(AudioRecorderFragment_ViewBinding binding, AudioRecorderFragment target) {
        super();
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        this.target.onClickCloseButton$app_productionRelease();
    }
}
