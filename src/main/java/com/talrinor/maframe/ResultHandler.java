package com.talrinor.maframe;

import com.branorio.bury.net.BuryResultNotifier;

/**
 * A notifier with overridable steps: onStart, then onSuccess or onFailure, then onFinish. Calls that
 * report no data (the analytics ones) hand it as a BuryResultNotifier<Void>.
 */
public abstract class ResultHandler<T> implements BuryResultNotifier<Void> {
    protected boolean onStart() {
        return true;
    }

    protected void onSuccess(Void data, String msg) {
    }

    protected void onFailure(int code, String msg) {
    }

    protected void onFinish() {
    }

    /**
     * The notify methods are final, so subclasses override only the on-steps.
     */
    @Override
    public final boolean notifyStart() {
        return onStart();
    }

    @Override
    public final void notifySuccess(Object data, String message) {
        // Void has no instances, so this cast only succeeds for null data; any other data throws
        // ClassCastException.
        onSuccess((Void) data, message);
    }

    @Override
    public final void notifyFailure(int code, String message) {
        onFailure(code, message);
    }

    @Override
    public final void notifyFinish() {
        onFinish();
    }
}
