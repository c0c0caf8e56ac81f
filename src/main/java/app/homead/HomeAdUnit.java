/*
 * Data model for one home ad, read from JSON by the annotated field names: an action with its
 * type, a refresh rate in seconds (30 unless set) and a list of image resources. HomeAdView picks
 * one resource per unit by language, caches its image and shows the next unit after refreshRate
 * seconds. The nested resource type stores a url plus optional size, language and background
 * colour. Its with-setters return the same instance for chaining.
 */
package app.homead;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "AdUnit")
public class HomeAdUnit
{
    public  static final String ACTION_TYPE = "action";
    public  static final String URL_TYPE    = "url";
    public  static final String MARKET_TYPE = "market";
    @JsonField(name = "id")
    public  String              id;
    @JsonField(name = "action")
    public  String              action;
    @JsonField(name = "actionType")
    public  String              actionType;
    @JsonField(listClass = HomeAdResource.class, name = "resources")
    private final List<HomeAdResource> resources;
    @JsonField(name = "refreshRate")
    public  int refreshRate;

    public HomeAdUnit()
    {
        refreshRate = 30;
        resources = new ArrayList<>();
    }

    public HomeAdUnit(final String id)
    {
        this.refreshRate = 30;
        this.resources = new ArrayList<>();
        this.id = id;
        this.actionType = actionType;
        this.action = action;
    }

    public HomeAdResource addAssetResource(final String s)
    {
        return this.addResource("assets://" + s);
    }

    public HomeAdResource addDrawableResource(final String s)
    {
        return this.addResource("drawable://" + s);
    }

    public HomeAdResource addResource(final String s)
    {
        final HomeAdResource e = new HomeAdResource(s);
        resources.add(e);
        return e;
    }

    public String getAction()
    {
        return action;
    }

    public String getActionType()
    {
        return actionType;
    }

    public int getRefreshRate()
    {
        return refreshRate;
    }

    /**
     * Returns the live list, not a copy: HomeAdView sorts it in place when it sets up this unit.
     */
    public List<HomeAdResource> getResources()
    {
        return resources;
    }

    /**
     * Each set*Action pairs a type constant with its value; for the market type, HomeAdView
     * compares the value with the app's own package name to decide whether to skip the unit.
     */
    public void setInAppAction(final String s)
    {
        this.actionType = ACTION_TYPE;
        this.action = s;
    }

    public void setMarketAction(final String s)
    {
        this.actionType = MARKET_TYPE;
        this.action = s;
    }

    public void setRefreshRate(final int refreshRate)
    {
        this.refreshRate = refreshRate;
    }

    public void setUrlAction(final String s)
    {
        this.actionType = URL_TYPE;
        this.action = s;
    }

    @Override
    public String toString()
    {
        return "HomeAdUnit{id='" + id + "'}";
    }

    @JsonObject(name = "Resource")
    public static class HomeAdResource
    {
        @JsonField(name = "height")
        public int    height;
        @JsonField(name = "language")
        public String language;
        @JsonField(name = "url")
        public String url;
        @JsonField(name = "width")
        public int    width;
        @JsonField(name = "background")
        public int    background;

        public HomeAdResource()
        {
        }

        public HomeAdResource(final String url)
        {
            this.url = url;
        }

        public int getBackground()
        {
            return background;
        }

        /**
         * Returns the text after the last occurrence of character 47; when there is none,
         * lastIndexOf returns -1 and the whole url comes back. This name is the cache file name,
         * so resources whose urls end in the same name share one cached file.
         */
        public String getFileName()
        {
            return url.substring(url.lastIndexOf(47) + 1);
        }

        public int getHeight()
        {
            return height;
        }

        public String getLanguage()
        {
            return language;
        }

        public String getUrl()
        {
            return url;
        }

        /**
         * Plain java.net.URL parsing; the downloader never passes asset or drawable prefixed urls
         * here.
         */
        public URL toUrl() throws MalformedURLException {
            return new URL(url);
        }

        public boolean hasBackground()
        {
            // A colour value of 0 counts as no background, so fully transparent black cannot be
            // set this way.
            return background != 0;
        }

        public boolean hasLanguage()
        {
            return language != null;
        }

        public boolean isGif()
        {
            return url.endsWith(".gif");
        }

        public boolean matchesLanguage(final String s)
        {
            // False whenever language is null, even when s is null too.
            return hasLanguage() && language.equals(s);
        }

        public HomeAdResource withBackground(final int background)
        {
            this.background = background;
            return this;
        }

        public HomeAdResource withHeight(final int height)
        {
            this.height = height;
            return this;
        }

        public HomeAdResource withLanguage(final String language)
        {
            this.language = language;
            return this;
        }

        public HomeAdResource withWidth(final int width)
        {
            this.width = width;
            return this;
        }

        @Override
        public String toString()
        {
            return "Resource{url='" + url + '\'' + ", language='" + language + '\'' + ", height=" + height + ", width=" + width + '}';
        }
    }
}
