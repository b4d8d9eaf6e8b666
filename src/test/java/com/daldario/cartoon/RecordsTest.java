/*
 * Drives the Records screen under Robolectric against the results database, checking both the
 * empty state and a filled list. The filled case writes rows and a rank with SQL before launch. It
 * then reads the header text, the list adapter's item maps and the intent started by the back
 * button.
 */
package com.daldario.cartoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	private Records launch() {
		return Robolectric.buildActivity(Records.class).setup().get();
	}

	@Test
	public void emptyRecordsSayTheresNothingYet() {
		Records activity = launch();

		assertEquals("Тут пока пусто",
				((TextView) activity.findViewById(R.id.textView_records)).getText().toString());
		// With no results, the layout view is hidden entirely rather than shown empty.
		assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
	}

	@Test
	public void listsTheLastTenResultsWithTheCurrentRank() {
		SQLiteDatabase db = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "results.sqlite")
				.getWritableDatabase();
		for (int i = 1; i <= 12; i++) {
			// Twelve rows, with the second column alternating 1 and 0 and the fourth counting up,
			// so the list has two too many and both game labels appear among the rows shown.
			db.execSQL("INSERT INTO results VALUES (null, ?, '05.03', ?, 1)", new Object[] { i % 2, i });
		}
		db.execSQL("UPDATE recordlvl SET recordlvl = 2 WHERE id=1");

		Records activity = launch();

		assertEquals("Вы «Знаток»",
				((TextView) activity.findViewById(R.id.textView_generalScore)).getText().toString());
		ListView list = activity.findViewById(R.id.listView);
		// Only ten of the twelve inserted rows are listed.
		assertEquals(10, list.getAdapter().getCount());
		// Each adapter item is a map keyed by the row's field names, and item 0 is checked field
		// by field.
		Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals("3/100", first.get("listCorAnsw"));
		assertEquals("Слож.", first.get("listGame"));
		assertEquals("05.03", first.get("listDate"));
		assertEquals(R.drawable.records_2_small, first.get("listImage"));
		assertEquals("Легк.", ((Map<?, ?>) list.getAdapter().getItem(9)).get("listGame"));

		activity.findViewById(R.id.imageButton_back).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
