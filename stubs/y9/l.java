// Stand-in for kotlin-stdlib's IntRange under its obfuscated name: holds the real range.
package y9;

import kotlin.ranges.IntRange;

public class l extends j {

    l(IntRange range) {
        super(range);
    }
}
