/*
 * Shows the player's result history. It opens results.sqlite, counts the rows in results, and then
 * either shows an empty-state text or reveals the layout with the player's level title and
 * picture. In the second case it lists up to the last ten results. Each result is read by id into
 * shared fields, turned into a map by addInfoToHashMap, and appended to data, which createListView
 * binds to the list through a SimpleAdapter. getPlayerLevel replaces the database field, so
 * queries must go through the field rather than an earlier reference.
 */
package com.daldario.cartoon;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Records extends ActivityToExtend {

	Context context = this;
	
	// objects
	ListView listView;
	TextView textView_records, textView_generalScore;
	ImageView imageView_oscar;
	LinearLayout layout;
	
	SimpleAdapter adapter;
	List<String[]> listItems; // for listview
	/**
	 * Grows row by row; its keys must match the from array in createListView.
	 */
	ArrayList<HashMap<String, ?>> data = new ArrayList<HashMap<String, ?>>(); // for
																				// listview

	// sql
	private SQLiteDatabase database;
	ExternalDbOpenHelper dbOpenHelper;
	String sqlQuery;

	// listview
	String image, game, date, corAnsw;

	/**
	 * Holds the row count and also serves as the last id read, so listing reads ids up to the
	 * count.
	 */
	int recordsId = 1;
	int recordsIdStartFrom = 1;
	int count = 0;
	int userlvl = 0;

	public ArrayList<String> recordsPicsListSmall = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_records);

		dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		database = dbOpenHelper.getWritableDatabase();

		listView = findViewById(R.id.listView);
		textView_records = findViewById(R.id.textView_records);
		textView_generalScore = findViewById(R.id.textView_generalScore);
		imageView_oscar = findViewById(R.id.imageView_oscar);
		layout = findViewById(R.id.layout);

		// Same order as recordsPicsList; indexed by the level stored with each result.
		recordsPicsListSmall.add("records_1_small");
		recordsPicsListSmall.add("records_2_small");
		recordsPicsListSmall.add("records_3_small");
		recordsPicsListSmall.add("records_4_small");
		recordsPicsListSmall.add("records_5_small");

		getInfoFromDb();

	}

	private void getInfoFromDb() {
		// count the stored results
		Cursor cur = database.rawQuery("SELECT COUNT(*) FROM results", null);

		if (cur != null) {
			cur.moveToFirst(); // cursor moves to first row to check that there
								// is at least 1 record

			recordsId = cur.getInt(0); // getting the quantity of records; 0 -
										// first column amongst result columns
										// (count)

			if (cur.getInt(0) == 0) { // 0 - first column amongst result
										// columns (count)

				textView_records.setText("Тут пока пусто");

				layout.setVisibility(View.GONE);
				cur.close();

			} else {
				layout.setVisibility(View.VISIBLE);

				// getPlayerLevel is called twice here and once more below; each call reopens the
				// database and replaces the field.
				textView_generalScore.setText("Вы "+ "«" + recordsList.get(getPlayerLevel()) + "»");
				
				int img = getResources()
						.getIdentifier(
								recordsPicsList.get(getPlayerLevel()),
								"drawable", this.getPackageName());

				imageView_oscar.setImageResource(img);
				
				// show at most the last 10 results
				if (recordsId <= 10) {
					recordsIdStartFrom = 1;
				} else {
					// For example, 25 results give a start of 16, so the loop reads ids 16 to 25,
					// which is ten rows.
					recordsIdStartFrom = recordsId - 9;
				}

				getInfoFromDbResults();
			}

			cur.close();
		}

		// In the empty case this binds the empty list; otherwise the same list is bound again
		// after getInfoFromDbResults.
		createListView(data);
		
	}

	private void getInfoFromDbResults() {

		// One query per id. An id with no row gives an empty cursor and adds nothing.
		for (int i = recordsIdStartFrom; i <= recordsId; i++) {

			sqlQuery = "SELECT id, game, date, corAns, userlvl"
					+ " FROM results WHERE" + " id = " + i;

			Cursor cursor = database.rawQuery(sqlQuery, null);

			cursor.moveToFirst();

			if (!cursor.isAfterLast()) {
				do {

					int gameNumber = cursor.getInt(1);
					// Any value other than 0 is shown with the hard label.
					if (gameNumber == 0) {
						game = "Легк.";
					} else {
						game = "Слож.";
					}
					date = cursor.getString(2);
					// For example, 73 becomes "73/100".
					corAnsw = String.valueOf(cursor.getInt(3)) + "/100";

					userlvl = cursor.getInt(4);
					
					addInfoToHashMap();

				} while (cursor.moveToNext());
			}

			cursor.close();
		}
		createListView(

		data);
	}

	// end get records from db

	// start list view

	public void addInfoToHashMap() {
		// uses the current row's fields to add to hashmap
		HashMap<String, Object> map = new HashMap<String, Object>();
		// userlvl indexes a five-entry list, so the stored level must be 0 to 4.
		int img = getResources().getIdentifier(
				recordsPicsListSmall.get(userlvl), "drawable",
				this.getPackageName());

		map.put("listImage", img);
		map.put("listGame", game);
		map.put("listDate", date);
		map.put("listCorAnsw", corAnsw);

		data.add(map);

	}

	public void createListView(ArrayList<HashMap<String, ?>> data) {
		// Paired by position with the to array: the image goes to imageView_difficulty, the game
		// label to textView_timeStart, the date to textView_timeFinish, and the score to
		// textView_timePeriod.
		String[] from = { "listImage", "listGame", "listDate", "listCorAnsw" };
		int[] to = { R.id.imageView_difficulty, R.id.textView_timeStart,
				R.id.textView_timeFinish, R.id.textView_timePeriod };

		adapter = new SimpleAdapter(this, data,
				R.layout.listview_three_in_line, from, to);
		listView.setAdapter(adapter);
	}

	private int getPlayerLevel() {
		// Stays 0 when no row with id 1 exists, because isAfterLast is then true.
		int record = 0;

		// access DB
		database.close();
		dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		// Replaces the database field, whose earlier connection is closed above. Queries after
		// this call, including the result loop, run on this new connection.
		database = dbOpenHelper.getWritableDatabase();

		sqlQuery = "SELECT recordlvl FROM recordlvl WHERE id=1";
		Cursor cursor = database.rawQuery(sqlQuery, null);

		cursor.moveToLast();

		if (!cursor.isAfterLast()) {

			record = cursor.getInt(0);
		}

		cursor.close();
		
		return record;

	}
}
