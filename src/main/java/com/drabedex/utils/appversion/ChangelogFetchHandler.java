/*
 * Completes the update check by turning the downloaded changelog JSON into text for the version
 * found by ChangelogChecker. For each entry in "versions" whose versionCode is above the installed
 * one, it appends a blank line, the version name and its change log. The text is stored under key
 * "c" of "cxappver" when it is non-empty, and the activity is then shown the new-version dialog,
 * including on failure, where the changelog is empty.
 */
package com.drabedex.utils.appversion;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.cymevik.BaseChimeActivity;

import data.store.AppInfoSupplier;

import app.download.TextCallback;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("HardCodedStringLiteral")
public final class ChangelogFetchHandler implements TextCallback
{
	public BaseChimeActivity activity;
	public BaseChimeActivity context;
	public AppVersionInfo    result;

	@Override
	public final void onFailed()
	{
		AppVersionInfo result = this.result;
		result.changelog = "";
		activity.showNewVersionDialog(result);
	}

	@Override
	public final void onResult(String json)
	{
		AppVersionInfo result = this.result;
		BaseChimeActivity context = this.context;
		AppVersionInfo info = AppInfoSupplier.buildPackageInfo(context);
		int versionCode = info.versionCode;
		StringBuilder sBuilder = new StringBuilder();
		try
		{
			JSONObject jObject = new JSONObject(json);
			JSONArray jArray = jObject.getJSONArray("versions");
			// Each entry is parsed on its own, so a malformed entry is skipped without losing the
			// rest. With installed code 40 and entries 41 and 42, the text holds two blocks in
			// array order.
			for (int i = 0; i < jArray.length(); i++)
			{
				try
				{
					JSONObject jElement = jArray.getJSONObject(i);
					int codeElement = jElement.getInt("versionCode");
					if (codeElement > versionCode)
					{
						String nameElement = jElement.getString("versionName");
						String changelogElement = jElement.getString("changeLog");
						sBuilder.append("\n\n" + nameElement + "\n" + changelogElement);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		String changeLog = sBuilder.toString();
		result.changelog = changeLog;
		// An empty result leaves key "c" as ChangelogChecker cleared it.
		if (!TextUtils.isEmpty(changeLog) && !TextUtils.isEmpty((String) result.changelog))
		{
			SharedPreferences.Editor editor = context.getSharedPreferences("cxappver", 0).edit();
			editor.putString("c", (String) result.changelog);
			editor.commit();
		}
		// The dialog is shown even when the JSON could not be parsed, then with an empty
		// changelog.
		activity.showNewVersionDialog(result);
	}
}
