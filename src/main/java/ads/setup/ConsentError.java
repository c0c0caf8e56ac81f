package ads.setup;

import com.google.android.ump.FormError;

/**
 * A failed consent request: the UMP error code and message, or code 4 "timeout" set by the
 * request's own deadline.
 */
public final class ConsentError {
    public int code;
    public String message;

    public ConsentError() {
    }

    public ConsentError(FormError formError) {
        this.code = formError.getErrorCode();
        this.message = formError.getMessage();
    }
}
