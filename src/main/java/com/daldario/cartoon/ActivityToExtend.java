/*
 * Base activity that the other screens extend. It hides the title bar and fills two parallel
 * five-entry lists indexed by the player's level: drawable names in recordsPicsList and level
 * titles in recordsList. It also provides a back-button handler that opens MainActivity, and a
 * helper that formats the current day and month.
 */
package com.daldario.cartoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ActivityToExtend extends Activity {

	AlertDialog.Builder alertHint;
	public ArrayList<String> recordsPicsList = new ArrayList<String>();
	ArrayList<String> recordsList = new ArrayList<String>();

	// oncreate
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any content view is set; subclasses call super.onCreate before
		// setContentView, which keeps that order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Index i here and in recordsList describe the same level, so one level number from 0 to 4
		// looks up both the picture name and the title.
		recordsPicsList.add("records_1");
		recordsPicsList.add("records_2");
		recordsPicsList.add("records_3");
		recordsPicsList.add("records_4");
		recordsPicsList.add("records_5");

		recordsList.add("Новичок");
		recordsList.add("Любитель");
		recordsList.add("Знаток");
		recordsList.add("Эксперт");
		recordsList.add("Гуру");
	}

	public void onAttachedToWindow() { // UI
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	public void imageButton_back_onClick(View v) {
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		startActivity(intent);
	}

	public String getTodayDate() {
		// Pattern gives two-digit day, a dot, and two-digit month, with no year.
		DateFormat df = new SimpleDateFormat("dd.MM");
		return df.format(new Date(System.currentTimeMillis()));
	}

}
