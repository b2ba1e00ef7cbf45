// Stand-in for AppLovin's MaxAd (no ad network is rebuilt): a blank ad.
package com.applovin.mediation;

public interface MaxAd {
}
