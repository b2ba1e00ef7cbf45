// Stand-in for AppLovin's MaxNativeAdViewBinder (no ad network is rebuilt): the layout of a native ad; a blank ad binds no views.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int mLayoutId;

    private MaxNativeAdViewBinder(int layoutId) {
        mLayoutId = layoutId;
    }

    public static class Builder {
        private final int mLayoutId;

        public Builder(int layoutId) {
            mLayoutId = layoutId;
        }

        /**
         * Each id setter ignores its id, so the inflated layout shows no ad content, unlike
         * AppLovin's binder, whose views get filled.
         */
        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setStarRatingContentViewGroupId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(mLayoutId);
        }
    }
}
