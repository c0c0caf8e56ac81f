/*
 * Holds data classes that are mapped to JSON through the JsonObject and JsonField annotations,
 * with each field bound to the JSON key named in its annotation. Changelog holds a list of
 * ChangelogEntry, each with a version code, a version name and change text. ChangelogViewBuilder
 * filters that list by version code. ChangelogEntry and AppVersion both sort by descending
 * versionCode.
 */
package com.drabedex.utils.appversion;

import androidx.annotation.NonNull;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ChangelogModels
{
	@JsonObject(name = "Changelog")
	static public class Changelog implements Serializable
	{
		/**
		 * listClass tells the mapper the element type, which the generic List type does not keep
		 * at run time.
		 */
		@JsonField(name = "versions", listClass = ChangelogEntry.class)
		List<ChangelogEntry> versions = new ArrayList<ChangelogEntry>();

		public List<ChangelogModels.ChangelogEntry> getVersions()
		{
			return versions;
		}
	}

	@JsonObject(name = "ChangelogEntry")
	static public class ChangelogEntry implements Comparable<ChangelogEntry>, Serializable
	{
		public ChangelogEntry()
		{
		}

		public ChangelogEntry(int versionCode, String versionName, String changeLog)
		{
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.changeLog = changeLog;
		}

		@JsonField(name = "versionCode") Integer versionCode;
		@JsonField(name = "versionName") String  versionName;
		@JsonField(name = "changeLog") String    changeLog;

		public String getChangeLog()
		{
			return changeLog;
		}

		@Override
		public int compareTo(@NonNull ChangelogEntry another)
		{
			// The operands are reversed so that higher codes come first: 42 sorts before 41. A
			// null versionCode on either side throws NullPointerException.
			return another.versionCode.compareTo(versionCode);
		}

		public Integer getVersionCode()
		{
			return versionCode;
		}

		public String getVersionName()
		{
			return versionName;
		}
	}

	@JsonObject(name = "AppVersion")
	static public class AppVersion implements Comparable<AppVersion>, Serializable
	{
		public AppVersion()
		{
		}

		public AppVersion(String versionName, int versionCode, ChangelogModels parent)
		{
			this.versionName = versionName;
			this.versionCode = versionCode;
		}

		public AppVersion withChangelog(String changelog)
		{
			return this;
		}

		public AppVersion withVersionName(String versionName)
		{
			return this;
		}

		@JsonField(name = "versionName") String  versionName;
		@JsonField(name = "versionCode") Integer versionCode;
		private ChangelogModels parent;

		@Override
		public int compareTo(@NonNull AppVersion another)
		{
			// Same descending order as ChangelogEntry, with the same NullPointerException on a
			// null versionCode.
			return another.versionCode.compareTo(versionCode);
		}

		public Integer getVersionCode()
		{
			return versionCode;
		}

		public String getVersionName()
		{
			return versionName;
		}
	}
}
