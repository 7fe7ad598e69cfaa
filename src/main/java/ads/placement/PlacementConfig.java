/*
 * Plain holder for one placement's settings, filled field by field in PlacementManager.loadConfig,
 * with an optional list of weighted string options.
 */
package ads.placement;

import java.util.List;

public class PlacementConfig {
			public String appId;
			public String bundleId;
			public String network;
			public String adType;

		public String url = "";
			public String placementId;
			public String title;
			public int maxImpressions;
			public long windowSeconds;
			public long expiresAt;
			public List<Option> options;
	public static class Option {
		public String value;
		public int weight;
		public Option(String value, int weight) {
					this.value = value;
					this.weight = weight;
				}
	}
}
