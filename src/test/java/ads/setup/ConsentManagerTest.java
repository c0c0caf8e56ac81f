/*
 * Checks ConsentManager.hasConsent against two sets of preferences: the "consent_status" entry of
 * the "ump_stand_in" file and the IABTCF_ keys of the default shared preferences. setUp clears the
 * default preferences and sets consent_status to 3, so each test starts from that status with no
 * TCF data. Each test then adds TCF values or removes the status, and builds a new ConsentManager
 * to read them.
 */
package ads.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TCF checks of ConsentManager, once the user consented in the UMP stand-in's form (the test's own call). */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are in place before the test reads them.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        context.getSharedPreferences("ump_stand_in", 0).edit().putInt("consent_status", 3).commit();
    }

    /**
     * Builds a 755-character bit string where only the final character, for position 755, is '1'.
     */
    private String vendorBits() {
        StringBuilder bits = new StringBuilder();
        for (int i = 1; i <= 755; i++) {
            bits.append(i == 755 ? '1' : '0');
        }
        return bits.toString();
    }

    @Test
    public void consentHoldsOutsideGdprOnlyOnceGiven() {
        assertTrue(new ConsentManager(context).hasConsent(context));
        context.getSharedPreferences("ump_stand_in", 0).edit().clear().commit();
        assertFalse(new ConsentManager(context).hasConsent(context));
    }

    @Test
    public void gdprNeedsPurposeOneVendorAndOneOfTheOtherPurposes() {
        // "1" sets purpose 1 by consent, and "01" sets the second purpose by legitimate interest,
        // which is the mix the test name requires.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "1")
                .putString("IABTCF_PurposeLegitimateInterests", "01")
                .putString("IABTCF_VendorConsents", vendorBits())
                .putString("IABTCF_VendorLegitimateInterests", vendorBits())
                .commit();
        assertTrue(new ConsentManager(context).hasConsent(context));
    }

    @Test
    public void gdprWithEmptyStringsHasNoConsent() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", 1).commit();
        ConsentManager manager = new ConsentManager(context);
        assertFalse(manager.hasConsent(context));
        // Without consent the stored update time is 0, so the next request asks again.
        manager.saveUpdateTime(context);
        assertEquals(0L, PreferenceManager.getDefaultSharedPreferences(context).getLong("ConsentInfoLastUpdateDate", -1L));
    }
}
