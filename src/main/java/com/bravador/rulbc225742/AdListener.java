package com.bravador.rulbc225742;

/**
 * Callbacks for the ad lifecycle. Adapters use them to set AdManager availability and to finish
 * activities.
 */
public interface AdListener {
 /**
 * Override this method to handle an integration error
 */
public void onIntegrationError(String error);
	
 /**
 * Override this method to perform actions on close ad event
 */
public void onCloseListener();

 /**
 * Override this method to do some task when ad is showing
 */
public void onAdShowing();

 /**
 * Override this method to do some task when ad is loading
 */
public void onAdLoadingListener();

 /**
 * Override this method to do some task when ad fetched successfully
 */
public void onAdLoadedListener();

 /**
 * Override this method to do some task when ad get expanded
 */
public void onAdExpandedListner();

 /**
 * Override this method to do some task for ad not shown
 */
public void onAdError(String error);

 /**
 * Override this method to do some task when ad get closed
 */
public void onAdClosed();
 

 /**
 * Override this method to do some task when ad cached successfully
 */
public void onAdCached(AdConfig.AdType type);

 /**
 * Override this method to do some task when ad clicked
 */
public void onAdClickedListener();

 /**
 * Override this method to do some task when no ad is available
 */
public void noAdListener();


}
