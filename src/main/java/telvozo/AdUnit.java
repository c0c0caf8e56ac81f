/*
 * Holds one ad unit's id and cpm as read from a network's JSON config or built by Network2, plus a
 * back-reference to its owning Network2 that the network fills in, not the JSON.
 */
package telvozo;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

@JsonObject(name = "adUnit")
public class AdUnit {

    @JsonField(name = "cpm")
    private double cpm;

    @JsonField(name = "id")
    private String id;

    private Network2 network;


    public AdUnit() {
    }

    public AdUnit(String id, Double cpm) {
        this.id = id;

        // A null cpm leaves the field at 0.0, so units made by Network2.addAdUnit have cpm 0.0.
        if (cpm != null) {
            this.cpm = cpm;
        }
    }

    public double getCpm() {
        return cpm;
    }

    public String getId() {
        return id;
    }

    public Network2 getNetwork() {
        return network;
    }

    public boolean isFacebook() {
        return network != null && Network2.FACEBOOK.equals(network.getName());
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setNetwork(Network2 network) {
        this.network = network;
    }

    @Override
    public String toString() {
        return (network != null ? network.getName() : null) + ":" + cpm;
    }
}
