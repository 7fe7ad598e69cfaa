// Stand-in for Firebase's user-agent publisher under the name the files use.
package platform;

public interface PlatformInfo {
    String getUserAgent();
}
