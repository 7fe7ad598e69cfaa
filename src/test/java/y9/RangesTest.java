/*
 * Exercises the y9 ranges facade: clamping ints, longs and floats, an exclusive-end range, a
 * seeded random pick within it and a stepped descending progression.
 */
package y9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.LongRange;
import org.junit.Test;

public class RangesTest {

    @Test
    public void rangesFacadeCoercesAndBuildsProgressions() {
        assertEquals(3, RangesKt.coerceIn(5, 0, 3));
        assertEquals(0, RangesKt.coerceIn(-2, 0, 3));
        assertEquals(7L, RangesKt.coerceAtLeast(2L, 7L));
        assertEquals(1.5f, RangesKt.coerceAtMost(4f, 1.5f), 0f);
        assertEquals(5L, RangesKt.coerceIn(9L, new LongRange(0L, 5L)));

        // until excludes its end, so 0 until 3 is 0..2.
        IntRange range = RangesKt.until(0, 3);
        assertEquals("0..2", range.toString());
        int picked = RangesKt.random(range, RandomKt.Random(7));
        assertTrue(picked >= 0 && picked <= 2);
        // 10 down to 0 by 3 visits 10, 7, 4 and 1, so the progression's last element, shown in its
        // text, is 1, not 0.
        assertEquals("10 downTo 1 step 3", RangesKt.step(RangesKt.downTo(10, 0), 3).toString());
    }
}
