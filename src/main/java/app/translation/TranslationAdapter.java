/*
 * Binds each catalog entry to a list row that shows its name, a progress bar with a percentage, a
 * flag image and a divider. The flag comes from turning the locale code into a drawable resource
 * name; where a language has several countries, the device's country picks one of them. Row clicks
 * go through TranslationLinkListener to the click listener given at construction.
 */
package app.translation;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apptranslate.TranslateIds;
import apptranslate.TranslateLayouts;

import java.util.Locale;

public final class TranslationAdapter extends RecyclerView.Adapter<TranslationAdapter.TranslationViewHolder> {

    public final LayoutInflater            inflater;
    public final Context                   context;
    public final TranslationCatalog        catalog;
    public final TranslationClickListener  listener;

    public TranslationAdapter(Context context, TranslationCatalog catalog, TranslationClickListener listener) {
        this.context   = context;
        this.inflater  = LayoutInflater.from(context);
        this.catalog   = catalog;
        this.listener  = listener;
    }

    @NonNull
    @Override
    public final TranslationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(TranslateLayouts.cx_app_translate_item, parent, false);
        // Keeps the view type as the view's tag; this adapter does not override getItemViewType,
        // so the tag is 0.
        view.setTag(viewType);
        return new TranslationViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull TranslationViewHolder holder, int position) {
        // The position indexes the catalog directly, so the catalog's order is the row order.
        Translation t = catalog.getTranslation(position);

        holder.languageView.setText(t.getLocaleName());
        // Progress is a percentage, so 42.5 becomes a bar fraction of 0.425 and the text "42.5%".
        setBackground(holder.progressBar, (float) (t.getProgress() / 100.));
        holder.progressTextView.setText(Double.toString(t.getProgress()) + "%");

        String code = t.getLocaleCode();

        // Maps a language code to a flag drawable name: "ko" becomes "kr", and "en" becomes "gb"
        // on a device whose country is GB, otherwise "us". Codes not listed fall to the length
        // checks: six characters keep the last two, so "pt-rBR" gives "br"; five keep the last
        // two, so "pt-BR" gives "br"; any other length, such as "fr", is used as it is.
        if      ("en".equals(code))
            code = resolveCountry("us", new String[]{"us", "gb"});
        else if ("ko".equals(code))
            code = "kr";
        else if("sq".equals(code))
            code = "al";
        else if("fa".equals(code))
            code = "ir";
        else if ("uk".equals(code))
            code = "ua";
        else if ("cs".equals(code))
            code = "cz";
        else if ("da".equals(code))
            code = "dk";
        else if ("el".equals(code))
            code = "gr";
        else if("fil".equals(code) || "tl".equals(code))
            code = "ph";
        else if("ka".equals(code))
            code = "ge";
        else if ("he".equals(code) || "iw".equals(code))
            code = "il";
        else if ("ja".equals(code))
            code = "jp";
        else if ("ca".equals(code))
            code = "es_ct";
        else if ("sv".equals(code))
            code = "se";
        else if("hi".equals(code) || "ta".equals(code) || "te".equals(code) || "ur".equals(code))
            code = "in";
        else if("in".equals(code))
            code = "id";
        else if ("sl".equals(code))
            code = "si";
        else if ("et".equals(code))
            code = "ee";
        else if ("vi".equals(code))
            code = "vn";
        else if ("ig".equals(code))
            code = "ng";
        else if ("sw".equals(code))
            code = "tz";
        else if ("bn".equals(code))
            code = resolveCountry("bd", new String[]{"bd", "in"});
        else if ("de".equals(code))
            code = resolveCountry("de", new String[]{"de", "at", "ch", "lu", "li"});
        else if ("ar".equals(code))
            code = resolveCountry("ae", new String[]{
                "ae", "eg", "jo", "kw", "om", "qa", "sa", "sd", "sy", "tn", "ye"
            });
        else if ("sr".equals(code))
            code = resolveCountry("rs", new String[]{"rs", "ba", "xk"});
        else if (code.length() == 6)
            code = code.substring(4, 6).toLowerCase();
        else if (code.length() == 5)
            code = code.substring(3, 5).toLowerCase();

        // getIdentifier looks for a drawable with this name in the app's package and returns 0
        // when there is none.
        int resId = context.getResources().getIdentifier(
            code, "drawable", context.getPackageName());
        holder.flagView.setImageResource(resId);

        // Each bind creates a new listener that captures this row's Translation, so a recycled row
        // reports the entry last bound to it.
        holder.itemView.setOnClickListener(new TranslationLinkListener(this, t));

        // The divider shows on every row except the last, so the list has no trailing line.
        holder.dividerView.setVisibility(holder.getAdapterPosition() < catalog.getTranslationCount() - 1 ? View.VISIBLE : View.GONE);
    }

    // Returns the device's country when it is one of the given flag codes, otherwise the default.
    public static String resolveCountry(String defaultVal, String[] countries) {
        // Locale.getCountry returns an empty string when the default locale has no country; an
        // empty code matches no entry, so the default is returned.
        Locale locale = Locale.getDefault();
        String code = locale.getCountry();

        if (!TextUtils.isEmpty(code))
            code = code.toLowerCase();

        for (String country : countries) {
            if (code.equals(country))
                return code;
        }

        return defaultVal;
    }

    @Override
    public int getItemCount() {
        return catalog.getTranslationCount();
    }

    /**
     * Replaces the view's background with a new BarDrawable whose fraction is complete. The bar is
     * drawn with a paint of the fixed colour at alpha 80 out of 255, so it is partly transparent.
     */
    private static void setBackground(View v, float complete) {
        BarDrawable background = new BarDrawable();
        background.fraction = complete;

        Paint lineInside = new Paint();
        lineInside.setColor(0xFF005CA8);
        lineInside.setAlpha(80);

        Paint lineOutside = new Paint();
        lineOutside.setColor(0xFF505050);

        background.paint = lineInside;
        //noinspection deprecation
        v.setBackgroundDrawable(background);
    }

    /**
     * Looks up the row's child views once at creation, so binding does not search the hierarchy
     * again.
     */
    public final class TranslationViewHolder extends RecyclerView.ViewHolder {
        public final TextView  languageView;
        public final TextView  progressTextView;
        public final View      progressBar;
        public final ImageView flagView;
        public final View      dividerView;

        public TranslationViewHolder(View v) {
            super(v);
            languageView    = v.findViewById(TranslateIds.app_translate_language);
            progressTextView = v.findViewById(TranslateIds.app_translate_progressText);
            progressBar     = v.findViewById(TranslateIds.app_translate_progress);
            flagView        = v.findViewById(TranslateIds.app_translate_imgFlag);
            dividerView     = v.findViewById(TranslateIds.app_translate_divider);
        }
    }

    /**
     * Receives the Translation of the row that was clicked.
     */
    public interface TranslationClickListener {
        void onTranslationClicked(Translation translation);
    }
}
