/*
 * Turns a JSON text whose top-level object holds a "news" array into a list of NewsItem objects,
 * one for each array element that builds without error.
 */
package app.news;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.news.model.NewsItem;
import app.tts.error.TtsStateException;
import app.tts.error.TtsWrappedException;

public final class NewsParser {

    public static ArrayList<NewsItem> parseNewsList(String rawData) throws TtsStateException {
        final ArrayList<NewsItem> items = new ArrayList<>();
        try {
            final JSONObject jObj = new JSONObject(rawData);
            final JSONArray jsonArray = jObj.getJSONArray("news");
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject newsObj = jsonArray.getJSONObject(i);
                // A TtsWrappedException from one element is logged and that element is skipped.
                // Any other failure, such as malformed JSON or a missing "news" key, is rethrown
                // below as TtsStateException.
                try {
                    items.add(new NewsItem(newsObj));
                } catch (TtsWrappedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new TtsStateException(e);
        }
        return items;
    }

}
