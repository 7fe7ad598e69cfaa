// Stand-in for the configuration the AppLovin SDK hands over once it has started (the files read none of it).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
