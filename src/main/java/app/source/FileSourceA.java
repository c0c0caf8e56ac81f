/*
 * Adds no behaviour of its own; all three constructor arguments pass unchanged to FileSourceBase.
 */
package app.source;

import com.ironsource.y8_2;

import java.io.File;

public final class FileSourceA extends FileSourceBase {
    public FileSourceA(y8_2 config, File file, String name) {
        super(config, file, name);
    }
}
