package app.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/** DOM helpers for the chime backup files. */
public final class XmlUtils {

    /** Parses the stream; read and parser-setup failures are reported as SAXException too. */
    public static Document parseDocument(InputStream stream) throws SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            return factory.newDocumentBuilder().parse(stream);
        } catch (IOException e) {
            throw new SAXException(e);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }

    /** The direct child elements named name, in document order; null when there are none. */
    public static Element[] getChildElements(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        ArrayList<Element> result = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result.isEmpty() ? null : result.toArray(new Element[0]);
    }

    /** The first direct child element named name, or null. */
    public static Element getChildElement(Element parent, String name) {
        Element[] children = getChildElements(parent, name);
        return children == null ? null : children[0];
    }
}
