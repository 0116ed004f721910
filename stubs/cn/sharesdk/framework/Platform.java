// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform): a share target. Valid when its
// client app is installed; share() then reports onComplete, else onError. Third-party sign-in
// (authorize) is not available and always reports onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.mob.MobSDK;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        Context context = MobSDK.getContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * ShareParams are ignored and no client app is opened, and with no listener set nothing
     * happens at all; the result is reported at once on the calling thread.
     */
    public void share(ShareParams params) {
        if (listener == null) return;
        if (isClientValid()) listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        else listener.onError(this, ACTION_SHARE, new Throwable(name + " client is not installed"));
    }

    /**
     * The flag is ignored here, whereas ShareSDK uses it to choose client-app or web sign-in.
     */
    public void SSOSetting(boolean disable) {
    }

    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, new Throwable("第三方登录暂不可用"));
        }
    }

    /**
     * Does nothing here, while ShareSDK clears the stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** What to share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
