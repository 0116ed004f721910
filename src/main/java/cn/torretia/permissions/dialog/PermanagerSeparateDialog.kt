/*
 * Shows a non-cancelable dialog asking the user to agree before permissions are requested, and
 * reports the choice through a Boolean callback. setPermissionsData stores the text, and
 * setCallBack stores the callback and shows the dialog, so setCallBack should be called last.
 * onStart then fills the views.
 */
package cn.torretia.permissions.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import cn.torretia.permissions.R
import cn.torretia.permissions.manager.PermissionsManager

/**
 * 权限分开提示的样式 的弹窗
 */
class PermanagerSeparateDialog(
    context: Context
) : Dialog(context, R.style.Dialog_Fullscreen) {

    private lateinit var llRefuseBg: ViewGroup
    private lateinit var tvOk: TextView
    private lateinit var tvBreak: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvContentDes: TextView
    /**
     * Receives true for agree and false for refuse; either button then dismisses the dialog.
     */
    private var dataCall: ((flag: Boolean) -> Unit)? = null
    private var content:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permanager_dialog_toast)
        llRefuseBg = findViewById(R.id.llRefuseBg)
        tvOk = findViewById(R.id.tvOk)
        tvBreak = findViewById(R.id.tvBreak)
        tvTitle = findViewById(R.id.tvTitle)
        tvContentDes = findViewById(R.id.tvContent)

        tvOk.setOnClickListener {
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


        // attributes is changed in place and reassigned so the window picks up the wrap-content
        // height and 900-pixel width.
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
        // All texts are reset on every start, before the hook below can override them.
        tvContentDes.text = "权限说明：\n"+content+"\n如果您拒绝了我们的权限申请，我们无法为您继续服务哦！"
        tvOk.text = "同意"
        tvBreak.text = "拒绝"
        tvTitle.text = "权限使用提示"
        // The global hook gets the background and all four text views so it can restyle or relabel
        // them.
        PermissionsManager.separateTextViewCall?.invoke(llRefuseBg, tvTitle, tvContentDes, tvOk, tvBreak)
    }

    /**
     * 设置回调
     */
    fun setCallBack(dataCall: (Boolean) -> Unit) {
        this.dataCall = dataCall
        // Because showing happens here, a setter called afterwards only affects later starts.
        show()
    }
    /**
     * 设置描述的权限
     */
    fun setPermissionsData(content: String):PermanagerSeparateDialog {
        this.content = content
        return this
    }
}
