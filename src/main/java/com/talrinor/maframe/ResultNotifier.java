package com.talrinor.maframe;

/**
 * Receives the start, outcome and end of an asynchronous call; T names what the call reports to.
 */
public interface ResultNotifier<T> {
    /**
     * @return false to skip the call
     */
    boolean notifyStart();

    /**
     * data arrives as Object, and implementations cast it to what the call reports.
     */
    void notifySuccess(Object data, String message);

    void notifyFailure(int code, String message);

    void notifyFinish();
}
