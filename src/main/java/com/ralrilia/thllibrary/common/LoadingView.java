/*
 * Contract for showing a loading indicator, with or without text, and hiding it.
 */
package com.ralrilia.thllibrary.common;

public interface LoadingView {
    void showLoading();

    void showLoading(String content);

    void hideLoading();
}
