/*
 * One pending log line: its time in epoch milliseconds and its text.
 */
package app.logging;

public final class LogEntry {
    public long timestamp;
    public String message;
}
