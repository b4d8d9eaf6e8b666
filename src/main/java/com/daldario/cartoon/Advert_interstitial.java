/*
 * Shows a full-screen ad at launch at most once every eight minutes, keeping the last show time in
 * the "appScoreOnLaunch" preferences under its own key. showInterstitial starts the load, and its
 * listener calls displayInterstitial once the ad has arrived.
 */
package com.daldario.cartoon;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Advert_interstitial {

	// Interstitial

	private static InterstitialAd interstitial;

	private static final String INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	static long lastCheckTime2 = 0;

	public static void app_launched(Context mContext) {

		SharedPreferences prefs2 = mContext.getSharedPreferences(
				"appScoreOnLaunch", 0);
		lastCheckTime2 = prefs2.getLong("lastUpdateTime2", 0);

		// show at most once every 8 minutes
		if (lastCheckTime2 + 480000 < System.currentTimeMillis()) {

			lastCheckTime2 = System.currentTimeMillis();

			SharedPreferences.Editor editor2 = prefs2.edit();
			editor2.putLong("lastUpdateTime2", lastCheckTime2);
			editor2.commit();

			showInterstitial(mContext, editor2);

		}
	}

	public static void showInterstitial(final Context mContext,
			SharedPreferences.Editor editor2) {

		// Create the interstitial.
		interstitial = new InterstitialAd(mContext);
		interstitial.setAdUnitId(INTERSTITIAL_ID);

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial hint.
		interstitial.loadAd(adRequest);

		// Set the AdListener.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {

				displayInterstitial();
			}
		});

	}

	/**
	 * Works on the static interstitial, so it only acts after showInterstitial has assigned it.
	 */
	public static void displayInterstitial() {
		// If loaded, then show the ad.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}

	}

}
