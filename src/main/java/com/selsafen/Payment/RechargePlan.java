/*
 * Holds one recharge plan as parsed by PlansLoadTask, with every field kept as text.
 */
package com.selsafen.Payment;

public final class RechargePlan {

    String planAmount;
    String planId;
    String planName;
    String planStatus;

    public RechargePlan() {
    }
}
