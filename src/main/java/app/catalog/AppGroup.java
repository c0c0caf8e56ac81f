/*
 * Holds one catalogue group: its titles, its app entries and a link back to the owning config.
 */
package app.catalog;

import app.model.LanguageList;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppGroup {
    public AppConfig config;
    public ArrayList<AppEntry> apps;
    public LanguageList titles;

    public AppGroup() {
        this.titles = new LanguageList();
        this.apps = new ArrayList<>();
    }

    /**
     * Compares app ids case-insensitively. Entries with a null id never match, and a null argument
     * throws NullPointerException.
     */
    public final boolean containsApp(String str) {
        Iterator<AppEntry> it = this.apps.iterator();
        while (it.hasNext()) {
            if (str.equalsIgnoreCase(it.next().appId)) {
                return true;
            }
        }
        return false;
    }

    // Leaves all fields unset; the caller fills them in.
    public AppGroup(int i) {
    }
}
