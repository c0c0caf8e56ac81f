/*
 * Reads IAB TCF-style bit strings, where a '1' at a 1-based position means set. It combines
 * purpose bits with the vendor flags to decide whether at least one purpose is allowed.
 */
package ads.setup;

public final class ConsentBits {
    // Reads the 1-based position of a bit string; missing positions count as not set.
    public static boolean hasConsentBit(int position, String bits) {
        // Example: position 3 in "1101" reads charAt(2), which is '0', so the result is false.
        // Position 5 exceeds the length, which also gives false. The position must be at least 1,
        // since 0 would read index -1 and throw.
        return bits.length() >= position && bits.charAt(position - 1) == '1';
    }

    /**
     * Returns true if any listed purpose is allowed by legitimate interest (purpose bit plus
     * vendor legitimate-interest flag) or by consent (purpose bit plus vendor consent). An empty
     * list returns false. Example: purposes {2, 7}, consents "01" and vendorConsent true give true
     * through purpose 2.
     */
    public static boolean checkPurposes(int[] purposes, String purposeConsents, String purposeLegitimateInterests, boolean vendorConsent, boolean vendorLegitimateInterest) {
        boolean anyGranted = false;
        for (int i : purposes) {
            boolean legitimateInterestBit = hasConsentBit(i, purposeLegitimateInterests);
            boolean consentBit = hasConsentBit(i, purposeConsents);
            if ((legitimateInterestBit && vendorLegitimateInterest) || (consentBit && vendorConsent)) {
                anyGranted = true;
            }
        }
        return anyGranted;
    }
}
