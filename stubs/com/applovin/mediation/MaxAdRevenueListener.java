// Stand-in for AppLovin's MaxAdRevenueListener (no ad network is rebuilt).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
