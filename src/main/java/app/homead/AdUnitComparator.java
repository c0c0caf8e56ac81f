/*
 * Orders HomeAdResource items so that the best fit for a target height and language key sorts
 * first. Resources of equal height prefer one that matches the key, then one that is a GIF, and
 * otherwise tie. Resources of different heights put the one closer to the target first.
 */
package app.homead;

import java.util.Comparator;

public final class AdUnitComparator implements Comparator {
    public final int targetHeight;
    public final String targetKey;
    public AdUnitComparator(String targetKey, int targetHeight) {
        this.targetKey = targetKey;
        this.targetHeight = targetHeight;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // The raw Comparator casts blindly, so any other element type throws ClassCastException.
        HomeAdUnit.HomeAdResource adResource1 = (HomeAdUnit.HomeAdResource) o1;
        HomeAdUnit.HomeAdResource adResource2 = (HomeAdUnit.HomeAdResource) o2;

        if(adResource1.height == adResource2.height)
        {
            if(adResource1.matchesLanguage(targetKey) && !adResource2.matchesLanguage(targetKey))
            {
                return -1;
            }
            else if(!adResource1.matchesLanguage(targetKey) && adResource2.matchesLanguage(targetKey))
            {
                return 1;
            }
            else if(adResource1.isGif() && !adResource2.isGif())
            {
                return -1;
            }
            else if(!adResource1.isGif() && adResource2.isGif())
            {
                return 1;
            }
            else
                return 0;
        }
        else if(Math.abs(adResource1.getHeight() - targetHeight) <
                Math.abs(adResource2.getHeight() - targetHeight))
        {
            return -1;
        }
        else if(Math.abs(adResource1.getHeight() - targetHeight) ==
                Math.abs(adResource2.getHeight() - targetHeight))
        {
            // With a target of 100, heights 90 and 110 are both 10 away, so 90 sorts first.
            return adResource1.getHeight() < adResource2.getHeight() ? -1 : 1;
        }
        else
            return 1;
    }
}
