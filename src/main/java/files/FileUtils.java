/*
 * Reads and writes whole files as UTF-8 text, turning any IOException into a null or false result
 * after printing its stack trace. Each method opens its stream inside the try, so the finally
 * block hands it to StreamUtils.closeQuietly on every path, with null when the open itself failed.
 */
package files;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.io.StreamUtils;

/**
 * Whole-file text reads and writes in UTF-8.
 */
public final class FileUtils {
    /**
     * Returns null when the file can't be read.
     */
    public static String readText(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(out, in);
            // Decoding the complete byte array at once keeps a multi-byte character intact even
            // when it was split across read chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces the file's content; returns false when writing fails.
     */
    public static boolean writeText(File file, String text) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the old content is replaced rather
            // than appended to.
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }
}
