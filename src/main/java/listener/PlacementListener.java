package listener;

/**
 * The game's side of the cross-promotion placements: each event comes as the placement's JSON.
 */
public interface PlacementListener {

    void onClick(String json);

    void onReady(String json);

    void onImpression(String json);

    void onShown(String json);
}
