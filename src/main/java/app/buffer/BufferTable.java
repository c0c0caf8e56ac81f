package app.buffer;

import app.parsing.ChimeDurationParser;

import java.nio.ByteBuffer;

public class BufferTable {
    public int limit;
    public int offset;
    public ByteBuffer buffer = null;
    public int position = 0;

    /**
     * Creates the shared parser instance on first construction; later tables reuse it.
     */
    public BufferTable() {
        if (ChimeDurationParser.instance == null) {
            ChimeDurationParser.instance = new ChimeDurationParser();
        }
    }

    // Reads the short at the given offset from the position, or 0 beyond the limit.
    public final int readShort(int index) {
        if (index >= this.limit) {
            return 0;
        }
        // The index is relative to position; only the relative index is checked against limit.
        return this.buffer.getShort(this.position + index);
    }
}
