/*
 * Home screen. On creation it runs the rating prompt, loads a banner ad, and sets the records
 * button image to the picture for the player's level, read from results.sqlite. The buttons start
 * GameLevel with the extra "game" set to 0 or 1, open the Records screen, or open the app's market
 * page. Back sends the user to the device home screen.
 */
package com.daldario.cartoon;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends ActivityToExtend {

	/**
	 * Static and shared by all click handlers; each handler overwrites it before starting its
	 * activity.
	 */
	public static Intent intent;
	ImageButton button_packet_records;

	String sqlQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// appRater
		AppRater.app_launched(this);

		// Gets the ad view defined in the layout
		AdView adView = this.findViewById(R.id.adView);

		// Create an ad request; test ads are shown on the emulator and the
		// test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		button_packet_records = findViewById(R.id.button_packet_records);

		// Needs button_packet_records, so it runs after the findViewById call above.
		setPlayerLevel();
	}

	public void button_packet_easy_onClick(View v) {
		intent = new Intent(getBaseContext(), GameLevel.class);
		// 0 is the easy counterpart of the value 1 passed by the hard button.
		intent.putExtra("game", 0);
		startActivity(intent);
	}

	public void button_packet_hard_onClick(View v) {
		intent = new Intent(getBaseContext(), GameLevel.class);
		// 1 selects the hard game: table moviesvs and the original-quote hint.
		intent.putExtra("game", 1);
		startActivity(intent);
	}

	public void button_packet_support_onClick(View v) {
		// open the app's market page
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.daldario.cartoon"));
		startActivity(intent);
	}

	public void button_packet_records_onClick(View v) {
		intent = new Intent(getBaseContext(), Records.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Starting the home screen in a new task moves the app to the background;
			// super.onKeyDown still runs afterwards.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setPlayerLevel() {
		// Turns the level's name into a drawable id. For example, level 2 maps to "records_3";
		// getIdentifier returns 0 if no such drawable exists.
		int img = getApplicationContext().getResources().getIdentifier(
				recordsPicsList.get(getPlayerLevel()), "drawable",
				this.getPackageName());
		button_packet_records.setImageResource(img);
	}

	public int getPlayerLevel() {
		int record = 0;

		// access DB
		ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");

		Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
				"SELECT recordlvl FROM recordlvl WHERE id=1", null);

		// On an empty result, isAfterLast is true, so record stays 0 and the first picture is
		// used.
		cursor.moveToLast();

		if (!cursor.isAfterLast()) {

			record = cursor.getInt(0);
		}

		cursor.close();
		dbOpenHelper.close();

		return record;

	}
}
