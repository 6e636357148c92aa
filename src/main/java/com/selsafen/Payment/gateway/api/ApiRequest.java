/*
 * Helps build the gateway's XML request: the static strings give namespace values for the root
 * element, and addUserFields turns a name-to-value map into userField children of an element that
 * already belongs to a document.
 */
package com.selsafen.Payment.gateway.api;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Namespaces of the gateway's XML request and the userFields block.
 */
public final class ApiRequest {

    public static String xmlnsXsi = "http://www.w3.org/2001/XMLSchema-instance";
    public static String xmlnsXsd = "http://www.w3.org/2001/XMLSchema";
    public static String xmlns = "AnetApi/xml/v1/schema/AnetApiSchema.xsd";

    /**
     * Appends one userField (name, value) to the element for each entry and returns the element.
     */
    public static Element addUserFields(Element userFieldsElement, Map fields) {
        // New nodes must come from the element's own document, or appendChild rejects them.
        Document document = userFieldsElement.getOwnerDocument();
        // Entries go out in the map's iteration order; the LinkedHashMap from
        // TransactionRequest.getUserFields keeps insertion order.
        for (Iterator it = fields.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Element field = document.createElement("userField");
            Element name = document.createElement("name");
            // String.valueOf turns a null key or value into the text null instead of failing.
            name.appendChild(document.createTextNode(String.valueOf(entry.getKey())));
            Element value = document.createElement("value");
            value.appendChild(document.createTextNode(String.valueOf(entry.getValue())));
            field.appendChild(name);
            field.appendChild(value);
            // Appended after any children the element already has; an empty map leaves it
            // unchanged.
            userFieldsElement.appendChild(field);
        }
        return userFieldsElement;
    }
}
