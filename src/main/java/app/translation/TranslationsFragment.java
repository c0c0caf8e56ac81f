/*
 * Screen that shows the translation list and loads the catalog through the shared
 * TranslationLoader. onCreateView inflates the layout and keeps its views. onActivityCreated shows
 * progress, then either passes a cached catalog to the callback at once or queues a
 * TranslationLoadTask whose result arrives later on the loader's handler. The callback fills the
 * list or shows the empty view, then scrolls to the entry that matches the loader's locale.
 * Tapping an entry opens its url in a viewer app.
 */
package app.translation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apptranslate.TranslateIds;
import apptranslate.TranslateLayouts;

import com.drabedex.view.progressable.ProgressableLayout;


public class TranslationsFragment extends Fragment {

    public TranslationViews views;

    /**
     * Builds the link from a fixed prefix followed by the entry's url and starts an ACTION_VIEW
     * intent. Any exception, such as no app to handle the intent or no context while detached, is
     * caught and printed.
     */
    public final TranslationAdapter.TranslationClickListener itemListener = new TranslationAdapter.TranslationClickListener() {
        @Override
        public void onTranslationClicked(Translation translation) {
            try {
                StringBuilder sb = new StringBuilder();
                sb.append("https://translator.example");

                sb.append(translation.getUrl());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));

                getContext().startActivity(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Views found in onCreateView and used later by the load callback.
     */
    public final class TranslationViews {
        public ProgressableLayout progressLayout;
        public RecyclerView       recyclerView;
        public LinearLayout       emptyView;
    }

    public TranslationsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout is not attached to container here; the fragment framework attaches the
        // returned view.
        ViewGroup container_ = (ViewGroup) inflater.inflate(TranslateLayouts.cx_app_translate, container, false);

        views = new TranslationViews();
        views.progressLayout = container_.findViewById(TranslateIds.cxAppTranslate_listProgressLayout);
        views.recyclerView   = container_.findViewById(TranslateIds.cxAppTranslate_lstTranslations);
        views.emptyView      = container_.findViewById(TranslateIds.cxAppTranslate_layEmptyList);

        View cardView = container_.findViewById(TranslateIds.cxAppTranslate_cardMain);

        // The card keeps clear of the navigation bar: its bottom padding becomes the bar's inset.
        ViewCompat.setOnApplyWindowInsetsListener(cardView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.bottom);
            return windowInsets;
        });

        // Sets up a vertical linear list; the adapter is set only once the catalog arrives.
        views.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return container_;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TranslationsFragment that = this;
        // Progress stays visible until the callback runs, and it is hidden for both filled and
        // empty results.
        views.progressLayout.showProgress(this);

        Context context = getContext();
        TranslationCallback callback = new TranslationCallback() {

            @Override
            public void onLoaded(TranslationCatalog catalog) {
                // The callback may run after the screen has gone, so it touches no views if the
                // activity is missing, finishing or destroyed, or if this fragment is being
                // removed.
                if (that.getActivity() == null || that.getActivity().isFinishing()
                        || that.getActivity().isDestroyed()
                        || that.isRemoving()) {
                    return;
                }

                that.views.progressLayout.hideProgress(that);
                // A null catalog means the load failed; both a null and an empty catalog show the
                // empty view.
                if (catalog == null || catalog.isEmpty()) {
                    that.views.emptyView.setVisibility(View.VISIBLE);
                    that.views.recyclerView.setVisibility(View.GONE);
                    return;
                }

                that.views.emptyView.setVisibility(View.GONE);
                that.views.recyclerView.setVisibility(View.VISIBLE);

                TranslationAdapter adapter = new TranslationAdapter(that.getContext(), catalog, that.itemListener);
                that.views.recyclerView.setAdapter(adapter);

                // Finds the index of the entry that equals the loader's best match by locale code;
                // with the match at index 3, id becomes 3 and the list scrolls there.
                Translation translation = catalog.findTranslation(TranslationLoader.instance.locale);
                if (translation != null) {
                    int id = -1;

                    for(int i = 0; i < adapter.getItemCount(); ++i) {
                        Translation t = adapter.catalog.getTranslation(i);
                        if (t.equals(translation)) {
                            id = i;
                            break;
                        }
                    }

                    // Index 0 is already at the top and -1 means no match, so neither one scrolls.
                    if (id > 0) {
                        that.views.recyclerView.scrollToPosition(id);
                    }

                }
            }
        };

        TranslationLoader loader = TranslationLoader.instance;
        // The shared loader must exist before this fragment's activity is created.
        if (loader == null) {
            throw new RuntimeException("Call AppTranslations.init");
        }
        TranslationCatalog loaded = loader.catalog;
        if (loaded != null) {
            // A cached catalog is delivered at once, on this thread, with no fetch.
            callback.onLoaded(loaded);
            return;
        }
        loader.executor.execute(new TranslationLoadTask(loader, context, callback));
    }

    public interface TranslationCallback {
        void onLoaded(TranslationCatalog catalog);
    }
}
