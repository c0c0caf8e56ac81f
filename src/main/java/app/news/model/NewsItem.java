package app.news.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tts.error.TtsWrappedException;

/**
 * One entry of the "news" array in news_v2.txt. Only "id" is required; absent keys leave empty
 * values (0 for numbers, null for texts and package lists).
 */
public final class NewsItem {
    public final String id;
    public final int type;
    public final String title;
    public final String message;
    public final String[] targetPackages;
    public final String[] excludedPackages;
    /** 0 means no limit. */
    public final int maxShowCount;
    /** Time in ms after which the item is not shown; 0 means none. */
    public final long endTime;
    public final NewsActionType actionType;
    public final String imageUrl;
    /** Link prefix: 1 https://, 2 market details, 3 store web page, 4 market search, other http://. */
    public final int linkType;
    public final String link;
    public final String buttonText;

    public NewsItem(JSONObject json) throws TtsWrappedException {
        try {
            id = json.getString("id");
            type = json.optInt("type");
            title = optText(json, "title");
            message = optText(json, "message");
            targetPackages = optArray(json, "targetPackages");
            excludedPackages = optArray(json, "excludedPackages");
            maxShowCount = json.optInt("maxShowCount");
            endTime = json.optLong("endTime");
            actionType = NewsActionType.YesNoLink.name().equals(json.optString("actionType")) ? NewsActionType.YesNoLink : null;
            imageUrl = optText(json, "imageUrl");
            linkType = json.optInt("linkType");
            link = optText(json, "link");
            buttonText = optText(json, "buttonText");
        } catch (Exception e) {
            throw new TtsWrappedException(e);
        }
    }

    private static String optText(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    private static String[] optArray(JSONObject json, String key) throws JSONException {
        JSONArray array = json.optJSONArray(key);
        if (array == null)
            return null;
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++)
            values[i] = array.getString(i);
        return values;
    }

    /**
     * How often this item was shown, kept as "st_" + id in the "cxnews" preferences.
     */
    public int getShowCount(Context context) {
        return context.getSharedPreferences("cxnews", Context.MODE_PRIVATE).getInt("st_" + id, 0);
    }

    @Override
    public String toString() {
        return "NewsItem{id='" + id + "', type=" + type + ", title='" + title + "'}";
    }
}
