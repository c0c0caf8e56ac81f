/*
 * Holds the state of one promo screen and turns config text into the list adapter. The text comes
 * from a cached file, from a bundled asset task started here, or from a download started by the
 * fragment. Every route ends in parseConfig, which builds the adapter only while the activity is
 * alive and not paused. The fragment sets fragment and cache before any call, and loadTask keeps
 * the running task so that a pause can cancel it.
 */
package promo;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.AppConfig;
import app.catalog.AppGroup;
import app.download.AssetTextTask;
import app.download.BaseDialogTask;
import app.download.FileDownloader;
import app.download.TaskInput;
import app.download.TextCallback;
import files.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromoController {
    public BaseDialogTask loadTask;
    public FileDownloader cache;
    public boolean paused;
    public PromoFragment fragment;

    /**
     * Falls back to the internal cache when external storage is missing or unwritable, and creates
     * the subfolder on first use; both the config file and the downloaded images live here.
     */
    public static File getPromoDir(FragmentActivity fragmentActivity) {
        File externalCacheDir = fragmentActivity.getExternalCacheDir();
        if (externalCacheDir == null || !externalCacheDir.exists() || !externalCacheDir.canWrite()) {
            externalCacheDir = fragmentActivity.getCacheDir();
        }
        File file = new File(externalCacheDir, "more_drabedex");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Returns true only when an adapter was installed; ConfigCallback saves the text on true and
     * retries through fetchConfig on false. Empty text, a finishing activity, a pause, an api
     * value above 1 or malformed JSON all give false.
     */
    public final boolean parseConfig(String str) {
        PromoFragment promoFragment = this.fragment;
        if (TextUtils.isEmpty(str) || !isActivityAlive() || this.paused) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getInt("api") > 1) {
                return false;
            }
            AppConfig appConfig = new AppConfig(jsonObject);
            ArrayList groupList = appConfig.groups;
            PackageFirstComparator packageFirstComparator = new PackageFirstComparator();
            packageFirstComparator.packageName = promoFragment.getActivity().getPackageName();
            // Collections.sort is stable, so groups that hold the host app move to the front and
            // the rest keep their config order.
            Collections.sort(groupList, packageFirstComparator);
            // 8 is View.GONE.
            promoFragment.progressBar.setVisibility(8);
            AppListAdapter appListAdapter = new AppListAdapter(appConfig, this, promoFragment.getActivity());
            appListAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
            promoFragment.appList.setAdapter(appListAdapter);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Orders groups containing the given package before the others.
     */
    public final class PackageFirstComparator implements Comparator<AppGroup> {
        public String packageName;

        @Override
        public final int compare(AppGroup first, AppGroup second) {
            String name = packageName;
            boolean firstContains = first.containsApp(name);
            if (firstContains == second.containsApp(name)) {
                return 0;
            }
            if (firstContains) {
                return -1;
            }
            return 1;
        }
    }

    public final void fetchConfig() {
        if (loadCached(0L)) {
            return;
        }
        // Reached only when no usable cached file exists; the asset's text is parsed but is
        // neither saved nor retried on failure.
        TaskInput taskInput = new TaskInput("morecaynax/morecaynax.json");
        TextCallback callback = new TextCallback() {
            @Override
            public final void onResult(String str) {
                PromoController.this.parseConfig(str);
            }

            @Override
            public final void onFailed() {
            }
        };
        FragmentActivity activity = this.fragment.getActivity();
        AssetTextTask assetTextTask = new AssetTextTask(taskInput, activity);
        assetTextTask.listener = callback;
        assetTextTask.activity = activity;
        assetTextTask.execute(new Void[0]);
        this.loadTask = assetTextTask;
    }

    public final boolean isActivityAlive() {
        return (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) ? false : true;
    }

    public final boolean loadCached(long since) {
        String text;
        try {
            File file = new File(getPromoDir(this.fragment.getActivity()), "morecaynax.json");
            // A file is used only if it was modified after since, so 0 accepts any age. The file
            // is deleted whenever parseConfig returns false, including when the cause is a pause
            // rather than its content.
            if (file.exists() && file.lastModified() > since && !TextUtils.isEmpty(text = FileUtils.readText(file))) {
                boolean parsed = parseConfig(text);
                if (!parsed) {
                    file.delete();
                }
                return parsed;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
