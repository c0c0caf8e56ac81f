/*
 * Cycles endlessly through a config's ad units, starting at a random index seeded from the current
 * time and wrapping back to zero after the last unit.
 */
package app.homead;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class AdUnitIterator implements Iterator<HomeAdUnit>
{
    public final List<HomeAdUnit> ads;
    public int                    index;

    public AdUnitIterator(final HomeAdsConfig config)
    {
        index = 0;
        ads = config.getAdUnits();
        final Random random = new Random(System.currentTimeMillis());
        final int    size   = ads.size();
        // Needs a non-empty list, because nextInt(0) throws; the modulo never changes a value
        // already below size.
        index = (random.nextInt(size) % size);
        System.out.print("");
    }

    @Override
    public boolean hasNext()
    {
        return !ads.isEmpty();
    }

    @Override
    public HomeAdUnit next()
    {
        final HomeAdUnit ret = ads.get(index);

        index++;
        if (index >= ads.size()) {
            index = 0;
        }

        return ret;
    }
}
