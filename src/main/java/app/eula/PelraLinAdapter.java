package app.eula;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.chime.ui3.ChimeEditorFragment;
import res.StringIds;
import app.ui.ResultListener;
import app.version.AppVersion;

import com.drabedex.preference.PreferenceClickListener;

import dialogs.InfoDialogFragment;

import gd.b_2;

import jd.h_2;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONObject;

import pelralin.n_2;

import yc.f_2;

import java.util.HashMap;

/**
 * Each method casts value to a different type. Only the methods matching the constructor argument
 * may be called; the others throw ClassCastException.
 */
public final class PelraLinAdapter implements ResultListener, n_2, PreferenceClickListener {

    public final Object value;

    /**
     * Optional headers are added only when their value is non-null. Client type, client version
     * and Accept are always set.
     */
    public static void applyHeaders(gd.a_2 request, h_2 requestData) {
        String googleAppId = requestData.a;
        if (googleAppId != null) {
            request.c("X-CRASHLYTICS-GOOGLE-APP-ID", googleAppId);
        }
        request.c("X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        request.c("X-CRASHLYTICS-API-CLIENT-VERSION", "20.0.5");
        request.c("Accept", "application/json");
        String deviceModel = requestData.b;
        if (deviceModel != null) {
            request.c("X-CRASHLYTICS-DEVICE-MODEL", deviceModel);
        }
        String osBuildVersion = requestData.c;
        if (osBuildVersion != null) {
            request.c("X-CRASHLYTICS-OS-BUILD-VERSION", osBuildVersion);
        }
        String osDisplayVersion = requestData.d;
        if (osDisplayVersion != null) {
            request.c("X-CRASHLYTICS-OS-DISPLAY-VERSION", osDisplayVersion);
        }
        String installationId = requestData.e.c().a;
        if (installationId != null) {
            request.c("X-CRASHLYTICS-INSTALLATION-ID", installationId);
        }
    }

    /**
     * build_version, display_version and source are always present, with source as a decimal
     * string. instance is added only when non-empty, so null is skipped too.
     */
    public static HashMap buildQueryParams(h_2 requestData) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", requestData.h);
        hashMap.put("display_version", requestData.g);
        hashMap.put("source", Integer.toString(requestData.i));
        String instance = requestData.f;
        if (!TextUtils.isEmpty(instance)) {
            hashMap.put("instance", instance);
        }
        return hashMap;
    }

    public PelraLinAdapter(Object value) {
        this.value = value;
    }

    /**
     * Stores the url as value and rejects a null url at once.
     */
    public PelraLinAdapter(String url, AppVersion appVersion) {
        if (url != null) {
            this.value = url;
        } else {
            throw new IllegalArgumentException("url must not be null.");
        }
    }

    /**
     * value must be the url String here. Only codes 200 to 203 are parsed. Any other code, or a
     * body that isn't a JSON object, yields null.
     */
    public JSONObject parseSettingsResponse(b_2 response) {
        String url = (String) this.value;
        int code = response.a;
        f_2 logger = f_2.a;
        logger.b("Settings response code was: " + code);
        if (code != 200 && code != 201 && code != 202 && code != 203) {
            logger.a(6);
            return null;
        }
        String body = response.b;
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            // Logs both the url and the raw body so a bad response can be traced.
            logger.c("Failed to parse settings JSON from " + url, e);
            logger.c("Settings response " + body, null);
            return null;
        }
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return fh.a_2.a(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.value).createWebView(webView));
    }

    @Override
    public final String[] a() {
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

    @Override
    public final void onResult(boolean positive) {
        EulaDialogFragment eulaDialogFragment = (EulaDialogFragment) this.value;
        if (eulaDialogFragment.getActivity() == null || eulaDialogFragment.getActivity().isFinishing() || eulaDialogFragment.getActivity().isDestroyed()) {
            return;
        }
        // Acts only while the EULA is not yet accepted. After that, a result just closes the
        // dialog.
        if (!eulaDialogFragment.getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).getBoolean("eula.accepted_5", false)) {
            if (positive) {
                // commit writes synchronously, so the flag is stored before the listener runs.
                // Declining finishes the activity instead.
                eulaDialogFragment.getActivity().getSharedPreferences("eula", Context.MODE_PRIVATE).edit().putBoolean("eula.accepted_5", true).commit();
            } else {
                eulaDialogFragment.getActivity().finish();
            }
            eulaDialogFragment.eulaListener.onDialogClosed(positive, eulaDialogFragment);
        }
    }

    @Override
    public final boolean onPreferenceClick() {
        ChimeEditorFragment chimeEditorFragment = (ChimeEditorFragment) this.value;
        InfoDialogFragment newInstance = InfoDialogFragment.newInstance(chimeEditorFragment.testAlarmPreference.getTitle(), chimeEditorFragment.descriptionPreference.getText());
        newInstance.extraText = chimeEditorFragment.getResString(StringIds.qmxaq_qoxRbgtprr);
        newInstance.show(chimeEditorFragment.getParentFragmentManager(), "ai");
        return true;
    }
}
