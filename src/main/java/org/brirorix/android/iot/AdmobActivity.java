package org.brirorix.android.iot;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows an interstitial ad when this activity is created, but only if loading has already finished
 * by then.
 */
public class AdmobActivity extends Activity {
	private InterstitialAd interstitial;
    private static IOTApplication iotApplication;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        iotApplication = (IOTApplication)this.getApplication();
        
        // Create the interstitial and begin loading it.
        this.addAdvertising();
        	
        // Show the interstitial if it is already loaded.
        this.displayInterstitial();
    }
    
    /**
     * Each call replaces the current interstitial with a new one and starts loading it in the
     * background.
     */
    public void addAdvertising(){
			interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(IOTApplication.ADMOB_UNIT_ID);

		    // Create ad request.
		    AdRequest adRequest = new AdRequest.Builder()
							    .build();

		    // Begin loading your interstitial.
		    interstitial.loadAd(adRequest);
    }
    
    /**
     * Call only after addAdvertising, since interstitial is null before then. Does nothing while
     * the ad is still loading.
     */
    public void displayInterstitial() {
    	if (interstitial.isLoaded()) {
    		interstitial.show();
    	}
    }
}
