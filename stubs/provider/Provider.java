// Stand-in for Firebase's inject Provider under the name the files use.
package provider;

public interface Provider<T> {
    T get();
}
