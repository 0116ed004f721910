/*
 * Switches one container between fragments registered under integer keys. setUp must run first to
 * supply the activity and container id, and addFragmentToCache maps keys to classes. In a single
 * transaction, setCurrentFragment hides every created fragment under another key. It then either
 * creates the selected fragment through the FragmentFactory on first use or shows it again.
 * Instances stay in mFragments, so switching back reuses the same fragment.
 */
package com.ralrilia.thllibrary.adapter;

import android.util.SparseArray;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Tab fragments in one container: each key's fragment is created once, then shown while the
 * others are hidden.
 */
public class FragmentCacheManager {
    private FragmentActivity mActivity;
    private int mContainerId;
    /**
     * A fragment already created under a key is kept, so replacing that key's class later does not
     * recreate it.
     */
    private final SparseArray<Class<? extends Fragment>> mClasses = new SparseArray<>();
    /**
     * Filled only by setCurrentFragment when a key's fragment is created for the first time.
     */
    private final SparseArray<Fragment> mFragments = new SparseArray<>();
    private OnNoFragmentListener mListener;

    /** Called when setCurrentFragment gets a key with no cached fragment class. */
    public interface OnNoFragmentListener {
        void onNoFragment();
    }

    public void setUp(FragmentActivity activity, @IdRes int containerId) {
        mActivity = activity;
        mContainerId = containerId;
    }

    public void addFragmentToCache(int key, Class<? extends Fragment> cls) {
        mClasses.put(key, cls);
    }

    public void setListener(OnNoFragmentListener listener) {
        mListener = listener;
    }

    public void setCurrentFragment(int key) {
        Class<? extends Fragment> cls = mClasses.get(key);
        // For an unregistered key no transaction is made; only the listener, if set, is told.
        if (cls == null) {
            if (mListener != null) mListener.onNoFragment();
            return;
        }
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hides every other cached fragment, including ones that are already hidden.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.keyAt(i) != key) ft.hide(mFragments.valueAt(i));
        }
        Fragment fragment = mFragments.get(key);
        if (fragment == null) {
            // Tag is the class name plus the key; for example, class a.Home with key 2 gets the
            // tag a.Home2.
            fragment = fm.getFragmentFactory().instantiate(mActivity.getClassLoader(), cls.getName());
            mFragments.put(key, fragment);
            ft.add(mContainerId, fragment, cls.getName() + key);
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
