// Stand-in for kotlin-stdlib's IntProgression under its obfuscated name: holds the real progression.
package y9;

import kotlin.ranges.IntProgression;

public class j {

    final IntProgression progression;

    j(IntProgression progression) {
        this.progression = progression;
    }

    @Override
    public String toString() {
        return progression.toString();
    }
}
