/*
 * Turns a parsed promo config into one flat RecyclerView list in which each group's header row is
 * followed by that group's apps, with the host app's own entry dropped. The constructor fills two
 * parallel arrays indexed by adapter position, so a position holds either a group (header) or an
 * app entry, and the view type is read from which array is filled. Header rows show the group
 * title in the device language. App rows either bind directly or first pick a screen-sized image,
 * which comes from the controller's file cache or is downloaded into it with the row's holder as
 * the callback.
 */
package promo;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.AppConfig;
import app.catalog.AppEntry;
import app.catalog.AppGroup;
import app.download.FileDownloader;
import app.model.LanguageList;
import app.model.SizeList;
import res.LayoutIds;
import app.promo2.PromoViewHolder;
import app.promo2.SeparatorViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int TYPE_APP;
    public final PromoController controller;
    public final LayoutInflater inflater;
    public final String packageName;
    /**
     * Parallel to groups and indexed by adapter position: a slot holds an app only where groups
     * holds null.
     */
    public final AppEntry[] apps;
    public final AppGroup[] groups;

    /**
     * Sizes both arrays for one header per group plus every app, then fills them in group order.
     * Example: groups A with 2 apps and B with 3 give 7 slots, with A at 0, its apps at 1-2, B at
     * 3 and its apps at 4-6.
     */
    public AppListAdapter(AppConfig appConfig, PromoController promoController, FragmentActivity fragmentActivity) {
        this.TYPE_APP = 1;
        this.packageName = fragmentActivity.getPackageName();
        this.controller = promoController;
        ArrayList groupList = appConfig.groups;
        int groupCount = groupList.size();
        int total = groupCount;
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            total += ((AppGroup) groupList.get(groupIndex)).apps.size();
        }
        this.apps = new AppEntry[total];
        this.groups = new AppGroup[total];
        // The first header always sits at position 0 when the config holds at least one group.
        if (groupCount > 0) {
            this.groups[0] = (AppGroup) groupList.get(0);
        }
        int position = 1;
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
            if (groupIndex > 0 && groupIndex <= groupCount - 1) {
                this.groups[position] = (AppGroup) groupList.get(groupIndex);
                position++;
            }
            for (int appIndex = 0; appIndex < ((AppGroup) groupList.get(groupIndex)).apps.size(); appIndex++) {
                // The app showing this list is left out of it.
                if (!this.packageName.equalsIgnoreCase(((AppEntry) ((AppGroup) groupList.get(groupIndex)).apps.get(appIndex)).appId)) {
                    this.apps[position] = (AppEntry) ((AppGroup) groupList.get(groupIndex)).apps.get(appIndex);
                    position++;
                } else {
                    // A skipped app leaves an unused slot at the array end and shrinks the count,
                    // so later rows move up by one and getItemCount never reaches the trailing
                    // slots.
                    total--;
                }
            }
        }
        this.itemCount = total;
        this.inflater = (LayoutInflater) fragmentActivity.getSystemService("layout_inflater");
    }

    public final int itemCount;

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // 0 marks a header row, and onCreateViewHolder relies on the same value.
        return this.groups[position] != null ? 0 : this.TYPE_APP;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            TextView textView = ((SeparatorViewHolder) holder).separatorText;
            AppGroup appGroup = this.groups[position];
            String language = Locale.getDefault().getLanguage();
            LanguageList languageList = appGroup.titles;
            ArrayList titleEntries = languageList.entries;
            // Sorts the group's title list in place, then keeps the first entry unless a later one
            // matches the device language; with several matches, the last one wins.
            Collections.sort(titleEntries);
            Iterator it = titleEntries.iterator();
            LanguageList.LanguageEntry languageEntry = null;
            while (it.hasNext()) {
                LanguageList.LanguageEntry next = (LanguageList.LanguageEntry) it.next();
                if (languageEntry == null || language.equalsIgnoreCase(next.code)) {
                    languageEntry = next;
                }
            }
            textView.setText(languageEntry.name);
            return;
        }
        PromoViewHolder promoViewHolder = (PromoViewHolder) holder;
        AppEntry appEntry = this.apps[position];
        PromoController controller = promoViewHolder.adapter;
        promoViewHolder.promo = appEntry;
        if (appEntry.images != null) {
            promoViewHolder.progressBar.setVisibility(0);
            Display defaultDisplay = controller.fragment.getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            SizeList.SizeEntry sizeEntry = null;
            String language2 = Locale.getDefault().getLanguage();
            SizeList sizeList = appEntry.images;
            ArrayList sizeEntries = sizeList.entries;
            Collections.sort(sizeEntries);
            Iterator it2 = sizeEntries.iterator();
            while (it2.hasNext()) {
                SizeList.SizeEntry next2 = (SizeList.SizeEntry) it2.next();
                // Prefer an image that fits the screen width and matches the device language.
                if (sizeEntry != null && (next2.width > point.x || language2.equalsIgnoreCase(sizeEntry.lang))
                        && (next2.width > point.x || !language2.equalsIgnoreCase(next2.lang))) {
                    continue;
                }
                // An entry replaces the current pick when it is the first one, or when it fits the
                // screen width and either it is in the device language or the current pick is not.
                // Example: at width 1080 with a 720 English pick on a German device, a 1080 German
                // entry replaces it, while a 1440 entry never does.
                sizeEntry = next2;
            }
            String imageUrl = appEntry.group.config.imagesPath + sizeEntry.url;
            FileDownloader fileDownloader = controller.cache;
            // Cached images are named by the hash of their full URL, so the same URL maps to the
            // same file in the downloader's directory.
            File file = new File(fileDownloader.directory, String.valueOf(imageUrl.hashCode()));
            if (file.exists()) {
                file.getAbsolutePath();
                promoViewHolder.onDownloaded(file);
            } else {
                // Queues the fetch on the downloader's executor; the holder receives the finished
                // file as the callback.
                FileDownloader.Download download = new FileDownloader.Download();
                download.url = imageUrl;
                download.target = file;
                download.callback = promoViewHolder;
                fileDownloader.executor.execute(download);
            }
            return;
        }
        // An app without images binds at once and leaves the progress bar untouched.
        promoViewHolder.bindPromo(appEntry, promoViewHolder.activity);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        if (viewType == 0) {
            return new SeparatorViewHolder(layoutInflater.inflate(LayoutIds.morecaynax_apps_group, viewGroup, false));
        }
        View view = layoutInflater.inflate(LayoutIds.morecaynax_app, viewGroup, false);
        return new PromoViewHolder(view, this.controller);
    }
}
