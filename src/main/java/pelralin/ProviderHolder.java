/*
 * Wraps one WebView provider boundary object in a final field so it can be passed around as a
 * single value.
 */
package pelralin;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class ProviderHolder {

    public final WebViewProviderBoundaryInterface provider;

    public ProviderHolder(final WebViewProviderBoundaryInterface provider) {
        this.provider = provider;
    }

}
