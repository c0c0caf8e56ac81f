/*
 * Builds the on-screen changelog list for a given installed versionCode. Each entry with a higher
 * code is inflated from the cx_view_changelog layout in list order, with a 36-pixel blank view
 * placed between consecutive items. If no entry qualifies, the first entry in the list is shown
 * instead, so a non-empty changelog never produces an empty view.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabedex.cymevik.R;

@SuppressWarnings({"HardCodedStringLiteral", "NestedTryStatement"})
public final class ChangelogViewBuilder
{
	public static LinearLayout buildChangelogView(ChangelogModels.Changelog changelog, int versionCode, Context context)
	{
		LinearLayout container = new LinearLayout(context, null);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		boolean isSpaceAdded = false;
		String newLine = System.getProperty("line.separator");
		LayoutInflater inflater = LayoutInflater.from(context);

		for (ChangelogModels.ChangelogEntry ver : changelog.getVersions())
		{
			// Unboxes the entry's Integer, so an entry without a versionCode throws
			// NullPointerException.
			if (ver.versionCode > versionCode)
			{
				// The flag is set only after an item has been added, so a separator goes between
				// items and never before the first.
				if (isSpaceAdded)
				{
					View separator = new View(context, null);
					// LayoutParams takes the 36 as raw pixels, so the gap's physical size differs
					// between screen densities.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36);
					separator.setLayoutParams(lp);
					container.addView(separator);
				}

				// Inflating with a null parent means the layout_* attributes on the layout's root
				// element are not applied.
				View item = inflater.inflate(R.layout.cx_view_changelog, null);
				TextView version = (TextView) item.findViewById(R.id.cx_changelog_item_version);
				TextView items = (TextView) item.findViewById(R.id.cx_changelog_item_changes);
				version.setText(ver.getVersionName());
				// Line breaks in the change text are converted to the system line separator.
				items.setText(ver.getChangeLog().replace("\n", newLine));
				container.addView(item);
				isSpaceAdded = true;
			}
		}

		// Fallback: with installed code 50 and entries 48 and 49, the loop adds nothing, so the
		// first entry in list order is shown. An empty list returns an empty container.
		if (container.getChildCount() == 0 && !changelog.getVersions().isEmpty())
		{
			ChangelogModels.ChangelogEntry ver = changelog.getVersions().get(0);
			View item = inflater.inflate(R.layout.cx_view_changelog, null);
			TextView version = (TextView) item.findViewById(R.id.cx_changelog_item_version);
			TextView items = (TextView) item.findViewById(R.id.cx_changelog_item_changes);
			version.setText(ver.getVersionName());
			items.setText(ver.getChangeLog().replace("\n", newLine));
			container.addView(item);
		}
		return container;
	}
}
