// Stand-in for kotlin-stdlib's ranges facade under its obfuscated name: hands each call on to RangesKt.
package y9;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;

public class u_2 {

    protected u_2() {
    }

    public static int g1(l range, Random random) {
        return RangesKt.random((IntRange) range.progression, random);
    }

    public static l W1(int value, int to) {
        return new l(RangesKt.until(value, to));
    }

    public static int B(int value, int minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static long C(long value, long minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static float A(float value, float minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }

    public static int u(int value, int maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    public static long v(long value, long maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    public static float t(float value, float maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }

    public static int I(int value, int minimumValue, int maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long K(long value, long minimumValue, long maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static long L(long value, g<Long> range) {
        return RangesKt.coerceIn(value, (kotlin.ranges.ClosedRange<Long>) new LongRange(range.getStart(), range.getEndInclusive()));
    }

    public static float H(float value, float minimumValue, float maximumValue) {
        return RangesKt.coerceIn(value, minimumValue, maximumValue);
    }

    public static j k0(int value, int to) {
        return new j(RangesKt.downTo(value, to));
    }

    public static j B1(j progression, int step) {
        return new j(RangesKt.step(progression.progression, step));
    }
}
