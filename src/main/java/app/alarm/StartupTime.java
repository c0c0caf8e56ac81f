/*
 * Holds three clock readings taken together, the wall-clock epoch time, elapsed realtime and
 * uptime, as an immutable value with value-based equality, hashing and a readable string form.
 */
package app.alarm;

import com.applovin.impl.e9_2;

public final class StartupTime extends StartupTimeBase {

    public final long epochMillis;

    public final long elapsedRealtime;

    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final long getElapsedRealtime() {
        return this.elapsedRealtime;
    }

    @Override
    public final long getEpochMillis() {
        return this.epochMillis;
    }

    @Override
    public final long getUptimeMillis() {
        return this.uptimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality goes through the StartupTimeBase getters. Any implementation with the same
        // three readings counts as equal, not only another StartupTime.
        if (!(obj instanceof StartupTimeBase)) {
            return false;
        }
        StartupTimeBase startupTimeBase = (StartupTimeBase) obj;
        return this.epochMillis == startupTimeBase.getEpochMillis() && this.elapsedRealtime == startupTimeBase.getElapsedRealtime() && this.uptimeMillis == startupTimeBase.getUptimeMillis();
    }

    @Override
    public final int hashCode() {
        long epoch = this.epochMillis;
        // Each long is folded to an int by XOR-ing its high and low halves. The three results are
        // combined with the multiplier 1000003, and int overflow simply wraps. Equal readings
        // therefore always give equal hashes.
        int hash = (((((int) ((epoch >>> 32) ^ epoch)) ^ 1000003) * 1000003) ^ ((int) ((this.elapsedRealtime >>> 32) ^ this.elapsedRealtime))) * 1000003 ^ ((int) ((this.uptimeMillis >>> 32) ^ this.uptimeMillis));
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StartupTime{epochMillis=");
        sb.append(this.epochMillis);
        sb.append(", elapsedRealtime=");
        sb.append(this.elapsedRealtime);
        sb.append(", uptimeMillis=");
        return e9_2.f(sb, this.uptimeMillis, "}");
    }
}
