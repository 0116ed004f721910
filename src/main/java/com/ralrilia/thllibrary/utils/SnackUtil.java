/*
 * Wraps Snackbar.make with a fixed short duration; Snackbar searches upward from view for a
 * suitable parent to show in.
 */
package com.ralrilia.thllibrary.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Short Snackbar under a view.
 */
public class SnackUtil {

    private SnackUtil() {
    }

    public static void shortShow(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
