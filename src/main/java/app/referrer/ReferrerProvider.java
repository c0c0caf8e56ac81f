package app.referrer;

import android.net.Uri;
import android.text.TextUtils;

import androidx.datastore.preferences.protobuf.k_2;

import app.inject.DelegateProvider;

import app.savedstate.StateHolder;

import app.tts.TtsUtils;

import inject.Provider;

import services.CompositeService;
import services.ModuleInstance;
import services.ServiceDependency;

public final class ReferrerProvider implements DelegateProvider {
    public Object medium;
    public final Object source;

    public ReferrerProvider(Object source, Object medium) {
        this.source = source;
        this.medium = medium;
    }

    /**
     * Builds a Play Store referrer parameter. For source "app" and medium "menu" the result is
     * "&referrer=utm_source%3Dapp%26utm_medium%3Dmenu", because Uri.encode escapes = and &.
     */
    public String buildReferrerParam() {
        String str = "utm_source=" + ((String) this.source);
        // A null or empty medium is left out of the parameter.
        if (!TextUtils.isEmpty((String) this.medium)) {
            str = k_2.f(str, "&utm_medium=").append((String) this.medium).toString();
        }
        return "&referrer=" + Uri.encode(str);
    }

    @Override // app.inject.DelegateProvider, inject.Provider
    public Object get() {
        TtsUtils ttsUtils = new TtsUtils(7);
        StateHolder stateHolder = new StateHolder();
        ModuleInstance moduleInstance = ModuleInstance.instance;
        // ModuleInstance.instance must be set before get is called.
        if (moduleInstance != null) {
            return new CompositeService(ttsUtils, stateHolder, moduleInstance, (ServiceDependency) ((Provider) this.source).get(), (Provider) this.medium);
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
