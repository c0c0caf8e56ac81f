/*
 * Loads a JSON document by name and turns it into a JsonResult, trying each configured Source in
 * order until one yields a result. HTTP reads go through an optional JsonCache keyed by the HTTP
 * file path. A fresh cache entry or a matching server-side hash can short-circuit the download,
 * and stale cached data is the fallback when the download fails. OFFLINE reads only that cache,
 * and ASSETS reads bundled files. The setters configure roots, gzip, hashing, timeouts and
 * caching, and get reads these fields on every call, so changes apply to the next call.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;

import app.network.NetworkHelper;

import app.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.InflaterInputStream;

public class JsonLoader {
    public static final String TAG = "cx_JsonLoader";

    /**
     * Order in the sources array decides priority: get returns from the first source that produces
     * a result.
     */
    public enum Source {
        HTTP,
        ASSETS,
        OFFLINE
    }

    private Context context;
    private String httpRootUrl;
    private String assetsRootUrl;
    /**
     * Maximum age (ms) of cached data that is returned without reloading it.
     */
    private int offlineCacheTimeout;
    /**
     * Starts at -1, so loadHttp keeps the connection's default timeouts until a positive value is
     * set.
     */
    private int httpTimeout = -1;

    /**
     * Null while offline caching is disabled; every cache step in get and removeFormCache is
     * skipped in that state.
     */
    private JsonCache jsonCache;

    /**
     * Null when built with the one-argument constructor; get iterates this array, so setSources
     * must supply it before get is called in that case.
     */
    private Source[] sources;
    private boolean useGzip = false;
    private boolean checkHash = false;

    public JsonLoader(Context context) {
        this.context = context;
    }

    public JsonLoader(Context context, Source... sources) {
        this.context = context;
        this.sources = sources;
    }

    /**
     * Builds the location for a source by putting the matching root, when non-empty, directly
     * before the generated file name with no separator added, so a root meant as a directory must
     * end in its own separator. Returns null for OFFLINE, which is why cache lookups use the HTTP
     * path instead.
     */
    private String getFilePath(Source source, String url) {
        String url_ = JsonFileGenerator.getFileName(url, useGzip);
        if (source == Source.ASSETS) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(assetsRootUrl))
                sb.append(assetsRootUrl);
            sb.append(url_);
            return sb.toString();
        }
        if (source == Source.HTTP) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(httpRootUrl))
                sb.append(httpRootUrl);
            sb.append(url_);
            return sb.toString();
        }
        return null;
    }

    /**
     * Reads the name from the class's JsonObject annotation; getJsonObjectInfo returns null for a
     * class without it, so such a class makes this call throw NullPointerException.
     */
    private <T> String getObjectName(Class<T> clazz) {
        return JsonObjectInfo.getJsonObjectInfo(clazz).getTableName();
    }

    /**
     * Returns hash (fnv) for text.
     *
     * @param text - text
     * @return hash
     */
    public static Long hash64(String text) {
        // Starts from the 64-bit FNV offset basis and, for each char, XORs in only its low 8 bits,
        // then multiplies by the FNV prime with wrapping overflow (the FNV-1a order). Null or
        // empty text returns the basis itself. Chars that differ only above the low byte hash the
        // same, e.g. 'A' (0x41) and U+0141.
        long h = FNV1_64_INIT;
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            for (int i = 0; i < len; i++) {
                h ^= text.charAt(i) & 0xff;
                h *= FNV1_PRIME_64;
            }
        }
        return h;
    }

    private final static long FNV1_64_INIT = 0xcbf29ce484222325L;
    private final static long FNV1_PRIME_64 = 1099511628211L;

    /**
     * Only HTTP depends on the network: it counts as available when NetworkHelper reports any
     * quality other than 1, while ASSETS and OFFLINE always pass.
     */
    public boolean checkConnection(Source s) {
        if (s == Source.HTTP)
            return NetworkHelper.getConnectionQuality(context) != 1;
        return true;
    }

    /**
     * Fetches httpRootUrl + name + ".hash" uncompressed, using the raw name rather than the
     * generated file name, and parses the body as a decimal long. A failed download, an empty body
     * or non-numeric text all give null, which get treats as having no hash to compare.
     */
    private Long loadFileHash(String url) {
        try {
            String hash = loadHttp(httpRootUrl + url + ".hash", false);
            if (!TextUtils.isEmpty(hash))
                return Long.valueOf(hash);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no source produces a result. Any exception thrown while trying sources is
     * wrapped in JsonSerializeException, so a failure in one source ends the search instead of
     * moving on to the next.
     */
    public <T> JsonResult<T> get(Class<T> clazz, String name) throws JsonSerializeException {
        try {
            for (Source source : sources) {
                Long serverHash = null;
                // OFFLINE reuses the HTTP path as the cache key, so it finds entries stored by the
                // HTTP branch, and a hit young enough is returned as stored without calling
                // deserialize. Math.abs also counts entries dated in the future as aged. With the
                // default timeout of 0, no entry ever passes, since an absolute age is never below
                // 0.
                if (source == Source.OFFLINE) {
                    if (jsonCache != null) {
                        String url = getFilePath(Source.HTTP, name);
                        JsonResult<T> jsonResult = jsonCache.get(url, clazz);
                        if (jsonResult != null) {
                            if (Math.abs(System.currentTimeMillis() - jsonResult.getDate()) < offlineCacheTimeout)
                                return jsonResult;
                        }
                    }
                } else if (source == Source.HTTP) {
                    String url = getFilePath(source, name);
                    JsonResult<T> jsonResult = null;
                    if (jsonCache != null) {
                        // First chance: a cached entry younger than offlineCacheTimeout that
                        // deserializes is returned without touching the network; e.g. with a 60000
                        // ms timeout, an entry saved 30000 ms ago is used. An older entry stays in
                        // jsonResult as a fallback.
                        jsonResult = jsonCache.get(url, clazz);
                        if (jsonResult != null && Math.abs(System.currentTimeMillis() - jsonResult.getDate()) < offlineCacheTimeout)
                            if (jsonResult.deserialize())
                                return jsonResult;
                    }
                    if (checkConnection(source)) {
                        // With hash checking on, a cached entry whose stored hash equals the
                        // server's hash is marked up to date and returned instead of downloading
                        // the file again.
                        if (checkHash) {
                            serverHash = loadFileHash(name);
                            if (jsonResult != null && serverHash != null) {
                                Long hashFromCache = jsonResult.getHash();
                                if (hashFromCache != null && hashFromCache.equals(serverHash)) {
                                    if (jsonResult.deserialize()) {
                                        if (jsonCache != null)
                                            jsonCache.markAsUpToDate(url);
                                        return jsonResult;
                                    }
                                }
                            }
                        }
                        // The downloaded text is hashed after loadHttp has stripped its line
                        // breaks. When a server hash was fetched, the two must be equal; otherwise
                        // the download is discarded and control falls through to the fallback
                        // below. Only a result that deserializes is cached and returned.
                        String content = loadHttp(url, useGzip);
                        if (!TextUtils.isEmpty(content)) {
                            Long hashHttp = hash64(content);
                            if (serverHash == null || serverHash.equals(hashHttp)) {
                                jsonResult = new JsonResult<>(clazz, content, System.currentTimeMillis(), hashHttp);
                                if (jsonResult.deserialize()) {
                                    if (jsonCache != null)
                                        jsonCache.putObject(url, jsonResult);
                                    return jsonResult;
                                }
                            }
                        }
                    }
                    // Last resort for HTTP: return whatever jsonResult holds, the stale cached
                    // entry or a downloaded one, if it deserializes; otherwise the loop moves on
                    // to the next source.
                    if (jsonResult != null && jsonResult.deserialize()) {
                        return jsonResult;
                    }
                } else if (source == Source.ASSETS) {
                    if (checkConnection(source)) {
                        String url = getFilePath(source, name);
                        String content = loadAssets(url, useGzip);
                        if (!TextUtils.isEmpty(content)) {
                            // Asset results carry no hash and are neither deserialized here nor
                            // cached.
                            return new JsonResult<>(clazz, content, System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new JsonSerializeException("Can't download file: " + name, e);
        }
        return null;
    }
    public <T> T getObject(Class<T> clazz) throws JsonSerializeException {
        return getObject(clazz, getObjectName(clazz));
    }
    /**
     * Returns null when get finds nothing.
     */
    public <T> T getObject(Class<T> clazz, String name) throws JsonSerializeException {
        JsonResult<T> jsonResult = get(clazz, name);
        return jsonResult != null ? jsonResult.getObject() : null;
    }

    public JsonCache getCache() {
        return jsonCache;
    }

    /**
     * Opens the file from the app's assets, optionally through InflaterInputStream for deflate
     * (zlib) data, decodes it with the charset named "Unicode" and joins the lines without their
     * line terminators. Any IOException is printed and gives null, and the reader is closed in
     * every case.
     */
    public String loadAssets(String name, boolean gzip) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder result = new StringBuilder();

            InputStream is = context.getAssets().open(name);
            if (gzip)
                bufferedReader = new BufferedReader(new InputStreamReader(new InflaterInputStream(is), Charset.forName("Unicode")));
            else
                bufferedReader = new BufferedReader(new InputStreamReader(is, Charset.forName("Unicode")));
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                result.append(s);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(bufferedReader);
        }
        return null;
    }

    /**
     * Decodes the same way as loadAssets but reads from an HttpURLConnection. Every failure, from
     * a malformed URL to a read error, is wrapped, printed and turned into null, so callers only
     * ever see null or content. The connection is disconnected after reading whether or not it
     * succeeded.
     */
    public String loadHttp(String url, boolean gzip) {
        try {
            URL connectURL = null;
            try {
                connectURL = new URL(url);
            } catch (MalformedURLException e) {
                throw new IOException("Malformed url", e);
            }

            StringBuilder raw = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) connectURL.openConnection();
                // Timeouts are applied only for a positive httpTimeout, with the same value used
                // for connect and read.
                if (httpTimeout > 0) {
                    urlConnection.setConnectTimeout(httpTimeout);
                    urlConnection.setReadTimeout(httpTimeout);
                }
            } catch (IOException ioEx) {
                throw new IOException("Failed to establish connection: IOException.", ioEx);
            }

            try {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader r;
                if (gzip)
                    r = new BufferedReader(new InputStreamReader(new InflaterInputStream(in), Charset.forName("Unicode")));
                else
                    r = new BufferedReader(new InputStreamReader(in, Charset.forName("Unicode")));
                String line;
                while ((line = r.readLine()) != null) {
                    raw.append(line);
                }
            } catch (IOException ioEx) {
                throw new IOException("Failed to download file: IOException.", ioEx);
            } catch (Exception ioEx) {
                throw new IOException("Failed to download file: other exception.", ioEx);
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return raw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the entry under the same HTTP-path key that get uses for storage, and does nothing
     * when caching is disabled.
     */
    public void removeFormCache(String id) throws JsonSerializeException {
        if (jsonCache != null) {
            String url = getFilePath(Source.HTTP, id);
            jsonCache.remove(url);
        }
    }

    public void setAssetsRootUrl(String assetsRootUrl) {
        this.assetsRootUrl = assetsRootUrl;
    }

    public void setCheckHash(boolean checkHash) {
        this.checkHash = checkHash;
    }

    public void setHttpRootUrl(String httpRootUrl) {
        this.httpRootUrl = httpRootUrl;
    }

    public void setOfflineCacheTimeout(int offlineCacheTimeout) {
        this.offlineCacheTimeout = offlineCacheTimeout;
    }

    public void setSources(Source... sources) {
        this.sources = sources;
    }

    public void setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
    }

    /**
     * Enabling keeps an existing cache object and only calls JsonCache.getInstance when none is
     * held; disabling drops the reference.
     */
    public void setOfflineCacheEnabled(boolean isOfflineCacheEnabled) {
        if (isOfflineCacheEnabled && jsonCache == null)
            jsonCache = JsonCache.getInstance(context);
        else if (!isOfflineCacheEnabled)
            jsonCache = null;
    }

    /**
     * @param httpTimeout - http timeout to connect and for reading response; values not greater than 0 keep the default timeouts
     */
    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }
}
