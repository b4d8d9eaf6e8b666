/*
 * Tests the launch bonus of AppScoreOnLaunch against four question databases, each opened through
 * ExternalDbOpenHelper. The bonus dialog is confirmed with its neutral button. The check is that
 * the summed score of the first uncompleted level across the four databases rises by five. Each
 * test builds its own MainActivity to serve as the context.
 */
package com.daldario.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppScoreOnLaunchTest {

	private static final String[] DATABASES = { "database_animals.sqlite", "database_animals_sayings.sqlite",
			"database_animals_facts.sqlite", "database_animals_riddles.sqlite" };

	private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	// scores of the first uncompleted levels in the four databases, added up
	private int uncompletedScores() {
		int sum = 0;
		for (String name : DATABASES) {
			Cursor cursor = new ExternalDbOpenHelper(activity, name).getWritableDatabase()
					.rawQuery("SELECT score FROM progress WHERE completed = 0 ORDER BY id LIMIT 1", null);
			cursor.moveToFirst();
			sum += cursor.getInt(0);
			cursor.close();
		}
		return sum;
	}

	private AlertDialog confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Idles the main looper after the click so work posted by the dialog finishes before the
		// databases are read.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void dailyBonusAddsFivePointsOncePerDay() {
		int before = uncompletedScores();

		AppScoreOnLaunch.app_launched(activity);
		AlertDialog first = confirm();
		assertEquals(before + 5, uncompletedScores());

		AppScoreOnLaunch.app_launched(activity);
		// The latest dialog is still the first one, so the second launch opened no new dialog.
		assertSame(first, ShadowDialog.getLatestDialog());
	}

	@Test
	public void downloadBonusNamesTheAppAndAddsFivePoints() {
		int before = uncompletedScores();

		// Passing an app name shows a bonus dialog whose message quotes that name in single
		// quotes.
		AppScoreOnLaunch.setTextForAlert("Загадки о животных", activity);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()
				.contains("'Загадки о животных'"));
		confirm();
		assertEquals(before + 5, uncompletedScores());
	}

	@Test
	public void bonusWithEveryLevelCompletedClosesQuietly() {
		for (String name : DATABASES) {
			new ExternalDbOpenHelper(activity, name).getWritableDatabase().execSQL("UPDATE progress SET completed = 1");
		}
		AppScoreOnLaunch.app_launched(activity);
		// With no uncompleted level anywhere, the dialog still appears and takes the click, and it
		// ends closed.
		assertFalse(confirm().isShowing());
	}
}
