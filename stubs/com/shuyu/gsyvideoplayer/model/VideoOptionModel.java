// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model): one ijkplayer option.
package com.shuyu.gsyvideoplayer.model;

/**
 * Unlike GSYVideoPlayer's class, this one has no getters, so the stored options are never read.
 */
public class VideoOptionModel {
    private static final int VALUE_TYPE_INT = 0;
    private static final int VALUE_TYPE_STRING = 1;

    private final int category;
    private final String name;
    private final int valueType;
    private final String valueString;
    private final int valueInt;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueType = VALUE_TYPE_STRING;
        this.valueString = value;
        this.valueInt = 0;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueType = VALUE_TYPE_INT;
        this.valueString = null;
        this.valueInt = value;
    }
}
