/*
 * Abstract serializable base that adds a checked flag and a display name to selectable items.
 */
package com.ralrilia.thllibrary.bean.sign;

import java.io.Serializable;

public abstract class BaseCheckModel implements Serializable {
    public boolean checkStatus;

    public abstract String getName();
}
