// Stand-in for the webtop client's XMLElement: an element of a parsed XML text, with its name,
// attributes and child elements. Parsing goes through the JDK's javax.xml.parsers.
package com.calravio.webtop.client.xml;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLElement {
    private String name;
    private final Map<String, String> attributes = new HashMap<String, String>();
    private final Vector children = new Vector();

    /** Makes this element the root element of the text. */
    public void parseString(String text) {
        parseFromReader(new StringReader(text));
    }

    /** Makes this element the root element of the text; an unreadable text throws IllegalArgumentException. */
    public void parseFromReader(Reader reader) {
        try {
            read(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(reader)).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot parse XML: " + e.getMessage(), e);
        }
    }

    private void read(Element element) {
        name = element.getTagName();
        attributes.clear();
        children.clear();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
            attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                XMLElement child = new XMLElement();
                child.read((Element) n);
                children.addElement(child);
            }
        }
    }

    public String getName() {
        return name;
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getStringAttribute(String attribute) {
        return attributes.get(attribute);
    }

    /** The child elements, in document order. */
    public Vector getChildren() {
        return children;
    }
}
