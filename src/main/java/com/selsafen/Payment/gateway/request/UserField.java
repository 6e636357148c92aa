/*
 * Plain name and value pair. getUserFields keys its map by name, so two fields with the same name
 * collapse into one entry.
 */
package com.selsafen.Payment.gateway.request;

/**
 * A merchant-defined name and value sent with a transaction.
 */
public final class UserField {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
