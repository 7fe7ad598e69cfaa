// Stand-in for the AnyThink SDK's description of a loaded ad: its placement, network and price.
package com.anythink.core.api;

public class ATAdInfo {

    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmPrecision() {
        return "estimated";
    }

    public String getAdNetworkType() {
        return "AnyThink";
    }

    /** What one impression earns: the eCPM is per thousand. */
    public double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return placementId + " " + ecpm;
    }
}
