/*
 * Builds the parts of a Crashlytics settings request and reads its reply. applyHeaders and
 * buildQueryParams are static and take everything from the request data passed in. The instance
 * holds only the settings URL, which parseSettingsResponse uses in its failure log. Response
 * parsing returns null both for an unaccepted status code and for a body that is not a JSON
 * object, so a caller cannot tell the two apart.
 */
package app.eula;

import android.text.TextUtils;

import startup.AppVersion;

import gd.b_2;

import jd.h_2;

import org.json.JSONObject;

import yc.f_2;

import java.util.HashMap;

/**
 * Crashlytics' settings request (headers, query and response parsing), which the first commit held
 * in PelraLinAdapter under the same field. Library internals that nothing calls: left out of the
 * build.
 */
public final class CrashlyticsSettingsCall {

    public final Object value;

    /**
     * The Google app id, device model, OS build, OS display and installation id headers are each
     * added only when their value is non-null. The client type, client version and Accept headers
     * are always added.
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
     * The source int becomes text, so 3 gives "3". "instance" is left out for both null and "",
     * while the two version entries go in even when null.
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

    /**
     * A null url fails here with IllegalArgumentException, so value is never null afterwards.
     */
    public CrashlyticsSettingsCall(String url, AppVersion appVersion) {
        if (url != null) {
            this.value = url;
        } else {
            throw new IllegalArgumentException("url must not be null.");
        }
    }

    public JSONObject parseSettingsResponse(b_2 response) {
        String url = (String) this.value;
        int code = response.a;
        f_2 logger = f_2.a;
        logger.b("Settings response code was: " + code);
        // Only codes 200 to 203 are parsed; 204, 301 or 500 log via a(6) and return null without
        // reading the body.
        if (code != 200 && code != 201 && code != 202 && code != 203) {
            logger.a(6);
            return null;
        }
        String body = response.b;
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            // The URL and the raw body are logged before the null is returned.
            logger.c("Failed to parse settings JSON from " + url, e);
            logger.c("Settings response " + body, null);
            return null;
        }
    }
}
