/*
 * The parsed config: a list of networks by name plus a hash of the loaded data, with lookups that
 * resolve a network's cpm entry for a country.
 */
package telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject(name = "telvoZoConfig")
public class TelvoZoConfig {

    public final static String CONFIG_NAME = "telvoZoConfig";
    public final static String DEFAULT_COUNTRY = "DEFAULT";

    /**
     * Not serialized; TelvoZoLoader copies it from the load result so user stats can detect a
     * changed config.
     */
    private long hash;

    @JsonField(name = "networks", listClass = Network2.class)
    private List<Network2> networks = new ArrayList<>();

    public Network2 addNetwork(String name) {
        Network2 network = new Network2(name);
        networks.add(network);
        return network;
    }

    /**
     * networkName must match a listed network or getNetwork's null throws here; returns the
     * country's own entry ignoring case, else DEFAULT, else null.
     */
    public CountryCpm getCountryEntry(String networkName, String country) {
        List<CountryCpm> countries = getNetwork(networkName).getCountries();
        for (CountryCpm c : countries) {
            if (country.equalsIgnoreCase(c.getCountry())) {
                return c;
            }
        }
        for (CountryCpm c : countries) {
            if (CountryCpm.DEFAULT_COUNTRY.equalsIgnoreCase(c.getCountry())) {
                return c;
            }
        }
        return null;
    }

    public long getHash() {
        return hash;
    }

    public Network2 getNetwork(String name) {
        for (Network2 n : networks) {
            // Names compare exactly, case included, and the first match wins.
            if (n.getName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }
}
