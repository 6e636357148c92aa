/*
 * Holds one DOM document: load parses a complete XML string into it, and createElement and getRoot
 * work on whatever was loaded last.
 */
package com.selsafen.Payment.gateway.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Holds the request document: load parses the root element, createElement makes elements of it.
 */
public final class XmlDocumentBuilder {

    /**
     * Null until load succeeds, so createElement or getRoot called before then throws
     * NullPointerException; a failed parse leaves the previous document in place.
     */
    public Document document;

    public void load(String xml) throws Exception {
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    public Element createElement(String tag) {
        return document.createElement(tag);
    }

    public Element getRoot() {
        return document.getDocumentElement();
    }
}
