package k8;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public final class XmlWriterHelper {
    /** Writes &lt;tag&gt;value&lt;/tag&gt; without a namespace; a null value is written empty. */
    public static void writeElement(String tag, String value, XmlSerializer serializer) throws IOException {
        serializer.startTag(null, tag);
        serializer.text(value == null ? "" : value);
        serializer.endTag(null, tag);
    }
}
