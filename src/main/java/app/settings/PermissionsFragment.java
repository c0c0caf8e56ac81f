/*
 * Settings screen for storage, export and the storage permission, built on BaseTtsFragment's
 * text-to-speech wiring. Below Android Q, the storage and export clicks first go through
 * PermissionRequester. A grant shows the matching dialog, either at once or from
 * onRequestPermissionsResult, and a denial shows a retry snackbar. On Q and later the export task
 * or export dialog runs with no permission request. Click listeners are attached in onResume and
 * removed in onPause, and onResume also refreshes the permission-dependent preference and logs a
 * screen view. Other callbacks forward loaded pages to the TtsDialogHandler, load a picked file
 * through ChimeLoadTask, and start a check of generated sound files.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ce.StorageFilePickCallback;

import sound.AudioPathResolver;
import app.chime.tts.TtsFilesCheckTask;
import sound.SoundCache;
import app.chime.tts.TtsDialogHandler;
import screen.ScreenUtils;
import days.DayItem;
import dialogs.InfoDialogFragment;
import dialogs.PermissionRequestDialog;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import listeners.OnChimeResultListener;
import listeners.OnDayLoadListener;
import listeners.OnPageLoadListener;
import app.media2.PlayerProvider;
import app.permission.util.AppContextProvider;
import app.permission.util.PermissionDeniedListener;
import app.permission.util.PermissionRequester;
import app.permission.util.PermissionResultListener;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.chime.ChimeLoadTask;
import app.chime.ExportTask;
import app.tts2.TtsEngineData;
import app.tts2.TtsEntries;

import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

@Version(11)
public class PermissionsFragment extends BaseTtsFragment implements PermissionResultListener, OnPageLoadListener, OnChimeResultListener, OnDayLoadListener {
    /**
     * Request code for the storage preference's permission request. The export flow uses the
     * literal 11, and onRequestPermissionsResult tells the two flows apart by these values.
     */
    private static final int     STORAGE_PERMISSION_REQUEST_CODE = 12;
    /**
     * Registered as a field initialiser, while the fragment is being constructed, which is early
     * enough for registerForActivityResult; the picked content goes to StorageFilePickCallback.
     */
    public final ActivityResultLauncher<String> getContentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new StorageFilePickCallback(this));
    public               Preference      storagePreference;
    public               PermissionRequester permissionHelper;
    public               TtsDialogHandler voiceDataLoader;
    public               Preference      appUpdatePreference;
    public               Uri             selectedUri;
    public               Snackbar        snackbar;
    /**
     * Used when PermissionRequester reports a denial. The storage permission gets its own message
     * and any other permission gets the general one, both shown in a PermissionRequestDialog
     * tagged "m".
     */
    public final PermissionDeniedListener permission = new PermissionDeniedListener() {
        @Override
        public final void onPermissionDenied(RequestPermissionData request) {
            PermissionRequestDialog dialog;
            if(AppContextProvider.getStoragePermission().equals(request.permission)){
                dialog = PermissionRequestDialog.newInstance(request,
                                                             PermissionsFragment.this.getResString(StringIds.djgaunhdyfIbfp_RsfsEjotmxsiStprnuj_RqnijbwCvinef));
            }else{
                dialog = PermissionRequestDialog.newInstance(request,
                                                             PermissionsFragment.this.getResString(StringIds.djgaunhdyfIbfp_WfnisEsizbfxzSuoeolt_BvrfehCvinef));
            }
            dialog.show(PermissionsFragment.this.getFragmentManager(), "m");
        }
    };
    public final PreferenceClickListener storagePreferenceClickListener = new PreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick() {
            // From Android Q on, the export task runs with no permission request. Before Q, a true
            // result from requestPermission shows the dialog at once. A grant that arrives later
            // is handled under code 12 in onRequestPermissionsResult, which shows the same dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                new ExportTask(getActivity()).execute();
            } else if (permissionHelper.requestPermission(new RequestPermissionData(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_REQUEST_CODE))) {
                InfoDialogFragment
                        dialog =
                        InfoDialogFragment.newInstance("", storagePreference.getTitle());
                dialog.negativeText = PermissionsFragment.this.getResString(StringIds.qmxaq_qoxBxqkvp);
                dialog.show(getParentFragmentManager(),
                         "g");
            }
            return true;
        }
    };
    public        Preference        exportPreference;
    public final PreferenceClickListener exportPreferenceClickListener = new PreferenceClickListener() {
        @Override
        public final boolean onPreferenceClick() {
            int requestCode;
            // Mirrors the storage listener, with code 11 and the permission from
            // AppContextProvider; on Q and later the export dialog opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showExportDialog(PermissionsFragment.this);
            } else {
                requestCode = 11;
                if (permissionHelper.requestPermission(new RequestPermissionData(AppContextProvider.getStoragePermission(), requestCode))) {
                    showExportDialog(PermissionsFragment.this);
                }
            }
            return true;
        }
    };

    @Override
    public final String getScreenName() {
        // Joined as "<settings> - <screen>"; the same value is logged for analytics in onResume.
        return getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc) +
               " - " +
               getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc_BoclucAssRqnijbw);
    }

    /**
     * Static so the posted runnable and the export listener can share it; it reads
     * exportPreference, so it only works after onCreateView.
     */
    public static void showExportDialog(PermissionsFragment fragment) {
        InfoDialogFragment
                dialog =
                InfoDialogFragment.newInstance("", fragment.exportPreference.getTitle());
        dialog.negativeText = fragment.getResString(StringIds.qc_pmxzpzRbgtprr_xtzqxiFsdb);
        dialog.show(fragment.getParentFragmentManager(),
                 "e");
    }

    public final void showPermissionSnackbar(final RequestPermissionData request) {
        // An indefinite snackbar stays until it is dismissed; it is kept in the field so that
        // onDestroy can dismiss it.
        snackbar = Snackbar.make(getActivity().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi),
                                            getResString(StringIds.djgaunhdyfIbfp_WfnisEsizbfxzSuoeolt_BvrfehCvinef),
                                            Snackbar.LENGTH_INDEFINITE);

        // The general text is set in make(). For the storage permission it is swapped by reaching
        // into the snackbar's first child, which must be a SnackbarContentLayout for the cast to
        // hold.
        if(AppContextProvider.getStoragePermission().equals(request.permission)){
            Snackbar snackbar = this.snackbar;
            String newText = getResString(StringIds.djgaunhdyfIbfp_RsfsEjotmxsiStprnuj_RqnijbwCvinef);
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setText(newText);
        }

        // The retry action asks again through requestPermissionLegacy, and only while the activity
        // is alive.
        snackbar.setAction(PermissionsFragment.this.getResString(StringIds.djgaunhdyfIbfp_CvfcuqArxokp), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActivityAlive()) {
                    permissionHelper.requestPermissionLegacy(request);
                }
            }
        });
        snackbar.show();
    }

    @Override
    public final void onDaySelected(DayItem dayItem) {
        // Connects the engine lazily: only when no TTS instance exists yet, and with the progress
        // indicator requested.
        if (isActivityAlive() && ttsController.tts == null) {
            ttsController.showProgress = true;
            ttsController.startEngineConnect();
        }
    }

    @Override
    public final void onPermissionResult(boolean result, RequestPermissionData request){
        // A false result is ignored; a true one makes the legacy permission request for the same
        // data.
        if(result){
            permissionHelper.requestPermissionLegacy(request);
        }
    }

    @Override
    public final void onPageLoaded(TtsEntries page) {
        if (isActivityAlive()) {
            voiceDataLoader.onPageLoaded(page);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // a picked file is loaded from its content stream
        if(requestCode == 324235){
            if(resultCode == Activity.RESULT_OK && data != null){
                selectedUri = data.getData();
                try{
                    final ChimeLoadTask task = new ChimeLoadTask();
                    // The task holds the activity only through a WeakReference, so the task alone
                    // does not keep a finished activity reachable.
                    task.contextRef = new WeakReference<>(PermissionsFragment.this.getActivity());
                    // openInputStream throws FileNotFoundException when the URI cannot be opened;
                    // the message is then shown as a short toast and the task is never executed.
                    task.execute(new InputStream[]{getActivity().getContentResolver()
                                                            .openInputStream(selectedUri)});
                }catch(FileNotFoundException e){
                    Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it fetches ttsController from the host, and
        // TtsDialogHandler receives that controller here.
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionRequester(this, permission);
        voiceDataLoader = new TtsDialogHandler(ttsController,
                                                             this, getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup
                root =
                (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_fsyiwzbh_lszyuq,
                                             container,
                                             false);

        storagePreference = root.findViewById(ViewIds.gjihuivn_hotBbcxiu);
        storagePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_Bvmcrd, getActivity()));

        exportPreference = root.findViewById(ViewIds.gjihuivn_hotRfsgcwt);
        exportPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_Rzcllfe, getActivity()));

        appUpdatePreference = root.findViewById(ViewIds.gjihuivn_hotGsaahPtfydhnsgkRebdShtgosz);
        appUpdatePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_dqmbdckfcn_rroiElfzgikdShosats,
                                                                    getActivity()));
        appUpdatePreference.setSummary(ObjectUtils.getAppHelperString(StringIds.qmxaq_vmkfqRebdShtgoszPzbefgsjoaIsuc,
                     getActivity()));
        appUpdatePreference.setOnPreferenceClickListener(new com.google.android.play.core.appupdate.StoragePermissionClickListener(this));

        // True only when the storage permission from AppContextProvider is granted; in that case
        // both the explanation view and appUpdatePreference are hidden.
        boolean allPermissionsGranted = ContextCompat.checkSelfPermission(getActivity(),
                                                                   AppContextProvider.getStoragePermission()) ==
                                        PackageManager.PERMISSION_GRANTED;

        root.findViewById(ViewIds.gjihuivn_vfjieeeGwpbfPtmwapgipnRsfsSfjgvqw)
                .setVisibility(allPermissionsGranted ? View.GONE : View.VISIBLE);

        appUpdatePreference.setVisibility(allPermissionsGranted ? View.GONE : View.VISIBLE);

        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses the snackbar last stored by showPermissionSnackbar, if any.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onPause() {
        // Listeners are detached only while the activity is alive, so clicks between pause and the
        // next onResume do nothing; onResume attaches them again.
        if (!isActivityAlive()) {
            super.onPause();
        } else {
            storagePreference.setOnPreferenceClickListener(null);
            exportPreference.setOnPreferenceClickListener(null);
            super.onPause();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, the same dialog as the storage click is posted 100 ms later on a new
        // Handler instead of being shown inside this callback. A denial, or a cancelled request
        // with empty grantResults but a named permission, shows the retry snackbar for the first
        // permission. When neither array has entries, nothing happens.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            InfoDialogFragment
                                    dialog =
                                    InfoDialogFragment.newInstance("", storagePreference.getTitle());
                            dialog.negativeText = getResString(StringIds.qmxaq_qoxBxqkvp);
                            dialog.show(getParentFragmentManager(),
                                     "g");
                        }
                    }, 100);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (permissions != null && permissions.length > 0) {
                showPermissionSnackbar(new RequestPermissionData(permissions[0], requestCode));
            }
        } else if (requestCode == 11) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            showExportDialog(PermissionsFragment.this);
                        }
                    }, 100);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (permissions != null && permissions.length > 0) {
                showPermissionSnackbar(new RequestPermissionData(permissions[0], 11));
            }
        } else {
            // Request codes other than 11 and 12 go to the base implementation.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onResume() {
        if (!isActivityAlive()) {
            super.onResume();
        } else {
            // Recomputed on every resume, so a grant made while the screen was in the background
            // hides the preference on return.
            appUpdatePreference
                    .setVisibility(ContextCompat.checkSelfPermission(getActivity(),
                                                              AppContextProvider.getStoragePermission()) ==
                                   PackageManager.PERMISSION_GRANTED ? View.GONE :
                                   View.VISIBLE);
            storagePreference.setOnPreferenceClickListener(storagePreferenceClickListener);
            exportPreference.setOnPreferenceClickListener(exportPreferenceClickListener);
            // super.onResume runs after the listeners are attached, and it is where
            // BaseTtsFragment re-initialises the engine if the voice data screen was opened.
            super.onResume();

            // On single-line screens both strings are combined as "A: B" in the subtitle;
            // otherwise they become the subtitle and the title.
            if (ScreenUtils.isSingleLineTitle(getActivity())) {
                setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn,
                                                                    getActivity()) +
                                     ": " +
                                     ObjectUtils.getAppHelperString(StringIds.qmxaq_hzdlfbgt_oohzibAcyRwphose,
                                                                    getActivity()));
            } else {
                setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn, getActivity()));
                setActionBarTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_hzdlfbgt_oohzibAcyRwphose, getActivity()));
            }

            // The screen view is logged, only while the activity is alive, with getScreenName() as
            // both the screen name and the class.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle(2);
            String screenName = getScreenName();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Override
    public final void onResult(androidx.appcompat.app.TtsGenerationResult result) {
        String[] src = (String[]) result.soundKeys;
        // The cast of result.soundKeys happens before this check. The activity is used only once the check
        // passes.
        if (!isActivityAlive()) {
            return;
        }
        // The activity must implement PlayerProvider or this cast throws. TtsEngineData pairs the
        // sound keys with their paths from AudioPathResolver and with the shared SoundCache.
        TtsFilesCheckTask task = new TtsFilesCheckTask(((PlayerProvider)getActivity()).getPlayer(), this, getActivity());
        task.data = new TtsEngineData(src, AudioPathResolver.create(getActivity(), src),
                                                          SoundCache.getInstance(getActivity()));
        task.execute();
    }
}
