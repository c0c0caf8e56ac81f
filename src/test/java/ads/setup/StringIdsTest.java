/*
 * Checks that StringIds.cx_dimension resolves to "free" through the application's resources under
 * Robolectric.
 */
package ads.setup;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringIdsTest {
    @Test
    public void holderIdReadsTheAppString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("free", context.getString(StringIds.cx_dimension));
    }
}
