// Stand-in for the AppLovin SDK configuration (no ad network is rebuilt).
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
