/*
 * A dialog lets the user take a photo or pick an image, then hands the result to background work.
 * The camera and gallery are launched through ImagePickerLauncher, and results come back in
 * onActivityResult. Request code 1 runs PickedImageTask on a new thread. Request code 2 runs
 * PickedDocumentTask in a Bolts background task, followed by PickedDocumentListener.
 * loadingIndicator is created in onAttach, shows a processing message while that work runs, and is
 * dismissed in onDetach.
 */
package com.garlania.calrotia.android.ui.diaog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import butterknife.ButterKnife

import bolts.Task

import com.garlania.calrotia.android.R

import account.dialog.ImagePickerLauncher
import account.dialog.ImageProcessContinuation as PickedDocumentListener
import account.dialog.BitmapSaveTask as PickedDocumentTask
import account.dialog.ImagePickerDismissAction as PickedImageTask
import account.ui.ActivityDialogHelper

import java.io.File

import kotlin.concurrent.thread

/**
 * 画像を取得するときのUIです。
 */
class ImagePickerDialogFragment : DialogFragment() {

    /**
     * Null until onAttach runs, and the calls in onActivityResult use ?. so they skip the message
     * in that case.
     */
    var loadingIndicator: ActivityDialogHelper? = null
    internal var pickerListener: OnImagePickedListener? = null
    internal var photoFile: File? = null

    /**
     * 画像が取得された時に通知されるリスナー
     */
    interface OnImagePickedListener {

        /**
         * 画像が取得された時に呼び出されます
         * @param imageFile ピックされた画像のFile
         */
        fun onImagePicked(imageFile: File)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK dismisses the dialog whatever the request code, so only
        // OK results reach the request-code branches.
        if (resultCode != Activity.RESULT_OK) {
            // dismiss
            if (dialog != null) {
                dialog!!.dismiss()
            }
        } else if (requestCode == 1) {
            // カメラの撮影結果を処理
            if (pickerListener != null && photoFile != null) {
                // Work starts only when both pickerListener and photoFile are set; otherwise an OK
                // camera result does nothing.
                loadingIndicator?.showMessage(R.string.ui_processing)
                // PickedImageTask gets this fragment and runs on a new thread, off the main
                // thread.
                thread(block = PickedImageTask(this))
            }
        } else if (requestCode == 2) {
            if (data != null) {
                // SAF経由で選択された画像
                // 画像のURIを取得
                val documentUri = data.data
                // A missing intent or URI leaves the OK result unhandled without dismissing the
                // dialog.
                if (documentUri != null) {
                    // デバッグ用の文字列（出力はされない）
                    "onActionOpenDocument: " + documentUri
                    loadingIndicator?.showMessage(R.string.ui_processing)
                    // The document URI goes to the background task, and continueWith runs
                    // PickedDocumentListener after it whether it succeeded or failed.
                    Task.callInBackground(PickedDocumentTask(this,
                        documentUri)).continueWith(PickedDocumentListener(this))
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // 設定とリソースを読み込む
        PreferenceManager.getDefaultSharedPreferences(activity)
        activity.resources

        // アクティビティを渡す
        loadingIndicator = ActivityDialogHelper(activity)
    }

    /**
     * デバイスから画像を取得する
     */
    internal fun onClickPickButton() {
        ImagePickerLauncher.launchGallery(this)
    }

    /**
     * カメラを起動して写真を撮影する
     */
    internal fun onClickCameraButton() {
        ImagePickerLauncher.launchCamera(this)
    }

    override fun onDetach() {
        // Dismisses any progress dialog still shown before the fragment detaches.
        if (loadingIndicator != null) {
            loadingIndicator!!.dismissProgressDialog()
        }
        super.onDetach()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the inflated view is kept; the inflater half of the pair is discarded.
        val (_, dialogView) = with(activity!!.layoutInflater) {
            val view = inflate(R.layout.dialog_fragment_image_picker, null)
            Pair(this, view)
        }
        ButterKnife.bind(this, dialogView)

        return with(AlertDialog.Builder(activity!!)) {
            setTitle(R.string.ui_imagePicker_title)
            setView(dialogView)
            setNegativeButton(android.R.string.cancel, null)
            create()
        }
    }

    companion object {

        val TAG = ImagePickerDialogFragment::class.java.simpleName
        val PICKED_FILE_NAME = "picked.png"

        /**
         * 画像ピック画面のインスタンスを生成して返します
         *
         * @param manager        マネージャー
         * @param pickerListener 選択後のリスナー
         * @return 画像ピック画面のインスタンス
         */
        fun newInstance(
            manager: FragmentManager,
            pickerListener: OnImagePickedListener?
        ): ImagePickerDialogFragment {
            val fragment = ImagePickerDialogFragment()
            // show() commits a transaction rather than running it at once, so the listener
            // assigned next is in place before the dialog's callbacks run.
            fragment.show(manager, ImagePickerDialogFragment::class.java.simpleName)
            fragment.pickerListener = pickerListener
            return fragment
        }
    }

}
