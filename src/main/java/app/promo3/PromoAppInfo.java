/*
 * Mutable record describing one promoted app for display and linking.
 */
package app.promo3;

public final class PromoAppInfo {
    public int iconRes;
    public String title, subtitle, packageName, downloadCount;
    public double rating;
}
