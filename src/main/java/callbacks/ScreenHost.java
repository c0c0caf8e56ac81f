package callbacks;

/** The purchase results and screen events that the premium and tracked screens report to their activity. */
public interface ScreenHost {

    void onNoPurchase();

    void onPurchased();

    void onScreenVisible();

    void refresh();
}
