/*
 * Static helpers for pixel geometry: Euclidean distance, array sum and rounding.
 */
package app.detect;

public final class GeometryUtils {

  private GeometryUtils() {
  }

  public static float distance(float x1, float y1, float x2, float y2) {
    float x = x1 - x2;
    float y = y1 - y2;
    return (float) Math.sqrt(x * x + y * y);
  }

  public static float distance(int x1, int y1, int x2, int y2) {
    int x = x1 - x2;
    // The squares are computed in int, so very large differences can overflow before the square
    // root.
    int y = y1 - y2;
    return (float) Math.sqrt(x * x + y * y);
  }

  public static int sum(int[] values) {
    int total = 0;
    for (int value : values) {
      total += value;
    }
    return total;
  }

  public static int round(float d) {
    // Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
    return (int) (d + ((d < 0.0f) ? -0.5f : 0.5f));
  }

}
