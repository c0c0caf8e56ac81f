/*
 * Builds and caches reflection metadata for classes marked with JsonObject: the name from that
 * annotation, the JsonField-annotated fields and an optional JsonAfterDeserialize hook.
 * getJsonObjectInfo keeps one instance per class in a static map under a class-wide lock.
 * getFields fills the field list on its first call under the instance lock, so JsonSerializer can
 * reuse both across calls and threads.
 */
package com.drabedex.utils.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonObjectInfo<T> {
    /**
     * Pairs a reflected field with its JsonField annotation, copying the JSON key and the element
     * class used for list fields.
     */
    public static class JsonFieldInfo {
        public final Field field;
        public final JsonField annotation;
        public final String name;
        public final Class listClass;

        public JsonFieldInfo(JsonField annotation, Field field) {
            this.annotation = annotation;
            this.field = field;
            this.name = annotation.name();
            this.listClass = annotation.listClass();
        }
        public Object getFieldValue(Object object) throws IllegalArgumentException, IllegalAccessException {
            return field.get(object);
        }

        public void setFieldValue(Object object, Object value) throws IllegalArgumentException, IllegalAccessException{
            field.set(object,value);
        }
    }

    private Class<T> tableClass;
    private String tableName;
    private List<JsonFieldInfo> tableFields;
    /**
     * Shared by all threads, and only read or written inside the synchronized block in
     * getJsonObjectInfo.
     */
    private static final Map<Class, JsonObjectInfo> OBJECT_INFO_MAP = new HashMap<>();
    private Method afterDeserializeMethod;

    @SuppressWarnings("unchecked")
    public static <T> JsonObjectInfo<T> getJsonObjectInfo(Class<T> jsonObjectClass) {
        synchronized (JsonObjectInfo.class) {
            JsonObjectInfo jsonObjectInfo = OBJECT_INFO_MAP.get(jsonObjectClass);
            // A class without JsonObject yields null and is not stored, so its annotation is
            // checked again on every call.
            if (jsonObjectInfo == null) {
                JsonObject jsonObjectAnn = jsonObjectClass.getAnnotation(JsonObject.class);
                if (jsonObjectAnn != null) {
                    jsonObjectInfo = new JsonObjectInfo<T>(jsonObjectClass, jsonObjectAnn.name());
                    OBJECT_INFO_MAP.put(jsonObjectClass, jsonObjectInfo);
                }
            }
            return (JsonObjectInfo<T>) jsonObjectInfo;
        }
    }

    public JsonObjectInfo(Class<T> jsonObjectClass, String tableName) {
        this.tableClass = jsonObjectClass;
        this.tableName = tableName;
        // getMethods lists only public methods, including inherited ones, so a hook must be
        // public. The first annotated method found is kept, and when several carry the annotation,
        // which one comes first is not defined.
        for (Method m : jsonObjectClass.getMethods()) {
            JsonAfterDeserialize ad = m.getAnnotation(JsonAfterDeserialize.class);
            if (ad != null) {
                afterDeserializeMethod = m;
                break;
            }
        }
    }

    public List<JsonFieldInfo> getFields() {
        synchronized (this) {
            // Walks from the class up through every superclass to Object, collecting declared
            // fields of any visibility that carry JsonField and making them accessible. Fields of
            // the class itself come before those of its parents, and the same list instance is
            // returned to every caller.
            if (tableFields == null) {
                tableFields = new ArrayList<>();
                Class classToInvestigate = tableClass;
                for (; classToInvestigate != null; classToInvestigate = classToInvestigate.getSuperclass()) {
                    for (Field field : classToInvestigate.getDeclaredFields()) {
                        JsonField jsonField = field.getAnnotation(JsonField.class);
                        if (jsonField != null) {
                            if (!field.isAccessible())
                                field.setAccessible(true);
                            JsonFieldInfo fi = new JsonFieldInfo(jsonField, field);
                            tableFields.add(fi);
                        }
                    }
                }
            }
            return tableFields;
        }
    }

    public Class<T> getTableClass() {
        return tableClass;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean hasAfterDeserializeMethod() {
        return afterDeserializeMethod != null;
    }
    public Method getAfterDeserializeMethod() {
        return afterDeserializeMethod;
    }
}
