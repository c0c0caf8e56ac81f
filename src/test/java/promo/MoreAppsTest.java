package promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The "more apps" screen (14): offline it lists the bundled catalogue, and a row opens the store with the referrer. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void offlineTheCatalogueAssetIsListedAndARowOpensTheStore() throws Exception {
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.presenter.navigator.showScreen(14);
        ShadowLooper.idleMainLooper();
        PromoFragment screen = (PromoFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);
        RecyclerView list = screen.appList;
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One group header and the catalogue's eight apps.
        assertEquals(9, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals("More apps", ((app.promo2.SeparatorViewHolder) header).separatorText.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.example.alarmclock"));
        assertTrue(store.getDataString(), store.getDataString().contains("referrer="));
    }
}
