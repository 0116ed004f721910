/*
 * Sets up a WebView to show a web page inside the app. It hands payment-scheme links to other
 * apps, calls a named JavaScript function with the current user id after each page load, and can
 * repaint the page background. It also serves the page's file inputs from the camera or the
 * gallery. Callers chain setWebSite and setProgressBar and then call setUrl, which stores the
 * context and color and installs both clients. The file-chooser callback lives in a static field
 * on ServerH5Activity: this class answers it with null on cancel or permission denial, and leaves
 * real results to the activity that receives request code 1.
 */
package com.ralrilia.signature.servertool

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Patterns
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import cn.torretia.permissions.manager.PermissionsManager

import com.ralrilia.signature.AppDelegate
import com.ralrilia.thllibrary.utils.ToastUtil

import java.io.File
import java.util.HashMap

class WebViewTool {
    /**
     * Optional bar; when it is null, progress updates are silently skipped.
     */
    private var pbNumber: ProgressBar? = null
    /**
     * Empty means setWebViewBg leaves the page background alone.
     */
    private var color = ""

    private var mWebSite = ""
    /**
     * Copied once from the app's current user inside setWebSite, so a later login change is not
     * seen until setWebSite runs again.
     */
    private var userid = ""

    private var jsMethod = ""

    /**
     * All three of jsMethod, userid and mWebSite must be non-empty for URL interception and the
     * JavaScript call to happen. If this is never called, or any value is empty, the WebView
     * handles navigation itself and no user id is sent.
     */
    fun setWebSite(
        mWebSite: String,
        jsMethod: String = "getUserInfoFromAndroid"
    ): WebViewTool {
        this.mWebSite = mWebSite
        userid = AppDelegate.appContext.mUser.user_id
        this.jsMethod = jsMethod
        return this
    }

    fun setProgressBar(pbNumber: ProgressBar): WebViewTool {
        this.pbNumber = pbNumber
        return this
    }

    /**
     * Set by setUrl. The geolocation prompt and the camera and gallery flows depend on it, so
     * setUrl must run before the page can trigger them.
     */
    private var context: Context? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setUrl(url: String, wvAgreement: WebView, color: String = "") {
        context = wvAgreement.context
        this.color = color

        val webSettings: WebSettings = wvAgreement.settings

        // Lets an https page load http subresources, which older WebViews allow by default but
        // newer ones block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        //如果访问的页面中有Javascript，则WebView必须设置支持Javascript
        webSettings.javaScriptEnabled = true
        //禁用缩放及缩放控件
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false

        webSettings.displayZoomControls = false
        //设置WebView是否使用多窗口。(webview是否支持多窗口（多页面）)
        webSettings.setSupportMultipleWindows(false)
        //页面支持JS打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Deprecated and ignored on newer Android versions, so it has no effect there.
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Every load goes to the network, so server-side page changes show up at once.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        //支持访问资源
        webSettings.setAllowContentAccess(true)
        webSettings.setAllowFileAccess(true)

        // Pages that use localStorage or sessionStorage fail without this.
        webSettings.domStorageEnabled = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webSettings.loadsImagesAutomatically = true

        webSettings.defaultTextEncodingName = "utf-8"


        webSettings.blockNetworkImage = false

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        // 关闭水平滚动条，大多数网页为了适应手机屏幕，只需要纵向滚动条
        wvAgreement.setHorizontalScrollBarEnabled(false); // 隐藏滚动条
        //滚动条的样式
        wvAgreement.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Clients are attached just after loadUrl on the same thread, before the load can report
        // back.
        wvAgreement.loadUrl(url);
        wvAgreement.webChromeClient = mWebChromeClient
        wvAgreement.webViewClient = object : WebViewClient() {
            @SuppressLint("NewApi")
            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                // Interception only happens once setWebSite has supplied all three values;
                // otherwise false lets the WebView load the URL unaided.
                if (jsMethod.isNotEmpty() && userid.isNotEmpty() && mWebSite.isNotEmpty()) {
                    // This payment scheme cannot be loaded by a WebView, so it is handed to
                    // whichever installed app claims it.
                    if (s != null && s.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(s)
                        view?.context?.startActivity(intent)
                        return true
                    } else if (s != null && (s.startsWith("alipays:") || s.startsWith("alipay"))) {
                        // startActivity throws when no app handles the scheme; the catch then
                        // offers an install page instead of crashing.
                        try {
                            view?.context?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(s)
                                )
                            )
                        } catch (e: java.lang.Exception) {
                            AlertDialog.Builder(view?.context!!).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装") { _, _ ->
                                    val alipayUrl = "https://d.alipay.com"
                                    view?.context?.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(alipayUrl)
                                        )
                                    )
                                }.setNegativeButton("取消", null).show()
                        }
                        return true
                    } else if (!(s!!.startsWith("http") || s.startsWith("https"))) {
                        return true
                    } else if (s.contains("https://wx.tenpay.com")) {
                        val map = HashMap<String, String>()
                        map["Referer"] = mWebSite
                        view?.loadUrl(s, map)
                        return true
                    } else {
                        // Ordinary http(s) links are loaded in this same WebView and fall through
                        // to return true, so no external browser opens.
                        view?.loadUrl(s)
                    }
                } else {
                    return false
                }
                return true
            }

            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                // The background is reapplied on every finished page because each navigation
                // resets the DOM.
                view?.let { webView ->
                    setWebViewBg(webView)

                    if (jsMethod.isNotEmpty() && userid.isNotEmpty() && mWebSite.isNotEmpty()) {
                        run {
                            val method = jsMethod
                            // Example with the default method and userid "42": newer devices run
                            // getUserInfoFromAndroid('top.star51.signer','42','yingyongbao'),
                            // older ones run the two-argument form without the first value. The
                            // page must define a function with that exact name and accept these
                            // argument orders.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript(
                                    "javascript:$method('top.star51.signer','$userid','yingyongbao')"
                                ) { s ->
                                    //result  获取js方法返回值
                                }
                            } else {
                                webView.loadUrl(
                                    "javascript:$method('$userid','yingyongbao')"
                                )
                            }
                        }
                    }
                }
            }

            // Also fires on in-page history changes that do not finish a new page load, so the
            // color is reapplied there too.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                view?.let { webView ->
                    setWebViewBg(webView)
                }
            }
        }

    }

    /**
     * Defines and calls a throwaway getSub function that sets the body background to color as
     * written, e.g. "#ffffff" or "red". It is called from several hooks because any of them may
     * come before the body exists.
     */
    private fun setWebViewBg(webView: WebView) {
        if (color.isNotEmpty()) {
            webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='${color}'};getSub();")
        }
    }

    /**
     * Built when the class is constructed and shared by every WebView passed to setUrl on this
     * instance.
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            pbNumber?.progress = newProgress
            // Nothing in this class makes the bar visible again, so after the first full load it
            // stays hidden for later navigations.
            if (newProgress >= 100) {
                pbNumber?.visibility = View.GONE
            }
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            setWebViewBg(view)
            if (Patterns.WEB_URL.matcher(title)
                    .matches()
            ) {
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            super.onGeolocationPermissionsShowPrompt(origin, callback)
            // Uses the context stored by setUrl, so it throws if setUrl was never called.
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle("位置信息")
            builder.setMessage("$origin" + "允许获取您的地理位置信息吗？")
                .setCancelable(true)
                .setPositiveButton("允许") { dialog, id -> callback.invoke(origin, true, true) }
                .setNegativeButton("不允许") { dialog, id -> callback.invoke(origin, false, true) }
            val alert = builder.create()
            alert.show()
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Stored statically so the activity result can reach it later. Returning true promises
            // the WebView that this callback will be answered, and until then the page's file
            // input will not fire again.
            ServerH5Activity.mUploadCallbackAboveL = filePathCallback as ValueCallback<Array<Uri>?>?
            /**
             * 弹出选择：相机 或 相册
             */
            takePhotoOrChoseFile(webView.context)

            return true
        }
    }

    private fun takePhotoOrChoseFile(mContext: Context) {
        val builder = AlertDialog.Builder(mContext)
        builder.setTitle("选择")
        // Dismissing the dialog answers the pending callback with null and clears it, so the page
        // can open its file input again.
        builder.setOnCancelListener {
            if (ServerH5Activity.mUploadCallbackAboveL != null) {
                ServerH5Activity.mUploadCallbackAboveL?.onReceiveValue(null)
                ServerH5Activity.mUploadCallbackAboveL = null
            }
        }
        // Item 0 starts the camera flow and any other item starts the gallery flow. Both cast the
        // field context, not mContext, to Activity, so the WebView must sit in an Activity.
        builder.setItems(arrayOf<CharSequence>("相机", "相册")) { dialog, which ->
            if (which == 0) {
                xiangji(context as Activity)
                //拍照功能
            } else {
                //相册功能
                xiangce(context as Activity)
            }
        }
        builder.show()
    }

    private fun xiangce(mContext: Activity) {
        //设备权限请求
        PermissionsManager.init()
            .setPermissionsData("相册功能，获取设备照的照片，您选择需要的照片上传给客服，所以我们需要您的存储权限。", emptyList())
            .setPermissionsSdList(true)
            .request(mContext) { allGranted ->
                if (allGranted) {
                    val i = Intent(Intent.ACTION_GET_CONTENT)
                    i.addCategory(Intent.CATEGORY_OPENABLE)
                    // Only images are offered. Request code 1 is shared with the camera flow, so
                    // the result handler tells them apart by other means, such as imageUri.
                    i.type = "image/*" //选择图片
                    //获取结果
                    mContext.startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        1
                    )
                } else {
                    // On denial the callback gets null so the page is not left waiting with a
                    // pending file chooser.
                    if (ServerH5Activity.mUploadCallbackAboveL != null) {
                        ServerH5Activity.mUploadCallbackAboveL?.onReceiveValue(null)
                        ServerH5Activity.mUploadCallbackAboveL = null
                    }
                    ToastUtil.showToastLong("没有获取到权限，我们无法为您服务哦")
                }
            }
    }

    private fun xiangji(mContext: Activity) {
        //设备权限请求
        PermissionsManager.init()
            .setPermissionsData(
                "相机功能，您拍照之后，我们获取设备上刚刚拍照的照片上传给客服。所以我们需要您的相机、存储权限。",
                listOf(Manifest.permission.CAMERA)
            )
            .setPermissionsSdList()
            .request(mContext) { allGranted ->
                if (allGranted) {
                    // The file is named by the current time in milliseconds plus .jpg in the root
                    // of external storage, so repeated photos do not overwrite each other.
                    val out = File(
                        Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
                    )
                    var photoUri: Uri? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = DownloadProvider.getUriForFile(
                            mContext,
                            DownloadProvider.getAuthor(mContext),
                            out
                        )
                    } else {
                        photoUri = Uri.fromFile(out)
                    }
                    // Kept statically so the code that handles the camera result knows where the
                    // photo was written, since the camera returns no data intent when EXTRA_OUTPUT
                    // is set.
                    ServerH5Activity.imageUri = photoUri

                    val intent = Intent("android.media.action.IMAGE_CAPTURE")
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, ServerH5Activity.imageUri)
                    mContext.startActivityForResult(intent, 1)
                } else {
                    // Same null answer as the gallery flow, so a denied camera permission still
                    // frees the page's file input.
                    if (ServerH5Activity.mUploadCallbackAboveL != null) {
                        ServerH5Activity.mUploadCallbackAboveL?.onReceiveValue(null)
                        ServerH5Activity.mUploadCallbackAboveL = null
                    }
                    ToastUtil.showToastLong("没有获取到权限，我们无法为您服务哦")
                }
            }
    }

}
