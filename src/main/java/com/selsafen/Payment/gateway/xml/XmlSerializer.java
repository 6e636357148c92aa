/*
 * Turns a DOM document into bytes through a JAXP identity transformer. The two public fields are
 * read on each toBytes call, so changing them affects only later calls.
 */
package com.selsafen.Payment.gateway.xml;

import java.io.ByteArrayOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a document as UTF-8 bytes; with an empty line separator it is one line, otherwise each
 * level is indented by the length of indent.
 */
public final class XmlSerializer {

    public String indent = "  ";
    public String lineSeparator = "\n";

    public byte[] toBytes(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Only whether lineSeparator is empty matters; its characters are not passed to the
        // transformer.
        transformer.setOutputProperty(OutputKeys.INDENT, lineSeparator.isEmpty() ? "no" : "yes");
        // This indent-amount key belongs to the Apache XSLT processor. The width is the length of
        // indent, so the default two spaces give 2 and a single tab gives 1.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(indent.length()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }
}
