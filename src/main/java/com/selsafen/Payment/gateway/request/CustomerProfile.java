/*
 * Holds only the customer's e-mail, set and read directly through the public field.
 */
package com.selsafen.Payment.gateway.request;

/**
 * The customer block of a transaction.
 */
public final class CustomerProfile {

    public String email;
}
