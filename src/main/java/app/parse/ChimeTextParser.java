package app.parse;

import android.content.Context;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/** Reads the '#'-joined speech texts of an imported chime. */
public final class ChimeTextParser {

    /** The element's text; "" when the element is absent, so the default texts are built. */
    public static String readText(Element element, Context context) throws XmlParseException {
        if (element == null) {
            return "";
        }
        try {
            return element.getTextContent();
        } catch (DOMException e) {
            throw new XmlParseException(e.getMessage() + ": " + element.getNodeName());
        }
    }
}
