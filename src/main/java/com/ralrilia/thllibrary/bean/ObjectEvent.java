/*
 * Carries only an integer event code, set by the constructor but publicly writable.
 */
package com.ralrilia.thllibrary.bean;

public class ObjectEvent {
    public int eventCode;

    public ObjectEvent(int eventCode){
        this.eventCode=eventCode;
    }

}
