/*
 * One country's cpm entry in a network's config. The country may be DEFAULT, used as the fallback,
 * and a cpm of -1 marks the network blocked there. The owning network is set afterwards, not read
 * from JSON.
 */
package telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.Objects;

@JsonObject(name = "country")
public class CountryCpm {

    public final static String DEFAULT_COUNTRY = "DEFAULT";

    @JsonField(name = "country")
    private String country;

    @JsonField(name = "cpm")
    private double cpm;

    private Network2 network;

    public CountryCpm() {
    }

    public CountryCpm(String country, double cpm) {
        this.country = country;
        this.cpm = cpm;
    }

    public String getCountry() {
        return country;
    }

    public double getCpm() {
        return cpm;
    }

    public Network2 getNetwork() {
        return network;
    }

    public void setNetwork(Network2 network) {
        this.network = network;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the exact country string, so two entries for one country with
        // different cpm are equal, while entries that differ only in case are not.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CountryCpm that = (CountryCpm) o;
        return Objects.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(country);
    }

    @Override
    public String toString() {
        return "CountryCpm{" +
                "cpm=" + cpm +
                ", country='" + country + '\'' +
                '}';
    }
}
