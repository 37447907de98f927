/*
 * Runs one quiz ride for the category the caller chose through the static category, lineName and
 * stations fields. onCreate restores the saved question index, shows a loading overlay and loads
 * the question bank from the files directory or the bundled asset. The result is posted to
 * loadHandler, and showLoadedQuestion then shows the question and starts the countdown thread with
 * timerHandler. Each right answer advances one station, the last one opens SubmitAccount, and
 * after a wrong answer the next tap ends the ride. Three lifelines (SMS a friend, change question,
 * hide a wrong option) only take effect while the answer is unlocked.
 */
package com.solbevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.service.DataLoader;
import com.solbevio.service.NetStateReceiver;
import com.solbevio.service.SettingStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class QuesActivity extends TemplateActivity implements OnClickListener {
  public static String lineName = "";
  
  public static int category = 0;
  TextView timerView;
  Handler timerHandler;
  private ImageView coverImage;

  private TextView questionView;
  TextView answerView;
  private TextView progressView;
  private View  loadingView, questionLayout;
  private Vector               options;
  ArrayList                    questions;
  boolean                      answeredCorrect = false;
  int                          questionIndex     = 0;
  private int                  stationIndex;
  private Button peopleButton, changeButton, hideButton;
  /**
   * Remaining uses of each lifeline; the matching button shows the count and is disabled when it
   * reaches 0.
   */
  private int peopleLeft = 3, changeLeft = 3, hideLeft = 9;
  ImageButton                  optionAButton, optionBButton, optionCButton,
      optionDButton, nextButton;
  /**
   * Countdown start value shown in timerView; each SMS lifeline use adds timeBonus to it.
   */
  int                          timeLeft      = 20;
  private int                  timeBonus     = 5;
  /**
   * Message codes sent to timerHandler; the load codes below go to loadHandler, so equal numbers
   * do not clash.
   */
  int                          MSG_TICK      = 0;
  int                          MSG_TIME_UP   = 1;
  int                          MSG_NEXT      = 2;
  boolean                      wrongAnswer   = false;
  /**
   * Set once an answer is given or showState ends the question; while it is set, lifelines do
   * nothing beyond opening the SMS screen.
   */
  boolean                      answerLocked  = false;
  /**
   * Maps categories 0 to 6 to the number of their bank file; for example, category 1 reads
   * "10.so".
   */
  private int[] categoryIds = new int[]{5,10,7,13,12,4,6};
  int                          MSG_LOADED    = 1,
                               MSG_ERROR     = 0,
                               MSG_REMOTE_LOADED = 2;

  Handler                      loadHandler   = new UpdateHandler(this);
  static String[] stations;

  /**
   * Hides every option and shows the next button, so only one answer is taken per question.
   */
  private void submitAnswer(boolean right) {
    answeredCorrect = right;

     optionAButton.setVisibility(View.INVISIBLE);
     optionBButton.setVisibility(View.INVISIBLE);
     optionCButton.setVisibility(View.INVISIBLE);
     optionDButton.setVisibility(View.INVISIBLE);
     nextButton.setVisibility(View.VISIBLE);
    
    if (answeredCorrect)
    {
    	playSound(2);
      stationIndex ++;
      // stationIndex counts right answers: with 5 stations, the fifth right answer makes it 5,
      // which opens SubmitAccount and finishes this activity.
      if(stationIndex == stations.length)
      {
    	  answerLocked = true;
    	   startActivityForResult(new Intent(this, SubmitAccount.class), -1);
    	   this.finish();
      }
      else
    	  answerView.setText("Yes,继续前进!");
    } 
    else {
      wrongAnswer = true;
      playSound(4);
      answerView.setText("答错了,应选" + rightOptionLetters()+",下车刷卡重来 ");

    }
    answerLocked = true;
  }

  /** The end of a question: the lifelines lock and the given sound plays. */
  void showState(int sound) {
    answerLocked = true;
    playSound(sound);
  }


  /**
   * Builds the text from the label and up to four lettered options, showing a button only for each
   * option that exists; with three options, A, B and C appear and D stays hidden. The progress
   * line names the station at stationIndex.
   */
  private void showQuestion(int n) {
	    optionAButton.setVisibility(View.INVISIBLE);
	    optionBButton.setVisibility(View.INVISIBLE);
	    optionCButton.setVisibility(View.INVISIBLE);
	    optionDButton.setVisibility(View.INVISIBLE);
	    nextButton.setVisibility(View.INVISIBLE);
	    
	    progressView.setText(lineName + ":前方即将到达 " + stations[stationIndex]
	        + " 站 ");

	    String text = "";
	    text += ((QuizCategory) questions.get(n)).label + "\r\n";
	    for (int a = 0; a < options.size(); a++) {
	      if (a == 0) {
	        text += "A.";
	        optionAButton.setVisibility(View.VISIBLE);
	      } else if (a == 1) {
	        text += "B.";
	        optionBButton.setVisibility(View.VISIBLE);
	      } else if (a == 2) {
	        text += "C.";
	        optionCButton.setVisibility(View.VISIBLE);
	      } else if (a == 3) {
	        text += "D.";
	        optionDButton.setVisibility(View.VISIBLE);
	      }

	      text += ((Answer) options.get(a)).title;
	      text += "\r\n";

	    }
	    questionView.setText(text);

	    answerView.setText("");
	  }

  /** Called when the activity is first created. */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    stationIndex = 0;
    questionLayout = getLayoutInflater().inflate(R.layout.question, null);

    // Resumes the category where it was left, from the index onDestroy stored under the category
    // number.
    questionIndex = SettingStore.getInstance(this).getInt(String.valueOf(category));
    setContentView(questionLayout);

    coverImage = (ImageView) findViewById(R.id.ImageView01);
    ImageButton startButton = (ImageButton) findViewById(R.id.ImageButton);
    startButton.setOnClickListener(this);

    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        QuizData.categoryIcons[category]);
    coverImage.setImageBitmap(bitmap);

    questionView = (TextView) findViewById(R.id.Question);
    progressView = (TextView) findViewById(R.id.stop);
    answerView = (TextView) findViewById(R.id.Answer);
    timerView = (TextView) findViewById(R.id.timecnt);

    optionAButton = (ImageButton) findViewById(R.id.ImageButtona);
    optionBButton = (ImageButton) findViewById(R.id.ImageButtonb);
    optionCButton = (ImageButton) findViewById(R.id.ImageButtonc);
    optionDButton = (ImageButton) findViewById(R.id.ImageButtond);
    nextButton = (ImageButton) findViewById(R.id.ImageButton);
    peopleButton = (Button) findViewById(R.id.Imagepeople);
    changeButton = (Button) findViewById(R.id.Imagechange);
    hideButton = (Button) findViewById(R.id.Imagetrools);
    
    optionAButton.setOnClickListener(this);
    optionBButton.setOnClickListener(this);
    optionCButton.setOnClickListener(this);
    optionDButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    peopleButton.setOnClickListener(this);
    changeButton.setOnClickListener(this);
    hideButton.setOnClickListener(this);

    // The loading view is laid over the question layout; the setContentView call in
    // showLoadedQuestion replaces both, which removes it.
    if (loadingView == null) {
      loadingView = getLayoutInflater().inflate(R.layout.waiting, null);
      LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.FILL_PARENT);
      this.addContentView(loadingView, lp);
    } else {
      LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
          LayoutParams.FILL_PARENT);
      this.addContentView(loadingView, lp);
    }

    loadQuestions();
  }

  // a copy in the files dir takes precedence over the bundled asset
  private void loadQuestions() {
    ArrayList data = null;
    File f = new File(this.getFilesDir(), String.valueOf(categoryIds[category])+".so");
    if (!f.exists()) {
      try {
        InputStream is = getAssets().open(categoryIds[category]+".so");
      
        // The asset's length is taken from available(), and the loop reads until the buffer is
        // full.
        int len =is.available();
        byte[] bContent = new byte[len];
        int rnt = 0;
        for (int offset = 0; offset < bContent.length; offset += rnt) {
          rnt = is.read(bContent, offset, bContent.length - offset);
        }
        is.close();

         data = QuestionParser.parse(bContent);
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      try {
        FileInputStream fis = new FileInputStream(f.getAbsolutePath());
        int len = (int) f.length();
        byte[] bContent = new byte[len];
        int rnt = 0;
        for (int offset = 0; offset < bContent.length; offset += rnt) {
          rnt = fis.read(bContent, offset, bContent.length - offset);
        }
        fis.close();

        data = QuestionParser.parse(bContent);
      } catch (Exception e) {
      }
    }

    // A read failure or a null parse result leaves data null and posts MSG_ERROR; otherwise
    // questions is assigned before MSG_LOADED is posted, so the handler finds it set.
    if (data == null) {
      Message msg = loadHandler.obtainMessage();
      msg.arg1 = MSG_ERROR;
      loadHandler.sendMessage(msg);
    } else {
      questions = data;

      Message msg = loadHandler.obtainMessage();
      msg.arg1 = MSG_LOADED;
      loadHandler.sendMessage(msg);
    }
  }

  /**
   * Concatenates the letters of all right options in order; if the second and fourth are right,
   * the result is "BD".
   */
  private String rightOptionLetters() {
    String s = "";
    for (int a = 0; a < options.size(); a++) {
      if (((Answer) options.get(a)).isRight()) {
        if (a == 0) {
          s += "A";
        }

        else if (a == 1) {
          s += "B";
        }

        else if (a == 2) {
          s += "C";
        }

        else if (a == 3) {
          s += "D";
        }

      }

    }

    return s;
  }

  /**
   * Past the last entry the activity finishes. An entry with text set is fetched remotely.
   * Otherwise the next options are shown and MSG_NEXT goes to timerHandler, which
   * showLoadedQuestion must already have created.
   */
  private void nextQuestion() {
    questionIndex++;
    if (questionIndex >= questions.size()) {
    	finish();
    } else if (((QuizCategory) questions.get(questionIndex)).text != null) {
      loadRemoteQuestions();
    }

    else {
      options = ((QuizCategory) questions.get(questionIndex)).items;
      showQuestion(questionIndex);
      Message msg = timerHandler.obtainMessage();
      msg.arg1 = MSG_NEXT;

      timerHandler.sendMessage(msg);
    }
  }
  
	private void loadRemoteQuestions() {

		// Without a network it posts MSG_ERROR instead of fetching; otherwise it requests
		// "cat_<bank number>_<entry text>.json", and QuizListCallback receives the list.
		if (!NetStateReceiver.isNetworkAvailable()) {
			Message msg = loadHandler.obtainMessage();
			msg.arg1 = MSG_ERROR;
			loadHandler.sendMessage(msg);
			return;
		}
		DataLoader l = new DataLoader();
		l.loadData("http://203.0.113.76:8088/QuesServer/json/cat_"
				+ categoryIds[category] + "_"
				+ ((QuizCategory) questions.get(questionIndex)).text
				+ ".json", new QuizListCallback(this));
	}

  /**
   * With no wrong option visible, nothing is hidden and no use is spent.
   */
  private void hideWrongOption() {
    int wrongVisible = 0;
    // Each check tests visibility first, so options.get is reached only for buttons showQuestion
    // made visible, and their indexes exist.
    if (optionAButton.getVisibility() == View.VISIBLE && !((Answer) options.get(0)).isRight())
      wrongVisible++;
    if (optionBButton.getVisibility() == View.VISIBLE && !((Answer) options.get(1)).isRight())
      wrongVisible++;
    if (optionCButton.getVisibility() == View.VISIBLE && !((Answer) options.get(2)).isRight())
      wrongVisible++;
    if (optionDButton.getVisibility() == View.VISIBLE && !((Answer) options.get(3)).isRight())
      wrongVisible++;

    if (wrongVisible == 0) {
      answerView.setText("不会吧,您还不知道答案吗?");

      return;
    }
    
    
	 
	// The use is spent before an option is hidden.
	hideLeft--; 
	if(hideLeft == 0)
		hideButton.setEnabled(false);
	hideButton.setText(""+hideLeft);
	
    int s = options.size();

    boolean hidden = false;
 

    // The loop ends because at least one wrong option is still visible; draws that land on right
    // options or on already hidden ones are simply repeated.
    Random rand = new Random();

    // hide one randomly picked wrong option that is still visible
    while (true) {
      int vItem = rand.nextInt(s);

      if (!((Answer) options.get(vItem)).isRight()) {
        if (vItem == 0 && optionAButton.getVisibility() == View.VISIBLE) {
          optionAButton.setVisibility(View.INVISIBLE);
          hidden = true;
        } else if (vItem == 1 && optionBButton.getVisibility() == View.VISIBLE) {
          optionBButton.setVisibility(View.INVISIBLE);
          hidden = true;
        } else if (vItem == 2 && optionCButton.getVisibility() == View.VISIBLE) {
          optionCButton.setVisibility(View.INVISIBLE);
          hidden = true;
        } else if (vItem == 3 && optionDButton.getVisibility() == View.VISIBLE) {
          optionDButton.setVisibility(View.INVISIBLE);
          hidden = true;
        }

        if (hidden)
          break;
      } else
        continue;
    }

  }

  public final void showLoadedQuestion() {
    // A saved index past the end of the bank (the category was finished) starts it over.
    if (questionIndex >= questions.size())
      questionIndex = 0;
    // A remote entry is fetched instead of shown. Otherwise the question layout replaces the
    // loading overlay, and timerHandler is created on the main looper before the countdown thread
    // starts.
    if (((QuizCategory) questions.get(questionIndex)).text != null) {
      loadRemoteQuestions();
    } else {
      setContentView(questionLayout);

      options = ((QuizCategory) questions.get(questionIndex)).items;

      showQuestion(questionIndex);

      timerView.setText(timeLeft + "");
      timerHandler = new CountdownHandler(this, Looper.getMainLooper());
      new CountdownThread(this).start();
    }

  }

  /**
   * Any return from a started activity, with or without a result, finishes this one.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    finish();
  }
 

  public void onClick(View v) {
    if (v == optionAButton) {

      submitAnswer(((Answer) options.get(0)).isRight());
    }

    else if (v == optionBButton) {
      submitAnswer(((Answer) options.get(1)).isRight());
    }

    else if (v == optionCButton) {
      submitAnswer(((Answer) options.get(2)).isRight());
    }

    else if (v == optionDButton) {
      submitAnswer(((Answer) options.get(3)).isRight());
    }

    else if (v == nextButton) {
    	playSound(1);
      // After a right answer, next unlocks and moves on; after a wrong one, it ends the ride.
      if (answeredCorrect) {
        answerLocked = false;
        nextQuestion();

      } else {
        answerLocked = false;
        QuesActivity.this.finish();
      }
    }

    else if (v == peopleButton) {

      Intent it = new Intent();
      it.setAction(Intent.ACTION_SENDTO);
      it.setData(Uri.parse("smsto:"));
      // The SMS carries the current question and answer text and opens even when locked; only the
      // bonus and the count depend on the lock.
      it.putExtra("sms_body",
          "我正在参与 \"一站到底 \"的答题游戏,请帮我回答下面的节目:\r\n"
              + questionView.getText() + answerView.getText());
      startActivity(it);

      if (!answerLocked) {
        // Each use adds timeBonus to the countdown, so 20 becomes 25.
        timeLeft += timeBonus;
        peopleLeft--;
        if (peopleLeft == 0)
          peopleButton.setEnabled(false);
        peopleButton.setText(""+peopleLeft);
      }
    } else if (v == changeButton)
    {

      // Changing spends a use and skips to the next question the same way the next button does.
      if (!answerLocked)
      {
    	changeLeft--;
    	if(changeLeft == 0)
    		changeButton.setEnabled(false);
    	changeButton.setText(""+changeLeft);
        nextQuestion();
      }
      
    } else if (v == hideButton)
    {
      if (!answerLocked)
		hideWrongOption();
    }
  }
  
	
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Stored under the category number and read back by onCreate on the next visit.
		SettingStore.getInstance(this).putInt(String.valueOf(category), questionIndex);

	}
  @Override  
  public boolean onKeyDown(int keyCode, KeyEvent event)  
  {  
      // Back marks the ride as a wrong answer before the default key handling runs.
      if (keyCode == KeyEvent.KEYCODE_BACK)  
      { 
    	  wrongAnswer = true;
         }  

      return super.onKeyDown(keyCode, event);  
  }

}
