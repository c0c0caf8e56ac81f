/*
 * Holds one ad network's ad units and its per-country cpm list as parsed from the config, and
 * answers cpm lookups for the package. After parsing or adding, each unit and country entry points
 * back to this network, which AdUnit.isFacebook and result recording read through getNetwork.
 */
package telvozo;

import com.drabedex.utils.json.JsonAfterDeserialize;
import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "network")
public class Network2 {
    @Deprecated
    public final static String FACEBOOK = "facebook";
    public final static String ADMOB = "admob";
    public final static String APPLOVIN = "applovin";

    @Deprecated
    public final static String MOPUB_GUARANTEED = "mopub_guaranteed";

    /**
     * Only these networks are considered when building ad unit candidates; the deprecated names
     * are left out.
     */
    public final static String[] NETWORK_NAMES = new String[]{
            ADMOB,
            APPLOVIN,
    };

    @JsonField(name = "adUnits", listClass = AdUnit.class)
    private List<AdUnit> adUnits = new ArrayList<>();

    @JsonField(name = "name")
    private String name;

    @JsonField(name = "countries", listClass = CountryCpm.class)
    private List<CountryCpm> countryList = new ArrayList<>();


    public Network2() {
    }

    public Network2(String name) {
        this.name = name;
    }

    public void addAdUnit(String id) {
        AdUnit adUnit = new AdUnit(id, null);
        adUnit.setNetwork(this);
        adUnits.add(adUnit);
    }

    @JsonAfterDeserialize
    public void afterDeserialize() {
        for (AdUnit adUnit : adUnits) {
            adUnit.setNetwork(this);
        }
        for (CountryCpm countryCpm : countryList) {
            countryCpm.setNetwork(this);
        }
    }

    public void addAdUnitWithCpm(String id, double cpm) {
        AdUnit adUnit = new AdUnit(id, cpm);
        adUnit.setNetwork(this);
        adUnits.add(adUnit);
    }

    /**
     * Removing by country first keeps at most one entry per country string, ignoring case; the new
     * entry goes to the end.
     */
    public void setCountryCpm(String country, double cpm) {
        CountryCpm countryCpm = new CountryCpm(country, cpm);
        countryCpm.setNetwork(this);
        for (int i = countryList.size() - 1; i >= 0; i--) {
            if (country != null && country.equalsIgnoreCase(countryList.get(i).getCountry())) {
                countryList.remove(i);
            }
        }
        // equals compares the exact country string, so this also drops a stored null country when
        // country is null, which the loop skips.
        countryList.remove(countryCpm);
        countryList.add(countryCpm);
    }

    public void addCountries(List<CountryCpm> countries) {
        // No duplicate check here, unlike setCountryCpm.
        for (CountryCpm country : countries) {
            country.setNetwork(this);
            countryList.add(country);
        }
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public List<CountryCpm> getCountries() {
        return countryList;
    }

    /**
     * Tries the exact country ignoring case first, then DEFAULT, then returns 0. Example: US at
     * 2.0 and DEFAULT at 1.0 give 2.0 for us and 1.0 for FR; country must not be null.
     */
    public double getCountryCpm(String country) {
        for (CountryCpm cpm : countryList) {
            if (country.equalsIgnoreCase(cpm.getCountry())) {
                return cpm.getCpm();
            }
        }
        for (CountryCpm cpm : countryList) {
            if (CountryCpm.DEFAULT_COUNTRY.equalsIgnoreCase(cpm.getCountry())) {
                return cpm.getCpm();
            }
        }

        return 0;
    }

    public CountryCpm getDefaultCountry() {
        for (CountryCpm cpm : countryList) {
            if (CountryCpm.DEFAULT_COUNTRY.equalsIgnoreCase(cpm.getCountry())) {
                return cpm;
            }
        }
        return null;
    }

    /**
     * Returns the first unit in list order priced under value, or 0 when none is. Example: units
     * 5, 3, 1 give 3 for 5, 1 for 3 and 0 for 1.
     */
    public double getCpmBelow(double value) {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.getCpm() < value) {
                return adUnit.getCpm();
            }
        }

        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isBlocked(String country) {
        // A resolved cpm of -1, from the country's own entry or from DEFAULT, marks the network
        // blocked.
        return getCountryCpm(country) == -1;
    }
}
