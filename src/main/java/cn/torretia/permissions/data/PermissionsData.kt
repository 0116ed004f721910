/*
 * Carries one permission request: explanatory text, permissions to ask for, and flags choosing
 * which dialogs appear.
 */
package cn.torretia.permissions.data

import java.io.Serializable

data class PermissionsData(
    val description:String,
    var permissionsList:List<String>,     //权限List
    val separateShowDialog:Boolean = false,   //是否分开显示 弹窗(申请弹窗)
    val isPrepositionShowDialog:Boolean = true, //是否显示前置说明弹窗
    val isRefuseShowDialog:Boolean = true    //是否显示拒绝弹窗(被拒提示框)
) :Serializable{

}
