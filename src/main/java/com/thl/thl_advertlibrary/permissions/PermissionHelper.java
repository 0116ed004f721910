/*
 * Requests runtime permissions through a Fragment with no view. requestPermission adds the
 * fragment, and its onCreate launches the system request. The result removes the fragment again
 * and calls onSuccess only when every requested permission was granted. Denials are logged, and no
 * callback reports them.
 */
package com.thl.thl_advertlibrary.permissions;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

/**
 * 无界面 Fragment 申请运行时权限，全部授予时回调 onSuccess
 */
public class PermissionHelper extends Fragment {
    private static final String TAG = "PermissionHelper";

    private RequestPermissionListener listener;
    private String[] permissions = new String[0];

    /**
     * Registered while the fragment is being constructed, because registerForActivityResult must
     * be called before the fragment is created.
     */
    private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

    public static void requestPermission(FragmentManager fm, RequestPermissionListener listener, String... permissions) {
        PermissionHelper fragment = new PermissionHelper();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时不重复申请，结果由系统补发
        if (savedInstanceState == null) {
            launcher.launch(permissions);
        }
    }

    private void onResult(Map<String, Boolean> result) {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (listener == null) {
            return;
        }
        // An empty result, as when the request is cancelled or nothing was asked, counts as not
        // granted.
        if (!result.isEmpty() && !result.containsValue(false)) {
            listener.onSuccess();
        } else {
            Log.d(TAG, "permission denied: " + result);
        }
    }
}
