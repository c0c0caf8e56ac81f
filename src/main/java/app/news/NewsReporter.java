/*
 * Receives downloaded news text as a TextCallback and shows at most one item as a dialog. Both
 * callbacks stamp the current time under "d" in the "cxnews" preferences. onResult parses the text
 * with NewsParser and walks the items in order. It takes the first type 2 item with a title that
 * passes the package filter and its show limit, and shows it in the activity held by host. It then
 * stores the item's incremented show count under "st_" + id. contextRef and host must be set
 * before either callback runs.
 */
package app.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.chime.ui.PresenterHolder;
import app.download.TextCallback;
import app.news.model.NewsActionType;
import app.news.model.NewsItem;
import app.tts.error.TtsStateException;
import dialogs.MessageDialogFragment;
import newsimage.ImageFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class NewsReporter implements TextCallback {

    public String source;
    public PresenterHolder host;
    /**
     * Held weakly: once the context is gone, onResult only logs a warning.
     */
    public WeakReference<Context> contextRef;

    @Override public void onResult(String rawData) {
        final PresenterHolder presenter = host;
        if (contextRef != null && contextRef.get() != null) {
            // The timestamp is written before the emptiness and parse checks, so an empty or
            // unparsable response still updates it.
            contextRef.get().getSharedPreferences("cxnews",
                    Context.MODE_PRIVATE)
                    .edit()
                    .putLong("d",
                            System.currentTimeMillis())
                    .commit();
            if (TextUtils.isEmpty(rawData)) {
                return;
            }

            ArrayList<NewsItem> news = null;
            try {
                news = NewsParser.parseNewsList(rawData.trim());
            } catch (TtsStateException e) {
                // A parse failure ends the callback silently, with no dialog and no show-count
                // change.
                return;
            }

            // The label lets the excluded-package loop jump straight to the next item from inside
            // its own loop.
            newsLoop:
            for (int i = 0; i < news.size(); i++) {
                NewsItem item = news.get(i);
                item.toString();
                String message = item.message;
                String title = item.title;
                // Items of any other type, or with an empty title, are passed over without any
                // filtering or counting.
                if (item.type == 2 && !TextUtils.isEmpty(title)) {
                    // Restrict the item to its target packages, or else skip the excluded ones
                    String packageName = contextRef.get().getPackageName();
                    String[] targetPackages = item.targetPackages;
                    String[] excludedPackages = item.excludedPackages;
                    // A non-empty target list wins, and the excluded list is read only when the
                    // target list is null or empty. For example, targets {"a.b"} in package "c.d"
                    // skip the item even if "c.d" is also listed as excluded.
                    if (targetPackages != null && targetPackages.length != 0) {
                        boolean targeted = false;
                        for (String targetPackage : targetPackages) {
                            if (packageName.equals(targetPackage)) {
                                targeted = true;
                                break;
                            }
                        }
                        if (!targeted) {
                            continue;
                        }
                    } else if (excludedPackages != null && excludedPackages.length != 0) {
                        for (String excludedPackage : excludedPackages) {
                            if (packageName.equals(excludedPackage)) {
                                continue newsLoop;
                            }
                        }
                    }

                    // Without an end time the item is limited by how often it was shown
                    Context showContext = contextRef.get();
                    int maxShowCount = item.maxShowCount;
                    long endTime = item.endTime;
                    // An endTime of 0 switches from a date limit to a count limit. For example,
                    // maxShowCount 3 with a stored count of 3 skips the item. Any non-zero endTime
                    // at or before the current time also skips it.
                    if (endTime == 0L) {
                        // A maxShowCount of 0 means no limit; otherwise the item is shown
                        // maxShowCount times.
                        if (maxShowCount != 0 && item.getShowCount(showContext) >= maxShowCount) {
                            continue;
                        }
                    } else if (System.currentTimeMillis() >= endTime) {
                        continue;
                    }

                    try {
                        // YesNoLink items use an ImageFragment with a link button, adding the
                        // image URL only when one is given. Every other action type gets a plain
                        // title-and-message dialog.
                        if (item.actionType == NewsActionType.YesNoLink) {
                            final ImageFragment imageFragment;
                            if (!TextUtils.isEmpty(item.imageUrl)) {
                                imageFragment = new ImageFragment();
                                Bundle bundle = new Bundle(3);
                                bundle.putString("KEY_Title", title);
                                bundle.putString("KEY_Message", message);
                                bundle.putString("KEY_Image", item.imageUrl);
                                imageFragment.setArguments(bundle);
                            } else {
                                imageFragment = new ImageFragment();
                                Bundle bundle = new Bundle(2);
                                bundle.putString("KEY_Title", title);
                                bundle.putString("KEY_Message", message);
                                imageFragment.setArguments(bundle);
                            }

                            String intentLink;
                            switch (item.linkType) {
                                case 2:
                                    intentLink = "market://details?id=";
                                    break;
                                case 3:
                                    intentLink = "https://play.google.com/store/apps/details?id=";
                                    break;
                                case 1:
                                    intentLink = "https://";
                                    break;
                                case 4:
                                    intentLink = "market://search?q=";
                                    break;
                                default:
                                    intentLink = "http://";
                                    break;
                            }

                            imageFragment.getArguments()
                                    .putString("intentLink", intentLink + item.link);
                            if (!TextUtils.isEmpty(item.buttonText)) {
                                imageFragment.positiveText = item.buttonText;
                            }
                            imageFragment.show(
                                    presenter.activityRef.get()
                                            .getSupportFragmentManager(),
                                    "ao");
                        } else {
                            MessageDialogFragment
                                    .newInstance(title, message)
                                    .show(presenter.activityRef
                                            .get().getSupportFragmentManager(),
                                            "ao");
                        }
                    } catch (Exception e) {
                        // A failure while building or showing the dialog is only logged. Control
                        // still reaches the count update below, so the item counts as shown.
                        e.printStackTrace();
                    }

                    Context countContext = contextRef.get();
                    // The new count is written under "st_" + item.id in the same "cxnews"
                    // preferences that hold the timestamp.
                    int showCount = item.getShowCount(countContext) + 1;
                    countContext.getSharedPreferences("cxnews",
                            Context.MODE_PRIVATE)
                            .edit()
                            .putInt("st_" + item.id, showCount)
                            .commit();
                    // Returning here means at most one item is shown for each result, even when
                    // later items also qualify.
                    return;
                }
            }
        } else {
            Log.w("NewsReporting", "Context is null");
        }
    }

    /**
     * Writes the same "d" timestamp as onResult, so a failed download updates it as well.
     */
    @Override public void onFailed() {
        Context context = contextRef.get();
        if (context == null) {
            Log.w("NewsReporting", "Context is null");
            return;
        }
        context
                .getSharedPreferences("cxnews",
                        Context.MODE_PRIVATE)
                .edit()
                .putLong("d", System.currentTimeMillis())
                .commit();
    }
}
