/*
 * Counts app launches in the "apprater" preferences and shows a rate dialog on every launch from
 * the fifth on. The counting stops once the stored flag is set, and either dialog button sets it.
 * The positive button also opens the app's market page.
 */
package com.daldario.cartoon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	// the prompt appears from this launch on
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context mContext) {

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		// Rating or declining once ends the prompts for good.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// counts launches
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		// The count is committed before any dialog appears, so a launch counts however the dialog
		// is later closed.
		editor.commit();

		// Example: launches 1 to 4 store counts 1 to 4 and return. The fifth stores 5, and 5 >= 5
		// shows the dialog. Later launches show it again while the flag stays unset.
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(mContext, editor);
		}
	}

	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor) {

		AlertDialog.Builder alertRate = new AlertDialog.Builder(mContext);

		alertRate.setTitle("Оцените приложение");

		alertRate.setMessage("Если вам нравится игра, пожалуйста, оцените её. Спасибо за поддержку!");

		alertRate.setPositiveButton("Оценить",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Writes through the same editor app_launched used for the launch count,
						// so this commit persists the flag next to that count.
						editor.putBoolean("dontshowagain", true);
						editor.commit();

						// open the app's market page
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.daldario.cartoon"));
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				});

		alertRate.setNegativeButton("Нет, спасибо",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						editor.putBoolean("dontshowagain", true);
						editor.commit();
						dialog.dismiss();
					}
				});

		alertRate.show();
	}
}
