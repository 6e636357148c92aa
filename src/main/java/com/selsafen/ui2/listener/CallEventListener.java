/*
 * Implementers receive each call state as an int code, together with the caller text.
 */
package com.selsafen.ui2.listener;

/**
 * Receives the call states that the SIP engine reports, with the caller text.
 */
public interface CallEventListener {
    void onCallStateChanged(int callState, String callerInfo);
}
