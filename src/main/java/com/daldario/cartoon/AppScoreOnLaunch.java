/*
 * Grants bonus points to a randomly chosen mini-game's progress database. app_launched gives a
 * daily bonus once the timestamp saved in shared preferences is more than 24 hours old, and
 * setTextForAlert gives the same amount with another message. Both pass through
 * addScorePointsDialog, which stores the amount in the static howMuchPointsToAdd and shows a
 * dialog. Only pressing its button runs chooseGameToAddScores, which picks one of four databases
 * and passes it to addScoreToDb; that method adds the stored amount to the first uncompleted
 * level.
 */
package com.daldario.cartoon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Random;

public class AppScoreOnLaunch {

	/**
	 * Static copy of the saved timestamp; it is reloaded from preferences on every app_launched
	 * call.
	 */
	static long lastCheckTime = 0;

	public static int howMuchPointsToAdd = 0;

	public static String alert_text;

	String sqlQuery;

	private static SQLiteDatabase database;
	static ExternalDbOpenHelper dbOpenHelper;

	static String DB_NAME;


	public static void app_launched(Context mContext) {

		SharedPreferences prefs = mContext.getSharedPreferences(
				"appScoreOnLaunch", 0);
		lastCheckTime = prefs.getLong("lastUpdateTime", 0);

		// daily bonus: at most once every 24 hours
		if (lastCheckTime + 86400000 < System.currentTimeMillis()) {

			// Saved before the dialog appears, so the next bonus waits 24 hours even if the
			// dialog's button is never pressed.
			lastCheckTime = System.currentTimeMillis();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("lastUpdateTime", lastCheckTime);
			// commit writes synchronously, so the new time is stored before the dialog is built.
			editor.commit();

			alert_text = "Вы получаете ежедневный бонус: 5 дополнительных очков!"
							+ "\n\nОбратите внимание: бонус присваивается случайно выбранной игре.";
			int pointsToAdd = 5;
			addScorePointsDialog(mContext, alert_text, pointsToAdd);
		}
	}

	public static void setTextForAlert(String gameTitle, Context mContext) {
		alert_text = "Вы скачали наше приложение "
				+ "'" + gameTitle + "'"
				+ "."
				+ " В награду вы получаете 5 дополнительных очков!"
				+ "\n\n"
				+ "Обратите внимание: бонус присваивается случайно выбранной мини-игре. ";
		int pointsToAdd = 5;
		addScorePointsDialog(mContext, alert_text, pointsToAdd);
	}

	public static void addScorePointsDialog(final Context mContext,
			String alert_text, int pointsToAdd) {
		
		// addScoreToDb reads this static only when the dialog button is pressed, so a later call
		// made before then changes the amount that gets added.
		howMuchPointsToAdd = pointsToAdd;
			
			AlertDialog.Builder alertHint = new AlertDialog.Builder(mContext);

			alertHint.setTitle("Поздравляем!");

			alertHint.setMessage(alert_text);
			
			alertHint.setNeutralButton("Ок!",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							// The score change happens only here, on the button press, not when
							// the dialog is shown.
							AppScoreOnLaunch.chooseGameToAddScores(mContext);
							dialog.dismiss();
						}
					});

			alertHint.show();
		

	}

	public static void chooseGameToAddScores(Context mContext) {

		// nextInt(4) yields 0 to 3; each value selects one file, and 3 falls through to the last
		// branch.
		int randomNumber = new Random().nextInt(4);

		if (randomNumber == 0) {
			DB_NAME = "database_animals.sqlite";

		} else if (randomNumber == 1) {

			DB_NAME = "database_animals_sayings.sqlite";

		} else if (randomNumber == 2) {

			DB_NAME = "database_animals_facts.sqlite";

		} else {

			DB_NAME = "database_animals_riddles.sqlite";

		}

		addScoreToDb(mContext, DB_NAME);

	}

	public static void addScoreToDb(Context mContext, String DB_NAME) {

		dbOpenHelper = new ExternalDbOpenHelper(mContext, DB_NAME);
		database = dbOpenHelper.getWritableDatabase();

		// getting the first uncompleted level and its score
		String sqlQuery = "SELECT id, score FROM progress WHERE completed = 0";

		// Takes the first row SQLite returns with completed = 0; there is no ORDER BY. If no such
		// row exists, every level is completed and no points are added.
		Cursor cursor = database.rawQuery(sqlQuery, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			database.close();
			return;
		}
		int level = cursor.getInt(0);
		int score = cursor.getInt(1);
		cursor.close();

		// For example, a stored score of 12 with a 5-point bonus writes 17.
		int scoreToPay = score + howMuchPointsToAdd;

		System.out.println("INFO " + howMuchPointsToAdd);

		// Both values are ints read from the cursor and concatenated into the statement.
		database.execSQL("UPDATE progress SET score = " + scoreToPay
				+ " WHERE id=" + level);

		database.close();
	}

}
