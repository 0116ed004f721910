/*
 * Holds one integer switch, is_open, and takes its other behaviour from BaseEntity.
 */
package com.ralrilia.thllibrary.bean;

import com.ralrilia.thllibrary.bean.base.BaseEntity;

/**
 * 广告控制（GetAppAD 的结果），存入偏好设置。
 */
public class AdvertControlModel extends BaseEntity<AdvertControlModel> {
    private int is_open;
}
