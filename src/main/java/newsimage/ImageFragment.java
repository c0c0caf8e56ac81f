/*
 * Dialog fragment that shows one image from a URL given in its arguments. configureBuilder builds
 * a vertical layout with a spinner and a hidden ImageView, picks a cache directory, and names the
 * file after the URL's hash. A cached file is shown at once; otherwise a single-thread executor
 * downloads it. Either way onDownloaded swaps the spinner for the decoded bitmap on the UI thread.
 * onCreate must set imageUrl before configureBuilder runs, or the dialog gets no content.
 */
package newsimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseDialogFragment;
import app.download.DownloadCallback;
import app.download.FileDownloader;
import app.ui.CustomDialog;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageFragment extends BaseDialogFragment implements DownloadCallback
{
    public ProgressBar progressBar;
    public ImageView imageView;
    /**
     * Set from the "KEY_Image" argument; stays null when the fragment has no arguments.
     */
    public String imageUrl;
    
    @Override
    public final void configureBuilder(final CustomDialog dialogBuilder) {
        // With a null or empty URL, no custom view is attached and nothing is loaded.
        if (!TextUtils.isEmpty(this.imageUrl)) {
            final FragmentActivity activity = this.getActivity();
            final LinearLayout linearLayout = new LinearLayout(activity);
            // 1 is vertical orientation and gravity 1 is horizontal centering; -1 and -2 are
            // MATCH_PARENT and WRAP_CONTENT.
            linearLayout.setOrientation(1);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            linearLayout.setGravity(1);
            final FragmentActivity activity2 = this.getActivity();
            (this.progressBar = new ProgressBar(activity2)).setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            linearLayout.addView(this.progressBar);
            final FragmentActivity activity3 = this.getActivity();
            (this.imageView = new ImageView(activity3)).setVisibility(8);
            this.imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
            // Unit 1 is dip, so the top padding is 12 dp, which is 24 px on a density-2.0 screen.
            this.imageView.setPadding(0, (int)TypedValue.applyDimension(1, 12.0f, this.getResources().getDisplayMetrics()), 0, 0);
            linearLayout.addView(this.imageView);
            dialogBuilder.customView = linearLayout;
            final Context context = this.getActivity();
            final StringBuilder sb = new StringBuilder();
            // cache directory: external cache, then internal cache, then derived fallback paths
            String s;
            // The external cache counts only when storage is mounted or built in and the directory
            // is non-null with a non-empty path.
            if (("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null && !TextUtils.isEmpty(context.getExternalCacheDir().getPath())) {
                s = context.getExternalCacheDir().getPath();
            }
            else {
                s = null;
            }
            String path2;
            if (TextUtils.isEmpty(s) && context.getCacheDir() != null && !TextUtils.isEmpty(context.getCacheDir().getPath())) {
                path2 = context.getCacheDir().getPath();
            }
            else {
                path2 = s;
            }
            if (TextUtils.isEmpty(path2) && ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())) {
                try {
                    // Builds the external app cache path by hand; any exception leaves path2 empty
                    // for the next fallback.
                    path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "cache";
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            String s2;
            if (TextUtils.isEmpty(path2)) {
                final StringBuilder sb2 = new StringBuilder();
                // Last resort, the internal app data cache path, so s2 is never empty.
                sb2.append(File.separator).append("data").append(File.separator).append("data");
                s2 = sb2.append(File.separator).append(context.getPackageName()).append(File.separator).append("cache").toString();
            }
            else {
                s2 = path2;
            }
            final String dirPath = sb.append(s2).append(File.separator).append("samplecoNews").toString();
            final File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final TimeUnit milliseconds = TimeUnit.MILLISECONDS;
            final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
            final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, milliseconds, workQueue);
            final String imageUrl = this.imageUrl;
            // The file name is the URL's hashCode in decimal, which can be negative such as
            // "-1234"; URLs with equal hashes share one cache file.
            final File file2 = new File(file, String.valueOf(imageUrl.hashCode()));
            if (file2.exists()) {
                file2.getAbsolutePath();
                // On a cache hit, onDownloaded runs synchronously on the calling thread, with no
                // executor involved.
                this.onDownloaded(file2);
            }
            else {
                final FileDownloader.Download command = new FileDownloader.Download();
                command.url = imageUrl;
                command.target = file2;
                command.callback = this;
                executor.execute(command);
                // shutdown still runs the queued download and then lets the single worker thread
                // end, since no further tasks are accepted.
                executor.shutdown();
            }
        }
    }
    
    @Override
    public final void onFailed() {
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        if (this.getArguments() != null) {
            this.imageUrl = this.getArguments().getString("KEY_Image");
        }
        super.onCreate(bundle);
    }
    
    @Override
    public final void onDownloaded(final File file) {
        // The download callback can arrive on the executor thread after the dialog has gone, so UI
        // work is posted only while the activity and fragment are still attached.
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.isRemoving() && !this.isDetached()) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ImageFragment.this.progressBar.setVisibility(8);
                        ImageFragment.this.imageView.setVisibility(0);
                        // decodeFile returns null for an unreadable or non-image file, which
                        // leaves the ImageView empty rather than throwing.
                        final Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ImageFragment.this.imageView.setImageBitmap(decodeFile);
                        ImageFragment.this.imageView.setAdjustViewBounds(true);
                        ImageFragment.this.imageView.requestLayout();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
