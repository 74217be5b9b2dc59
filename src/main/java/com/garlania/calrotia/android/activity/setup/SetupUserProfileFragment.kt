/*
 * Runs the user-profile step of setup. On creation it opens a database session for userDao and
 * builds the preference and API helpers. It then either dismisses the progress dialog, when stored
 * credentials exist, or starts anonymous user creation and hands the result to
 * UserProfileCreateContinuation. A picked image goes through a square crop activity, the cropped
 * file is kept in imageFile, and AvatarUpdateRunnable is posted to the UI thread. saveNickname
 * validates the nickname and sends it with imageFile to updateProfile, whose task chain ends, like
 * creation, in a TaskFaultListener tagged with the class name.
 */
package com.garlania.calrotia.android.activity.setup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.ButterKnife
import com.andreabaccega.widget.FormEditText
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.dao.UserDao
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment
import com.theartofdev.edmodo.cropper.CropImage
import app.setup.AvatarUpdateRunnable
import app.setup.UserProfileCreateContinuation
import app.setup.UserProfileUpdateContinuation
import account.ui.Database
import app.analytics.TaskFaultListener
import app.data.AppPreferences
import app.download.CalrotiaApi
import app.validation.NicknameValidator
import java.io.File

class SetupUserProfileFragment : SetupActivity.SetupFragment(), ImagePickerDialogFragment.OnImagePickedListener {
    companion object {
        private val TAG = SetupUserProfileFragment::class.java.simpleName
        /**
         * Matched in onActivityResult to recognise the crop activity's reply; any other request
         * code falls through the when and is ignored.
         */
        private val REQUEST_CROP_IMAGE = 203

        fun getImageFile(fragment: SetupUserProfileFragment) = fragment.imageFile
        fun saveNickname(fragment: SetupUserProfileFragment) = fragment.saveNickname()
        fun delete(fragment: SetupUserProfileFragment) = fragment.deleteImageFile()
    }

    var userDao: UserDao? = null
    var accountChecker: AppPreferences? = null
    private var profileService: CalrotiaApi? = null

    /**
     * Null until a crop succeeds and set back to null by deleteImageFile; it is passed to
     * updateProfile as it stands, null included.
     */
    var imageFile: File? = null
    lateinit var iconImageView: ImageView
    lateinit var nicknameEditText: FormEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment is not attached when onCreate runs.
        val db = Database.openWritable(activity!!)
        userDao = db.newSession().userDao

        accountChecker = AppPreferences(activity!!)
        profileService = CalrotiaApi(activity!!)

        // The progress message is shown before the branch, so both paths start with it on screen.
        bleManager?.showTitledMessage(R.string.ui_processing, R.string.action_setup_checkUserAccount_progress)
        // hasCredentials is reached through a safe call, so comparing with true treats a null
        // result as false and takes the account-creation branch.
        if (accountChecker?.hasCredentials() == true) { // Skip account creation if already set up
            bleManager?.dismissProgressDialog()
        } else { // Start asynchronous account creation
            // The second continueWith attaches the fault listener to the task returned by the
            // continuation, not to the create task itself.
            profileService?.createAnonymousUser()?.continueWith(UserProfileCreateContinuation(this))?.continueWith(TaskFaultListener(TAG))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = getActivity()!!
        activity.setTitle(R.string.ui_userProfile_title)

        val view = inflater.inflate(R.layout.fragment_setup_user_profile, container, false)

        // nicknameEditText is lateinit and is read on the next line, so it must be set by this
        // point; reading it unset throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, view)

        nicknameEditText.addValidator(NicknameValidator(activity))

        return view
    }

    override fun onDestroyView() {
        // Deleting before super means the cropped file does not outlive the view, and a recreated
        // view starts with no image.
        deleteImageFile()
        super.onDestroyView()
    }

    fun deleteImageFile() {
        // The exists check skips delete for a missing file, but the field is cleared in every
        // case.
        if (imageFile != null && imageFile!!.exists()) {
            imageFile?.delete()
        }

        imageFile = null
    }

    // Dialog -------------------------------------------------------------------------------------

    override fun onImagePicked(file: File) {
        // Crop image and resize.
        val size = resources.getInteger(R.integer.image_icon_maxSize)
        // Ratio 1:1 and the same width and height give a square result; if the resource were 256,
        // the output would be requested at 256 by 256.
        val builder = CropImage.activity(Uri.fromFile(file))
        builder.setAspectRatio(1, 1)
        builder.setRequestedSize(size, size)
        val intent = builder.getIntent(context!!)

        // Open the cropping activity.
        startActivityForResult(intent, REQUEST_CROP_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CROP_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = data?.getParcelableExtra<CropImage.ActivityResult>(CropImage.CROP_IMAGE_EXTRA_RESULT)

                    // Remember the cropped image file.
                    imageFile = File(result!!.uri.path)

                    // Update UI.
                    getActivity()!!.runOnUiThread(AvatarUpdateRunnable(this))
                } else {
                    // Every result other than RESULT_OK, a cancelled crop included, ends here with
                    // the snackbar.
                    bleManager?.showLongSnackbarResource(R.string.action_imageProcessing_error)?.show()
                }
            }
        }
    }

    fun saveNickname() {
        // Get the trimmed nickname.
        val name = nicknameEditText.text.toString().trim()
        if (nicknameEditText.testValidity()) {
            // Push updated data to server.
            bleManager?.showTitledMessage(R.string.ui_processing, R.string.action_updateUserProfile_progress)
            // The progress message and upload happen only for valid input; invalid input leads to
            // nothing further in this method.
            profileService?.updateProfile(name, imageFile)?.continueWith(UserProfileUpdateContinuation(this))?.continueWith(TaskFaultListener(TAG))
        }
    }
}
