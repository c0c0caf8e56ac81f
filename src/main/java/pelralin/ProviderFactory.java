/*
 * Abstracts access to the WebView support-library boundary objects: a provider per WebView, the
 * statics, the profile store and the supported feature names.
 */
package pelralin;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface ProviderFactory {

    WebViewProviderBoundaryInterface createWebView(final WebView webView);

    StaticsBoundaryInterface getStatics();

    ProfileStoreBoundaryInterface getProfileStore();

    String[] getFeatures();

}
