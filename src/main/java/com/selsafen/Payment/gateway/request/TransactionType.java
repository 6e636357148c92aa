/*
 * Each constant's value is the exact string sent as the transaction type.
 */
package com.selsafen.Payment.gateway.request;

/**
 * Transaction types as the gateway names them.
 */
public enum TransactionType {

    AUTH_CAPTURE_TRANSACTION("authCaptureTransaction");

    public final String value;

    TransactionType(String value) {
        this.value = value;
    }
}
