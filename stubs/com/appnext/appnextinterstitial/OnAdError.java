package com.appnext.appnextinterstitial;

/**
 * Stand-in for the Appnext interstitial SDK's callback type (see InterstitialManager).
 */
public interface OnAdError {
	void adError(String error);
}
