/*
 * Binds the chat room screen: the background image and message list are filled as plain fields,
 * and seven interactive views are each looked up, stored on the activity and given their own
 * listener object built from this binding and the activity. Six get click listeners, and the
 * message edit box gets a focus-change listener instead. Everything runs once in the constructor,
 * top to bottom, so a missing id aborts binding partway with the earlier fields already set.
 */
package com.garlania.calrotia.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.garlania.calrotia.android.R;
import com.garlania.calrotia.android.ui.MessageEditText;

import butterknife.internal.Utils;

import app.calrotia.listeners.RoomCameraClickListener;
import app.calrotia.listeners.RoomStampClickListener;
import app.calrotia.listeners.RoomSendClickListener;
import app.calrotia.listeners.RoomMicClickListener;
import app.calrotia.listeners.RoomMessageFocusListener;
import app.calrotia.listeners.RoomImageViewClickListener;
import app.calrotia.listeners.RoomFullSizeImageClickListener;

public final class RoomActivity_ViewBinding implements Unbinder {
    public RoomActivity_ViewBinding(RoomActivity activity, View view) {
        // The room image and the list need no listeners, so one combined find-and-cast call each
        // is enough.
        activity.backgroundImageView = Utils.findRequiredViewAsType(view, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);

        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);

        // For views that take a listener, lookup and cast are split so the click listener can be
        // attached to the found View itself.
        View view1 = Utils.findRequiredView(view, R.id.cameraButton, "field 'cameraButton' and method 'onClickCameraButton$app_productionRelease'");
        activity.cameraButton = Utils.castView(view1, R.id.cameraButton, "field 'cameraButton'", ImageButton.class);
        view1.setOnClickListener(new RoomCameraClickListener(this, activity));

        View view2 = Utils.findRequiredView(view, R.id.stampButton, "field 'stampButton' and method 'onClickStampButton$app_productionRelease'");
        activity.stampButton = Utils.castView(view2, R.id.stampButton, "field 'stampButton'", ImageButton.class);
        view2.setOnClickListener(new RoomStampClickListener(this, activity));

        View view3 = Utils.findRequiredView(view, R.id.sendButton, "field 'sendButton' and method 'onClickSendButton$app_productionRelease'");
        activity.sendButton = Utils.castView(view3, R.id.sendButton, "field 'sendButton'", Button.class);
        view3.setOnClickListener(new RoomSendClickListener(this, activity));

        View view4 = Utils.findRequiredView(view, R.id.micButton, "field 'micButton' and method 'onClickMicButton$app_productionRelease'");
        // Like the camera and stamp buttons this is an ImageButton, while the send button above is
        // a plain Button; the layout must match each type or castView throws.
        activity.micButton = Utils.castView(view4, R.id.micButton, "field 'micButton'", ImageButton.class);
        view4.setOnClickListener(new RoomMicClickListener(this, activity));

        // The description names a focus-change handler, which is why this view gets
        // setOnFocusChangeListener rather than a click listener.
        View view5 = Utils.findRequiredView(view, R.id.messageEditText, "field 'messageEditText' and method 'onFocusChangeMessageEditText$app_productionRelease'");
        // Cast to the app's own MessageEditText type, so the layout must declare that class at
        // this id.
        activity.messageEditText = Utils.castView(view5, R.id.messageEditText, "field 'messageEditText'", MessageEditText.class);
        view5.setOnFocusChangeListener(new RoomMessageFocusListener(this, activity));

        // The overlay is kept as a plain View without a cast, so any widget type at this id is
        // accepted.
        View view6 = Utils.findRequiredView(view, R.id.fullSizeImageOverlayView, "field 'fullSizeImageOverlayView' and method 'onClickFullSizeImageViews$app_productionRelease'");
        activity.fullSizeImageOverlayView = view6;
        activity.fullSizeImageOverlayView = view6;
        view6.setOnClickListener(new RoomImageViewClickListener(this, activity));

        // Its description names the same handler method as the overlay's, but this view is cast to
        // ImageView and gets its own listener class.
        View view7 = Utils.findRequiredView(view, R.id.fullSizeImageView, "field 'fullSizeImageView' and method 'onClickFullSizeImageViews$app_productionRelease'");
        activity.fullSizeImageView = Utils.castView(view7, R.id.fullSizeImageView, "field 'fullSizeImageView'", ImageView.class);
        view7.setOnClickListener(new RoomFullSizeImageClickListener(this, activity));
    }

    @Override
    public void unbind() {
    }
}
