package app.media2;

/** The toolbar calls the chime screens make on their activity. */
public interface ThemedActivity {

    void applyTheme();

    void refreshToolbar();

    void onFragmentResumed();
}
