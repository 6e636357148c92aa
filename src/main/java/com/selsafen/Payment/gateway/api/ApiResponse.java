/*
 * Parses the gateway's XML answer to a transaction in the constructor and exposes the result code,
 * the message list and the transaction id. Lookups go through child, which searches direct
 * children only, and text, which turns a missing element into null, so absent parts read null. Any
 * exception stops parsing where it happened and keeps what was read so far. The message list is
 * then padded to at least one entry, so its first element always exists.
 */
package com.selsafen.Payment.gateway.api;

import com.selsafen.Payment.gateway.ResultMessage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A parsed createTransactionResponse. A missing or unreadable response has no result code and one
 * message without text.
 */
public final class ApiResponse {

    private String resultCode;
    private String transactionId;
    /**
     * Raw list whose entries are ResultMessage objects.
     */
    private final List messages = new ArrayList();

    public ApiResponse(String xml) {
        try {
            DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors; fatal errors still throw and
            // land in the catch below.
            parser.setErrorHandler(new DefaultHandler());
            // trim drops leading whitespace, which would make an XML declaration after it
            // malformed; a null xml throws here and ends with no result code.
            Element root = parser.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getDocumentElement();
            Element result = child(root, "messages");
            resultCode = text(child(result, "resultCode"));
            // If the root has no messages element, result is null and this line throws, so
            // resultCode stays null and the list is padded below.
            for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
                if ("message".equals(n.getNodeName())) {
                    ResultMessage message = new ResultMessage();
                    message.code = text(child((Element) n, "code"));
                    message.text = text(child((Element) n, "text"));
                    messages.add(message);
                }
            }
            // A missing transactionResponse or transId only gives a null id, since child accepts a
            // null parent.
            transactionId = text(child(child(root, "transactionResponse"), "transId"));
        } catch (Exception e) {
            // no response, or not XML: left without a result code
        }
        // Example: an empty body gives a null resultCode and one message whose code and text are
        // both null.
        if (messages.isEmpty()) {
            messages.add(new ResultMessage());
        }
    }

    private static Element child(Element parent, String name) {
        // Only direct children are searched and the first match wins; a null parent yields null.
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }

    public String getResultCode() {
        return resultCode;
    }

    public List getMessages() {
        return messages;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
