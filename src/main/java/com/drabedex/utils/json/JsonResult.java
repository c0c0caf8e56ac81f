package com.drabedex.utils.json;

/**
 * JSON text of one loaded file with its load date and hash. The object is mapped from the text on
 * the first deserialize or getObject call and then kept.
 */
public class JsonResult<T> {
    private final Class<T> objectClass;
    private final String jsonString;
    private long date;
    private final Long hash;
    private T object;

    public JsonResult(Class<T> objectClass, String jsonString, long date, Long hash) {
        this.objectClass = objectClass;
        this.jsonString = jsonString;
        this.date = date;
        this.hash = hash;
    }

    public JsonResult(Class<T> objectClass, String jsonString, long date) {
        this(objectClass, jsonString, date, null);
    }

    /**
     * Returns true when the text maps to an object; a failure is printed and gives false.
     */
    public boolean deserialize() {
        if (object == null) {
            try {
                object = JsonSerializer.deserializeObject(objectClass, jsonString);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return object != null;
    }

    /**
     * Null when the text does not map to an object.
     */
    public T getObject() {
        deserialize();
        return object;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public Long getHash() {
        return hash;
    }

    public String getJsonString() {
        return jsonString;
    }
}
