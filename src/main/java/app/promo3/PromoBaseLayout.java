/*
 * LinearLayout base for promo views, created only through the inflation-style constructor.
 */
package app.promo3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PromoBaseLayout extends LinearLayout {
    public PromoBaseLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
