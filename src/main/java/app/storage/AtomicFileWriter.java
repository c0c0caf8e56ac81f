/*
 * Writes a file by filling a sibling .new file and renaming it over the target once it is synced
 * and closed. Call startWrite, write to the returned stream, then pass that stream to finishWrite.
 * A leftover .bak file is treated as the valid copy and restored over the target before a new
 * write starts.
 */
package app.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class AtomicFileWriter
{
    public final File baseFile;
    public final File newFile;
    public final File backupFile;

    public AtomicFileWriter(File file)
    {
        baseFile = file;
        newFile = new File(file.getPath() + ".new");
        backupFile = new File(file.getPath() + ".bak");
    }

    public final void finishWrite(final FileOutputStream fileOutputStream)
    {
        if (fileOutputStream != null) {
            try {
                // Syncing flushes the data to storage before the rename makes it visible under the
                // target name.
                fileOutputStream.getFD().sync();
            } catch (IOException ignore) {}
            try {
                fileOutputStream.close();
            } catch (IOException ignore) {}
            final File newFile = this.newFile;
            if (!newFile.renameTo(this.baseFile)) {
                Objects.toString(newFile);
            }
        }
    }

    public final FileOutputStream startWrite() throws IOException {
        final File newFile = this.newFile;
        final File backupFile = this.backupFile;
        if (backupFile.exists()) {
            final File baseFile = this.baseFile;
            // A directory at the target path is deleted so that the backup rename can succeed.
            if (baseFile.isDirectory() && !baseFile.delete()) {
                baseFile.toString();
            }
            if (!backupFile.renameTo(baseFile)) {
                backupFile.toString();
                baseFile.toString();
            }
        }
        try {
            // If opening fails, the parent directories are created once and the open retried; a
            // second failure surfaces as an IOException.
            return new FileOutputStream(newFile);
        } catch (FileNotFoundException ex) {
            final File parentFile = newFile.getParentFile();
            if (!parentFile.mkdirs()) {
                throw new IOException("Failed to create directory for " + newFile);
            }
            try {
                return new FileOutputStream(newFile);
            } catch (FileNotFoundException ex2) {
                throw new IOException("Failed to create new file " + newFile, ex2);
            }
        }
    }
}
