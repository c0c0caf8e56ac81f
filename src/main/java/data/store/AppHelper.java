package data.store;

import app.update.ServiceRegistry;

/** The registry that ChimeApplication publishes for the string lookups. */
public final class AppHelper {

    public static ServiceRegistry instance;
}
