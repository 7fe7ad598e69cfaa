// Stand-in for an obfuscated dependency provider (javax.inject.Provider).
package f9;

public interface c<T> {
    T get();
}
