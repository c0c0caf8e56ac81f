/*
 * Builds the app catalogue from a JSON object, made of an images path plus groups, where each
 * group has localized titles and app entries that may carry sized images; every group links back
 * to this config and every app links back to its group.
 */
package app.catalog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.LanguageList;
import app.model.SizeList;

public final class AppConfig {
    public String imagesPath = "images";
    public final ArrayList groups = new ArrayList();

    /**
     * Required keys are read with getString or getJSONArray, so a missing imagesPath, groups,
     * title, text, apps, id or image url makes the constructor throw JSONException. Optional keys
     * fall back: lang to null and width to 0.
     */
    public AppConfig(JSONObject jSONObject) throws JSONException {
        this.imagesPath = jSONObject.getString("imagesPath");
        JSONArray jSONArray = jSONObject.getJSONArray("groups");
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            // The int constructor leaves all fields unset, so titles and apps are assigned here
            // before use.
            AppGroup appGroup = new AppGroup(0);
            appGroup.titles = new LanguageList();
            appGroup.apps = new ArrayList<>();
            appGroup.config = this;
            JSONArray titleArray = jSONObject2.getJSONArray("title");
            LanguageList languageList = new LanguageList(0);
            languageList.entries = new ArrayList<>();
            for (int i2 = 0; i2 < titleArray.length(); i2++) {
                JSONObject titleObject = titleArray.getJSONObject(i2);
                ArrayList titleEntries = languageList.entries;
                LanguageList.LanguageEntry languageEntry = new LanguageList.LanguageEntry();
                languageEntry.code = titleObject.optString("lang", null);
                languageEntry.name = titleObject.getString("text");
                titleEntries.add(languageEntry);
            }
            appGroup.titles = languageList;
            JSONArray jSONArray2 = jSONObject2.getJSONArray("apps");
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                JSONObject jSONObject3 = jSONArray2.getJSONObject(i2);
                AppEntry appEntry = new AppEntry(0);
                appEntry.images = new SizeList();
                appEntry.group = appGroup;
                appEntry.appId = jSONObject3.getString("id");
                jSONObject3.optInt("huaweiId");
                jSONObject3.optString("url");
                // An app without an image array gets null images rather than an empty list, so
                // code that reads images has to check for null.
                JSONArray optJSONArray = jSONObject3.optJSONArray("image");
                if (optJSONArray != null) {
                    SizeList sizeList = new SizeList(0);
                    sizeList.entries = new ArrayList<>();
                    for (int i3 = 0; i3 < optJSONArray.length(); i3++) {
                        JSONObject jSONObject4 = optJSONArray.getJSONObject(i3);
                        ArrayList arrayList = sizeList.entries;
                        SizeList.SizeEntry sizeEntry = new SizeList.SizeEntry();
                        sizeEntry.width = jSONObject4.optInt("width", 0);
                        sizeEntry.lang = jSONObject4.optString("lang", null);
                        sizeEntry.url = jSONObject4.getString("url");
                        arrayList.add(sizeEntry);
                    }
                    appEntry.images = sizeList;
                } else {
                    appEntry.images = null;
                }
                appGroup.apps.add(appEntry);
            }
            // Groups keep the order of the JSON array, as do titles, apps and images inside them.
            this.groups.add(appGroup);
        }
    }
}
