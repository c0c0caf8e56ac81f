package tables;

import android.content.Context;
import android.widget.TableLayout;

import app.helpers.ObjectUtils;
import app.ui.table.StatsTableBuilder;
import res.StringIds;

/**
 * The free-versus-premium table under a plan card: one row per numbered feature of the card's
 * info text (items 1 to 3), absent in the free column and present in the premium one.
 */
public final class TableBuilder extends StatsTableBuilder {

    public TableBuilder(TableLayout table, Context context) {
        super(table, context);
    }

    public void build() {
        for (int feature : new int[] {StringIds.qc_wmk_rrqSibtcewuiwai2, StringIds.qc_wmk_rrqSibtcewuiwai3, StringIds.qc_wmk_rrqSibtcewuiwai4}) {
            addSignedRow(ObjectUtils.getAppHelperString(feature, context), false, true);
        }
    }
}
