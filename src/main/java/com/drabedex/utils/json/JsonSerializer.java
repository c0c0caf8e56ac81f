/*
 * Converts between org.json objects and Java objects whose classes carry JsonObject, driven by the
 * field metadata from JsonObjectInfo. Deserialization creates the object with its no-argument
 * constructor and copies each present key into its annotated field with type-specific conversion.
 * It then recurses into lists and finally runs the after-deserialize hook. Serialization goes the
 * other way, writing non-null fields, enum names and nested lists while leaving out values of
 * unsupported types.
 */
package com.drabedex.utils.json;

import androidx.annotation.NonNull;

import com.drabedex.utils.json.JsonObjectInfo.JsonFieldInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {
    /**
     * Parses the string as a JSON object first; text that is not an object throws JSONException
     * from the constructor.
     */
    public static <T> T deserializeObject(Class<T> objectClass, String json) throws JSONException, JsonSerializeException {
        return deserializeObject(objectClass, new JSONObject(json));
    }
    public static <T> T deserializeObject(Class<T> objectClass, JSONObject jsonObject) throws JSONException, JsonSerializeException {
        JsonObjectInfo<T> objectInfo = JsonObjectInfo.getJsonObjectInfo(objectClass);
        try {
            // newInstance needs an accessible no-argument constructor. Its failure, like any
            // conversion failure below, is wrapped in a JsonSerializeException naming the object.
            T object = objectClass.newInstance();
            for (JsonFieldInfo f : objectInfo.getFields()) {
                String name = f.annotation.name();
                // Missing keys and JSON null leave the field at whatever the constructor set.
                if (!jsonObject.has(name))
                    continue;
                Class<?> fieldClass = f.field.getType();
                Object value = jsonObject.get(name);
                if (value != null && value != JSONObject.NULL) {
                    try {
                        // Matches fields declared as List or a supertype of it; the value must be
                        // a JSONArray, and its items are built as f.listClass.
                        if (fieldClass.isAssignableFrom(List.class)) {
                            Class listClass = f.listClass;
                            List list = deserializeList((JSONArray) value, listClass);
                            f.field.set(object, list);
                        } else if (fieldClass.isEnum()) {
                            // Enums are matched by name, e.g. "RED" gives the constant RED. An
                            // unknown name throws and is reported with the column name.
                            Enum aEnum = Enum.valueOf((Class<Enum>)fieldClass, value.toString());
                            f.field.set(object, aEnum);
                        } else if (fieldClass == float.class || fieldClass == Float.class) {
                            f.field.set(object, ((Number) value).floatValue());
                        } else if (fieldClass == Long.class) {
                            f.field.set(object, ((Number) value).longValue());
                        } else if (fieldClass == double.class || fieldClass == Double.class)
                            f.field.set(object, ((Number) value).doubleValue());
                        else
                            f.field.set(object, value);
                    }
                    catch (Exception ex) {
                        throw new JsonSerializeException("Can't set value=" + value + " for column=" + name, ex);
                    }
                }
            }
            // The hook runs only after every field has been set, so it sees all copied values.
            if (objectInfo.hasAfterDeserializeMethod()) {
                objectInfo.getAfterDeserializeMethod().invoke(object);
            }
            return object;
        }
        catch (Exception ex) {
            throw new JsonSerializeException("Can't deserialize object " + objectInfo.getTableName(), ex);
        }
    }

    @NonNull
    public static <T> List<T> deserializeList(JSONArray list, Class<T> listItemClass) throws JSONException, JsonSerializeException {
        // Enum items are read as strings, while other items must be JSON objects and are built
        // recursively with deserializeObject. An empty array gives an empty list, never null.
        List<T> objectList = new ArrayList<>();
        for (int i = 0, l = list.length(); i < l; i++) {
            if (listItemClass.isEnum()) {
                Enum jsonEnum = Enum.valueOf((Class<Enum>)listItemClass, list.getString(i));
                if (jsonEnum != null)
                    objectList.add((T)jsonEnum);
            } else {
                T object = deserializeObject(listItemClass, (JSONObject) list.get(i));
                if (object != null)
                    objectList.add(object);
            }
        }
        return objectList;
    }

    /**
     * Writes each enum's name(), the form deserializeList reads back with Enum.valueOf.
     */
    public static JSONArray serializeEnumList(List list) throws JSONException, JsonSerializeException {
        JSONArray jsonArray = new JSONArray();
        for (Object enumItem : list){
            jsonArray.put(((Enum)enumItem).name());
        }
        return jsonArray;
    }

    public static JSONArray serializeList(List list) throws JSONException, JsonSerializeException {
        JSONArray jsonArray = new JSONArray();
        for (Object object : list) {
            jsonArray.put(serializeObject(object));
        }
        return jsonArray;
    }

    /**
     * Returns null for a class without JsonObject. Null fields and empty lists are left out of the
     * output, so after a round trip an empty list field comes back at its constructor default.
     * Lists use the annotation's listClass to choose between enum names and nested objects.
     */
    public static <T> JSONObject serializeObject(T object) throws JsonSerializeException {
        JsonObjectInfo<T> objectInfo = (JsonObjectInfo<T>) JsonObjectInfo.getJsonObjectInfo(object.getClass());
        if (objectInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                for (JsonFieldInfo f : objectInfo.getFields()) {
                    Object value = f.getFieldValue(object);
                    if (value != null) {
                        String name = f.name;
                        if (value instanceof List) {
                            List list = (List) value;
                            if (!list.isEmpty()) {
                                if (f.listClass.isEnum()) {
                                    jsonObject.put(name, serializeEnumList(list));
                                }
                                else
                                    jsonObject.put(name, serializeList(list));
                            }
                        } else
                            serializeValue(jsonObject, value, name);
                    }
                }
                return jsonObject;
            }
            catch (Exception ex) {
                throw new JsonSerializeException("Can't serialize object " + objectInfo.getTableName(), ex);
            }
        }
        return null;
    }

    /**
     * Only String, Boolean, Integer, Long, Double, Float and enum values are written; a value of
     * any other type, such as a nested object, is left out without error.
     */
    private static void serializeValue(JSONObject jsonObject, Object value, String name) throws JSONException, JsonSerializeException {
        try {
            if (value instanceof String)
                jsonObject.put(name, (String) value);
            else if (value instanceof Boolean)
                jsonObject.put(name, ((Boolean) value).booleanValue());
            else if (value instanceof Integer)
                jsonObject.put(name, ((Integer) value).intValue());
            else if (value instanceof Long)
                jsonObject.put(name, ((Long) value).longValue());
            else if (value instanceof Double)
                jsonObject.put(name, ((Double) value).doubleValue());
            else if (value instanceof Float)
                jsonObject.put(name, ((Float) value).floatValue());
            else if (value instanceof Enum)
                jsonObject.put(name, ((Enum) value).name());
        }
        catch (JSONException ex) {
            throw new JsonSerializeException("Can't set value=" + value + " for column=" + name, ex);
        }
    }
}
