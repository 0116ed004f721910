/*
 * Generic response wrapper whose type parameter is the payload type.
 */
package com.ralrilia.thllibrary.bean.base;

/**
 * 接口返回的统一外壳 {"code":int, "msg":String, "data":T}，code 为 200 表示成功。
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts as success; any other code, including 0 when the field is
        // absent, is a failure.
        return code == 200;
    }
}
