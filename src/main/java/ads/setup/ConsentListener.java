package ads.setup;

/**
 * Receives the outcome of a consent request, either an error or success.
 */
public interface ConsentListener {
    void onConsentError(ConsentError consentError);

    void onSuccess();
}
