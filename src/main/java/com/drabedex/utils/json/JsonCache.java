/*
 * Caches JSON results for the whole process, keyed by connection name, both in memory and as files
 * in the app's cache directory. An index file, objectsStates-state.json, holds one
 * JsonCacheFileState per name with its date, hash and file name. The index is loaded lazily on the
 * first access of any kind. putObject writes the object file and the index at once, get falls back
 * from memory to the disk file after checking its hash, and remove deletes the file. Public access
 * methods lock on the instance, so the three maps are only changed under that lock.
 */
package com.drabedex.utils.json;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import files.FileUtils;

@SuppressWarnings("HardCodedStringLiteral")
public class JsonCache
{
	//region - get instance -
	private static JsonCache instance = null;
	/**
	 * Only the first call creates the instance and its directory, and later calls ignore their
	 * context.
	 */
	public static JsonCache getInstance(Context context)
	{
		if(instance == null)
		{
			File jsonCacheDir = new File(context.getCacheDir(), "json-objectsStates");
			if(!jsonCacheDir.exists())
				jsonCacheDir.mkdir();

			instance = new JsonCache(jsonCacheDir);
		}

		return instance;
	}
	//endregion

	//region - odczyt i zapis json states-
	private HashMap<String, JsonCacheFileState> objectsStates = new HashMap<>();
	private HashMap<String, JsonResult>         objects = new HashMap<>();
	private HashSet<JsonCacheFileState> changedObjects = new HashSet<>();
	private File    cacheDir;
	private boolean isLoaded = false;
	private static final String CACHE_STATE_JSON_FILE = "objectsStates-state.json";

	public JsonCache(File cacheDir)
	{
		this.cacheDir = cacheDir;
	}

	/**
	 * A later element with the same name replaces an earlier one.
	 */
	public void deserializeCacheFileState(JSONArray jArray) throws JSONException
	{
		int count = jArray.length();
		for(int i = 0; i < count; i++)
		{
			JSONObject jElement = (JSONObject) jArray.get(i);
			JsonCacheFileState diff = new JsonCacheFileState(jElement);
			objectsStates.put(diff.name, diff);
		}
	}

	public JSONArray serializeCacheFileState() throws JSONException
	{
		JSONArray jArray = new JSONArray();
		if(!objectsStates.isEmpty())
		{
			for(JsonCacheFileState cacheFileDiff: objectsStates.values())
			{
				jArray.put(cacheFileDiff.serializeJson());
			}
		}
		return jArray;
	}

	/**
	 * Only the memory is reset: files and changedObjects stay, and the next access reloads the
	 * index from disk.
	 */
	public void clear()
	{
		synchronized(this)
		{
			isLoaded = false;
			objectsStates.clear();
			objects.clear();
		}
	}

	public void loadCacheState()
	{
		try
		{
			// The map is replaced before reading, so a failed read leaves an empty index. isLoaded
			// then stays false, and the next access tries again.
			objectsStates = new HashMap<>();
			File cacheState = new File(cacheDir, CACHE_STATE_JSON_FILE);
			if(cacheState.exists())
			{
				String json = FileUtils.readText(cacheState);
				if(!TextUtils.isEmpty(json))
				{
					JSONArray jArray = new JSONArray(json);
					deserializeCacheFileState(jArray);
				}
			}
			isLoaded = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void saveCacheFileState() throws JSONException
	{
		String json = serializeCacheFileState().toString();
		File cacheState = new File(cacheDir, CACHE_STATE_JSON_FILE);
		FileUtils.writeText(cacheState, json);
	}
	//endregion

	//region - zapis i odczyt danych z json-
	private void notifyDataChange(JsonCacheFileState cacheFileDiff)
	{
		// Writing happens right away, inside the caller's lock, for every entry still pending.
		changedObjects.add(cacheFileDiff);
		save();
	}

	public void putObject(String connectionName, JsonResult jsonResult)
	{
		synchronized(this)
		{
			if(!isLoaded)
				loadCacheState();

			// The new state replaces any earlier one for this name and takes its date and hash
			// from the result.
			JsonCacheFileState objCacheFile = new JsonCacheFileState(connectionName, jsonResult.getDate(), jsonResult.getHash());
			objectsStates.put(connectionName, objCacheFile);
			objects.put(connectionName, jsonResult);
			notifyDataChange(objCacheFile);
		}
	}

	public <T> JsonResult<T> get(String connectionName, Class<T> cls)
	{
		synchronized(this)
		{
			if(!isLoaded)
				loadCacheState();

			// A name missing from the index returns null, even when a matching file exists in the
			// directory.
			JsonCacheFileState objCacheFile = objectsStates.get(connectionName);
			if(objCacheFile == null)
			{
				return null;
			}

			JsonResult jsonResult = objects.get(connectionName);
			if(jsonResult == null)
			{
				// Object files are always read and written uncompressed.
				String object = JsonFileGenerator.loadFile(new File(cacheDir, objCacheFile.fileName), false);
				if(!TextUtils.isEmpty(object))
				{
					Long hash = JsonLoader.hash64(object);

					// A stored null hash accepts any content. On a mismatch nothing is cached, and
					// the null from memory is returned.
					if(objCacheFile.hash == null || hash.equals(objCacheFile.hash))
					{
						JsonResult<T> loadedResult = new JsonResult<T>(cls, object, objCacheFile.date, hash);
						objects.put(connectionName, loadedResult);
						return loadedResult;
					}
				}
			}
			return jsonResult;
		}
	}

	public void remove(String connectionName)
	{
		synchronized(this)
		{
			try
			{
				if(!isLoaded)
					loadCacheState();

				// The changed index is not written here; it reaches disk on the next putObject or
				// markAsUpToDate.
				objects.remove(connectionName);
				JsonCacheFileState objDiffState = objectsStates.remove(connectionName);
				if(objDiffState != null)
				{
					File objectFile = new File(cacheDir, objDiffState.fileName);
					if(objectFile.exists())
						objectFile.delete();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public void markAsUpToDate(String connectionName)
	{
		synchronized(this)
		{
			try
			{
				if(!isLoaded)
					loadCacheState();

				// The same timestamp goes to the in-memory result and to the index, and the index
				// is saved only when an entry exists for the name.
				long date = System.currentTimeMillis();
				JsonResult jsonResult = objects.get(connectionName);
				if(jsonResult != null)
					jsonResult.setDate(date);

				JsonCacheFileState objectCacheState = objectsStates.get(connectionName);
				if(objectCacheState != null)
				{
					objectCacheState.setDate(date);
					saveCacheFileState();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void save()
	{
		try
		{
			// Objects are written first, so the index saved next no longer lists an entry whose
			// file write failed.
			saveObject();
			saveCacheFileState();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void saveObject() throws JSONException, JsonSerializeException
	{
		// Iterates over a copy because entries are removed from changedObjects inside the loop.
		ArrayList<JsonCacheFileState> arrayList = new ArrayList<>(changedObjects);
		for(JsonCacheFileState cacheFileDiff : arrayList)
		{
			JsonResult jsonResult = objects.get(cacheFileDiff.name);
			if(jsonResult != null)
			{
				String object = jsonResult.getJsonString();
				// An empty JSON string stays in changedObjects, and it is tried again on every
				// save.
				if(!TextUtils.isEmpty(object))
				{
					// A failed write removes the entry from memory and from the index, so get
					// returns null for it.
					if(!JsonFileGenerator.writeFile(object, new File(cacheDir, cacheFileDiff.fileName), false))
					{
						objects.remove(cacheFileDiff.name);
						objectsStates.remove(cacheFileDiff.name);
					}

					changedObjects.remove(cacheFileDiff);
				}
			}
		}
	}
	//endregion

	public <T> T getObject(Class<T> cls)
	{
		synchronized(this)
		{
			// The table name comes from the class's JSON annotation metadata and serves as the
			// connection name.
			return getObject(JsonObjectInfo.getJsonObjectInfo(cls).getTableName(), cls);
		}
	}

	public <T> T getObject(String tableName, Class<T> cls)
	{
		synchronized(this)
		{
			JsonResult<T> result = get(tableName, cls);
			if(result != null)
				return result.getObject();
			return null;
		}
	}
}
