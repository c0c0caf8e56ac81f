/*
 * Loads a changelog from bundled JSON assets on a background thread, then shows it in a dialog
 * fragment on the main thread. activityRef must be set before the task runs, because
 * doInBackground reads it without a null check. The reference is checked again before the dialog
 * is shown.
 */
package app.update;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.eula.EulaHelper;
import com.drabedex.utils.appversion.ChangelogModels;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonSerializeException;
import dialogs.ChangelogDialogFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class ChangelogLoader extends EulaHelper {

    public static final class ChangelogTask extends AsyncTask<Void, Void, ChangelogModels.Changelog> {

        public WeakReference<FragmentActivity> activityRef;

        @Override
        public final ChangelogModels.Changelog doInBackground(Void... params) {
            try {
                // Polish changelog for Polish locales, English otherwise
                Locale current = Locale.getDefault();
                String suffix = current.getLanguage() != null && "pl".equalsIgnoreCase(current.getLanguage())
                        ? "changelog_pl"
                        : "changelog_en";
                // The JSON asset is read into a Changelog; a serialization error is printed and
                // yields null, which onPostExecute skips.
                return (ChangelogModels.Changelog) new JsonLoader(activityRef.get(), JsonLoader.Source.ASSETS)
                        .getObject(ChangelogModels.Changelog.class, suffix);
            }
            catch (JsonSerializeException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(ChangelogModels.Changelog changelog) {
            if (changelog != null) {
                ChangelogDialogFragment changelogDialog = new ChangelogDialogFragment();
                Bundle bundle = new Bundle(1);
                // The changelog is passed as a serializable argument, so the dialog can rebuild it
                // after it is re-created.
                bundle.putSerializable("KEY_Changelog", changelog);
                changelogDialog.setArguments(bundle);

                if (activityRef != null && activityRef.get() != null) {
                    try {
                        changelogDialog.show(activityRef.get().getSupportFragmentManager(), "ag");
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
