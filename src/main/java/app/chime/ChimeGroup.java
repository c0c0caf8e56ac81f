/*
 * Holds a named chime group with the names of its chimes and sub-groups, plus a flag recording
 * whether any chime names were supplied.
 */
package app.chime;

public final class ChimeGroup {

    public final String name;
    public final String[] chimes;
    public final String[] groups;
    public boolean hasChimes;

    public ChimeGroup(String str) {
        this.name = str;
        this.chimes = new String[0];
        this.groups = new String[0];
        this.hasChimes = false;
    }

    public ChimeGroup(String str, String[] chimeNames, String[] groupNames) {
        this.name = str;
        this.chimes = chimeNames;
        this.groups = groupNames;
        // An empty chimeNames array leaves hasChimes at its default false.
        if (chimeNames.length > 0) {
            this.hasChimes = true;
        }
    }
}
