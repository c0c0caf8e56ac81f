package com.drabedex.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the JsonCache state file: the entry name (a url), the file under the cache folder
 * that holds its text, the date it was loaded and the hash of the text (null if none).
 */
public class JsonCacheFileState {
    public final String name;
    public final String fileName;
    public long date;
    public final Long hash;

    public JsonCacheFileState(String name, long date, Long hash) {
        this.name = name;
        // The name is a url, so the file is named by its hash.
        this.fileName = Long.toHexString(JsonLoader.hash64(name)) + ".json";
        this.date = date;
        this.hash = hash;
    }

    public JsonCacheFileState(JSONObject json) throws JSONException {
        name = json.getString("name");
        fileName = json.getString("fileName");
        date = json.getLong("date");
        hash = json.has("hash") ? json.getLong("hash") : null;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public JSONObject serializeJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("fileName", fileName);
        json.put("date", date);
        if (hash != null)
            json.put("hash", hash.longValue());
        return json;
    }
}
