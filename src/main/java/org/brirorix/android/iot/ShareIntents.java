package org.brirorix.android.iot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * General intent to share text on Facebook, Twitter and WhatsApp.
 */
public class ShareIntents {

	public final static String facebookPackageName = "";
	public final static String whatsAppPackageName = "com.whatsapp";
	public final static String[] twitterApps = { "com.twitter.android",
			"com.twidroid", "com.handmark.tweetcaster", "com.thedeck.android" };

	private int twitterInd = -1;
	public PackageManager packageManager;

	private Intent facebookIntent = null;
	private Intent twitterIntent = null;
	private PackageInfo whatsAppPackage = null;
	private Context context;
	/**
	 * Constructor
	 */
	public ShareIntents(Context context) {
		/** Store the packageManager locally */
		this.packageManager=IOTApplication.getApplication().getPackageManager();
		
		this.context=context;
		

		/** Search for WhatsApp package **/
		try {
			// getPackageInfo throws when the package is not installed, which leaves
			// whatsAppPackage null.
			whatsAppPackage = packageManager.getPackageInfo(
					whatsAppPackageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {

		}

		/** Search for Twitter App **/
		for (int i = 0; i < twitterApps.length; i++) {
			try {
				packageManager.getPackageInfo(twitterApps[i],
						PackageManager.GET_META_DATA);
				twitterInd = i;
				break;
			} catch (Exception e) {
			}
		}

		try {

			/** Let's go to search for Facebook and Twitter Intents **/
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");

			List<ResolveInfo> resInfo = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo info : resInfo) {
				// Matches on the activity class name. A fresh intent follows so a later Twitter
				// match does not reuse this object.
				if (info.activityInfo.name.contains("facebook")) {
					facebookIntent = intent;
					facebookIntent.setPackage(info.activityInfo.packageName);
					facebookIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					// Both intents found, so stop searching.
					if (twitterIntent != null)
						break;

					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");

				} else if (twitterInd != -1
						&& info.activityInfo.name
								.contains(twitterApps[twitterInd])) {
					intent.setType("text/plain");
					intent.setPackage(info.activityInfo.packageName);
					intent.setClassName(info.activityInfo.packageName,
							info.activityInfo.name);
					twitterIntent = intent;
					if (facebookIntent == null) {
						intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @return true if WhatsApp is installed on the device
	 */
	public boolean isWhatsApp() {
		return (whatsAppPackage != null);
	}

	/**
	 * 
	 * @return true if Twitter is installed on the device
	 */
	public boolean isTwitter() {
		return (twitterIntent != null);
	}

	/**
	 * 
	 * @return true if Facebook is installed on the device
	 */
	public boolean isFacebook() {
		return (facebookIntent != null);
	}

	/**
	 * Share content on WhatsApp
	 * 
	 * @param content
	 *            to share
	 * @return given intent
	 */
	public Intent intentWhatsAppIntent(String content) {
		// WhatsApp is started directly, without a chooser, unlike Facebook and Twitter.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setPackage("com.whatsapp");
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		shareIntent.setType("text/plain");
		context.startActivity(shareIntent);
		return shareIntent;
	}

	/**
	 * Share content on Facebook
	 * 
	 * @param content
	 *            to share
	 * @return given intent
	 */
	public Intent facebookIntent(String content) {
		// Callers check isFacebook() first; facebookIntent is null otherwise. The stored intent is
		// reused, and each call replaces EXTRA_TEXT.
		facebookIntent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(facebookIntent, "Share"));

		return facebookIntent;
	}

	/**
	 * Share content on Twitter
	 * 
	 * @param content
	 *            to share
	 * @return given intent
	 */
	public Intent twitterIntent(String content) {		
		// Callers check isTwitter() first; twitterIntent is null otherwise.
		twitterIntent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(twitterIntent, "Share"));
		return twitterIntent;
	}

}
