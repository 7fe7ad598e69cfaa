package ads.placement;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The view of a placement of the network that {@link PlacementManager} keeps apart ({@code getAds}).
 */
public class AdView extends FrameLayout {

    private final PlacementConfig config;

    public AdView(Activity activity, PlacementConfig config) {
        super(activity);
        this.config = config;
    }
}
