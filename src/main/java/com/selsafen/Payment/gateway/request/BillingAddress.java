/*
 * Carries the billing name and postal address for a TransactionRequest as plain strings. Setters
 * store values as given without checks, and anything unset reads null.
 */
package com.selsafen.Payment.gateway.request;

/**
 * The billTo block of a transaction; company, phone and fax are never filled by the app.
 */
public final class BillingAddress {

    private String firstName;
    private String lastName;
    /**
     * company, phoneNumber and faxNumber have getters but no setters, so nothing in this class can
     * give them a value.
     */
    private String company;
    private String address;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String phoneNumber;
    private String faxNumber;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }
}
