/*
 * verify runs on the main thread for each service answer and sorts its code into three cases. Each
 * case records the answer through LicenseConfig.processResponse before calling one callback
 * method. A missing public key is the exception: it reports an error without recording anything.
 */
package licensing;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;

import callback.LicenseCallback;
import limits.DeviceLimiter;
import policy.LicenseConfig;

/**
 * One licence check: checks the service's signed answer against the app's public key, the nonce,
 * the package and the version, records it in the policy and tells the callback.
 */
public final class LicenseRequest {
    /** The service's answer codes: licensed, not licensed, licensed under an old key. */
    public static final int SERVICE_LICENSED = 0;
    public static final int SERVICE_NOT_LICENSED = 1;
    public static final int SERVICE_LICENSED_OLD_KEY = 2;
    /** Errors reported to the callback. */
    public static final int ERROR_INVALID_PUBLIC_KEY = 16;
    public static final int ERROR_NOT_MARKET_MANAGED = 17;

    public final LicenseConfig config;
    public final DeviceLimiter limiter;
    public final LicenseCallback callback;
    public final int nonce;
    public final String packageName;
    public final String versionCode;
    public final RequestFlags flags;

    public LicenseRequest(LicenseConfig config, DeviceLimiter limiter, LicenseCallback callback, int nonce,
                          String packageName, String versionCode, RequestFlags flags) {
        this.config = config;
        this.limiter = limiter;
        this.callback = callback;
        this.nonce = nonce;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.flags = flags;
    }

    public void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
        long now = System.currentTimeMillis();
        // Both licensed codes go through the same checks of signature and fields.
        if (responseCode == SERVICE_LICENSED || responseCode == SERVICE_LICENSED_OLD_KEY) {
            if (publicKey == null) {
                callback.onError(ERROR_INVALID_PUBLIC_KEY);
                return;
            }
            // signedData: responseCode|nonce|packageName|versionCode|userId|timestamp[:extras]
            String[] fields = signedData == null ? new String[0] : TextUtils.split(signedData.split(":", 2)[0], "\\|");
            // Any failed check counts as NOT_LICENSED, not RETRY. The signature covers the whole
            // signedData, extras included, and fields[4] goes to the limiter as the user id.
            if (!isSigned(publicKey, signedData, signature) || fields.length < 6
                    || !fields[0].equals(Integer.toString(responseCode)) || !fields[1].equals(Integer.toString(nonce))
                    || !fields[2].equals(packageName) || !fields[3].equals(versionCode)
                    || !limiter.isDeviceAllowed(fields[4])) {
                config.processResponse(LicenseConfig.NOT_LICENSED, now);
                callback.dontAllow(LicenseConfig.NOT_LICENSED);
                return;
            }
            // Only this path gives the policy a LICENSED answer and so a new validity window.
            config.processResponse(LicenseConfig.LICENSED, now);
            callback.allow(LicenseConfig.LICENSED);
        } else if (responseCode == SERVICE_NOT_LICENSED) {
            config.processResponse(LicenseConfig.NOT_LICENSED, now);
            callback.dontAllow(LicenseConfig.NOT_LICENSED);
        } else {
            // Every other code, such as 3 or a service error, is recorded as a retry; 3 is
            // reported as ERROR_NOT_MARKET_MANAGED (17) and any other code is passed on unchanged.
            config.processResponse(LicenseConfig.RETRY, now);
            callback.onError(responseCode == 3 ? ERROR_NOT_MARKET_MANAGED : responseCode);
        }
    }

    /**
     * Verifies SHA1withRSA over the UTF-8 bytes of signedData against the Base64-decoded
     * signature. Any exception, such as bad Base64 or an unusable key, yields false, which verify
     * treats as not licensed.
     */
    private static boolean isSigned(PublicKey publicKey, String signedData, String signature) {
        if (signedData == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
