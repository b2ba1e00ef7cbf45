// Stand-in for AppLovin's MaxError (no ad network is rebuilt).
package com.applovin.mediation;

public interface MaxError {
}
