/*
 * Plain holder of the card details placed in the payment block. Setters store the strings
 * unchanged, so the number format, expiry format and code length are whatever the caller supplied,
 * and unset fields read null.
 */
package com.selsafen.Payment.gateway.request;

/**
 * Card number, expiry and security code as typed.
 */
public final class CreditCard {

    private String cardNumber;
    private String expirationDate;
    private String cardCode;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
