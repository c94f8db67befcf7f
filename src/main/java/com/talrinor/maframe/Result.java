package com.talrinor.maframe;

/**
 * Outcome of a call: a code (0 is success), its message and its data.
 */
public class Result<T> {
    public int code;
    public String message;
    public T obj;

    /**
     * Leaves code at 0, so a bare Result reads as success.
     */
    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }
}
