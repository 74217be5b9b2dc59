/*
 * Lets the joined user edit their nickname and icon and save them to the server. onCreate reads
 * whether to close after saving, attaches the nickname validator and fills the views through
 * reloadProfile, which hands ProfileViewUpdater a Profile built from the joined user. Picking an
 * image stores it in iconFile and reruns the refresh on the UI thread through
 * ProfileRefreshRunnable. Submitting validates and trims the nickname, shows a processing message
 * and sends the nickname and iconFile to updateProfile; ProfileSaveResultContinuation handles the
 * result on the UI thread. The companion's accessors expose private state to those helper classes.
 */
package com.garlania.calrotia.android.activity.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import app.calrotia.core.ChatRepository
import app.calrotia.listeners.BaseRoomActivity
import app.model.Profile
import app.settings.ProfileRefreshRunnable
import app.settings.ProfileSaveResultContinuation
import app.settings.ProfileViewUpdater
import app.validation.NicknameValidator
import account.ui.ActivityDialogHelper
import bolts.Task
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.dao.UserDao
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import java.io.File

/**
 * The user's own profile: nickname and icon, saved to the server with updateProfile.
 */
class ProfileActivity : BaseRoomActivity(), ImagePickerDialogFragment.OnImagePickedListener {

    /**
     * Both views are set by ButterKnife.bind in onCreate and are null before it.
     */
    @JvmField var iconImageView: ImageView? = null
    @JvmField var nicknameEditText: FormEditText? = null

    /** The icon picked on this screen; null until one is picked. */
    private var iconFile: File? = null

    /** Set by createIntent(ctx, true): the screen closes once the profile is saved. */
    private var closeAfterSubmit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        ButterKnife.bind(this)
        setTitle(R.string.pref_userProfile_title)
        // Defaults to false, so an intent not made by createIntent keeps the screen open after a
        // save.
        closeAfterSubmit = intent.getBooleanExtra(EXTRA_CLOSE_AFTER_SUBMIT, false)
        getNicknameEditText().addValidator(NicknameValidator(this))
        reloadProfile(this)
    }

    /**
     * The !! throws if ButterKnife.bind has not yet set the field, so call this only after
     * onCreate's binding.
     */
    fun getNicknameEditText(): FormEditText = nicknameEditText!!

    fun getIconImageView(): ImageView = iconImageView!!

    fun getLoadingHelper(): ActivityDialogHelper = helper

    internal fun onClickChooseIconButton() {
        // This activity is passed as the OnImagePickedListener, whose onImagePicked receives the
        // chosen file.
        ImagePickerDialogFragment.newInstance(supportFragmentManager, this)
    }

    /** The picked image becomes the icon sent with the next save. */
    override fun onImagePicked(imageFile: File) {
        iconFile = imageFile
        triggerReload(this)
    }

    internal fun onClickSubmitButton() {
        if (!getNicknameEditText().testValidity()) return
        // The trim drops every leading and trailing character up to and including the space,
        // control characters too: "  Ann\n" is sent as "Ann".
        val nickname = getNicknameEditText().text.toString().trim { it <= ' ' }
        helper.showMessage(R.string.ui_processing)
        @Suppress("UNCHECKED_CAST")
        (contentsManager.apiClient.updateProfile(nickname, iconFile) as Task<Any?>)
                .continueWith(ProfileSaveResultContinuation(this), Task.UI_THREAD_EXECUTOR)
    }

    companion object {
        private const val EXTRA_CLOSE_AFTER_SUBMIT = "closeAfterSubmit"

        fun createIntent(context: Context, closeAfterSubmit: Boolean): Intent =
                Intent(context, ProfileActivity::class.java).putExtra(EXTRA_CLOSE_AFTER_SUBMIT, closeAfterSubmit)

        /** Shows the stored profile of the joined user (and the picked icon, if any). */
        fun reloadProfile(activity: ProfileActivity) {
            val user = activity.contentsManager.accountSettings.getJoinedUser()
            // With no joined user, ProfileViewUpdater receives null instead of a Profile.
            ProfileViewUpdater(activity, user?.let {
                object : Profile {
                    // Once an icon is picked, the nickname typed so far stays in the field.
                    override fun getNickname(): String? = if (activity.iconFile != null) activity.getNicknameEditText().text.toString() else it.nickname
                    /**
                     * Even after a pick, this returns the stored user's icon URI, because the
                     * Profile carries no picked file.
                     */
                    override fun getIconUri(): Uri? = it.iconUri
                }
            }).run()
        }

        fun triggerReload(activity: ProfileActivity) {
            // runOnUiThread runs the refresh at once on the UI thread and posts it from any other
            // thread, so onImagePicked may be called from either.
            activity.runOnUiThread(ProfileRefreshRunnable(activity))
        }

        fun getIconFile(activity: ProfileActivity): File? = activity.iconFile

        fun getCloseAfterSubmit(activity: ProfileActivity): Boolean = activity.closeAfterSubmit

        fun getUserDao(activity: ProfileActivity): UserDao = activity.contentsManager.userDao

        fun getBaseHelper(activity: ProfileActivity): ChatRepository = activity.contentsManager
    }
}
