// Stand-in for Google Play Billing's ProductDetailsResponseListener (its obfuscated supertype is q_2).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener extends q_2 {
}
