/*
 * Checks a remote version descriptor against the installed app and, when a newer release exists,
 * stores it and starts fetching its changelog. fetchVersionFile downloads basePath +
 * "appversion.txt" with this object as the callback, and onResult parses its JSON fields
 * versionName, versionCode and the optional link. For a newer versionCode, the version is written
 * to the "cxappver" preferences and a ChangelogFetchHandler is started on a locale-specific
 * changelog file; that handler then shows the dialog. In every other case the activity's
 * checkPendingDialog is called instead. activity, context and basePath must be set before
 * fetchVersionFile is called.
 */
package com.drabedex.utils.appversion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.cymevik.BaseChimeActivity;

import app.download.TaskInput;
import app.download.TextCallback;
import app.download.TextFetchTask;
import data.store.AppInfoSupplier;

import java.util.Locale;

import org.json.JSONObject;

public final class ChangelogChecker implements TextCallback
{
	public BaseChimeActivity activity;
	public BaseChimeActivity context;
	public String            basePath;

	@Override
	public final void onFailed()
	{
		if (activity.isActivityActive())
		{
			Object pending = activity.navigator.target;
		}
	}

	@Override
	public final void onResult(String response)
	{
		BaseChimeActivity activity = this.activity;
		BaseChimeActivity context = this.context;

		// An empty or null body changes no preferences and only lets the activity move on to any
		// pending dialog.
		if(TextUtils.isEmpty(response))
		{
			activity.checkPendingDialog();
			return;
		}

		response = response.trim();
		AppVersionInfo newer = new AppVersionInfo();
		// A parse failure is only logged, and whatever fields were set before it stay as they are;
		// the versionCode test below decides what happens next.
		try
		{
			JSONObject jObject = new JSONObject(response);
			newer.versionName = jObject.getString("versionName");
			newer.versionCode = jObject.getInt("versionCode");
			if (jObject.has("link"))
			{
				newer.downloadLink = jObject.getString("link");
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		AppVersionInfo current = AppInfoSupplier.buildPackageInfo(context);

		// Both codes must be positive and the remote one strictly higher: remote 42 against
		// installed 41 starts the changelog fetch, while 41 against 41 goes to checkPendingDialog.
		if (newer.versionCode > 0
			&& current.versionCode > 0
			&& newer.versionCode > current.versionCode)
		{
			ChangelogFetchHandler handler = new ChangelogFetchHandler();

			String fileName = basePath;

			Locale locale = Locale.getDefault();

			// Only the language "pl" selects changelog_pl.json, and any other locale gets
			// changelog_en.json. The name is appended directly to basePath, so basePath needs its
			// own trailing separator.
			if (locale.getLanguage() != null && "pl".equalsIgnoreCase(locale.getLanguage()))
			{
				fileName = fileName + "changelog_pl.json";
			}
			else
			{
				fileName = fileName + "changelog_en.json";
			}

			handler.activity = activity;
			handler.context = context;
			// The handler fills in and displays this same object, so it must hold the parsed
			// version before the fetch starts.
			handler.result = newer;

			TaskInput input = new TaskInput(fileName);
			TextFetchTask task = new TextFetchTask(input, handler, context);
			task.execute();

			// versionCode is already known to be positive here, so only an empty versionName skips
			// storing the version.
			if (newer.versionCode != 0 && !TextUtils.isEmpty(newer.versionName))
			{
				SharedPreferences.Editor editor = context.getSharedPreferences("cxappver", 0).edit();
				editor.putInt("a", newer.versionCode);
				editor.putString("b", newer.versionName);
				// Key "c" is cleared so that an older release's changelog is not kept;
				// ChangelogFetchHandler writes the new one once it has been fetched.
				editor.putString("c", "");
				editor.putString("e", (String) newer.downloadLink);
				editor.commit();
			}

			// Keys "d" and "g" both get the current time, each in its own commit, and only when a
			// newer version was found.
			context.getSharedPreferences("cxappver", 0).edit().putLong("d", System.currentTimeMillis()).commit();
			context.getSharedPreferences("cxappver", 0).edit().putLong("g", System.currentTimeMillis()).commit();
		}
		else
		{
			activity.checkPendingDialog();
		}
	}

	/**
	 * Reads back what onResult stored. A versionCode of 0 or an empty versionName means nothing
	 * usable was saved, and NoStoredVersionException is thrown.
	 */
	public static AppVersionInfo loadStoredVersion(Context context) throws NoStoredVersionException
	{
		final String VERSION_NUMBER = "a";
		final String VERSION_NAME = "b";
		final String CHANGELOG = "c";
		final String VERSION_UPDATE_LINK = "e";

		SharedPreferences prefs = context.getSharedPreferences("cxappver", 0);

		String versionName = prefs.getString(VERSION_NAME, "");
		int versionNumber = prefs.getInt(VERSION_NUMBER, 0);
		String changelog = prefs.getString(CHANGELOG, "");
		String updateLink = prefs.getString(VERSION_UPDATE_LINK, "");

		if (versionNumber != 0 && !TextUtils.isEmpty(versionName))
		{
			AppVersionInfo newInfo = new AppVersionInfo();
			newInfo.versionName = versionName;
			newInfo.versionCode = versionNumber;
			newInfo.changelog = changelog;
			newInfo.downloadLink = updateLink;
			return newInfo;
		}
		else
		{
			throw new NoStoredVersionException();
		}
	}

	/**
	 * Entry point of the check; the result comes back through onResult or onFailed on this object.
	 */
	public final void fetchVersionFile()
	{
		TaskInput input = new TaskInput(basePath + "appversion.txt");
		TextFetchTask task = new TextFetchTask(input, this, context);
		task.execute();
	}
}
