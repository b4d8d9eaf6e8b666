/*
 * Drives MainActivity under Robolectric to check its launch screen, its menu buttons and back key,
 * and the rate prompt that AppRater shows after a set number of launches. Each test builds a new
 * activity through launch() and reads the started intents and shown dialogs from Robolectric
 * shadows. Rank and launch counts persist between launches within one test, so the order of
 * launches and dialog clicks matters.
 */
package com.daldario.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so all startup work, including
	 * launch counting, has run by the time this returns.
	 */
	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startsWithoutTitleAndShowsStoredRank() {
		Context context = RuntimeEnvironment.getApplication();
		// Writes the rank straight into the results database before launch so it is already in
		// place when the activity reads it on startup.
		new ExternalDbOpenHelper(context, "results.sqlite").getWritableDatabase()
				.execSQL("UPDATE recordlvl SET recordlvl = 2 WHERE id=1");

		MainActivity activity = launch();

		assertNull(activity.getActionBar());
		ImageButton records = activity.findViewById(R.id.button_packet_records);
		// A stored value of 2 is expected to show records_3, one above the stored number.
		assertEquals(R.drawable.records_3, shadowOf(records.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void menuButtonsStartRecordsMarketAndHome() {
		MainActivity activity = launch();

		activity.findViewById(R.id.button_packet_records).performClick();
		assertEquals(Records.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.button_packet_support).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.daldario.cartoon", market.getDataString());

		// The back key is sent straight to onKeyDown, which is expected to start the home screen.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void ratePromptComesAtTheSetLaunchAndOpensTheMarket() {
		// Starting at 1 makes one launch fewer than the threshold; with a threshold of 5 that is
		// four launches, and no dialog may appear yet.
		for (int i = 1; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity activity = launch();
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks the click queued on the main looper, so the market intent has started
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.daldario.cartoon",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Clears the recorded dialog so the null check below sees only what the next launch shows;
		// once the prompt is accepted, it must not appear again.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void declinedRatePromptNeverComesBack() {
		// Starting at 0 makes the last of these launches the one that shows the prompt.
		for (int i = 0; i < AppRater.LAUNCHES_UNTIL_PROMPT; i++) {
			launch();
		}
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After declining, one more launch must show no dialog.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
