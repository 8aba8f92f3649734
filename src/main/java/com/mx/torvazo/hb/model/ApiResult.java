/*
 * Generic JSON envelope: T is the payload bean type, and the fields are plain getters and setters
 * with no checks.
 */
package com.mx.torvazo.hb.model;

/**
 * The envelope of every new-app answer: {"code":0,"msg":"...","data":...}. Code 0 means success;
 * callers test it themselves.
 */
public class ApiResult<T> {
    /**
     * An int defaults to 0, so a missing code field reads as success.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
