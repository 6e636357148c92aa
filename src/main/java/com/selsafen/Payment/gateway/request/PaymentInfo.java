/*
 * Wraps the CreditCard, the only payment form this block carries.
 */
package com.selsafen.Payment.gateway.request;

/**
 * The payment block of a transaction.
 */
public final class PaymentInfo {

    public CreditCard creditCard;
}
