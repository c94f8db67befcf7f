// Stand-in for Fresco's RoundingParams: whether the image is shown as a circle.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean mRoundAsCircle;

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }
}
