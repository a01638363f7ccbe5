/*
 * Shows a game's score board and lets the player post the score passed in by the launching intent.
 * onCreate reads the intent extras and, when a network is up, loads the current table on a
 * background thread through getScore. The submit button opens SubmitDialog, which waits ten
 * seconds on another thread and then calls addScore. Both loads parse JSON with getData, build
 * Score rows and post them to the UI thread into two ScoreAdapter lists. The shared status field
 * carries the submit outcome to StatusHandler, which polls it every 100 ms to toggle the layout's
 * submit indicator and to raise ErrorDialog.
 */
package bla.score.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.SecureRandom;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreResultActivity extends Activity {
	/**
	 * Polls the status field on the main thread while a submission runs. It is created in onCreate
	 * after setContentView because its constructor looks up the layout.
	 */
	private StatusHandler statusHandler;

	private static final int DIALOG_USER_SCORE		= 0;
	private static final int DIALOG_ERROR			= 1;
	public static final String CUSTOM_STRING		= "CUSTOM_STRING";
	public static final String GAME_ID				= "GAME_ID";
	public static final String SCORE_KEY			= "score";
	public static final String ACTIVITY_PATH		= "activityPath";
	public static final String BACKGROUND_ID		= "BACKGROUND_ID";
	public static final String GOOGLE_APP			= "GOOGLE_APP";
	public static final String MULT_FACTOR			= "MULT_FACTOR";
	public static final String IS_DESC				= "IS_DESC";
	
	
	private String gameid;
	private boolean isHigh;
	private String custom;
	private boolean retryFlag;
	private int score;
	private String errMsg;
	/**
	 * Submission outcome shared between threads: -1 while waiting, 200 from the server on success,
	 * 0 once results are on screen, 101 after any exception in addScore; any other value is a
	 * server error code.
	 */
	private int status = -1;
	/**
	 * Static, so both network methods use the host chosen by the most recent onCreate.
	 */
	private static String HOST_URL;
	private double multFactor;
	/**
	 * Sent as isdesc on both requests; the value 1 also selects the high-score wording of the
	 * not-submitted message.
	 */
	private int isDesc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.score_result_layout);
		
		score = getIntent().getIntExtra(SCORE_KEY, 0);
		gameid = getIntent().getStringExtra(GAME_ID);
		custom = getIntent().getStringExtra(CUSTOM_STRING);
		HOST_URL = getIntent().getStringExtra(GOOGLE_APP);
		// A blank or absent host extra falls back to the default board host.
		if(HOST_URL == null || HOST_URL.length() == 0){
			HOST_URL = "http://scoreboard.example";
		}
		// A multiplier of 1 keeps displayed scores equal to the raw ones; isDesc defaults to 1.
		multFactor = getIntent().getDoubleExtra(MULT_FACTOR, 1);
		isDesc = getIntent().getIntExtra(IS_DESC, 1);
		
		// Without a game id there is no board to query, so the activity closes before any view is
		// wired.
		if(gameid == null || gameid.length() == 0){
			finish();
			return;
		}
		
		int bgID = getIntent().getIntExtra(BACKGROUND_ID, 0);
		if(bgID != 0){
			findViewById(R.id.submitlayout).setBackgroundResource(bgID);
		}
		
		isHigh = true;
		
		// The first table load runs off the main thread and getScore posts its own UI updates;
		// without a network the lists stay empty.
		if(isNetworkEnabled(this)){
			new Thread(){
				public void run(){
					getScore();
				}
			}.start();
		}
		statusHandler = new StatusHandler();
		
		// Restored; a new submit sets it back to -1 before the handler polls it.
		if(savedInstanceState != null){
			status =savedInstanceState.getInt("status"); 
		}
		
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero score, including a missing extra, is refused with a toast instead of
				// opening the submit dialog.
				if(score != 0){
					showDialog(DIALOG_USER_SCORE);
				} else {
					Toast.makeText(ScoreResultActivity.this, "Your score is too low. Please try later", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		findViewById(R.id.btnSubmit).setEnabled(true);
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);	
	}


	public String getUserName(){
		return SettingsService.getInstance(this).getUser();
	}
	
	public void saveUserName(String value){
		SettingsService.getInstance(this).setUser(value);
	}
	
	
	/**
	 * True only when a manager exists and the active network is connected or still connecting;
	 * checked before the first load and before each submit.
	 */
	public static boolean isNetworkEnabled(Context ctx){
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(CONNECTIVITY_SERVICE);
		return manager != null 
			&& manager.getActiveNetworkInfo() != null 
			&& manager.getActiveNetworkInfo().isConnectedOrConnecting();			
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == DIALOG_USER_SCORE){
			return new SubmitDialog(this);
		} else if(id ==DIALOG_ERROR){
			return new ErrorDialog(this);
		}
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Pushes the current errMsg into the cached ErrorDialog each time it is shown.
		if(id == DIALOG_ERROR){
			ErrorDialog e = (ErrorDialog)dialog;
			e.setMsg(errMsg);
		}
		
	}
	public class ErrorDialog extends Dialog implements View.OnClickListener{

		public ErrorDialog(Context ctx) {
			super(ctx);
			setTitle("");

			getWindow().setBackgroundDrawableResource(R.drawable.dialog_bgr);

			setContentView(R.layout.error_dialog_layout);
			findViewById(R.id.errorClose).setOnClickListener(this);
			
			final Display defaultDisplay = ((WindowManager)ctx.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// The dialog is as wide as the display minus a 20 px margin on each side; the height
			// keeps the window's current value.
			final int ps = 20;
			getWindow().setLayout(defaultDisplay.getWidth() - 2 * ps, getWindow().getAttributes().height);
		}
		


		public void setMsg(String errMsg) {
			TextView tv = (TextView)findViewById(R.id.errorDialogTextView); 
			tv.setText(errMsg);
		}
		@Override
		public void onClick(View v) {
			dismiss();
		}
		@Override
		public void dismiss() {
			super.dismiss();
			if(retryFlag){
				retryFlag = false;
			}
		}
	}
	
	/**
	 * Set on the first real submit; getScore's UI update checks it so that a late first load
	 * cannot replace the submission results.
	 */
	protected boolean submitted;
	public class SubmitDialog extends Dialog implements View.OnClickListener, TextWatcher {

		public TextView textView;
		private EditText userInput;
		private Button submitBtn;
		/**
		 * Sent after the "@" in the nickname until the spinner reports a selection.
		 */
		private String country = "World";

		public SubmitDialog(Context ctx) {
			super(ctx);
			setTitle("Result");

			getWindow().setBackgroundDrawableResource(R.drawable.dialog_bgr);

			setContentView(R.layout.submit_dialog_layout);
			
			findViewById(R.id.close).setOnClickListener(this);
			findViewById(R.id.submit).setOnClickListener(this);
			
			textView = (TextView)findViewById(R.id.score_text);
			
			// Because the dialog is cached, the score text and the prefilled name are computed
			// only when it is first shown. For example, score 1234 with multiplier 0.01 shows
			// "12.34".
			textView.setText(getFactored(score));

			String defaultName = getUserName();
			if(defaultName != null ){
				((TextView)findViewById(R.id.userinput)).setText(defaultName);
			}
			userInput = (EditText) findViewById(R.id.userinput);
			userInput.addTextChangedListener(this);

			final Display defaultDisplay = ((WindowManager)ctx.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			final int ps = 20;
			getWindow().setLayout(defaultDisplay.getWidth() - 2 * ps, getWindow().getAttributes().height);
			
			submitBtn = (Button) findViewById(R.id.submit);
			// Submit starts enabled only if a saved name is non-blank and isHigh is true.
			submitBtn.setEnabled(!(defaultName == null || defaultName.trim().length() == 0) && isHigh);
			
			Spinner countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					getContext(), R.array.countries_array, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			countrySpinner.setAdapter(adapter);

			countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					country = parent.getItemAtPosition(pos).toString(); 
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.close){
				dismiss();
			} else {
				// Without a network the player gets the raw score in an error dialog, and the
				// submit dialog stays open.
				if(!isNetworkEnabled(getContext())){
					
					errMsg = "Your score is: " + score +
							"\nNo network detected. Check your network connectivity to " +
							"submit your score to global high score table.";
					
					showDialog(DIALOG_ERROR);
					
				} else {
					// The order matters: submitted blocks getScore's UI update, status -1 keeps
					// the handler showing the indicator, and sleep(0) starts polling before the
					// worker thread exists.
					submitted = true;
					status = -1;
					statusHandler.sleep(0);
					new Thread(){
						public void run(){
							try {
								// The worker waits ten seconds before posting while the handler
								// keeps polling. An interruption is only logged, and the post
								// still follows.
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The nickname is sent trimmed as "name@country", e.g.
							// "Player1@World".
							addScore(userInput.getText().toString().trim() + "@" + country);
						}
					}.start();
					dismiss();
					
				}
				
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each edit re-checks the button and saves a non-blank name, untrimmed, as the next
			// default.
			submitBtn.setEnabled(userInput.getText().toString().trim().length() > 0 && isHigh);
			if(userInput.getText().toString().trim().length() > 0) {
				saveUserName(userInput.getText().toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {		
		}
	}
	
	
	
	/**
	 * Read-only list adapter over a fixed Score list; itemID is the row layout to inflate.
	 */
	public class ScoreAdapter extends BaseAdapter{
		
		private ArrayList<Score> scores;
		private int itemID;
		private Context context;
		
		public ScoreAdapter(ArrayList<Score> scores, Context context, int itemID){
			this.scores = scores;
			this.context = context;
			this.itemID = itemID;
		}

		@Override
		public int getCount() {
			return scores.size();
		}

		@Override
		public Object getItem(int position) {
			return scores.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled, so every field and the background must be set on each call;
			// background 0 clears a highlight left from an earlier row.
			if(v == null){
				v = View.inflate(context, itemID, null);
			}
			Score score = scores.get(position);
			((TextView)v.findViewById(R.id.place)).setText(score.place + "");
			((TextView)v.findViewById(R.id.user)).setText(score.user + "");
			((TextView)v.findViewById(R.id.score)).setText(score.score + "");
			v.setBackgroundColor(score.selected ? 0xffffaa00 : 0);
			return v;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Every row is disabled, so the lists do not react to taps.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
	}
	
	/**
	 * One board row: place and user come from the JSON, and score is already formatted through
	 * getFactored.
	 */
	public class Score{
		public String user;
		public int place;
		public String score;
		private boolean selected;
		
		public Score(JSONObject o, boolean selected) {
			user = (String)getData(o, "user", String.class);
			place = (Integer)getData(o, "place", Integer.class);
			// score arrives as a string and is parsed to an int before scaling.
			score = getFactored(Integer.parseInt(getData(o, "score", String.class).toString()));
			this.selected = selected;
		}
		
	}
	
	
	/**
	 * Posts the score to HOST_URL/add and, on status 200, redraws both lists with the player's
	 * rows highlighted. It runs on the worker thread started by SubmitDialog, and results reach
	 * the views only through the posted Runnable.
	 */
	public void addScore(String nickName){
		String addUrl = HOST_URL + "/add";
		try {
			ClientHttpRequest req = new ClientHttpRequest(addUrl);
			req.setParameter("score", Integer.valueOf(score));
			req.setParameter("user", nickName);
			req.setParameter("gameid", gameid);
			req.setParameter("isdesc", Integer.valueOf(isDesc));
			if(custom != null && custom.length() > 0){
				req.setParameter("custom", custom);
			}
			// The device id is generated once and reused for every later submit.
			req.setParameter("uid", getUUID(nickName).toString());
			InputStream resp = req.post();			
			BufferedReader rd = new BufferedReader(new InputStreamReader(resp));
			String line;
			StringBuilder b = new StringBuilder();
			// Response lines are joined without separators before the JSON is parsed.
			while((line = rd.readLine()) != null){
				b.append(line);
			}
			rd.close();
			final JSONObject obj = new JSONObject(b.toString());
			// getData yields 0 when status is missing or not a number, which StatusHandler treats
			// as finished, without an error dialog.
			status = (Integer)getData(obj, "status", Integer.class);
			if(status == 200){
				final JSONObject first = (JSONObject)getData(obj, "first", JSONObject.class);
				final JSONObject second = (JSONObject)getData(obj, "second", JSONObject.class);
				final JSONObject third = (JSONObject)getData(obj, "third", JSONObject.class);
				final Integer oldscore = (Integer)getData(obj, "oldscore", Integer.class);
				
				final JSONArray scores = (JSONArray)getData(obj, "scores", JSONArray.class);
			 
				final ListView champs  = (ListView) findViewById(R.id.champs);
				// The server's ranks are 1-based, and subtracting 1 turns them into list indexes.
				// A missing rank becomes 0 and so -1, which matches no row.
				final int userScoreLoc = (Integer)getData(obj, "user_score", Integer.class) - 1;
				final int totalScoreLoc = (Integer)getData(obj, "total_score", Integer.class) - 1;
				
				ArrayList<Score> topThree = new ArrayList<Score>();
				// The top three are read nested, so a gap ends the list: without a second entry,
				// the third is never read.
				if(first != null){
					Score topScore = new Score(first, totalScoreLoc == 0);
					topThree.add(topScore);
					if(second != null){
						topScore = new Score(second, totalScoreLoc == 1);
						topThree.add(topScore);
						if(third != null){
							topScore = new Score(third, totalScoreLoc == 2);
							topThree.add(topScore);
						}
					} 
				}
				final ArrayList<Score> resScores = topThree;
				
				ArrayList<Score> scoreList = new ArrayList<Score>();
				if (scores != null && scores.length() > 0) {
					int length = scores.length();
					for (int i = 0; i < length; i++) {
						// Only the row at userScoreLoc is highlighted.
						Score score = new Score(scores.getJSONObject(i), i == userScoreLoc);
						scoreList.add(score);
					}
				}
				final ArrayList<Score> allScores = scoreList;
		
				findViewById(R.id.btnSubmit).post(
					new Runnable() {
						@Override
						public void run() {	
							champs.setAdapter(
								new ScoreAdapter(
									resScores, 
									ScoreResultActivity.this, 
									R.layout.scores_list_item
								)
							);		
							
							ListView listView = (ListView) findViewById(R.id.scores);
							listView.setAdapter(
								new ScoreAdapter(
									allScores, 
									ScoreResultActivity.this, 
									R.layout.list_item
								)
							);
							
							
							// A rank within the top three scrolls the champions list. Otherwise
							// the full list is scrolled to put the player's row five rows below
							// the top: user_score 12 gives index 11 and selection 6.
							if(totalScoreLoc < 3){
								champs.setSelection(totalScoreLoc);
							} else {
								listView.setSelection(userScoreLoc - 5);
							}
							
							// Setting 0 here, after both lists are filled, is what stops
							// StatusHandler's polling.
							status = 0;

                            // Submit stays disabled after a successful post.
                            findViewById(R.id.btnSubmit).setEnabled(false);

                            // A positive oldscore means the server kept an earlier result; the
                            // wording of the message depends on isDesc.
                            if(oldscore != null && oldscore > 0){
                                if(isDesc == 1){
                                    errMsg = "Your current score is less than your high score " +
                                            getFactored(oldscore) + ", not submitted";
                                } else {
                                    errMsg = "Not submitted, Your current age is greater than submitted age " + getFactored(oldscore);
                                }
                                showDialog(DIALOG_ERROR);
                            }
						}
					}
				);
				
			}
			
		} catch (Exception e) {
			System.out.println(e);
			// 101 makes StatusHandler show ErrorDialog with whatever errMsg already holds.
			status = 101;
		}
	}
	
	/**
	 * The id is "a", then 130 random bits written in base 32, then the nickname used at the first
	 * submit. Once stored, it is reused even if the nickname later changes.
	 */
	private String getUUID(String nickName){
		String uuid = SettingsService.getInstance(this).getUUID();
		if(uuid == null){
			uuid = "a" + new BigInteger(130, new SecureRandom()).toString(32) + nickName;
			SettingsService.getInstance(this).setUUID(uuid);
		}
		return uuid;
	}
	
	/**
	 * Scales a raw score by multFactor to two decimals, e.g. 250 × 0.5 gives "125.00".
	 * String.format uses the default locale, so the separator may be a comma. If formatting
	 * throws, the product is truncated to an integer instead.
	 */
	private String getFactored(int nScore){
		try{
			return String.format("%.2f", nScore * multFactor);
		}catch(Exception e){
			//do nothing here
		}
		return ((int)(nScore * multFactor)) + "";
	}
	
	
	
	
	
	/**
	 * Loads the board with GET HOST_URL/get_all?gameid=…&isdesc=… and fills both lists without
	 * highlights. It runs on the thread started in onCreate, and failures are only printed.
	 */
	public void getScore(){
		try {
			URL url = new URL(HOST_URL+"/get_all?gameid=" + gameid + "&isdesc=" + isDesc);			
			URLConnection urlConnection = url.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			String line;
			StringBuilder b = new StringBuilder();
			while((line = in.readLine()) != null){
				b.append(line);
			}
			in.close();
			final JSONObject obj = new JSONObject(b.toString());
			// This local status shadows the field, so this load never drives StatusHandler.
			int status = (Integer)getData(obj, "status", Integer.class);
			if(status == 200){
				final JSONObject first = (JSONObject)getData(obj, "first", JSONObject.class);
				final JSONObject second = (JSONObject)getData(obj, "second", JSONObject.class);
				final JSONObject third = (JSONObject)getData(obj, "third", JSONObject.class);
				final JSONArray scores = (JSONArray)getData(obj, "scores", JSONArray.class);
			 
				final ListView champs  = (ListView) findViewById(R.id.champs);
				
				ArrayList<Score> topThree = new ArrayList<Score>();
				if(first != null){
					Score topScore = new Score(first, false);
					topThree.add(topScore);
					if(second != null){
						topScore = new Score(second, false);
						topThree.add(topScore);
						if(third != null){
							topScore = new Score(third, false);
							topThree.add(topScore);
						}
					} 
				}
				final ArrayList<Score> resScores = topThree;
				
				ArrayList<Score> scoreList = new ArrayList<Score>();
				if (scores != null && scores.length() > 0) {
					int length = scores.length();
					for (int i = 0; i < length; i++) {
						// i == -1 is never true, so no row is highlighted.
						Score score = new Score(scores.getJSONObject(i), i == -1);
						scoreList.add(score);
					}
				}
				final ArrayList<Score> allScores = scoreList;
		
				findViewById(R.id.scores).post(
					new Runnable() {
						@Override
						public void run() {	
							// Skipped once a submission has started, so addScore's highlighted
							// lists are not overwritten.
							if(!submitted){
								champs.setAdapter(
									new ScoreAdapter(
										resScores, 
										ScoreResultActivity.this, 
										R.layout.scores_list_item
									)
								);		
								
								ListView listView = (ListView) findViewById(R.id.scores);
								listView.setAdapter(
									new ScoreAdapter(
										allScores, 
										ScoreResultActivity.this, 
										R.layout.list_item
									)
								);
							}
						}
					}
				);
				
			}
		} catch (Exception e) {
			System.out.println(e);
		}
		
	}
	
	/**
	 * Typed JSON lookup that never throws: Integer falls back to 0 on a missing or non-numeric
	 * key, every other listed type falls back to null, and an unlisted class gives null. Strings
	 * lose every double-quote character.
	 */
	private<T> T getData(JSONObject o, String key, Class clazz){
		try{
			if(clazz.equals(Integer.class)){
				try{
					return (T)Integer.valueOf(o.getInt(key));
				}catch (Exception e) {
					return (T)Integer.valueOf(0);
				}
			} else if(clazz.equals(JSONObject.class)){
				return (T)o.getJSONObject(key);
			} else if(clazz.equals(JSONArray.class)){
				return (T)o.getJSONArray(key);
			} else if(clazz.equals(String.class)){
				return (T)o.getString(key).replace("\"", "");
			} else if(clazz.equals(Long.class)){
				return (T)Long.valueOf(o.getLong(key));
			}
			
		}catch (Exception e) {
		}
		return null;
	}

	private class StatusHandler extends Handler{
		
		private SubmitLayOut layout;
		
		public StatusHandler(){
			layout = (SubmitLayOut)findViewById(R.id.submitlayout);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try{
				if(status == 0){
					layout.drawSubmit = false;
					layout.invalidate(); 
				} else if (!(status == -1 || status == 200)){
					
					if(status == 201){
						errMsg = "Bad input. Only letters and digits permitted"; 
					} else if (status == 202) {
						errMsg = "Nickname already exists, try another one"; 
					}
					retryFlag = true;
					showDialog(DIALOG_ERROR);
					
					layout.drawSubmit = false;
					layout.invalidate(); 
				} else {
					layout.drawSubmit = true;
					layout.invalidate();
					sleep(100);
				}
			}catch (Exception e) {
				System.out.println("jdoe");
			}
		}
		
		/**
		 * Pending what-0 messages are removed first so that at most one poll is queued, and
		 * repeated submits do not multiply the polling.
		 */
		public void sleep(long delayMillis){
			try {
				removeMessages(0);
				sendMessageDelayed(obtainMessage(0), delayMillis);
			} catch (Exception e) {
				System.out.println("jdoe");
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves status so that onCreate can restore it when the activity is recreated.
		outState.putInt("status", status);
		super.onSaveInstanceState(outState);
		
	}
	
}
