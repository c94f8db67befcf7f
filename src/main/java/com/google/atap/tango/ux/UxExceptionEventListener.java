/*
 * Callback taking one UxExceptionEvent; its single method allows a lambda.
 */
package com.google.atap.tango.ux;

public interface UxExceptionEventListener {
    void onUxExceptionEvent(UxExceptionEvent event);
}
