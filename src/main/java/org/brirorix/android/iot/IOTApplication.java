/*
 * Keeps process-wide state reached through the static getApplication(): the default shared
 * preferences, the settings object, one AudioPlayer, two interstitial ads, cached analytics
 * trackers and a few values passed between screens. onCreate must run before anything else, since
 * it sets the static instance and the preferences that isEnabled, incTranslateCount and
 * incAudioCount read. Translate and audio actions each keep a persisted counter and an ad flag.
 * The increment methods advance the counter, set the flag every third action, and request an ad
 * and clear the flag when it was already set. isNetworkActive logs an analytics view and tells the
 * user when there is no connection.
 */
package org.brirorix.android.iot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.brirorix.android.iot.analytcs.TrackerName;
import org.brirorix.android.iot.async.AudioPlayer;
import org.brirorix.android.iot.model.IOTranslateResultModel;
import org.brirorix.android.iot.util.ConnectType;
import org.brirorix.android.iot.util.NetworkUtil;

public class IOTApplication extends Application {
	/**
	 * Set at the start of onCreate and null until then, so static callers need the application to
	 * be created first.
	 */
	private static IOTApplication application;
	public static final String ADMOB_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";	// translate action
	public static final String ADMOB_UNIT_ID_2 = "ca-app-pub-0000000000000000/0000000001";	// audio action

	public static final String TRANSLATE_COUNT_KEY = "TRANSLATE_COUNT";
	public static final String AUDIO_COUNT_KEY = "AUDIO_COUNT";
	public static final String IS_ADVERTISEMENT_KEY = "IS_ADVERTISEMENT";
	public static final String OPEN_LANGUAGE_SETTINGS_KEY = "OPEN_LANGUAGE_SETTINGS";
	public static final String IS_ADVERTISEMENT_KEY2 = "IS_ADVERTISEMENT2";

	/**
	 * With a period of 3, the flag is set when the new count is 1, 4, 7 and so on, and the ad is
	 * requested on the action after that.
	 */
	public static final int translateAdPeriod = 3;
	public static final int audioAdPeriod = 3;

	public static final String IOTActivityName = "IO Translator Main View";
	public static final String IOTextTranslactionActionName = "IO Translate Action";
	public static final String IOTextTranslactionActionNEName = "IO Translate Action Network Error";
	public static final String IOSourceTextAudioActionName = "IO Source Data Audio Action";
	public static final String IOSourceTextAudioActionNEName = "IO Source Data Audio Action Network Error";
	public static final String IOTargetTextAudioActionName = "IO Target Data Audio Action";
	public static final String IOTargetTextAudioActionNEName = "IO Target Data Audio Action Network Error";

	int buildSdk = Build.VERSION.SDK_INT;
	/**
	 * Static, so the process shares one player; onCreate creates it once with the application
	 * context.
	 */
	private static AudioPlayer player = null;
	private IOTSettings ioSettings;
	private InterstitialAd interstitialAd;
	private InterstitialAd interstitialAd2;
	private SharedPreferences sharedPreferences = null;
	/**
	 * Shared between screens through the application; it is null until a caller sets it, and the
	 * getter returns this same list object.
	 */
	private List<IOTranslateResultModel> translateResultModels = null;
	private boolean isCloseEditText = false;

	/**
	 * Holds the same value as buildSdk; isBuildLowApi11 reads this one.
	 */
	int sdk = android.os.Build.VERSION.SDK_INT;


	/**
	 * True below API 11 (HONEYCOMB).
	 */
	public boolean isBuildLowApi11() {
		if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		return false;
	}

	public void setTranslateResultModels(List<IOTranslateResultModel> translateResultModels) {
		this.translateResultModels = translateResultModels;
	}

	public void setCloseEditText(boolean isCloseEditText) {
		this.isCloseEditText = isCloseEditText;
	}

	public boolean isCloseEditText() {
		return isCloseEditText;
	}

	public List<IOTranslateResultModel> getTranslateResultModels() {
		return translateResultModels;
	}

	public int getBuildSdk() {
		return buildSdk;
	}

    /**
     * Holds one tracker per TrackerName, each created lazily by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two threads asking for the same missing tracker create only one.
     * APP_TRACKER is built from the ioTrackerProperty id, and every other name uses the
     * global_tracker XML configuration.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(ioTrackerProperty);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }
            
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
	
	public static IOTApplication getApplication() {
		return application;
	}

	/**
	 * Returns the two-letter ISO country, upper-cased with Locale.US. The SIM is tried first, then
	 * the network unless the phone is CDMA. Returns null when neither gives two letters, or when
	 * any exception is thrown, for example when the telephony service is unavailable.
	 */
	public static String getUserCountry(Context context) {
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
				return simCountry.toUpperCase(Locale.US);
			}
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is not used on CDMA phones
				String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
					return networkCountry.toUpperCase(Locale.US);
				}
			}
		}
		catch (Exception e) { }
		return null;
	}


	/**
	 * True when the translate ad flag was set by an earlier incTranslateCount; onCreate must
	 * already have assigned sharedPreferences.
	 */
	public boolean isEnabled() {
		return sharedPreferences.getBoolean(IS_ADVERTISEMENT_KEY, false);
	}

	public boolean isEnabled2() {
		return sharedPreferences.getBoolean(IS_ADVERTISEMENT_KEY2, false);
	}

	private static String ioTrackerProperty = "UA-00000000-0";
	
	@Override
	public void onCreate() {
		// Assigned before super.onCreate and before the tracker call, because getTracker is
		// reached through the static getApplication().
		application = this;
		super.onCreate();

		Tracker t = getApplication().getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Application Create");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Must be set before the isEnabled calls below.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// On a fresh instance ioSettings is null, so the singleton is fetched with these
		// preferences.
		if (ioSettings == null) {
			ioSettings = IOTSettings.getInstance(getResources(), sharedPreferences);
		} else {
			ioSettings.setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
		}

		if (player == null) {
			player = new AudioPlayer(getApplicationContext());
		}

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(ADMOB_UNIT_ID);
		interstitialAd.setAdListener(new IOInterstitialAdListener(interstitialAd));

		interstitialAd2 = new InterstitialAd(this);
		interstitialAd2.setAdUnitId(ADMOB_UNIT_ID_2);
		interstitialAd2.setAdListener(new IOInterstitialAdListener(interstitialAd2));


		// Reads the counters and flags and writes them back so that every key exists in
		// preferences, with 0 and false on first launch.
		int translateCount = sharedPreferences.getInt(TRANSLATE_COUNT_KEY, 0);
		int audioCount = sharedPreferences.getInt(AUDIO_COUNT_KEY, 0);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TRANSLATE_COUNT_KEY, translateCount);
		editor.putInt(AUDIO_COUNT_KEY, audioCount);
		editor.putBoolean(IS_ADVERTISEMENT_KEY, isEnabled());
		editor.putBoolean(IS_ADVERTISEMENT_KEY2, isEnabled2());
		editor.commit();
	}

	public static AudioPlayer getPlayer() {
		return player;
	}

	public IOTSettings getIoSettings() {
		return ioSettings;
	}

	/**
	 * Trace from a fresh install: call 1 raises the count to 1 and sets the flag (1 % 3 == 1).
	 * Call 2 sees the flag, requests an ad, clears it, and stores count 2 with the flag false.
	 * Call 4 sets the flag again. Returns the new flag, not whether an ad was requested.
	 */
	public boolean incTranslateCount() {
		boolean isAdvertisement = false;

		if (isEnabled()) {
			showAds();
		}

		int translateCount = sharedPreferences.getInt(TRANSLATE_COUNT_KEY, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TRANSLATE_COUNT_KEY, ++translateCount);

		isAdvertisement = (translateCount % translateAdPeriod == 1);
		editor.putBoolean(IS_ADVERTISEMENT_KEY, isAdvertisement);
		editor.commit();

		return isAdvertisement;
	}

	/**
	 * Same cycle as incTranslateCount, using the audio counter, the second flag and
	 * interstitialAd2.
	 */
	public boolean incAudioCount() {
		boolean isAdvertisement = false;

		if (isEnabled2()) {
			showAds2();
		}

		int audioCount = sharedPreferences.getInt(AUDIO_COUNT_KEY, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(AUDIO_COUNT_KEY, ++audioCount);

		isAdvertisement = (audioCount % audioAdPeriod == 1);
		editor.putBoolean(IS_ADVERTISEMENT_KEY2, isAdvertisement);
		editor.commit();

		return isAdvertisement;
	}

	/**
	 * Only starts loading an interstitial for the translate unit; what happens once it loads is
	 * left to the IOInterstitialAdListener set in onCreate. The flag is cleared here, so another
	 * request waits until the counter sets the flag again.
	 */
	public void showAds() {
		if (isEnabled()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_ADVERTISEMENT_KEY, false);
			editor.commit();
		}
	}

	public void showAds2() {
		if (isEnabled2()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd2.loadAd(adRequest);

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(IS_ADVERTISEMENT_KEY2, false);
			editor.commit();
		}
	}

	/**
	 * Passes the application itself as context, so the user sees a toast rather than a dialog.
	 */
	public boolean isNetworkActive() {
		return isNetworkActive(this);
	}

	/**
	 * Returns false and shows an error dialog when no connection is found. AlertDialog needs a
	 * window, so any other context, such as this application, gets a toast instead; the texts come
	 * from this application's resources.
	 */
	public boolean isNetworkActive(Context context) {
		boolean isNetworkActive = true;

		if (NetworkUtil.getConnectivityStatus(context) == ConnectType.TYPE_NOT_CONNECTED) {
			// Logs the failure as a screen view before telling the user.
			Tracker t = getApplication().getTracker(TrackerName.APP_TRACKER);
			t.setScreenName("Translate Action Network Error");
			t.send(new HitBuilders.AppViewBuilder().build());

			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
			String TYPE_NOT_CONNECTED = this.getString(R.string.TYPE_NOT_CONNECTED);
			String error_title = this.getString(R.string.error_title);
			String btn_ok_title = this.getString(R.string.btn_ok_title);

			dlgAlert.setMessage(TYPE_NOT_CONNECTED);
			dlgAlert.setIcon(R.drawable.ic_error);
			dlgAlert.setTitle(error_title);
			dlgAlert.setPositiveButton(btn_ok_title, null);
			dlgAlert.setCancelable(true);

			AlertDialog alertDialog = dlgAlert.create();
			if (context instanceof Activity) {
				alertDialog.show();
			} else {
				Toast.makeText(context, TYPE_NOT_CONNECTED, Toast.LENGTH_LONG).show();
			}

			isNetworkActive = false;
		}

		return isNetworkActive;
	}

	private ShareIntents shareIntents;

	/**
	 * Holds whatever ShareIntents a caller stored; null until set.
	 */
	public void setShareIntents(ShareIntents shareIntents) {
		this.shareIntents = shareIntents;
	}

	public ShareIntents getShareIntents() {
		return shareIntents;
	}

}
