/*
 * Reads one required value from a DOM element's text during an XML restore, throwing a checked
 * Exception whose message is a localized string followed by the element name. Three distinct
 * messages separate a missing element, unparsable text and an out-of-range number.
 */
package backup;

import android.annotation.TargetApi;
import android.content.Context;

import app.helpers.ObjectUtils;

import res.StringIds;

import java.util.HashMap;

import org.w3c.dom.Element;

public final class XmlValues {
    public static StringBuilder buffer;
    public static HashMap<Long, Long> idMap;

    /**
     * Bounds are inclusive and the text is not trimmed: with min 0 and max 59, "59" returns 59,
     * "60" fails with the range message, and " 5" fails with the parse message.
     */
    @TargetApi(8)
    public static int readIntInRange(Element element, String name, int min, int max, Context context) throws Exception {
        if (element == null) {
            throw new Exception(ObjectUtils.getAppHelperString(StringIds.btSiocEidjv, context) + name);
        }
        String textContent = element.getTextContent();
        int value;
        try {
            value = Integer.parseInt(textContent);
        } catch (Exception e) {
            throw new Exception(ObjectUtils.getAppHelperString(StringIds.wsrcdmtxdVxzuf, context) + name);
        }
        if (value >= min && value <= max) {
            return value;
        }
        throw new Exception(ObjectUtils.getAppHelperString(StringIds.qmxaq_ximgofedtVoqjsRvcbo, context) + name);
    }

    /**
     * Accepts zero up to Long.MAX_VALUE; "-1" gets the range message, while text beyond the long
     * range fails parsing first.
     */
    @TargetApi(8)
    public static long readLongValue(Element element, String name, Context context) throws Exception {
        if (element == null) {
            throw new Exception(ObjectUtils.getAppHelperString(StringIds.btSiocEidjv, context) + name);
        }
        String textContent = element.getTextContent();
        long value;
        try {
            value = Long.parseLong(textContent);
        } catch (Exception e) {
            throw new Exception(ObjectUtils.getAppHelperString(StringIds.wsrcdmtxdVxzuf, context) + name);
        }
        if (value >= 0 && value <= Long.MAX_VALUE) {
            return value;
        }
        throw new Exception(ObjectUtils.getAppHelperString(StringIds.qmxaq_ximgofedtVoqjsRvcbo, context) + name);
    }

    /**
     * Returns the text exactly as stored, with no trimming or length check.
     */
    @TargetApi(8)
    public static String readStringValue(Element element, String name, Context context) throws Exception {
        if (element == null) {
            throw new Exception(ObjectUtils.getAppHelperString(StringIds.btSiocEidjv, context) + name);
        }
        return element.getTextContent();
    }
}
