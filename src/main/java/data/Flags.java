/*
 * Pair of boolean values, both fixed at construction.
 */
package data;

public class Flags {
    public final boolean first;
    public final boolean second;

    public Flags(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
