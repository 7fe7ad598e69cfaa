/*
 * Declares six setters that receive string configuration values from a caller, with no getters.
 */
package app.callback;

public interface ConfigSetter {
     void setUserId(String id);
     void setChannel(String key);
     void setVersion(String key);
     void setToken(String key);
     void setRegion(String key);
     void setLocale(String key);
}
