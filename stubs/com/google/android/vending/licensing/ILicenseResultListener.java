package com.google.android.vending.licensing;

/** Stand-in for Play Licensing's result listener (not served here): the answer to one licence check. */
public interface ILicenseResultListener {
    void verifyLicense(int responseCode, String signedData, String signature);
}
