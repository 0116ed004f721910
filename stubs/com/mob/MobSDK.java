// Stand-in for MobSDK (com.mob.MobSDK): keeps the application context for ShareSDK and takes the
// user's privacy-policy answer. No Mob service is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Reports completion; the callback may be null. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
