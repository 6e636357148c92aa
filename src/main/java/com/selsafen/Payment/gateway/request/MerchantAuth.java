/*
 * Plain holder of the merchant's name and transaction key. Values are stored as given, and unset
 * ones read null when the request is built.
 */
package com.selsafen.Payment.gateway.request;

/**
 * The merchant's login name and transaction key, sent as merchantAuthentication.
 */
public final class MerchantAuth {

    private String name;
    private String transactionKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransactionKey() {
        return transactionKey;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }
}
