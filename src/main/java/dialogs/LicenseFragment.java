/*
 * Handles the answer of a confirm dialog. On confirm, it builds an AES encryptor/decryptor pair
 * from a password-derived key and wraps a private preferences file in a PreferenceStore. It loads
 * the cached license fields into a LicenseConfig and creates a LicenseManager. Holding the
 * manager's lock, a status of 13 sets LicenseState at once; any other status queues a
 * LicenseRequest, binding a service first when none is connected. The confirm path then stores the
 * current time in "cxl". On decline, it opens a view intent for a decoded URI that ends with the
 * package name.
 */
package dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.helpers.ObjectUtils;
import app.ui.dialog.ConfirmDialogFragment;
import callback.LicenseCallback;
import codec.UrlCodec;
import com.google.android.play.core.appupdate.j_2;
import crypto.CipherHolder;
import crypto.PreferenceStore;
import utils.DeviceUtils;
import licensing.LicenseManager;
import licensing.LicenseRequest;
import licensing.RequestFlags;
import limits.DeviceLimiter;
import policy.LicenseConfig;
import state.LicenseState;
import storage.StorageKey;
import res.StringIds;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class LicenseFragment extends ConfirmDialogFragment {
  @Override
  public final String formatStatus(int status) {
    return ObjectUtils.getAppHelperString(status, getActivity());
  }

  @Override public void onDialogConfirmed(boolean ok) {
    Context context = getActivity();
    if (ok) {
      // The key is joined from five string entries in this order; changing the ids or their order
      // changes the key passed to LicenseManager.
      String licenseKey = ObjectUtils.getAppHelperString(StringIds.LnrszntKoq1, context)
                      + ObjectUtils.getAppHelperString(StringIds.LnrszntKoq2, context)
                      + ObjectUtils.getAppHelperString(StringIds.LnrszntKoq3, context)
                      + ObjectUtils.getAppHelperString(StringIds.LnrszntKoq4, context)
                      + ObjectUtils.getAppHelperString(StringIds.LnrszntKoq5, context);

      j_2 defaults = new j_2();

      // "5" is later the fallback for maxRetries when the store holds no value.
      defaults.a = "5";

      LicenseCallback callback = new LicenseCallback();
      Context applicationContext = context.getApplicationContext();
      // The Android ID is only the fallback. When the telephony device id is readable, it replaces
      // the Android ID as part of the key password.
      String deviceId = Settings.Secure.getString(applicationContext.getContentResolver(), "android_id");
      TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService("phone");
      try {
        deviceId = telephonyManager.getDeviceId();
      } catch (SecurityException e) {
        // Keep the Android ID when the device id is not accessible
      }
      Object random = LicenseManager.RANDOM;
      byte[] salt = "REPLACE_WITH_SALT".getBytes(StandardCharsets.UTF_8);
      String packageName = applicationContext.getPackageName();
      CipherHolder cipherHolder = new CipherHolder();
      try {
        StorageKey decoder = com.google.android.play.core.appupdate.d_2.d("pieclafoarluwria");
        cipherHolder.decoder = decoder;
        cipherHolder.header = decoder.decode("");
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(decoder.decode(""));
        // The key depends on the package name, the device id, the salt and the fixed IV below.
        // Changing any of them makes values written earlier to the store unreadable.
        char[] password = (packageName + deviceId).toCharArray();
        // Derives a 256-bit key with 1024 iterations and uses the raw bytes as an AES key.
        byte[] encoded = keyFactory.generateSecret(new PBEKeySpec(password, salt, 1024, 256)).getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(encoded, "AES");
        // Both ciphers use the same key and IV, so the decryptor can read what the encryptor
        // wrote.
        byte[] iv = {16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};
        (cipherHolder.encryptor = Cipher.getInstance(decoder.decode("")))
                        .init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        (cipherHolder.decryptor = Cipher.getInstance(decoder.decode("")))
                        .init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
      } catch (GeneralSecurityException e) {
        // Any crypto setup failure ends the confirm path with an unchecked exception, so no
        // license check runs and no timestamp is written.
        String message = cipherHolder.decoder.decode("");
        throw new RuntimeException(message);
      }

      LicenseConfig config = new LicenseConfig();
      config.lastResponseTime = 0L;
      config.enabled = true;
      config.defaults = defaults;
      Context appContext = applicationContext.getApplicationContext();
      new WeakReference<>(appContext);
      // Mode 0 is MODE_PRIVATE.
      SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("caczlapiutriaprlako", 0);
      PreferenceStore store = new PreferenceStore(sharedPreferences, cipherHolder);
      config.preferences = store;
      // Each cached field is stored as an encrypted string and parsed here. The defaults are 69
      // for the last response, "0" for the timestamps and retry count, and "5" for maxRetries. A
      // stored value that is not numeric makes the parse throw NumberFormatException.
      config.lastResponse = Integer.parseInt(store.getString("cacstluspoethoazoun3", Integer.toString(69)));
      config.validityTimestamp = Long.parseLong(store.getString("cactiajoucrieswiehl3", "0"));
      config.retryUntil = Long.parseLong(store.getString("cacriablajlebriehle3", "0"));
      config.maxRetries = Long.parseLong(store.getString("cacqiufriacrouplusp3", (String) defaults.a));
      config.retryCount = Long.parseLong(store.getString("cackouvieqoavlafriu3", "0"));

      LicenseManager licenseManager = new LicenseManager(applicationContext, config, licenseKey);
      // Holds the manager's monitor across the status check and the queueing of the request.
      synchronized (licenseManager) {
        Calendar calendar = Calendar.getInstance();
        // The status is evaluated at the current time; only a result of 13 skips sending a new
        // request.
        if (licenseManager.config.getStatus(calendar.getTimeInMillis(), true) == 13) {
          LicenseState.checked = true;
          LicenseState.checking = false;
          LicenseState.invalid = false;
          LicenseState.errorCode = 0;
        } else {
          RequestFlags flags = new RequestFlags();
          flags.firstCheck = true;
          // firstCheck ends up true only while the default preferences lack the key
          // "Ml6C9l3KouzOamiU".
          flags.firstCheck = !PreferenceManager.getDefaultSharedPreferences(licenseManager.context).contains("Ml6C9l3KouzOamiU");
          LicenseConfig managerConfig = licenseManager.config;
          DeviceLimiter limiter = new DeviceLimiter(7);
          // Each request gets a fresh random nonce, plus the manager's package name and version
          // code.
          int nonce = LicenseManager.RANDOM.nextInt();
          String managerPackageName = licenseManager.packageName;
          String managerVersionCode = licenseManager.versionCode;
          LicenseRequest request = new LicenseRequest(managerConfig, limiter, callback, nonce, managerPackageName, managerVersionCode, flags);
          // With no service connected, the request waits in pendingRequests until the bind
          // completes. If bindService returns false, onBindFailed receives the request instead. A
          // SecurityException while binding is logged and reported to the callback as error 15.
          if (licenseManager.service == null) {
            try {
              StorageKey serviceDecoder = com.google.android.play.core.appupdate.d_2.d("vleklazlacriedie");
              String action = serviceDecoder.decode("Hr9s4jOoxXKJRmk8whn0NHSaJsdxBZkxNwG1P9ad36qn+wyFDfJFP8wiJ1GZG1Rg");
              Intent serviceIntent = new Intent(action);
              serviceIntent.setPackage(serviceDecoder.decode("Hr9s4jOoxXKJRmk8whn0NP51WVsKPR7Cg8XOygqxKfA="));
              if (licenseManager.context.bindService(serviceIntent, licenseManager, Context.BIND_AUTO_CREATE)) {
                licenseManager.pendingRequests.offer(request);
              } else {
                licenseManager.onBindFailed(request);
              }
            } catch (SecurityException e) {
              DeviceUtils.logError(e);
              callback.onError(15);
            }
          } else {
            // A service is already connected, so the queue is drained right away.
            licenseManager.pendingRequests.offer(request);
            licenseManager.runPending();
          }
        }
      }

      long state_VersionUpdate = System.currentTimeMillis();
      // commit() writes synchronously, so key "a" holds the time before this method returns.
      context.getApplicationContext().getSharedPreferences("cxl", 0).edit().putLong("a", (long) state_VersionUpdate).commit();
    } else {
      Object table = UrlCodec.TABLE;
      // The decoding key comes from a string resource, and the package name is appended after
      // decoding. If no activity handles the URI, startActivity throws ActivityNotFoundException.
      String codecKey = ObjectUtils.getAppHelperString(StringIds.oue_fmpicdxhipn_iwa, getActivity());
      Uri src = Uri.parse(
                      new UrlCodec(codecKey)
                      .decode("oMMEK://rony.gMBgIe.qAm/JtBJp/tDGs/ryKlGnz?uh=")
                      + getActivity().getPackageName()
      );
      Intent intent = new Intent(Intent.ACTION_VIEW, src);
      startActivity(intent);
    }
  }
}
