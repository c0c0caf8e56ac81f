/*
 * Maps the "adUnits" JSON list to HomeAdUnit objects. The list starts empty, so addAdUnit works
 * before parsing. getAdUnits returns the live list, not a copy.
 */
package app.homead;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "HomeAds")
public class HomeAdsConfig {
    @JsonField(name = "adUnits", listClass = HomeAdUnit.class)
    private List<HomeAdUnit> adUnits;

    public HomeAdsConfig()
    {
        adUnits = new ArrayList<>();
    }

    public boolean addAdUnit(HomeAdUnit adUnit)
    {
        return adUnits.add(adUnit);
    }

    public List<HomeAdUnit> getAdUnits()
    {
        return adUnits;
    }
}
