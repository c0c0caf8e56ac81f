package app.referrer;

import app.inject.DelegateProvider;

import app.savedstate.StateHolder;

import app.tts.TtsUtils;

import inject.Provider;

import services.CompositeService;
import services.ModuleInstance;
import services.ServiceDependency;

/**
 * A dependency-injection factory that the first commit had merged into ReferrerProvider, under the
 * same two fields. Library internals that nothing calls: left out of the build.
 */
public final class ReferrerModuleFactory implements DelegateProvider {
    public Object medium;
    public final Object source;

    public ReferrerModuleFactory(Object source, Object medium) {
        this.source = source;
        this.medium = medium;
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
