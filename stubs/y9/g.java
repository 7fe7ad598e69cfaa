// Stand-in for kotlin-stdlib's ClosedRange under its obfuscated name.
package y9;

public interface g<T extends Comparable<? super T>> {
    T getStart();

    T getEndInclusive();
}
