/*
 * Shows the promo app list and decides where its config comes from. onCreateView wires up the list
 * and progress bar first. onViewCreated then builds a PromoController, gives it an image cache in
 * the promo directory and starts loading: offline it takes any cached or bundled config, and
 * online it takes a cached one under an hour old or else downloads. onPause and onResume stop and
 * restart that load through the controller's paused flag and loadTask.
 */
package promo;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.AssetTextTask;
import app.download.BaseDialogTask;
import app.download.FileDownloader;
import app.download.TaskInput;
import app.download.TextFetchTask;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class PromoFragment extends Fragment {
    public RecyclerView appList;
    public PromoController controller;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;

    @Override
    public final void onPause() {
        // Marks the controller paused so late results and retries are ignored, and cancels a
        // running load. onResume clears the flag and starts a cancelled load again; onViewCreated
        // builds a fresh controller.
        super.onPause();
        PromoController promoController = this.controller;
        // The controller is null until onViewCreated has run.
        if (promoController != null) {
            promoController.paused = true;
            BaseDialogTask baseDialogTask = promoController.loadTask;
            if (baseDialogTask != null && !baseDialogTask.isCancelled()) {
                promoController.loadTask.cancel(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PromoController promoController = this.controller;
        if (promoController != null && promoController.paused) {
            promoController.paused = false;
            BaseDialogTask baseDialogTask = promoController.loadTask;
            // A load that finished before the pause was cancelled too, so only a list that never
            // appeared is loaded again: the bundled copy again, or else the download.
            if (baseDialogTask != null && baseDialogTask.isCancelled() && this.appList.getAdapter() == null) {
                if (baseDialogTask instanceof AssetTextTask) {
                    promoController.fetchConfig();
                } else {
                    // Restarts the download with a fresh ConfigCallback, which saves good text and
                    // otherwise falls back to fetchConfig.
                    TextFetchTask textFetchTask = new TextFetchTask(new TaskInput(getString(StringIds.cx_moreDrabedex_link)), new ConfigCallback(promoController), getActivity());
                    textFetchTask.execute(new Void[0]);
                    promoController.loadTask = textFetchTask;
                }
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        PromoController promoController = new PromoController();
        promoController.paused = false;
        promoController.fragment = this;
        promoController.cache = new FileDownloader(PromoController.getPromoDir(getActivity()));
        this.controller = promoController;
        promoController.paused = false;
        // Without an active or connecting network the download is skipped; fetchConfig tries a
        // cached file of any age, then the bundled config.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            promoController.fetchConfig();
            return;
        }
        // A cached config younger than one hour is used without downloading.
        if (promoController.loadCached(System.currentTimeMillis() - 3600000L)) {
            return;
        }
        String string = getString(StringIds.cx_moreDrabedex_link);
        // 0 is View.VISIBLE; parseConfig hides the bar again once the adapter is set.
        this.progressBar.setVisibility(0);
        TaskInput taskInput = new TaskInput(string);
        ConfigCallback configCallback = new ConfigCallback(promoController);
        TextFetchTask textFetchTask = new TextFetchTask(taskInput, configCallback, getActivity());
        textFetchTask.execute(new Void[0]);
        // Kept so onPause can cancel it and onResume can tell it apart from the bundled load.
        promoController.loadTask = textFetchTask;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.fragment_more_drabedex, viewGroup, false);
        this.progressBar = (ProgressBar) view.findViewById(ViewIds.cxPromo_barProgress);
        this.appList = (RecyclerView) view.findViewById(ViewIds.cxPromo_lstApps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager = linearLayoutManager;
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.appList.setLayoutManager(this.layoutManager);
        // Pads the list's bottom by the navigation-bar inset.
        ViewCompat.setOnApplyWindowInsetsListener(this.appList, new WindowInsetsHelper());
        return view;
    }
}
