/*
 * Wraps an object that each method casts to WebViewProviderFactoryBoundaryInterface and calls, so
 * the constructor's argument must be of that type or every call throws ClassCastException. Three
 * methods pass the factory's result, together with the boundary interface class it should take, to
 * fh.a_2.a, while the supported-feature list is returned as the factory gives it.
 */
package app.eula;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import pelralin.n_2;

/**
 * androidx.webkit's adapter over the WebView provider factory, which the first commit held in
 * PelraLinAdapter under the same field. Library internals that nothing calls: left out of the build.
 */
public final class WebViewProviderAdapter implements n_2 {

    /**
     * Held as Object; the cast to the factory interface happens on each call, not when the object
     * is stored.
     */
    public final Object value;

    public WebViewProviderAdapter(Object value) {
        this.value = value;
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return fh.a_2.a(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).createWebView(webView));
    }

    @Override
    public final String[] a() {
        // Unlike the other three methods, the result is returned without going through fh.a_2.a.
        return ((WebViewProviderFactoryBoundaryInterface) this.value).getSupportedFeatures();
    }

    @Override
    public final ProfileStoreBoundaryInterface getProfileStore() {
        return fh.a_2.a(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).getProfileStore());
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return fh.a_2.a(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).getStatics());
    }
}
