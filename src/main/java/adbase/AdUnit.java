package adbase;

/**
 * A slot unit of {@link app.ads5.AdManager2} shown at a placement: its unit id, where it was last shown and
 * the network it comes from.
 */
public abstract class AdUnit {

    private final String unitId;
    private final String source;
    private String placement;

    protected AdUnit(String unitId, String source) {
        this.unitId = unitId;
        this.source = source;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSource() {
        return source;
    }

    public String getPlacement() {
        return placement;
    }

    protected void setPlacement(String placement) {
        this.placement = placement;
    }
}
