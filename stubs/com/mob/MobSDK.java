// Stand-in for MobSDK (com.mob.MobSDK): keeps the application context for ShareSDK and records the
// user's privacy-policy answer. No Mob service is contacted.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** Stores the answer and reports completion; the callback may be null. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }
}
