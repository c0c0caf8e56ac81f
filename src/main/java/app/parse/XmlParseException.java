package app.parse;

/** A value of an imported chime could not be read. */
public class XmlParseException extends Exception {
    public XmlParseException(String message) {
        super(message);
    }
}
