package presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.fragment.Version;

import java.util.List;

import res.ViewIds;
import startup.AppVersion;
import utils.DeviceUtils;

/**
 * Shows the app's screens by number in the main container: the first one as the root, each later
 * one on the back stack.
 */
public final class ScreenNavigator {

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final List<Class<? extends Fragment>> screens;
    /** The arguments of the next screen shown without arguments of its own. */
    public Bundle arguments;

    public ScreenNavigator(FragmentActivity activity, List<Class<? extends Fragment>> screens) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.screens = screens;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void showScreen(int screen) {
        showScreen(screen, null);
    }

    public void showScreen(int screen, Bundle args) {
        Class<? extends Fragment> screenClass = null;
        for (Class<? extends Fragment> candidate : screens) {
            Version version = candidate.getAnnotation(Version.class);
            if (version != null && version.value() == screen) {
                screenClass = candidate;
            }
        }
        if (screenClass == null) {
            DeviceUtils.log("No screen " + screen);
            return;
        }
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), screenClass.getName());
        fragment.setArguments(args != null ? args : arguments);
        if (args == null) {
            arguments = null;
        }
        boolean root = fragmentManager.findFragmentById(ViewIds.afxb_gptDwqoims) == null;
        androidx.fragment.app.FragmentTransaction transaction =
                fragmentManager.beginTransaction().replace(ViewIds.afxb_gptDwqoims, fragment);
        if (!root) {
            transaction.addToBackStack(String.valueOf(screen));
        }
        transaction.commitAllowingStateLoss();
        AppVersion.previousVersion = AppVersion.startScreen;
        AppVersion.startScreen = screen;
    }

    /** Goes back one screen; false when the root screen shows, so that the activity goes back. */
    public boolean handleBackPressed(Object result) {
        if (fragmentManager.getBackStackEntryCount() == 0 || fragmentManager.isStateSaved()) {
            return false;
        }
        fragmentManager.popBackStackImmediate();
        Fragment top = fragmentManager.findFragmentById(ViewIds.afxb_gptDwqoims);
        Version version = top == null ? null : top.getClass().getAnnotation(Version.class);
        if (version != null) {
            AppVersion.startScreen = version.value();
        }
        return true;
    }

    /** The current screen is done: back to the one before, or out of the activity. */
    public void complete(Object result) {
        if (!handleBackPressed(result)) {
            activity.finish();
        }
    }
}
