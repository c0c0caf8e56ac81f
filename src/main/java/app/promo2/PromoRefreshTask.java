/*
 * A Runnable that rebinds its PromoViewHolder's current promo; onFailed posts it to the UI thread.
 */
package app.promo2;

public final class PromoRefreshTask implements Runnable {
    public final PromoViewHolder owner;

    public PromoRefreshTask(PromoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.bindPromo(this.owner.promo, this.owner.activity);
    }
}
