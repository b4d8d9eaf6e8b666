/*
 * Drives GameLevel through the menu's easy and hard buttons and checks it against the copied
 * databases. movies.sqlite holds the quotes and films. results.sqlite holds the saved shuffled
 * order, the rank and finished runs. records2.sqlite holds a saved run per game, with row 1 for
 * easy and row 2 for hard. Helpers pick a right or wrong button by comparing its text with
 * game.answer, and they idle the main looper after clicks. The tests cover scoring, hints,
 * resuming, the three ways a run ends, rank changes and the interstitial interval.
 */
package com.daldario.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameLevelTest {

	private SQLiteDatabase db(String name) {
		// Each call builds a new helper on the application context; the asset file is copied only
		// when the database file is missing.
		return new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), name).getWritableDatabase();
	}

	private String query(String name, String sql) {
		Cursor cursor = db(name).rawQuery(sql, null);
		// Reads the first column of the first row and assumes the query returns at least one row.
		cursor.moveToFirst();
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	// starts a game from the menu's easy or hard button
	private GameLevel start(int button) {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu.findViewById(button).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The game activity is built from the very intent the menu button started, so it gets the
		// same extras that choose easy or hard.
		return Robolectric.buildActivity(GameLevel.class, intent).setup().get();
	}

	private String text(GameLevel game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private Button button(GameLevel game, boolean correct) {
		for (Button b : game.listOfButtons) {
			// Returns the first button whose text matches game.answer (correct) or differs from it
			// (wrong). With no such button the test fails.
			if (b.getText().toString().equals(game.answer) == correct) {
				return b;
			}
		}
		throw new AssertionError();
	}

	private void answer(GameLevel game, boolean correct) {
		button(game, correct).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void next(GameLevel game) {
		game.findViewById(R.id.button_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void confirmHint(GameLevel game, int hintButton) {
		game.findViewById(hintButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the id at a position of the saved shuffled sequence
	private String sequenceId(int game, int index) {
		// allquestions keeps one row per game, with ids joined by '/'. Game 0 is used here for
		// easy and game 1 for hard. Index 0 is the first question asked.
		return query("results.sqlite", "SELECT questionno FROM allquestions WHERE game = " + game).split("/")[index];
	}

	@Test
	public void easyGameAsksTheFirstSavedQuoteAndJudgesAnswers() {
		GameLevel game = start(R.id.button_packet_easy);

		assertEquals("1/100", text(game, R.id.textView_level));
		assertEquals(query("movies.sqlite", "SELECT quote FROM movies WHERE id = " + sequenceId(0, 0)),
				text(game, R.id.textView_question));
		String film = query("movies.sqlite", "SELECT movie FROM movies WHERE id = " + sequenceId(0, 0));
		int right = 0;
		for (Button b : game.listOfButtons) {
			if (b.getText().toString().equals(film)) {
				right++;
			}
		}
		// Exactly one answer button carries the film of the shown quote.
		assertEquals(1, right);

		answer(game, true);
		assertEquals("Верно!", text(game, R.id.textView_title));
		// The run starts at 10 points here: a right answer gives 11, and the wrong one that
		// follows brings it back to 10 and counts one error.
		assertEquals(11, game.score);
		assertFalse(game.listOfButtons.get(0).isEnabled());

		next(game);
		answer(game, false);
		assertEquals("Ответ неправильный", text(game, R.id.textView_title));
		assertEquals(10, game.score);
		assertEquals(1, game.errors);
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_result).getVisibility());
	}

	@Test
	public void aRunIsSavedAndResumed() {
		GameLevel game = start(R.id.button_packet_easy);
		answer(game, true);
		next(game);
		answer(game, false);
		next(game);
		String question = text(game, R.id.textView_question);
		// After right, wrong and next, the easy row holds score 10, level 2, one right answer and
		// one error. Level 2 counts the answered questions, so the resumed run shows 3/100 and the
		// same quote.
		assertEquals("10|2|1|1", query("records2.sqlite",
				"SELECT score || '|' || level || '|' || corAns || '|' || errors FROM records2 WHERE id = 1"));

		GameLevel resumed = start(R.id.button_packet_easy);
		assertEquals("3/100", text(resumed, R.id.textView_level));
		assertEquals(question, text(resumed, R.id.textView_question));
		assertEquals("10", text(resumed, R.id.textView_score));
		assertEquals("1", text(resumed, R.id.textView_errors));
	}

	@Test
	public void hintsCostFivePointsAndNeedThem() {
		GameLevel game = start(R.id.button_packet_easy);
		confirmHint(game, R.id.button_hints_1);
		int disabled = 0;
		for (Button b : game.listOfButtons) {
			disabled += b.isEnabled() ? 0 : 1;
		}
		// The first hint disables two wrong buttons, keeps the right one enabled and costs five
		// points: 10 - 5 = 5.
		assertEquals(2, disabled);
		assertTrue(button(game, true).isEnabled());
		assertEquals("5", text(game, R.id.textView_score));

		answer(game, false);
		confirmHint(game, R.id.button_hints_1);
		// At 4 points the five-point hint is refused with a toast, and the score stays 4.
		assertEquals("У вас не хватает очков", ShadowToast.getTextOfLatestToast());
		assertEquals(4, game.score);

		GameLevel hard = start(R.id.button_packet_hard);
		// The second hint button is visible in a hard game. It replaces the question with quoteCor
		// from moviesvs at the same id and also costs five.
		assertEquals(View.VISIBLE, hard.findViewById(R.id.button_hints_2).getVisibility());
		confirmHint(hard, R.id.button_hints_2);
		assertEquals(query("movies.sqlite", "SELECT quoteCor FROM moviesvs WHERE id = " + sequenceId(1, 0)),
				text(hard, R.id.textView_question));
		assertEquals("5", text(hard, R.id.textView_score));
	}

	@Test
	public void fifthErrorEndsTheRunAndTheRankDropsOneStep() {
		// Stored rank 3 before the run. Five wrong answers end the hard run, the rank falls to 2,
		// and the hard row (id 2) then holds score 10 and level 0.
		db("results.sqlite").execSQL("UPDATE recordlvl SET recordlvl = 3 WHERE id=1");
		GameLevel game = start(R.id.button_packet_hard);
		for (int i = 0; i < 5; i++) {
			assertEquals(View.GONE, game.findViewById(R.id.layout_theEnd).getVisibility());
			answer(game, false);
			next(game);
		}
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_theEnd).getVisibility());
		assertEquals("К сожалению, ваше звание понизилось до уровня «Знаток»!", text(game, R.id.textView_finish));
		assertEquals("Допущено ошибок: 5/5", text(game, R.id.textView_finish_errors));
		assertEquals("2", query("results.sqlite", "SELECT recordlvl FROM recordlvl WHERE id=1"));
		assertEquals("10|0", query("records2.sqlite", "SELECT score || '|' || level FROM records2 WHERE id = 2"));

		game.findViewById(R.id.button_finish).performClick();
		// Finishing writes the results row: game 1, today's date as dd.MM, 0 right answers and
		// rank 2. It then starts MainActivity.
		assertEquals("1|" + new SimpleDateFormat("dd.MM").format(new Date()) + "|0|2",
				query("results.sqlite", "SELECT game || '|' || date || '|' || corAns || '|' || userlvl FROM results"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoreBelowZeroEndsTheRun() {
		// From score 0, one wrong answer pushes the score below zero, and the next question shows
		// the end layout instead.
		db("records2.sqlite").execSQL("UPDATE records2 SET score = 0 WHERE id = 1");
		GameLevel game = start(R.id.button_packet_easy);
		answer(game, false);
		next(game);
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_theEnd).getVisibility());
	}

	@Test
	public void aResumedRunEndsAfterQuestionHundredWithTheRankRaisedFully() {
		start(R.id.button_packet_easy);
		// The first start creates the easy row, which is then moved to question 86 with score 50
		// and 55 right answers.
		db("records2.sqlite").execSQL("UPDATE records2 SET score = 50, level = 85, corAns = 55 WHERE id = 1");

		GameLevel game = start(R.id.button_packet_easy);
		for (int question = 86; question <= 100; question++) {
			assertEquals(question + "/100", text(game, R.id.textView_level));
			answer(game, true);
			next(game);
			if (question == 90) {
				assertEquals("Поздравляем! Вы получаете новое звание: «Эксперт».", ShadowToast.getTextOfLatestToast());
			}
		}
		// After the hundredth answer the shown quote is still the one at index 99 of the saved
		// order.
		assertEquals(query("movies.sqlite", "SELECT quote FROM movies WHERE id = " + sequenceId(0, 99)),
				text(game, R.id.textView_question));
		assertEquals(View.VISIBLE, game.findViewById(R.id.layout_theEnd).getVisibility());
		assertEquals("Поздравляем! Вы достигли звания «Эксперт»!", text(game, R.id.textView_finish));
		// Fifteen right answers on questions 86 to 100 give 55 + 15 = 70. The rank toast at
		// question 90 names «Эксперт», and the stored rank ends at 3.
		assertEquals("Правильных ответов: 70/100", text(game, R.id.textView_finish_results));
		assertEquals("3", query("results.sqlite", "SELECT recordlvl FROM recordlvl WHERE id=1"));
	}

	@Test
	public void interstitialFromQuestionThreeAtMostEveryEightMinutes() {
		GameLevel game = start(R.id.button_packet_easy);
		SharedPreferences prefs = game.getSharedPreferences("appScoreOnLaunch", 0);
		for (int i = 0; i < 2; i++) {
			answer(game, true);
			next(game);
		}
		assertEquals(0, prefs.getLong("lastUpdateTime2", 0));

		answer(game, true);
		long shown = prefs.getLong("lastUpdateTime2", 0);
		assertNotEquals(0, shown);

		next(game);
		answer(game, true);
		// An answer shortly after the one that showed the ad leaves the stored time unchanged.
		assertEquals(shown, prefs.getLong("lastUpdateTime2", 0));

		// Moving the stored time back by 480001 ms, just over eight minutes (480000 ms), lets the
		// next answer show the ad again.
		prefs.edit().putLong("lastUpdateTime2", shown - 480001).commit();
		next(game);
		answer(game, true);
		assertTrue(prefs.getLong("lastUpdateTime2", 0) >= shown);
	}
}
