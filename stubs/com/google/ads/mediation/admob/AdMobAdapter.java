// Stand-in for the AdMob mediation adapter class (no ad network is rebuilt): only its name keys the banner's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
