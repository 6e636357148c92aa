/*
 * Maps each element of the request to its exact tag text. XML names are case-sensitive, so a tag
 * such as refId or billTo must match the gateway's spelling letter for letter.
 */
package com.selsafen.Payment.gateway.xml;

/**
 * Element names of the gateway's XML request.
 */
public enum XmlElementName {

    ELEMENT_MERCHANT_AUTHENTICATION("merchantAuthentication"),
    ELEMENT_NAME("name"),
    ELEMENT_TRANSACTION_KEY("transactionKey"),
    ELEMENT_REFID("refId"),
    ELEMENT_TRANSACTION_TYPE("transactionType"),
    ELEMENT_AMOUNT("amount"),
    ELEMENT_PAYMENT("payment"),
    ELEMENT_CREDIT_CARD("creditCard"),
    ELEMENT_CARD_NUMBER("cardNumber"),
    ELEMENT_EXPIRATION_DATE("expirationDate"),
    ELEMENT_CARD_CODE("cardCode"),
    ELEMENT_ORDER("order"),
    ELEMENT_INVOICE_NUMBER("invoiceNumber"),
    ELEMENT_DESCRIPTION("description"),
    ELEMENT_CUSTOMER("customer"),
    ELEMENT_EMAIL("email"),
    ELEMENT_BILL_TO("billTo"),
    ELEMENT_FIRST_NAME("firstName"),
    ELEMENT_LAST_NAME("lastName"),
    ELEMENT_COMPANY("company"),
    ELEMENT_ADDRESS("address"),
    ELEMENT_CITY("city"),
    ELEMENT_STATE("state"),
    ELEMENT_ZIP("zip"),
    ELEMENT_COUNTRY("country"),
    ELEMENT_PHONE_NUMBER("phoneNumber"),
    ELEMENT_FAX_NUMBER("faxNumber");

    /**
     * Fixed per constant and final, so the tag text cannot change after construction.
     */
    public final String tag;

    XmlElementName(String tag) {
        this.tag = tag;
    }
}
