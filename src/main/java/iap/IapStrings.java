/*
 * Two integer IDs in non-final static fields, which any code can reassign.
 */
package iap;

public final class IapStrings {
    public static int cx_iap_freeTrial = 2131951822;
    public static int cx_iap_p5d = 2131951823;
}
