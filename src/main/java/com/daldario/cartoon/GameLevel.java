/*
 * Runs a movie-quote quiz in which each question shows a quote and four title buttons with
 * pictures, and the player picks the film. onCreate reads saved progress from records2.sqlite and
 * loads titles and images from the table chosen by the "game" extra. It then restores the question
 * order from results.sqlite, or builds, saves and starts a new shuffled one. Each question load
 * first saves score, levelCount, correct answers and errors, then advances levelCount. A click
 * scores the choice; Next ends the game or loads the following question, and game over resets
 * progress, computes a rank and stores the result.
 */
package com.daldario.cartoon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Screen for one run of the quiz; mode 0 uses the movies table, and any other mode uses moviesvs
 * with its original-quote hint.
 */
public class GameLevel extends ActivityToExtend {

	/**
	 * Reassigned each time another database file is opened, so it only holds the most recent
	 * helper.
	 */
	ExternalDbOpenHelper dbOpenHelper;
	/**
	 * Question source from movies.sqlite; it stays open for the whole screen and is closed in
	 * onDestroy.
	 */
	private SQLiteDatabase database;
	/**
	 * Holds the saved progress row of each mode (id game + 1); opened in getLevelAndScore and kept
	 * open until onDestroy.
	 */
	SQLiteDatabase recordsDatabase; //for records db
	/**
	 * Opened and closed again inside each method that uses it, so it is not open between those
	 * calls.
	 */
	SQLiteDatabase resultsDatabase; //for results db
	SQLiteDatabase database4;
	public final String DB_NAME = "movies.sqlite";
	
	Context context = this;
	
	TextView textView_question;
	int recordsId = 1;
	TextView textView_level;
	TextView textView_score;
	TextView textView_title;
	TextView textView_more;
	TextView textView_finish;
	TextView textView_finish_results;
	TextView textView_finish_errors;
	TextView textView_errors;
	ImageButton button_hints_2 ;
	Button button_answer1;
	Button button_answer2;
	Button button_answer3;
	Button button_answer4;
	ImageView imageView_movie;
	ImageView imageView_oscar;
	
	LinearLayout layout_result;
	LinearLayout layout_theEnd;
	
	String sqlQuery;
	String question;
	String answer;
	/**
	 * Original wording of the quote; read only in the moviesvs mode and shown by the result panel
	 * and the second hint.
	 */
	String quoteCor;
	
	/**
	 * Rank index 0–4 chosen by getTheRecord; it indexes recordsList and recordsPicsList and is
	 * stored with the result.
	 */
	int records = 0;
	/**
	 * The game ends on the Next click after the fifth error.
	 */
	int errors = 0;
	int correctAnswers = 0;
	
	String level;

	/**
	 * Row count of the question table, used only when a new sequence is built.
	 */
	int questionTotalCount = 0;
	/**
	 * Starts at the saved value, which a reset sets to 10; +1 per correct answer, -1 per wrong
	 * one, -5 per hint.
	 */
	int score = 0;
	/**
	 * Number of questions shown so far; question k uses questionSequence index k - 1.
	 */
	int levelCount = 0;
	int game;
	
	AlertDialog.Builder alertHint;
	String alert_title;
	String alert_menu;
	
	/**
	 * Shuffled question ids 1..N; the first 100 are saved as the run's order, and a restore
	 * replaces the whole list.
	 */
	ArrayList<Integer> questionSequence = new ArrayList<Integer>();
	/**
	 * Positions 1..size of moviesList, shuffled to pick wrong answers; cleared on each Next so it
	 * does not grow.
	 */
	ArrayList<Integer> moviesSequence = new ArrayList<Integer>();
	
	/**
	 * Distinct titles; for a title on several rows, movieImages keeps the image of the last row
	 * read.
	 */
	HashSet<String> moviesSet = new HashSet<String>();
	HashMap<String,String> movieImages = new HashMap<String, String>();
	
	List<String> moviesList;
	
	/**
	 * Set by the last answer and read by the Next click to decide whether to check for a rank
	 * toast.
	 */
	boolean answerWasCorrect = false;
	/**
	 * Three wrong titles plus the answer in random order; cleared on Next before the next four are
	 * added.
	 */
	ArrayList<String> answerList = new ArrayList<String>();
	/**
	 * The four answer buttons in layout order; indexes 0–3 are shared by setAnswers, the click
	 * listeners and the 50/50 hint.
	 */
	ArrayList<Button> listOfButtons = new ArrayList<Button>();
	
	String database_table;
	
	/**
	 * Message for the rank toast, set by checkRecordCorrAnsQuantity just before
	 * showToastForRecordCorrAnsQuantity reads it.
	 */
	String toastlevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_game_level);

		// Opened before anything reads questions, since the title loader and the first question
		// load both query it.
		dbOpenHelper = new ExternalDbOpenHelper(this, DB_NAME);
		database = dbOpenHelper.getWritableDatabase();
		
		// Ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);
        
        // Views
		textView_question = findViewById(R.id.textView_question);
		textView_level = findViewById(R.id.textView_level);
		textView_score = findViewById(R.id.textView_score);
		textView_title = findViewById(R.id.textView_title);
		textView_more = findViewById(R.id.textView_more);
		textView_finish = findViewById(R.id.textView_finish);
		textView_finish_results = findViewById(R.id.textView_finish_results);
		textView_finish_errors = findViewById(R.id.textView_finish_errors);
		textView_errors = findViewById(R.id.textView_errors);
		button_answer1 = findViewById(R.id.button_answer1);
		button_answer2 = findViewById(R.id.button_answer2);
		button_answer3 = findViewById(R.id.button_answer3);
		button_answer4 = findViewById(R.id.button_answer4);
		layout_result = findViewById(R.id.layout_result);
		layout_theEnd = findViewById(R.id.layout_theEnd);
		imageView_movie = findViewById(R.id.imageView_movie);
		button_hints_2 = findViewById(R.id.button_hints_2);
		imageView_oscar = findViewById(R.id.imageView_oscar);
		
		listOfButtons.add(button_answer1);
		listOfButtons.add(button_answer2);
		listOfButtons.add(button_answer3);
		listOfButtons.add(button_answer4);
		
		// The intent is also kept in MainActivity's static field; game is 0 when the extra is
		// absent.
		MainActivity.intent = getIntent();
		game = MainActivity.intent.getIntExtra("game", 0);
		// Mode 0 has no original quote, so the second hint button is hidden.
		if (game == 0) {
			database_table = "movies";
			button_hints_2.setVisibility(View.GONE);
		} else {
			database_table = "moviesvs";
		}
		
		// Must come first: it sets levelCount, which decides below whether a saved order is
		// resumed.
		getLevelAndScore(); // from records db
		getAllMoviesTitleAndImage();
		
		// A saved levelCount of 1 or more means a run in progress, so its stored order is reused;
		// 0 starts a new shuffled order. Both paths end by loading a question.
		if (levelCount >= 1) {
			getQuestionsNoFromDb();
		} else {
			get_questionTotalCount_inDb();
		}
		
		// The listeners read button text at click time, so attaching them once serves every later
		// question.
		listOfButtons_onClick();	
	}

	@Override
	protected void onDestroy() {
		// resultsDatabase is not closed here because every method that opens it closes it again.
		database.close();
		recordsDatabase.close();
		super.onDestroy();
	}

	// On start or next button
	private void getAllMoviesTitleAndImage()
	{
        // Rebuilds the pool of titles for wrong answers; it runs again after each Next because
        // getThreeMovieTitlesForAnswer removes the current answer from the set.
        sqlQuery = "SELECT movie, image FROM " + database_table;
        Cursor cursor = database.rawQuery(sqlQuery, null);
        cursor.moveToFirst();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the set stays empty.
        if (!cursor.isAfterLast()) {    
        	do {
        		String movie = cursor.getString(0);
        		String image = cursor.getString(1);
                moviesSet.add(movie);
                movieImages.put(movie, image);
        	}while(cursor.moveToNext());
        }
        cursor.close();	
	}
	
	// Gets number of all questions
	private void get_questionTotalCount_inDb() {
		
        // Counts rows by loading them all and reading the cursor size.
        String countQuery = "SELECT  * FROM " + database_table;
        Cursor cursor = database.rawQuery(countQuery, null);
        questionTotalCount = cursor.getCount();
        cursor.close();
        
        shuffleQuestionIds(questionTotalCount);
	}

	// Shuffles the array with question numbers
	private void shuffleQuestionIds(int i) {
		
		// Ids 1..i assume rows are numbered contiguously from 1, since questions are fetched with
		// WHERE id = value. Example: i = 3 gives [1, 2, 3] before shuffling.
		for (int x=0; x<i; x++) {
			questionSequence.add(x + 1);	
		}
		long seed = System.nanoTime();
        Collections.shuffle(questionSequence, new Random(seed));
        
        // Saves the order, which then shows the first question.
        writeQuestionsSequenceToDb();		
	}
	
	// On start or next button
	private void getQuestionAndAnswerFromDb(ArrayList<Integer> questionSequence) {	


		// The stored level is the count before this question. Example: after one answered question
		// level 1 is saved and levelCount becomes 2; a restart loads 1, saves 1 again and
		// increments to 2, so the unanswered question at index 1 is shown again.
		updateDatabase(0);

		// After this, levelCount is the number of the question now shown, printed as
		// levelCount/100.
		levelCount++;
		// Quote only
		if (game == 0) {
        	
        	System.out.println("questionSequence" + questionSequence.get(3));
			// Question levelCount is the id at index levelCount - 1, so a fresh run (levelCount 0)
			// starts at index 0.
			sqlQuery = "SELECT movie, quote FROM " + database_table + " WHERE id =" + questionSequence.get(levelCount - 1);
			Cursor cursor4 = database.rawQuery(sqlQuery, null);
			cursor4.moveToFirst();
			answer = cursor4.getString(0);
			question = cursor4.getString(1);
	        cursor4.close();			
		} 
		// Quote with its original version
		else {
			// Any mode other than 0 also reads quoteCor for the result panel and the second hint.
			sqlQuery = "SELECT movie, quote, quoteCor FROM " + database_table + " WHERE id =" + questionSequence.get(levelCount - 1); //all questions
			Cursor cursor4 = database.rawQuery(sqlQuery, null);
			cursor4.moveToFirst();
			answer = cursor4.getString(0);

			question = cursor4.getString(1);
			quoteCor = cursor4.getString(2);
        	cursor4.close();				
		}

		// Show level and score
		textView_question.setText(question);
		// Resets the colour to black because the original-quote hint sets it to white.
		textView_question.setTextColor(Color.parseColor("#000000"));
		textView_level.setText(levelCount+"/100");
		textView_score.setText(String.valueOf(score));
		textView_errors.setText(String.valueOf(errors));
		
		getThreeMovieTitlesForAnswer();
	}
	
	// Picks three random wrong titles and mixes in the answer
	private void getThreeMovieTitlesForAnswer() {
		
		// Removing the answer keeps it out of the wrong titles; the set is refilled on Next, so
		// the removal lasts one question.
		moviesSet.remove(answer);
        moviesList = new ArrayList<String>(moviesSet);
        // Positions are 1-based and converted back with n - 1 below. Example: five titles left
        // give 1..5; after shuffling to [4, 1, 5, ...] the wrong answers are moviesList entries 3,
        // 0 and 4.
        for (int a = 0; a<moviesList.size(); a++) {
            moviesSequence.add(a + 1);
        }
        Collections.shuffle(moviesSequence);

        // Needs at least three titles besides the answer; the set holds distinct titles, so the
        // three picks differ from each other and from the answer.
        for (int i = 0; i < 3; i++) {

            int n = moviesSequence.get(i);
            String wrongAnswer = moviesList.get(n - 1);
            answerList.add(wrongAnswer);
        }
        answerList.add(answer);
    	// Shuffling after the answer is appended puts it on a random one of the four buttons.
    	Collections.shuffle(answerList);

		setAnswers(answerList);
	}
	
	// Sets movie titles to answer buttons
	private void setAnswers(ArrayList<String> answerList) {

		// getIdentifier returns 0 when no drawable has that name, and a 0 resource id sets no top
		// picture on the button.
		for (int i = 0; i < 4; i++) {
        	listOfButtons.get(i).setText(answerList.get(i));
        	String theImage = movieImages.get(answerList.get(i));
        	int img = getApplicationContext().getResources().getIdentifier(theImage,"drawable", getPackageName());
        	listOfButtons.get(i).setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);

		}		
	}

	// On any button click
	public void listOfButtons_onClick() {
        
        for (int current = 0; current < listOfButtons.size(); current++) {
        	
        	// Each listener needs its own final copy of the loop index to find its button.
        	final int y = current;
        	listOfButtons.get(y).setOnClickListener(new View.OnClickListener() {           

 	           public void onClick(View v) {
 	        	   String theAnswerIs = listOfButtons.get(y).getText().toString();
 	        	   checkIfCorrectAnswerWasChosen(theAnswerIs);	        	   
 	               }
 	           });
         }	
 	}
	
	// Check the answer and act as appropriate
	private void checkIfCorrectAnswerWasChosen(String theAnswerIs) {

		// The choice is judged by title text, not by button position.
		if (theAnswerIs.equals(answer)) {
			ifAnswerCorrect();
		} else {
			ifAnswerNotCorrect();
        }	
	}
	
	// If the answer is correct
	private void ifAnswerCorrect() {

		answerWasCorrect = true;
		// score also drops for errors and hints, while correctAnswers only counts hits and decides
		// the final rank.
		score++;
		correctAnswers++;
		showAnswerLayout(0);
	}
	
	// If the answer is wrong
	private void ifAnswerNotCorrect() {

		answerWasCorrect = false;
		errors++;
		// A score below zero ends the game on the following Next click.
		score--;
		showAnswerLayout(1);
	}
	
	// layout with the movie picture - 0 for correct answer, 1 for incorrect answer
	private void showAnswerLayout(int resultCode) {

		layout_result.setVisibility(View.VISIBLE);
		
		// Disabling all four buttons allows one answer per question until Next re-enables them.
		for (int y = 0; y < 4; y++) {
			listOfButtons.get(y).setEnabled(false);
		}
		
		// Shows the picture of the correct film whichever way the player answered.
		imageView_movie.setImageResource(getResources().getIdentifier(movieImages.get(answer),"drawable", getPackageName()));

		// Quote only
		if (game == 0) {
			
			if (resultCode == 0) {
				textView_title.setText("Верно!");
			} else {
				textView_title.setText("Ответ неправильный");
			}
			textView_more.setText(Html.fromHtml("Эта цитата из к/ф <b>«" + answer + "»</b>."));
			
		} else {
			
			if(resultCode == 0) {
				textView_title.setText("Верно!");
			} else {
				textView_title.setText("Ответ неправильный");
			}
			textView_more.setText(Html.fromHtml("<b>К/ф:</b> «" + answer + "»<br><br><b>Оригинал:</b> «"+quoteCor+"»."));
		}
		
		// No interstitial is requested for the first two questions of the run.
		if (levelCount >=3) {
			Advert_interstitial.app_launched(this);
		}
	}

	// On Next Button click
	public void button_next_onClick(View view) {
		
		// Per-question lists are cleared first; otherwise answerList would keep the old four and
		// setAnswers would show them again.
		layout_result.setVisibility(View.GONE);
		answerList.clear();
		moviesSequence.clear();
		moviesList.clear();
		moviesSet.clear();
		enableAnswerButtons();
		
		// Example: score 0 and a wrong answer give -1, so this click ends the run instead of
		// loading question levelCount + 1.
		if (levelCount == 100 || errors == 5 || score < 0) {
			ifGameOver();
		} else {
			getAllMoviesTitleAndImage();
			getQuestionAndAnswerFromDb(questionSequence);			
		}

		// Checked after the next question loads, using correctAnswers as counted by the answer
		// just given.
		if (answerWasCorrect) {
			checkRecordCorrAnsQuantity();
		}
	}

	// Re-enables all answer buttons
	private void enableAnswerButtons() {
		for (int y = 0; y < 4; y++) {
			listOfButtons.get(y).setEnabled(true);
		}
	}

	// When the game is over
	private void ifGameOver() {

		// updateDatabase(1) resets the saved row, so reopening this mode starts a new run with
		// score 10; the in-memory totals still fill the end screen.
		layout_theEnd.setVisibility(View.VISIBLE);
		updateDatabase(1); //reset	
		enableAnswerButtons();

		// Sets level and records, which the next two lines read.
		getTheRecord();

		textView_finish.setText(level);
		
		imageView_oscar.setImageResource(getApplicationContext().getResources().getIdentifier(recordsPicsList.get(records),"drawable", getPackageName()));
	}
	
	private void updateDatabase(int type) {
		
		// Type 0 saves the current progress into the row of this mode (id game + 1); any other
		// type writes the fresh-run values.
		if(type == 0) {
			recordsDatabase.execSQL("UPDATE records2 SET score = "+score + ", level = "+levelCount+", corAns = "+correctAnswers+", errors = "+errors+" WHERE id = "+(game+1));	
		} else {
			recordsDatabase.execSQL("UPDATE records2 SET score = 10, level = 0, corAns = 0, errors = 0 WHERE id = "+(game+1));	
		}
	}
	
	// Loads score, levelCount, correctAnswers and errors from the records db
	private void getLevelAndScore() {

		dbOpenHelper = new ExternalDbOpenHelper(this, "records2.sqlite");
		recordsDatabase = dbOpenHelper.getWritableDatabase();

		sqlQuery = "SELECT score, level, corAns, errors FROM records2 WHERE id = " + (game+1);
		Cursor cursor = recordsDatabase.rawQuery(sqlQuery, null);

		// Reads the row of this mode, which restores a run after the screen was closed.
		cursor.moveToFirst();
		score = cursor.getInt(0);
		levelCount = cursor.getInt(1);
		correctAnswers = cursor.getInt(2);
		errors = cursor.getInt(3);
		cursor.close();	
	}
	
	//game finished, update results database
	private void updateResultsDb(int game) {

		dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		resultsDatabase = dbOpenHelper.getWritableDatabase();
	
			// records is stored as adjusted by getTheRecord, so any one-step demotion is included.
			resultsDatabase.execSQL("INSERT INTO results"
			+ " VALUES (null, " + game + ", '"+getTodayDate() + "', " + correctAnswers + ", " + records + ");");
		resultsDatabase.close();
	}
	
	// On finish button click
	public void button_finish_onClick(View arg0) {
		
		updateResultsDb(game);
		
		// Go to Main Activity; the finished run's screen closes so its result is stored once.
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
	    startActivity(intent);
	    finish();
	}
		
	// Gets the record and writes to db
	private void getTheRecord() {

		dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		resultsDatabase = dbOpenHelper.getWritableDatabase();

		sqlQuery = "SELECT recordlvl FROM recordlvl WHERE id=1";
		Cursor cursor2 = resultsDatabase.rawQuery(sqlQuery, null);
		cursor2.moveToFirst();
		// Rank saved by the previous finished run.
		int prevRecord = cursor2.getInt(0);

		cursor2.close();

		// Buckets of 20 correct answers: 0–19 → 0, 20–39 → 1, 40–59 → 2, 60–79 → 3, 80 or more →
		// 4. Example: 45 correct gives 2.
		if (correctAnswers <= 19) { records = 0; }
		else if (correctAnswers > 19 && correctAnswers <= 39) { records = 1; } 
		else if (correctAnswers > 39 && correctAnswers <= 59) { records = 2; } 
		else if (correctAnswers > 59 && correctAnswers <= 79) { records = 3; } 
		else if (correctAnswers > 79) { records = 4; }

		if (prevRecord < records) {
			level = "Поздравляем! Вы достигли звания «" + recordsList.get(records) + "»!";
		} else if (prevRecord > records) {
			level = "К сожалению, ваше звание понизилось до уровня «" + recordsList.get(prevRecord - 1) + "»!";
			records = prevRecord - 1;
		} else if (prevRecord == records) {
			level = "Вы пример постоянства! Вы по прежнему находитесь на уровне «" + recordsList.get(records) + "»!";
		}

		textView_finish_results.setText("Правильных ответов: " + correctAnswers + "/100");
		textView_finish_errors.setText("Допущено ошибок: " + errors + "/5");
		
		// The adjusted rank becomes the previous rank for the next finished game.
		resultsDatabase.execSQL("UPDATE recordlvl SET recordlvl = " + records + " WHERE id=1");
		resultsDatabase.close();
	}
	
	// Shows toast when record is reached
	private void checkRecordCorrAnsQuantity() {
		 
		int recordIndex = 0;
			
			// The toast fires only on exact thresholds; correctAnswers grows by one per hit and
			// this runs after each correct answer, so each threshold is announced once per run.
			// The index matches the rank buckets of getTheRecord.
			if (correctAnswers == 20) {
				
				toastlevel = "Поздравляем! Вы получаете новое звание: «Любитель».";
				recordIndex = 1;
				showToastForRecordCorrAnsQuantity(recordIndex);
			} else if (correctAnswers == 40) {

				toastlevel = "Поздравляем! Вы получаете новое звание: «Знаток».";
				recordIndex = 2;
				showToastForRecordCorrAnsQuantity(recordIndex);
			} else if (correctAnswers == 60) {
				
				toastlevel = "Поздравляем! Вы получаете новое звание: «Эксперт».";
				recordIndex = 3;
				showToastForRecordCorrAnsQuantity(recordIndex);
			} else if (correctAnswers == 80) {
				
				toastlevel = "Поздравляем! Вы получаете новое звание: «Гуру».";
				recordIndex = 4;
				showToastForRecordCorrAnsQuantity(recordIndex);
			}
	}
	
	// Shows the toast 
	@SuppressWarnings("deprecation")
	private void showToastForRecordCorrAnsQuantity(int recordIndex) {
		
		Toast toast = Toast.makeText(getApplicationContext(), toastlevel, Toast.LENGTH_LONG);
		
		// A text toast has no view on current Android, so the picture is set only where one exists.
		TextView tv = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
		if( tv != null){
			tv.setCompoundDrawablesWithIntrinsicBounds (getResources().getIdentifier(recordsPicsList.get(recordIndex),"drawable", getPackageName()), 0, 0, 0);
		}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	}
	
	// Hints with 50/50
	public void button_hints1_onClick(View arg0) {
		
		// buyHint reads the title from this field, so it must be set before the call.
		alert_title = "50/50";
		alert_menu = "Вы можете удалить два неправильных ответа за 5 очков.";
		int method = 0;
		buyHint(alert_menu,method);
	}
	
	// Hints with original quote
	public void button_hints2_onClick(View arg0) {

		alert_title = "Оригинал цитаты";
		alert_menu = "Вы можете узнать оригинальную версию цитаты за 5 очков";
		int method = 1;
		buyHint(alert_menu,method);
	}
	
	// Asks user, if he is sure to buy the hint
	public void buyHint(String alert_menu, final int method) {
		
		alertHint = new AlertDialog.Builder(context);
		alertHint.setTitle(alert_title);
		alertHint.setMessage(alert_menu);
		alertHint.setPositiveButton("Воспользоваться", new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int arg1) {
		    	 
		    	 // With fewer than 5 points nothing changes and no points are taken.
		    	 if (score < 5) {
		    		 Toast.makeText(getApplicationContext(), "У вас не хватает очков", Toast.LENGTH_SHORT).show();
		    	 } else {
		    	 
		    	 if (method == 0) {
		    		 
		    		 // Finds the button holding the correct title by comparing text.
		    		 int remove = 0;
						for (int i = 0; i < 4; i++) {
							String answerChecked = listOfButtons.get(i).getText().toString();
							if (answerChecked.equals(answer)) {
				        		remove = i;
				        	}
						}
			
						ArrayList<Integer> numbers = new ArrayList<Integer>();
						for (int i = 0; i < 4; i++) {
							numbers.add(i);
						}
						// remove(int) deletes by position, and since numbers holds 0–3 in order,
						// the correct index is the one dropped. Example: answer on button 2 leaves
						// [0, 1, 3], and after shuffling the first two are disabled.
						numbers.remove(remove);
						Collections.shuffle(numbers);
					
						for (int i=0; i<2; i++) {
							int noimg = getBaseContext().getResources().getIdentifier("nomovie","drawable", getPackageName());
							listOfButtons.get(numbers.get(i)).setCompoundDrawablesWithIntrinsicBounds(0, noimg, 0, 0);
							listOfButtons.get(numbers.get(i)).setEnabled(false);
						}
		    	 } else {
		    		 
		    		 // Shown in white; the next question load switches the text back to black.
		    		 textView_question.setText(quoteCor);
		    		 textView_question.setTextColor(Color.parseColor("#ffffff"));
		    	 }	 
			 
	        	 // Both hints cost 5 points, saved at once so a restart keeps the lower score.
	        	 score = score - 5;
				 updateDatabase(0); //no reset
				 textView_score.setText(String.valueOf(score));		 
		    	 }
			 }
		 });
		 alertHint.setNegativeButton("Не нужно", new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int arg1) {
		    	 dialog.dismiss();
			 }
		 });	
		 alertHint.show();	
		}
	
	// writes question sequence to results db
	private void writeQuestionsSequenceToDb() {

		dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		resultsDatabase = dbOpenHelper.getWritableDatabase();
		
		// Deletes this mode's old order first so only one sequence row remains for it.
		resultsDatabase.execSQL("DELETE FROM allquestions WHERE game = "+game);
		
		String databaseInsert = "";
		
		// Takes the first 100 ids, so the table needs at least 100 rows. Example: ids 17, 3, 88
		// build "17/3/88/".
		for(int i=0; i<100;i++) {
			databaseInsert = databaseInsert+(questionSequence.get(i)+"/");
		}
					
		resultsDatabase.execSQL("INSERT INTO allquestions"
		+ " VALUES (null, \"" + databaseInsert + "\"," + game + ");");
		// The first question is loaded from database and recordsDatabase, so closing resultsDatabase
		// afterwards does not affect it.
		getQuestionAndAnswerFromDb(questionSequence);
		resultsDatabase.close();
	}

	// Restores the saved question sequence from results db
	private void getQuestionsNoFromDb() {

        dbOpenHelper = new ExternalDbOpenHelper(this, "results.sqlite");
		resultsDatabase = dbOpenHelper.getWritableDatabase();
		
		String selectQuery = "SELECT questionno FROM allquestions WHERE game = "+ game;
        Cursor cursor = resultsDatabase.rawQuery(selectQuery, null);
        
        // Uses the last row of this mode; on an empty cursor isAfterLast is true, so
        // questionSequence keeps its current list.
        cursor.moveToLast();
        if (!cursor.isAfterLast()) {
            String questionNo = cursor.getString(0);
            
            // split drops the trailing empty piece left by the final slash, so "17/3/88/" gives
            // three ids.
            ArrayList<String> items = new ArrayList<String>(Arrays.asList(questionNo.split("/")));
            questionSequence = new ArrayList<Integer>(items.size());
            for (String myString : items) questionSequence.add(Integer.parseInt(myString));
  
        }
        cursor.close();

        resultsDatabase.close();
        
        // Resumes at index levelCount, since the load increments the saved levelCount before
        // reading the sequence.
        getQuestionAndAnswerFromDb(questionSequence);
	}
}
