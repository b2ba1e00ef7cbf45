// Stand-in for the Google Mobile Ads AdRequest (no ad network is rebuilt): b adds network extras, c builds.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder b(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest c() {
            return new AdRequest();
        }
    }
}
