package app.chime.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.cymevik.free.AdsHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import res.ViewIds;

/** The category list (screen 6) shows the database's categories, and a tap opens the category editor (screen 4). */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Test
    public void listShowsTheCategoriesAndATapOpensTheEditor() {
        startup.AppVersion.startScreen = 0;
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(ViewIds.qmxaqCpooylfyLifh_agfRtxiuisr);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims) instanceof CategoryEditorFragment);
        assertEquals(4, startup.AppVersion.startScreen);
    }
}
