/*
 * Opens screens by starting ContainerActivity with an integer tag, an optional title colour and
 * optional Serializable data as extras, and maps those tags to fragment classes through
 * getFragmentByTag. The startFragment overloads default the colour to -1 and the data to null
 * before delegating to the four-argument form.
 */
package com.ralrilia.thllibrary.helper;

import android.content.Context;
import android.content.Intent;

import com.ralrilia.thllibrary.mvp.base.ContainerActivity;
import com.ralrilia.thllibrary.mvp.fragement.AboutFragment;
import com.ralrilia.thllibrary.mvp.fragement.AdviceFragment;
import com.ralrilia.thllibrary.mvp.fragement.BindFragment;
import com.ralrilia.thllibrary.mvp.fragement.LoginFragment;
import com.ralrilia.thllibrary.mvp.fragement.UsersFragment;

import java.io.Serializable;

/**
 * Description: FragmentContainerActivity工具类
 */

public class FragmentContainerHelper {
    /** fragment tag */
    public static final String F_TAG = "fragment_tag";
    /** fragment data */
    public static final String F_DATA = "fragment_data";
    /** fragment tag - 标题颜色 */
    public static final String F_COLOR = "fragment_color";

    /**
     * Tag values stored under F_TAG; they are not contiguous, and getFragmentByTag has cases only
     * for 1, 2, 3, 5 and 8.
     */
    public static final int fragment_login = 1;
    public static final int fragment_advice = 2;
    public static final int fragment_user_center = 3;
    public static final int fragment_image_show = 4;
    public static final int fragment_bind = 5;
    public static final int fragment_about = 8;

    /**
     * Returns null for any tag without a case, so callers must handle a null class.
     */
    public static Class getFragmentByTag(int tag) {
        switch (tag) {
            case fragment_login: //登录
                return LoginFragment.class;
            case fragment_advice://意见反馈
                return AdviceFragment.class;
            case fragment_bind://绑定
                return BindFragment.class;
            case fragment_user_center://个人中心
                return UsersFragment.class;
            case fragment_about://关于
                return AboutFragment.class;
        }
        return null;
    }

    public static void startFragment(Context context, int tag) {
        // Delegates with colour -1.
        startFragment(context, tag, -1);
    }

    public static void startFragment(Context context, int tag, int color) {
        startFragment(context, tag, color, null);
    }

    /**
     * Only the login tag adds NEW_TASK, which Android requires when starting from a non-activity
     * context; other tags need an activity context.
     */
    public static void startFragment(Context context, int tag, int color, Serializable data) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(F_TAG, tag);
        if (tag == fragment_login) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(F_COLOR, color);
        // Null data is still put as an extra, so the receiver reads null under F_DATA.
        intent.putExtra(F_DATA, data);
        context.startActivity(intent);
    }

}
