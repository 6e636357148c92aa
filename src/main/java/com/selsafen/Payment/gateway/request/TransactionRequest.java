/*
 * Plain holder for one transaction's parts; each is kept by reference, and unset ones read null.
 * getUserFields flattens the line items into an ordered name-to-value map that
 * ApiRequest.addUserFields can write out.
 */
package com.selsafen.Payment.gateway.request;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The transactionRequest block: type, amount, card, order settings, customer, billing address and
 * the line items whose user fields travel as userFields.
 */
public final class TransactionRequest {

    private String transactionType;
    /**
     * BigDecimal keeps the amount exact: 10.10 stays 10.10 rather than a binary approximation.
     */
    private BigDecimal amount;
    private PaymentInfo payment;
    private TransactionSettings settings;
    private CustomerProfile customer;
    private BillingAddress billTo;
    private LineItems lineItems;

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public PaymentInfo getPayment() {
        return payment;
    }

    public void setPayment(PaymentInfo payment) {
        this.payment = payment;
    }

    public TransactionSettings getSettings() {
        return settings;
    }

    public void setTransactionSettings(TransactionSettings settings) {
        this.settings = settings;
    }

    public CustomerProfile getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerProfile customer) {
        this.customer = customer;
    }

    public BillingAddress getBillTo() {
        return billTo;
    }

    public void setBillTo(BillingAddress billTo) {
        this.billTo = billTo;
    }

    public void setLineItems(LineItems lineItems) {
        this.lineItems = lineItems;
    }

    /**
     * The user fields of the line items, name to value, in the order they were added.
     */
    public Map getUserFields() {
        // A repeated name keeps its first position but takes the last value; for example a=1, b=2,
        // a=3 gives {a=3, b=2}.
        Map fields = new LinkedHashMap();
        // With no line items set, the map comes back empty rather than null.
        if (lineItems != null) {
            for (UserField field : lineItems.getItems()) {
                fields.put(field.getName(), field.getValue());
            }
        }
        return fields;
    }
}
