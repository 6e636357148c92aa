/*
 * Plain holder filled by ApiResponse; a field is null when the response lacked that element.
 */
package com.selsafen.Payment.gateway;

/**
 * One message of a gateway response: its code and text.
 */
public final class ResultMessage {

    public String code;
    public String text;
}
