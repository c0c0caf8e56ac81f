/*
 * Turns the result of a closed dialog into an app action chosen by the dialog's tag: deleting
 * chimes or categories, opening system settings, store or web pages, starting an export or app
 * download, or calling back into the fragment now on screen. onDialogClosed compares the tag
 * against a fixed set of strings, and most branches act only when the dialog closed positively.
 * getTopFragment supplies the fragment several branches act on, and handleFragmentAction is shared
 * by the "ac" and "ae" branches. The activity field must be set before the callbacks that use it
 * run.
 */
package app.chime.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.chime.ExportTask;
import app.chime.ui2.ChimeCategoryAdapter;
import app.chime.ui3.ChimeEditorFragment;
import app.chime.ui4.ChimeListFragment;
import app.chime2.ClearChimesTask;
import app.chime2.DeleteCategoriesTask;
import app.core.OnDialogResultListener;
import app.download.DownloadTask;
import app.download.TaskInput;
import app.fragment.Readiness;
import app.helpers.ObjectUtils;
import app.cymevik.db.ChimeDatabase;
import app.permission.util.PermissionResultListener;
import res.StringIds;
import res.ViewIds;
import app.settings.PermissionsFragment;
import app.settings.PolicyAccessClickListener;
import app.tts3.TtsDataLauncher;
import app.tts3.VoiceListener;
import app.ui.ToastUtils;
import startup.AppVersion;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.cymevik.BaseChimeActivity;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.utils.appversion.ChangelogChecker;
import com.drabedex.utils.appversion.NoStoredVersionException;
import com.drabedex.utils.system.android.permission.RequestPermissionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ChimeDialogListener implements OnDialogResultListener {
    /**
     * Host activity used for toasts, databases, intents and fragment lookups; it is assigned from
     * outside this class.
     */
    public BaseChimeActivity activity;

    /**
     * A fragment that is a VoiceListener is told the action started; any other fragment falls
     * through to opening the TTS data screen with the stored "ab" preference.
     */
    public final void handleFragmentAction(Fragment fragment) {
        BaseChimeActivity baseChimeActivity = this.activity;
        if (fragment instanceof VoiceListener) {
            ((VoiceListener) fragment).onStarted();
            return;
        }
        // Device-protected preferences are preferred; when that call returns null the default
        // shared preferences are read instead, and a missing "ab" key yields the empty string.
        SharedPreferences preferences = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
        TtsDataLauncher.open((preferences == null ? PreferenceManager.getDefaultSharedPreferences(baseChimeActivity) : preferences)
                .getString("ab", ""), baseChimeActivity);
    }

    /**
     * Looks first in the app's own fragment container and only falls back to the fragment attached
     * at android.R.id.content when the container holds none, so the result can still be null.
     */
    public final Fragment getTopFragment() {
        BaseChimeActivity baseChimeActivity = this.activity;
        Fragment fragment = baseChimeActivity.getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        return fragment != null ? fragment : baseChimeActivity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Always throws an IllegalArgumentException that names the dialog's tag; no result is handled
     * through this callback.
     */
    @Override // app.core.OnDialogResultListener
    public final void onDialogResult(int result, DialogFragment dialog) {
        throw new IllegalArgumentException("Activity " + ChimeDialogListener.class.toString() + " must implement OnDialogPositiveResultListener for tag " + dialog.getTag());
    }

    @Override // app.core.OnDialogResultListener
    public final void onDialogClosed(boolean positive, DialogFragment dialog) {
        BaseChimeActivity baseChimeActivity = this.activity;
        // Dialogs without a tag are ignored before any tag comparison runs.
        if (dialog.getTag() == null) {
            return;
        }
        if ("a".equals(dialog.getTag())) {
            if (!positive) {
                return;
            }
            // Without a "Key_ChimeId" argument the failure toast is shown and nothing is deleted.
            if (dialog.getArguments() == null || !dialog.getArguments().containsKey("Key_ChimeId")) {
                ToastUtils.show(StringIds.qmxaqWpnxlDslftrr, baseChimeActivity);
                return;
            }
            long chimeId = dialog.getArguments().getLong("Key_ChimeId");
            Context applicationContext = baseChimeActivity.getApplicationContext();
            ChimeDatabase chimeDatabase = new ChimeDatabase(applicationContext);
            // delete returns the number of removed rows; exactly 1 counts as success, while 0 (no
            // row with that id) shows the same failure toast as a missing argument.
            if (chimeDatabase.getWritableDatabase().delete("chime", "_id = ?", new String[]{Long.toString(chimeId)}) == 1) {
                ToastUtils.show(StringIds.qmxaqWpnDwistfd, baseChimeActivity);
            } else {
                ToastUtils.show(StringIds.qmxaqWpnxlDslftrr, baseChimeActivity);
            }
            chimeDatabase.close();
            // After the delete, an open ChimeEditorFragment discards its changes whether or not
            // the row was found.
            Fragment topFragment = getTopFragment();
            if (topFragment instanceof ChimeEditorFragment) {
                ((ChimeEditorFragment) topFragment).discardChanges();
            }
        } else if ("b".equals(dialog.getTag())) {
            // The category id is passed boxed as the single argument of the delete task, which
            // runs against the dialog's activity.
            if (positive && dialog.getArguments() != null && dialog.getArguments().containsKey("Key_ChimeCategoryId")) {
                DeleteCategoriesTask deleteCategoriesTask = new DeleteCategoriesTask(dialog.getActivity());
                deleteCategoriesTask.execute(Long.valueOf(dialog.getArguments().getLong("Key_ChimeCategoryId")));
            }
        } else if ("c".equals(dialog.getTag())) {
            if (!positive) {
                return;
            }
            FragmentActivity activity = dialog.getActivity();
            ClearChimesTask clearChimesTask = new ClearChimesTask();
            // The task holds the activity only through a weak reference, so it does not keep the
            // activity reachable while it runs.
            clearChimesTask.activityRef = new WeakReference<>(activity);
            clearChimesTask.execute(new Void[0]);
        } else if ("d".equals(dialog.getTag())) {
            if (!positive) {
                return;
            }
            Fragment topFragment2 = getTopFragment();
            if (topFragment2 instanceof ChimeListFragment) {
                ChimeListFragment chimeListFragment = (ChimeListFragment) topFragment2;
                ChimeCategoryAdapter chimeCategoryAdapter = chimeListFragment.adapter;
                FragmentActivity activity2 = chimeListFragment.getActivity();
                // The selected ids are copied into a separate array before the adapter's list is
                // cleared; clearing first would hand the delete task an empty array.
                ArrayList arrayList = chimeCategoryAdapter.selectedIds;
                Long[] ids = new Long[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    ids[i] = (Long) arrayList.get(i);
                }
                new DeleteCategoriesTask(activity2).execute(ids);
                arrayList.size();
                arrayList.clear();
                return;
            }
        } else if ("e".equals(dialog.getTag())) {
            if (!positive) {
                return;
            }
            Fragment topFragment3 = getTopFragment();
            if (topFragment3 instanceof PermissionsFragment) {
                PermissionsFragment permissionsFragment = (PermissionsFragment) topFragment3;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("*/*");
                permissionsFragment.startActivityForResult(Intent.createChooser(intent, permissionsFragment.getString(StringIds.qc_pmxzpzRbgtprr_xtzqxiFsdb)), 324235);
                return;
            }
        } else if ("g".equals(dialog.getTag())) {
            if (!positive) {
                return;
            }
            // Export runs only after a positive answer and uses the host activity.
            new ExportTask(baseChimeActivity).execute(new Void[0]);
        } else if ("h".equals(dialog.getTag())) {
        } else {
            if ("k".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                // The target link is read from a string resource, so this branch opens whatever
                // address that resource holds.
                Uri parse = Uri.parse(ObjectUtils.getAppHelperString(StringIds.translateApp_TranslatorLink, baseChimeActivity));
                baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse));
            } else if ("m".equals(dialog.getTag())) {
                // Unlike most branches, this one forwards both positive and negative answers; it
                // only needs "KEY_Permission", and a missing "KEY_RequestCode" reads as 0 through
                // Bundle.getInt.
                if (dialog.getArguments() == null || !dialog.getArguments().containsKey("KEY_Permission")) {
                    return;
                }
                Fragment topFragment4 = getTopFragment();
                if (topFragment4 instanceof PermissionResultListener) {
                    ((PermissionResultListener) topFragment4).onPermissionResult(positive, new RequestPermissionData(dialog.getArguments().getString("KEY_Permission"), dialog.getArguments().getInt("KEY_RequestCode")));
                }
            } else if ("n".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                try {
                    // Tries developer settings first and falls back to general application
                    // settings if that launch throws; a failure of the fallback is swallowed.
                    // 1073741824 is Intent.FLAG_ACTIVITY_NO_HISTORY.
                    Intent intent2 = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent2.setFlags(1073741824);
                    baseChimeActivity.startActivity(intent2);
                } catch (Exception e10) {
                    try {
                        Intent intent3 = new Intent("android.settings.APPLICATION_SETTINGS");
                        intent3.setFlags(1073741824);
                        baseChimeActivity.startActivity(intent3);
                    } catch (Exception e11) {
                    }
                }
            } else if ("r".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                try {
                    // The market: URI is tried first; if no handler accepts it, the https store
                    // page is opened instead, and a failure there is not caught.
                    Uri parse2 = Uri.parse("market://details?id=" + baseChimeActivity.getPackageName());
                    baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse2));
                } catch (Exception e12) {
                    Uri parse3 = Uri.parse("https://play.google.com/store/apps/details?id=" + baseChimeActivity.getPackageName());
                    baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse3));
                }
            } else if ("s".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                try {
                    // Loading the stored version can throw NoStoredVersionException, which is
                    // caught below and shown to the user as a toast.
                    if (PolicyAccessClickListener.newVersionInfo == null) {
                        ChangelogChecker.loadStoredVersion(baseChimeActivity);
                    }
                    ObjectUtils.getAppHelperString(StringIds.cx_appVersionUtils_DownloadingLatestAppVersion, baseChimeActivity);
                    AppVersionInfo storedVersion = PolicyAccessClickListener.newVersionInfo;
                    // Prefers the cached newVersionInfo and otherwise loads the stored version; its
                    // downloadLink becomes the download input.
                    TaskInput taskInput = new TaskInput((String) (storedVersion != null ? storedVersion : ChangelogChecker.loadStoredVersion(baseChimeActivity)).downloadLink);
                    DownloadTask downloadTask = new DownloadTask(taskInput, baseChimeActivity);
                    // The task is marked as downloading and given this listener as its host before
                    // execute starts it.
                    downloadTask.downloading = true;
                    downloadTask.host = this;
                    downloadTask.execute(new Void[0]);
                } catch (NoStoredVersionException e13) {
                    e13.printStackTrace();
                    // Toast duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(baseChimeActivity, e13.getMessage(), 1).show();
                }
            } else if ("z".equals(dialog.getTag())) {
                // A negative answer clears the editor's pending-changes flag before discarding its
                // changes; a positive answer saves them. Fragments of any other type are left
                // alone.
                Fragment topFragment5 = getTopFragment();
                if (topFragment5 instanceof ChimeEditorFragment) {
                    if (!positive) {
                        ChimeEditorFragment chimeEditorFragment = (ChimeEditorFragment) topFragment5;
                        chimeEditorFragment.hasPendingChanges = false;
                        chimeEditorFragment.discardChanges();
                        return;
                    }
                    ((ChimeEditorFragment) topFragment5).onSaveClicked();
                    return;
                }
            } else if ("aa".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                // Only a positive answer moves the presenter's navigator to screen 12.
                baseChimeActivity.presenter.screenNavigator.showScreen(12);
            } else if ("ac".equals(dialog.getTag())) {
                // Positive runs the shared fragment action; negative tells a VoiceListener
                // fragment the action finished.
                Fragment topFragment6 = getTopFragment();
                if (positive) {
                    handleFragmentAction(topFragment6);
                } else if (topFragment6 instanceof VoiceListener) {
                    ((VoiceListener) topFragment6).onFinished();
                }
            } else if ("ae".equals(dialog.getTag())) {
                // The boolean is mapped onto DialogInterface's button constants, -1 for positive
                // and -2 for negative; on negative, a Readiness fragment's isReady is called and
                // its result is not used.
                int result = positive ? -1 : -2;
                Fragment topFragment7 = getTopFragment();
                if (result == -1) {
                    handleFragmentAction(topFragment7);
                } else if (topFragment7 instanceof Readiness) {
                    ((Readiness) topFragment7).isReady();
                }
            } else if ("ai".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                // The editor's TTS text is updated before it is saved, so the save writes the
                // refreshed text.
                Fragment topFragment8 = getTopFragment();
                if (topFragment8 instanceof ChimeEditorFragment) {
                    ChimeEditorFragment chimeEditorFragment2 = (ChimeEditorFragment) topFragment8;
                    chimeEditorFragment2.updateTtsText();
                    chimeEditorFragment2.saveTtsText();
                }
            } else if ("aj".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                // Opens the system screen for granting exact-alarm scheduling.
                baseChimeActivity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
            } else if ("ak".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK; the APP_PACKAGE extra points the
                // notification settings screen at this app's package.
                dialog.getActivity().startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").addFlags(268435456).putExtra("android.provider.extra.APP_PACKAGE", dialog.getActivity().getPackageName()));
            } else if ("al".equals(dialog.getTag())) {
                if (!positive) {
                    return;
                }
                AppVersion.open(dialog.getActivity());
            } else if (!"am".equals(dialog.getTag()) && !"an".equals(dialog.getTag())) {
                if ("ao".equals(dialog.getTag())) {
                    // A link is opened only when the answer is positive and the "intentLink"
                    // argument exists; any exception from parsing or launching is printed and
                    // ignored.
                    if (!positive || dialog.getArguments() == null || !dialog.getArguments().containsKey("intentLink")) {
                        return;
                    }
                    try {
                        Uri parse4 = Uri.parse(dialog.getArguments().getString("intentLink"));
                        baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse4));
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                } else {
                    // A tag matched by no branch ends in an IllegalArgumentException that names
                    // the tag.
                    throw new IllegalArgumentException("Activity " + ChimeDialogListener.class.toString() + " must implement OnDialogPositiveResultListener for tag " + dialog.getTag());
                }
            } else if (!positive) {
            } else {
                try {
                    Uri parse5 = Uri.parse("market://details?id=" + baseChimeActivity.getPackageName());
                    baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse5));
                } catch (ActivityNotFoundException unused) {
                    Uri parse6 = Uri.parse("https://play.google.com/store/apps/details?id=" + baseChimeActivity.getPackageName());
                    baseChimeActivity.startActivity(new Intent("android.intent.action.VIEW", parse6));
                }
            }
        }
    }
}
