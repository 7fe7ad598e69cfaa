/*
 * Static forwarders to the Kotlin standard library's kotlin.ranges.RangesKt, one per overload.
 * Each passes its arguments unchanged and returns the library's result, so any exceptions come
 * from the library too.
 */
package y9;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.random.Random;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

@Metadata(
   d1 = {"kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt"},
   k = 4,
   mv = {1, 8, 0},
   xi = 49
)
public final class RangesKt {
   private RangesKt() {
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static int random(@NotNull IntRange range, @NotNull Random random) {
      // Picks a uniformly random element of the range with the given generator; an empty range
      // throws IllegalArgumentException.
      return kotlin.ranges.RangesKt.random(range, random);
   }

   @NotNull
   public static IntRange until(int value, int that) {
      // Gives a half-open range: until(2, 5) is 2, 3, 4, and until(5, 5) is empty.
      return kotlin.ranges.RangesKt.until(value, that);
   }

   public static int coerceAtLeast(int value, int minimumValue) {
      // Returns the larger of the two: coerceAtLeast(3, 5) is 5 and coerceAtLeast(8, 5) is 8.
      return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
   }

   public static long coerceAtLeast(long value, long minimumValue) {
      return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
   }

   public static float coerceAtLeast(float value, float minimumValue) {
      return kotlin.ranges.RangesKt.coerceAtLeast(value, minimumValue);
   }

   public static int coerceAtMost(int value, int maximumValue) {
      return kotlin.ranges.RangesKt.coerceAtMost(value, maximumValue);
   }

   public static long coerceAtMost(long value, long maximumValue) {
      return kotlin.ranges.RangesKt.coerceAtMost(value, maximumValue);
   }

   public static float coerceAtMost(float value, float maximumValue) {
      return kotlin.ranges.RangesKt.coerceAtMost(value, maximumValue);
   }

   public static int coerceIn(int value, int minimumValue, int maximumValue) {
      // Clamps the value into the closed bounds, so coerceIn(12, 0, 10) is 10; a minimum above the
      // maximum throws IllegalArgumentException.
      return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
   }

   public static long coerceIn(long value, long minimumValue, long maximumValue) {
      return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
   }

   public static long coerceIn(long value, @NotNull ClosedRange<Long> range) {
      return kotlin.ranges.RangesKt.coerceIn(value, range);
   }

   public static float coerceIn(float value, float minimumValue, float maximumValue) {
      return kotlin.ranges.RangesKt.coerceIn(value, minimumValue, maximumValue);
   }

   @NotNull
   public static IntProgression downTo(int value, int to) {
      // Gives a descending, inclusive progression: downTo(5, 2) is 5, 4, 3, 2, and it is empty
      // when to exceeds value.
      return kotlin.ranges.RangesKt.downTo(value, to);
   }

   @NotNull
   public static IntProgression step(@NotNull IntProgression progression, int step) {
      // The step must be positive or IllegalArgumentException is thrown; step(downTo(10, 1), 3) is
      // 10, 7, 4, 1.
      return kotlin.ranges.RangesKt.step(progression, step);
   }
}
