/*
 * Shows a non-cancelable dialog after permissions are refused, offering to open system settings.
 * setPermissionsData and setCallBack only store values and return the dialog, so the caller must
 * call show itself. onStart fills the content text and passes the views to an optional global
 * hook.
 */
package cn.torretia.permissions.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import cn.torretia.permissions.R
import cn.torretia.permissions.manager.PermissionsManager

class PermanagerToastDialog(context: Context) : Dialog(context, R.style.Dialog_Fullscreen) {

    private lateinit var llRefuseBg: ViewGroup
    private lateinit var tvOk: TextView
    private lateinit var tvBreak: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvContentDes: TextView
    /**
     * Called with true after the settings screen is launched, or with false on refusal, before the
     * dialog is dismissed.
     */
    private var dataCall: ((flag: Boolean) -> Unit)? = null
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permanager_dialog_toast)
        llRefuseBg = findViewById(R.id.llRefuseBg)
        tvOk = findViewById(R.id.tvOk)
        tvBreak = findViewById(R.id.tvBreak)
        tvTitle = findViewById(R.id.tvTitle)
        tvContentDes = findViewById(R.id.tvContent)

        tvOk.setOnClickListener {
            // 打开本应用的详情设置页，失败时退回到应用列表设置页
            try {
                // The package URI targets this app's own details page; if starting it throws, the
                // general application settings list is opened instead.
                val packageURI: Uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI
                )
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Settings.ACTION_APPLICATION_SETTINGS)
                context.startActivity(intent)
            }
            // True means settings were opened, not that permissions were granted; the callback
            // runs right after launching.
            dataCall?.invoke(true)
            dismiss()
        }

        tvBreak.setOnClickListener {
            dataCall?.invoke(false)
            dismiss()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        window?.run {
            attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = 900
            }
            attributes = attributes
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the content text is set here; the title and button labels come from the layout
        // unless the hook changes them.
        tvContentDes.text = "权限被拒：\n"+content+"\n您拒绝了我们的权限申请，我们无法为您继续服务哦，您可以选择前往设置开启这些权限。"
        PermissionsManager.refuseShowTextViewCall?.invoke(llRefuseBg, tvTitle, tvContentDes, tvOk, tvBreak)
    }

    /**
     * 设置回调
     */
    fun setCallBack(dataCall: (Boolean) -> Unit): Dialog {
        // Returns Dialog rather than this type, so setPermissionsData cannot be chained after it.
        this.dataCall = dataCall
        return this
    }

    /**
     * 设置描述的权限
     */
    fun setPermissionsData(content: String):PermanagerToastDialog {
        this.content = content
        return this
    }
}
