package promo;

import app.download.TextCallback;
import files.FileUtils;

import java.io.File;

/**
 * Receives the downloaded promo config. (The shrunk class also carried merged library glue,
 * isDebugLoggable and a DI get(), which nothing called; it moved to ConfigCallbackInternals, which
 * stays out.)
 */
public final class ConfigCallback implements TextCallback {
    /** The PromoController that the fetched text is for. */
    public final Object target;

    public ConfigCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void onResult(String str) {
        PromoController promoController = (PromoController) this.target;
        // Only text that parsed is written to the cache, where loadCached finds it later.
        if (promoController.parseConfig(str)) {
            FileUtils.writeText(new File(PromoController.getPromoDir(promoController.fragment.getActivity()), "morecaynax.json"), str);
            return;
        }
        // On failure it falls back to fetchConfig, which tries any cached copy and then the
        // bundled asset. It skips this when the screen is gone or paused.
        if (promoController.isActivityAlive() && !promoController.paused) {
            promoController.fetchConfig();
        }
    }

    @Override
    public void onFailed() {
        PromoController promoController = (PromoController) this.target;
        if (promoController.isActivityAlive() && !promoController.paused) {
            promoController.fetchConfig();
        }
    }
}
