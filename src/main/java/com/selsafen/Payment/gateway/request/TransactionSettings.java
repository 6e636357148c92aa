/*
 * Plain holder for the order block's invoice number and description. Values are stored as given
 * and unset ones read null; TransactionRequest takes it through setTransactionSettings.
 */
package com.selsafen.Payment.gateway.request;

/**
 * The order block of a transaction: invoice number and description.
 */
public final class TransactionSettings {

    private String invoiceNumber;
    private String description;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
