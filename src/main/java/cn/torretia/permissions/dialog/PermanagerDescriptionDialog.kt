/*
 * Shows a top-aligned dialog, which back or an outside touch cannot cancel, explaining why
 * permissions are needed. Call setPermissionsData before show, since onStart builds the text from
 * the stored data each time the dialog starts.
 */
package cn.torretia.permissions.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import cn.torretia.permissions.R
import cn.torretia.permissions.data.PermissionsData
import cn.torretia.permissions.manager.PermissionsManager

class PermanagerDescriptionDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    private lateinit var tvPreposition: TextView
    private var permissionsData: PermissionsData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permanager_dialog_permissions)
        tvPreposition = findViewById(R.id.tvPreposition)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let { window ->
            window.setGravity(Gravity.TOP)
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            // Height wraps content and width is fixed at 900 pixels, both set on the same
            // attributes object, which is then assigned back so the window applies them.
            window.attributes?.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                window.attributes.width = 900
            }?.let {
                window.attributes = it
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no data set, the nullable description is concatenated as the text null.
        tvPreposition.text = "权限说明：\n" + permissionsData?.description + "您如果拒绝开启，将无法使用上述功能。"
        // The optional global hook runs after the text is set, so its styling is not overwritten.
        PermissionsManager.prepositionTextViewCall?.invoke(tvPreposition)
    }

    fun setPermissionsData(permissionsData: PermissionsData):PermanagerDescriptionDialog {
        this.permissionsData = permissionsData
        return this
    }

}
