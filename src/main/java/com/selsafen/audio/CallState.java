/*
 * Constants compared with a reported invite state. Example: a stack state of 5 matches CONFIRMED
 * (6) once 1 is taken off, and DISCONNECTED at 7 stands for 6, the highest state.
 */
package com.selsafen.audio;

/**
 * Call states as the in-call screen compares them: each is the stack's invite state plus one,
 * since CallLandingActivity matches a reported state against its constant minus 1.
 */
public final class CallState {
	public static final int PJSIP_INV_STATE_NULL = 1;
	public static final int PJSIP_INV_STATE_CALLING = 2;
	public static final int PJSIP_INV_STATE_CONFIRMED = 6;
	public static final int PJSIP_INV_STATE_DISCONNECTED = 7;
}
