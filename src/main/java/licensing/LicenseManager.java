package licensing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.google.android.vending.licensing.ILicensingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;
import java.util.Queue;

import callback.LicenseCallback;
import policy.LicenseConfig;

/**
 * Sends licence requests to the licensing service once it is bound, and hands each answer to its
 * request on the main thread.
 */
public final class LicenseManager implements ServiceConnection {
    public static final SecureRandom RANDOM = new SecureRandom();

    public final Context context;
    public final LicenseConfig config;
    /** Null when the app's key cannot be read; LICENSED answers then fail with an error. */
    public final PublicKey publicKey;
    public final String packageName;
    public final String versionCode;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Queue<LicenseRequest> pendingRequests = new LinkedList<>();
    public ILicensingService service;

    public LicenseManager(Context context, LicenseConfig config, String encodedPublicKey) {
        this.context = context;
        this.config = config;
        this.publicKey = readKey(encodedPublicKey);
        this.packageName = context.getPackageName();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Left empty: the answer's version then does not match.
        }
        this.versionCode = version;
    }

    private static PublicKey readKey(String encoded) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = ILicensingService.Stub.asInterface(binder);
        runPending();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    /** Sends every waiting request; a request that cannot be sent fails as if the service were not there. */
    public synchronized void runPending() {
        LicenseRequest request;
        while ((request = pendingRequests.poll()) != null) {
            final LicenseRequest sent = request;
            try {
                service.checkLicense(sent.nonce, sent.packageName,
                        (responseCode, signedData, signature) -> handler.post(() -> sent.verify(publicKey, responseCode, signedData, signature)));
            } catch (RuntimeException e) {
                onBindFailed(sent);
            }
        }
    }

    /** The service could not be reached: the policy records a retry and the app is not allowed. */
    public synchronized void onBindFailed(LicenseRequest request) {
        config.processResponse(LicenseConfig.RETRY, System.currentTimeMillis());
        request.callback.onError(LicenseCallback.ERROR_SERVICE_UNAVAILABLE);
    }
}
