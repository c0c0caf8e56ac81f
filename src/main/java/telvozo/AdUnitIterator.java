/*
 * Builds, once in its constructor, the ordered list of ad units to try for one country, then hands
 * them out in that order. It skips any network in NETWORK_NAMES that the config lacks, that has no
 * units or that blocks the country. For each remaining network it reads past results from the
 * shared TelvoZoUserStats to pick a cpm cap and whether to add one unit above it. It may also
 * stamp that network's last increase time in those stats.
 */
package telvozo;

import app.network.NetworkHelper;

import com.drabedex.cymevik.free.AdsHostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class AdUnitIterator implements Iterator<AdUnit> {

    public final TelvoZoConfig config;
    public final TelvoZoUserStats stats;
    public final ArrayList<AdUnit> candidates;
    /**
     * Index of the unit last returned by next; -1 before the first call.
     */
    public int position = -1;
    public final String country;
    public final AdsHostActivity context;

    public AdUnitIterator(AdsHostActivity context, TelvoZoConfig config, TelvoZoUserStats stats, String country) {
        this.context = context;
        this.config = config;
        this.stats = stats;
        this.country = country;

        candidates = new ArrayList<>();
        for (String name : Network2.NETWORK_NAMES) {
            // 10 minutes when connection quality is 4, else 60: the wait before stepping up again.
            long timeoutMillis = NetworkHelper.getConnectionQuality(context) == 4 ? TimeUnit.MINUTES.toMillis(10) : TimeUnit.MINUTES.toMillis(60);
            Network2 network = config.getNetwork(name);
            if (network != null &&
                    (!network.getAdUnits().isEmpty() && !network.isBlocked(country))) {
                TelvoZoUserStats.NetworkStats networkStats = stats.getNetwork(name);
                // Falls back to the DEFAULT entry; the network needs one of the two.
                double maxCpmBelow = config.getCountryEntry(name, country).getCpm();
                boolean needToSelectFirst = false;

                if (!networkStats.isEmpty()) {
                    networkStats.toString();
                    TelvoZoUserStats.Entry last = networkStats.getLast();
                    needToSelectFirst = (System.currentTimeMillis() - last.getDate()) >= TimeUnit.DAYS.toMillis(5);

                    if (!needToSelectFirst) {
                        // Entries are newest first, so last is the latest result; a changed config
                        // hash with that cpm under the country cap restarts from the top.
                        if (stats.isChanged() && last.getCpm() < maxCpmBelow) {
                            needToSelectFirst = true;
                        } else {
                            TelvoZoUserStats.Entry lastSuccess = networkStats.getLastSuccess();
                            TelvoZoUserStats.Entry maxSuccess = networkStats.getMaxSuccess();

                            // After a success at the best five-day cpm, the cap becomes that cpm,
                            // and one higher unit is added once the timeout has passed since the
                            // last increase.
                            if (maxSuccess != null && maxSuccess.getCpm() >= last.getCpm() && last.isSuccess()) {
                                maxCpmBelow = maxSuccess.getCpm();

                                if (maxSuccess.getCpm() <= last.getCpm()) {
                                    needToSelectFirst = timeoutMillis < Math.abs(System.currentTimeMillis() - networkStats.getLastIncreaseTime());
                                }
                            } else if (last.isSuccess()) {
                                maxCpmBelow = lastSuccess.getCpm();
                                needToSelectFirst = timeoutMillis < Math.abs(System.currentTimeMillis() - networkStats.getLastIncreaseTime());
                            } else {
                                // Last attempt failed: step down to a cheaper ad unit unless it keeps failing
                                int failCount = networkStats.countRecentFailures(last.getCpm());
                                // Example: units 5, 3, 1 and a failure at 3 inside the timeout
                                // give a cap of 1, since a cheaper unit exists; after the timeout
                                // the cap returns to 3.
                                double cpmBelow = network.getCpmBelow(last.getCpm());
                                if (failCount < 3 || cpmBelow != 0) {
                                    if (timeoutMillis < Math.abs(System.currentTimeMillis() - last.getDate()) || cpmBelow == 0) {
                                        maxCpmBelow = last.getCpm();
                                    } else {
                                        maxCpmBelow = cpmBelow;
                                    }
                                } else if (timeoutMillis < Math.abs(System.currentTimeMillis() - last.getDate())) {
                                    maxCpmBelow = last.getCpm();
                                } else {
                                    // Three or more spaced failures with nothing cheaper and a
                                    // failure inside the timeout leave a cap of 0.
                                    maxCpmBelow = 0;
                                }
                            }
                        }
                    }
                } else {
                    needToSelectFirst = true;
                }

                if (needToSelectFirst) {
                    // Stamped so the timeout checks above measure from this increase on the next
                    // build.
                    networkStats.setLastIncreaseTime(System.currentTimeMillis());
                }

                // Take ad units from the cheapest up to the cpm limit, plus the next one when increasing
                List<AdUnit> adUnits = network.getAdUnits();
                // Example: units 5, 3, 1 and a cap of 3 give 1 and 3, plus 5 when
                // needToSelectFirst holds.
                for (int i = adUnits.size() - 1; i >= 0; i--) {
                    AdUnit adUnit = adUnits.get(i);
                    if (adUnit.getCpm() <= maxCpmBelow) {
                        candidates.add(adUnit);
                    } else {
                        if (needToSelectFirst) {
                            candidates.add(adUnit);
                        }
                        break;
                    }
                }
            }
        }

        if (!candidates.isEmpty()) {
            // Stable sort: only moves units of the network named FACEBOOK behind the rest.
            Collections.sort(candidates, (o1, o2) -> {
                if (o2.isFacebook() && !o1.isFacebook()) {
                    return -1;
                } else if (o1.isFacebook() && !o2.isFacebook()) {
                    return 1;
                }

                return 0;
            });
        }
    }

    @Override
    public boolean hasNext() {
        return (position + 1) < candidates.size();
    }

    @Override
    public AdUnit next() {
        // Past the end ArrayList.get throws IndexOutOfBoundsException, so callers check hasNext
        // first.
        AdUnit adUnit = candidates.get(++position);
        return adUnit;
    }
}
