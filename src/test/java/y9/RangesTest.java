package y9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import kotlin.random.RandomKt;
import org.junit.Test;

public class RangesTest {

    @Test
    public void rangesFacadeCoercesAndBuildsProgressions() {
        assertEquals(3, s_2.I(5, 0, 3));
        assertEquals(0, s_2.I(-2, 0, 3));
        assertEquals(7L, s_2.C(2L, 7L));
        assertEquals(1.5f, s_2.t(4f, 1.5f), 0f);
        assertEquals(5L, s_2.L(9L, new g<Long>() {
            public Long getStart() {
                return 0L;
            }

            public Long getEndInclusive() {
                return 5L;
            }
        }));

        l range = s_2.W1(0, 3);
        assertEquals("0..2", range.toString());
        int picked = s_2.g1(range, RandomKt.Random(7));
        assertTrue(picked >= 0 && picked <= 2);
        assertEquals("10 downTo 1 step 3", s_2.B1(s_2.k0(10, 0), 3).toString());
    }
}
