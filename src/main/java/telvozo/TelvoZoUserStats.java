/*
 * Keeps, per network name, a rolling history of ad load results that is saved as JSON and read
 * back by the loader and the ad unit iterator. Each NetworkStats holds its entries newest first,
 * pruned to the last seven days on every add. It also keeps the last increase time and cached last
 * success and last failure. The top level stores the config hash seen at the last update, so a
 * changed config can be detected.
 */
package telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonObject(name = "TelvoZoUserStats")
public class TelvoZoUserStats {

    /**
     * One day in milliseconds, 86,400,000.
     */
    private final static long DAY = 1000 * 60 * 60 * 24;

    @JsonField(name = "hash")
    private long hash;

    @JsonField(name = "networks", listClass = NetworkStats.class)
    private List<NetworkStats> networks = new ArrayList<>();

    /**
     * Not saved; it starts true, so stats never passed through update count as changed.
     */
    private boolean changed = true;

    public TelvoZoUserStats() {
    }

    public TelvoZoUserStats(long hash) {
        this.hash = hash;
    }

    /**
     * Copies the list of network stats but shares each NetworkStats object; hash stays 0.
     */
    public TelvoZoUserStats(TelvoZoUserStats other) {
        networks = new ArrayList<>(other.networks);
    }

    /**
     * Unknown names get a new empty NetworkStats that is added to the list, so this never returns
     * null and has that side effect.
     */
    public NetworkStats getNetwork(String name) {
        for (NetworkStats n : networks) {
            if (name.equals(n.name)) {
                return n;
            }
        }

        NetworkStats ns = new NetworkStats(name);
        networks.add(ns);
        return ns;
    }

    public boolean isChanged() {
        return changed;
    }

    public void update(TelvoZoConfig config) {
        // Sets changed when the stored hash differs, then adopts the new hash so the next update
        // with the same config reports no change.
        if (hash != config.getHash()) {
            changed = true;
        } else {
            changed = false;
        }

        hash = config.getHash();
    }

    @Override
    public String toString() {
        return "TelvoZoUserStats{" +
                "networks=" + networks +
                '}';
    }

    @JsonObject(name = "NetworkStats")
    public static class NetworkStats {

        @JsonField(name = "name")
        private String name;

        @JsonField(name = "entries", listClass = Entry.class)
        private List<Entry> entries = new ArrayList<>();

        @JsonField(name = "lastIncreaseTime")
        private long lastIncreaseTime;


        private Entry lastSuccess;
        private Entry lastFailed;

        public NetworkStats() {
        }

        @JsonAfterDeserialize
        public void afterDeserialize() {
            // Entries are newest first, so the first success and the first failure met are the
            // latest of each.
            for (Entry e : entries) {
                if (lastSuccess == null && e.success) {
                    lastSuccess = e;
                } else if (lastFailed == null && !e.success) {
                    lastFailed = e;
                }
            }
        }

        public NetworkStats(String name) {
            this.name = name;
        }

        public void recordResult(AdUnit adUnit, boolean isSuccess) {
            addEntry(new Entry(System.currentTimeMillis(), adUnit.getCpm(), isSuccess));
        }

        public void addEntry(Entry entry) {
            // Puts the new entry first and keeps older ones only if dated within the last seven
            // days (604,800,000 ms), keeping the list newest first.
            List<Entry> newEntries = new ArrayList<>();
            newEntries.add(entry);

            long minDate = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;

            for (Entry e : entries) {
                if (e.getDate() > minDate) {
                    newEntries.add(e);
                }
            }

            entries = newEntries;

            if (entry.isSuccess()) {
                lastSuccess = entry;
            } else {
                lastFailed = entry;
            }

        }

        public List<Entry> getEntries() {
            return entries;
        }

        /**
         * Walks from the newest entry and stops at the first success or at an entry over five days
         * old. Failures at or under cpm count only if they are an hour or more from the last one
         * counted. Example: failures at 11:05, 10:30 and 10:00 count 2.
         */
        public int countRecentFailures(double cpm) {
            long olderThan = System.currentTimeMillis() - DAY * 5;
            int count = 0;
            long time = 0;
            for (Entry e : entries) {
                if (e.isSuccess()) {
                    break;
                } else if (e.getDate() < olderThan) {
                    break;
                } else if (e.getCpm() <= cpm) {
                    if (Math.abs(time - e.getDate()) >= 60 * 60 * 1000) {
                        time = e.getDate();
                        count++;
                    }
                }
            }

            return count;
        }

        public Entry getLast() {
            // Precondition: entries must not be empty, or get(0) throws.
            return entries.get(0);
        }

        public Entry getLastFailed() {
            return lastFailed;
        }

        public long getLastIncreaseTime() {
            return lastIncreaseTime;
        }

        public Entry getLastSuccess() {
            return lastSuccess;
        }

        /**
         * Highest cpm among successes from the last five days; on a tie the newest wins, since the
         * comparison is strict and the walk starts at the newest entry.
         */
        public Entry getMaxSuccess() {
            final long startTime = System.currentTimeMillis() - DAY * 5;
            Entry maxSuccess = null;
            for (Entry entry : entries) {
                if (entry.isSuccess() && entry.getDate() >= startTime && (maxSuccess == null || entry.getCpm() > maxSuccess.getCpm())) {
                    maxSuccess = entry;
                }
            }

            return maxSuccess;
        }

        /**
         * Unlike isEmpty, tolerates a null entries list.
         */
        public boolean hasEntries() {
            return entries != null && !entries.isEmpty();
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        public void setLastIncreaseTime(long lastIncreaseTime) {
            this.lastIncreaseTime = lastIncreaseTime;
        }

        @Override
        public String toString() {
            // isEmpty guards getLast, which throws on an empty list.
            return "NetworkStats{" +
                    "name=" + name +
                    ", lastIncreaseTime=" + new Date(lastIncreaseTime) +
                    "\n last       =" + (isEmpty() ? null : getLast()) +
                    "\n lastSuccess=" + getLastSuccess() +
                    "\n maxSuccess =" + getMaxSuccess() +
                    "\n lastFailed =" + getLastFailed() +
                    '}';
        }
    }

    @JsonObject(name = "Entry")
    public static class Entry {

        @JsonField(name = "cpm")
        public double cpm;

        @JsonField(name = "date")
        public long date;

        @JsonField(name = "success")
        public boolean success;

        public Entry() {
        }

        public Entry(long date, double cpm, boolean success) {
            this.date = date;
            this.cpm = cpm;
            this.success = success;
        }

        public double getCpm() {
            return cpm;
        }

        public long getDate() {
            return date;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            return "Entry{" +
                    "date=" + new Date(date).toString() +
                    ", cpm=" + cpm +
                    ", success=" + success +
                    '}';
        }
    }
}
