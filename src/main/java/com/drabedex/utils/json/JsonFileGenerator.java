/*
 * Reads and writes JSON text files in the "Unicode" charset, which Java maps to UTF-16, optionally
 * through a deflate stream. generate serializes an annotated object with an indent of 2 and prints
 * it to standard output. It then saves the object under a name derived from its table name and
 * reads the file back through checkFile to report whether it deserializes. writeFile and loadFile
 * take the same compression flag, and a file only reads back correctly with the flag it was
 * written with.
 */
package com.drabedex.utils.json;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONException;

import app.io.StreamUtils;

@SuppressWarnings("HardCodedStringLiteral")
public class JsonFileGenerator
{
	public static void generate(Object obj, File dir, boolean writeCompressed) throws JSONException, JsonSerializeException
	{
		Class cls = obj.getClass();
		JsonObjectInfo jsonObject = JsonObjectInfo.getJsonObjectInfo(cls);
		// Classes without JSON object info are skipped without output.
		if(jsonObject != null)
		{
			String fileName = getFileName(jsonObject.getTableName(), writeCompressed);
			String json = JsonSerializer.serializeObject(obj).toString(2);

			System.out.println("**** " + fileName + " ****");
			System.out.println(json);

			dir.mkdirs();
			File file = new File(dir, fileName);

			System.out.println("Save to: " + file.getAbsolutePath());
			// The write result is ignored here, and a failed write shows up as a failure in the
			// check that follows.
			writeFile(json, file, writeCompressed);

			checkFile(writeCompressed, cls, file);
		}
	}

	private static void checkFile(boolean writeCompressed, Class<?> cls, File file) throws JSONException, JsonSerializeException
	{
		try
		{
			// Any exception, including a null read, is reported as failure rather than thrown.
			Object obj = JsonSerializer.deserializeObject(cls, loadFile(file, writeCompressed));
			System.out.println("Check file: " + (obj != null ? "OK" : "failure"));
		}
		catch (Exception ex)
		{
			System.out.println("Check file: failure");
		}
	}

	/**
	 * For table "Changelog", a compressed file is named "Changelog.data" and a plain one
	 * "Changelog.json".
	 */
	public static String getFileName(String tableName, boolean writeCompressed)
	{
		StringBuilder fileName = new StringBuilder(tableName);
		if(writeCompressed)
			fileName.append(".data");
		else
			fileName.append(".json");
		return fileName.toString();
	}

	/**
	 * Returns false only on IOException, and true once the text has been handed to the writer.
	 */
	public static boolean writeFile(String data, File file, boolean writeCompressed)
	{
		Writer writer = null;
		try
		{
			if(writeCompressed)
			{
				DeflaterOutputStream zipOutStream = new DeflaterOutputStream(new FileOutputStream(file));
				writer = new BufferedWriter(new OutputStreamWriter(zipOutStream, Charset.forName("Unicode")));
			}
			else
			{
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("Unicode")));
			}
			writer.write(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Closing is what flushes the buffered text and finishes the deflate stream; without
			// it the file could be incomplete.
			StreamUtils.closeQuietly(writer);
		}
		return true;
	}

	/**
	 * Returns null for a null or missing file and after an IOException.
	 */
	public static String loadFile(File objFile, boolean writeCompressed)
	{
		if(objFile != null && objFile.exists())
		{
			BufferedReader objFileReader = null;
			try
			{
				StringBuilder objFileString = new StringBuilder();
				if(writeCompressed)
				{
					InflaterInputStream zipInStream = new InflaterInputStream(new FileInputStream(objFile));
					objFileReader = new BufferedReader(new InputStreamReader(zipInStream, Charset.forName("Unicode")));
				}
				else
				{
					objFileReader = new BufferedReader(new InputStreamReader(new FileInputStream(objFile), Charset.forName("Unicode")));
				}

				String line;
				while((line = objFileReader.readLine()) != null)
				{
					// readLine strips line breaks, and the lines are joined with no separator.
					// Pretty-printed JSON from generate still parses, because its line breaks only
					// fall between tokens.
					objFileString.append(line);
				}
				return objFileString.toString();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				StreamUtils.closeQuietly(objFileReader);
			}
		}

		return null;
	}
}
