package com.ralrilia.thllibrary.bean.sign;

/**
 * Shared selection flag plus a display name; every subclass shown returns show_name.
 */
public abstract class BaseCheckModel {
    public boolean checkStatus;

    public abstract String getName();
}
