// Stand-in for AppLovin MAX's MaxReward: what a watched rewarded ad grants (the files read none of it).
package com.applovin.mediation;

public class MaxReward {
}
