/*
 * Top-level holder that groups the parts of one gateway call. The nested objects are kept by
 * reference, so changes made to a MerchantAuth or TransactionRequest after it is set still show
 * here. Nothing is checked, and unset parts read null.
 */
package com.selsafen.Payment.gateway.request;

/**
 * One gateway call: the merchant's credentials, the reference id and the transaction to run.
 */
public final class PaymentGateway {

    private MerchantAuth merchantAuth;
    private String refId;
    private TransactionRequest transactionRequest;

    public MerchantAuth getMerchantAuth() {
        return merchantAuth;
    }

    public void setMerchantAuth(MerchantAuth merchantAuth) {
        this.merchantAuth = merchantAuth;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public TransactionRequest getTransactionRequest() {
        return transactionRequest;
    }

    public void setTransactionRequest(TransactionRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }
}
