package callback;

import state.LicenseState;

/** The licence check's answer, written to LicenseState. */
public final class LicenseCallback {
    /** The licensing service could not be reached or used. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 15;

    public void allow(int reason) {
        LicenseState.checked = true;
        LicenseState.invalid = false;
        LicenseState.checking = false;
        LicenseState.errorCode = 0;
    }

    public void dontAllow(int reason) {
        LicenseState.checked = false;
        LicenseState.invalid = true;
        LicenseState.checking = false;
    }

    public void onError(int errorCode) {
        LicenseState.checked = false;
        LicenseState.checking = false;
        LicenseState.errorCode = errorCode;
    }
}
