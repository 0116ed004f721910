/*
 * Runs one runtime permission request and reports a single Boolean to the caller. A
 * PermissionsRequest comes from init() and is filled through its setters; setPermissionsData
 * replaces the whole data object, so setPermissionsSdList must be called after it. request() drops
 * duplicates and already granted permissions. It may ask first through the separate dialog, then
 * passes the rest to requestRuntime. requestRuntime may show the description dialog and adds a
 * headless PermissionsFragment that asks the system; on the answer it closes the description
 * dialog and either calls back or shows the refusal dialog first.
 */
package cn.torretia.permissions.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.torretia.permissions.data.PermissionsData
import cn.torretia.permissions.dialog.PermanagerDescriptionDialog
import cn.torretia.permissions.dialog.PermanagerSeparateDialog
import cn.torretia.permissions.dialog.PermanagerToastDialog

/**
 * 权限申请：按 PermissionsData 的开关在系统申请前后显示本库的弹窗，回调是否全部授予
 */
object PermissionsManager {

    /** 前置说明弹窗的文字 */
    var prepositionTextViewCall: ((TextView) -> Unit)? = null

    /** 分开提示弹窗：背景、标题、内容、同意、拒绝 */
    var separateTextViewCall: ((ViewGroup, TextView, TextView, TextView, TextView) -> Unit)? = null

    /** 被拒提示弹窗：背景、标题、内容、去设置、取消 */
    var refuseShowTextViewCall: ((ViewGroup, TextView, TextView, TextView, TextView) -> Unit)? = null

    /**
     * Each call returns a new builder, so settings from one request never carry into the next.
     */
    fun init() = PermissionsRequest()

    class PermissionsRequest {
        // With nothing set the list is empty, so request finds nothing missing and calls back true
        // at once.
        private var data = PermissionsData("", emptyList())

        fun setPermissionsData(description: String, permissions: List<String>): PermissionsRequest {
            data = PermissionsData(description, permissions)
            return this
        }

        /** flag 为 true 时加上存储权限（API 33 起为读取图片） */
        fun setPermissionsSdList(flag: Boolean = true): PermissionsRequest {
            if (flag) {
                // API 33 and above appends one permission, lower levels append two; any duplicates
                // this creates are removed by distinct() in request.
                data.permissionsList += if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    listOf(Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
            return this
        }

        /** 已全部授予时直接回调 true，不显示弹窗 */
        fun request(context: Context, callback: (Boolean) -> Unit) {
            // Example: [CAMERA, CAMERA, READ_MEDIA_IMAGES] with camera already granted gives
            // missing = [READ_MEDIA_IMAGES], and only that goes to the system.
            val missing = data.permissionsList.distinct().filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                callback(true)
                return
            }
            // findActivity unwraps ContextWrappers until it reaches an Activity, which must be a
            // FragmentActivity or this cast throws ClassCastException.
            val activity = context.findActivity() as FragmentActivity
            // When the separate dialog is on, declining there reports false without any system
            // prompt.
            if (data.separateShowDialog) {
                PermanagerSeparateDialog(activity).setPermissionsData(data.description).setCallBack { agree ->
                    if (agree) requestRuntime(activity, missing, callback) else callback(false)
                }
            } else {
                requestRuntime(activity, missing, callback)
            }
        }

        private fun requestRuntime(activity: FragmentActivity, permissions: List<String>, callback: (Boolean) -> Unit) {
            // The description dialog stays up during the system prompt and is dismissed in the
            // fragment's result handler.
            val descriptionDialog = if (data.isPrepositionShowDialog) {
                PermanagerDescriptionDialog(activity).setPermissionsData(data).apply { show() }
            } else null
            val fragment = PermissionsFragment()
            fragment.permissions = permissions.toTypedArray()
            fragment.result = { granted ->
                descriptionDialog?.dismiss()
                if (granted || !data.isRefuseShowDialog) {
                    callback(granted)
                } else {
                    PermanagerToastDialog(activity).setPermissionsData(data.description)
                        .setCallBack { callback(false) }.show()
                }
            }
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state; the fragment starts the system request in its own onCreate.
            activity.supportFragmentManager.beginTransaction().add(fragment, "PermissionsManager").commitAllowingStateLoss()
        }
    }

    /** 无界面 Fragment，申请系统权限 */
    class PermissionsFragment : Fragment() {
        /**
         * Both properties are set by requestRuntime before the fragment is added, and onCreate
         * reads permissions.
         */
        var permissions: Array<String> = emptyArray()
        var result: ((Boolean) -> Unit)? = null

        /**
         * Registered while the fragment is constructed, before it is created, as the Activity
         * Result API requires. The handler removes the fragment, then reports true only if the map
         * is non-empty and every entry is granted, so an empty map counts as a refusal.
         */
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            result?.invoke(grants.isNotEmpty() && grants.values.all { it })
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // 重建时不重复申请
            if (savedInstanceState == null) launcher.launch(permissions)
        }
    }

    /**
     * Follows baseContext links until an Activity is found; a chain that ends without one, as from
     * the application context, throws ClassCastException at the cast.
     */
    private fun Context.findActivity(): Activity {
        var context = this
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        return context
    }
}
