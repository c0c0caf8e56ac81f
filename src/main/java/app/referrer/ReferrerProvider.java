/*
 * Builds a URL-encoded referrer query parameter from a source and an optional medium.
 */
package app.referrer;

import android.net.Uri;
import android.text.TextUtils;

public final class ReferrerProvider {
    public Object medium;
    public final Object source;

    public ReferrerProvider(Object source, Object medium) {
        this.source = source;
        this.medium = medium;
    }

    /**
     * Both fields are cast to String. For example, source "app" and medium "ads" give
     * "&referrer=utm_source%3Dapp%26utm_medium%3Dads"; a null or empty medium drops the medium
     * part.
     */
    public String buildReferrerParam() {
        String str = "utm_source=" + ((String) this.source);
        if (!TextUtils.isEmpty((String) this.medium)) {
            str = str + "&utm_medium=" + ((String) this.medium);
        }
        return "&referrer=" + Uri.encode(str);
    }
}
