/*
 * Wraps the list of UserField entries that TransactionRequest.getUserFields reads.
 */
package com.selsafen.Payment.gateway.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The items attached to a transaction; their user fields are sent with the request.
 */
public final class LineItems {

    /**
     * Starts as an empty list, so a fresh object can be iterated; setItems swaps the reference, so
     * later changes to the passed list show here.
     */
    private List<UserField> items = new ArrayList<UserField>();

    public List<UserField> getItems() {
        return items;
    }

    public void setItems(List<UserField> items) {
        this.items = items;
    }
}
