// Stand-in for Google Play Billing's SkuDetailsResponseListener (its obfuscated supertype is y_2).
package com.android.billingclient.api;

public interface SkuDetailsResponseListener extends y_2 {
}
