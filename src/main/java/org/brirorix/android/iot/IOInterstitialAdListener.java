/*
 * Shows the interstitial ad it was built with as soon as that ad finishes loading, and does
 * nothing on the other ad lifecycle callbacks. It must be set as the listener of the same
 * InterstitialAd passed to the constructor, since onAdLoaded calls show on the stored reference,
 * not on the source of the event.
 */
package org.brirorix.android.iot;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IOInterstitialAdListener extends AdListener {

	private InterstitialAd interstitialAd;

	public IOInterstitialAdListener(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public void onAdLoaded() {
		interstitialAd.show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdClosed() {
	}


	@Override
	public void onAdLeftApplication() {
	}

	/**
	 * Turns an AdRequest error code into a short English label; any code other than the four
	 * listed constants gives "Unknown error".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch(errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		default:
			errorReason = "Unknown error";
		}
		return errorReason;
	}
}
