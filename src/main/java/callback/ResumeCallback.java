package callback;

/** An activity that the premium screen looks for when it resumes; it asks nothing of it. */
public interface ResumeCallback {
}
