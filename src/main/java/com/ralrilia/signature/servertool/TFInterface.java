/*
 * Callback for a permission check; the shown code only ever passes true.
 */
package com.ralrilia.signature.servertool;

public interface TFInterface {
    void tfChoose(Boolean flag);
}
