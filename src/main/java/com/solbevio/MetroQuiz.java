/*
 * Home screen of the quiz: a gallery of seven categories, a cover image and name for the selected
 * one, and buttons for city, help, settings and feedback. The start button fills QuesActivity's
 * static category, lineName and stations fields from the current position and the chosen city's
 * station table, then launches it. onCreate also starts the question service on a thread if
 * QuesService has no instance yet, and plays background music when the stored setting allows. Back
 * must be pressed twice within three seconds to leave.
 */
package com.solbevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.service.QuesService;
import com.solbevio.service.SettingStore;

import java.util.ArrayList;

public class MetroQuiz extends TemplateActivity implements OnClickListener {
  public static boolean musicStarted = false;

  /**
   * Static, so every instance shares it; it indexes the QuizData and TransitData per-category
   * arrays.
   */
  private static int   currentPosition  = 0;
  private static ArrayList itemList = null;
  private GalleryImageAdapter galleryAdapter;

  private LinearLayout         noticeLayout;
  private TextView             updateInfoView;
  private TextView             categoryView;
  private TextView             lineView;
  private ImageView            coverImage;
  private Bitmap               currentBitmap;
  TextView cityView;
  int cityIndex = 0;
  private boolean introPending   = true;
  private Toast toast = null;

  /**
   * The new bitmap is set on the view before the previous one is recycled, so the view never holds
   * a recycled bitmap.
   */
  final void showCategory(int p)
  {
	  currentPosition = p;
	  categoryView.setText(QuizData.names[p]);
	  lineView.setText(QuizData.defaultNames[p]);
	  
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), QuizData.categoryIcons[p]);
      coverImage.setImageBitmap(bitmap);

      if (currentBitmap != null)
        currentBitmap.recycle();

      currentBitmap = bitmap;
  }

  public void papershow(View v)
  {
  }
  public void onClick(View v)
  {
	  vibrate();
	  playSound(3);
	  
	  // These statics are set before startActivity because QuesActivity reads category and
	  // stations while building its screen.
	  QuesActivity.category = currentPosition;
	  QuesActivity.lineName = QuizData.defaultNames[currentPosition];

      // cityIndex picks one of four station tables; any other value leaves stations as an earlier
      // launch set it.
      switch(cityIndex)
      {
      case 0:
    	  QuesActivity.stations = TransitData.stationNames[currentPosition];
    	  break;
      case 1:
    	  QuesActivity.stations = TransitData.stationNamesSecond[currentPosition];
    	  break;
      case 2:
    	  QuesActivity.stations = TransitData.stationNamesThird[currentPosition];
    	  break;
      case 3:
    	  QuesActivity.stations = TransitData.stationNamesFourth[currentPosition];
    	  break;
      }
    
      Intent intent = new Intent(getApplicationContext(), QuesActivity.class);
      startActivity(intent);
  }
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    introPending = false;
    
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    setContentView(R.layout.intro);

    coverImage = (ImageView)findViewById(R.id.ImageView01);
    categoryView = (TextView)findViewById(R.id.Category);
    updateInfoView = (TextView)findViewById(R.id.Update_info);
    lineView = (TextView)findViewById(R.id.Version);
    
    if(QuesService.instance == null)
      new ServiceStarterThread(this).start();
    else
    	musicStarted = true;
    
    noticeLayout = (LinearLayout)findViewById(R.id.topnotice);
    noticeLayout.setVisibility(View.GONE);
   
    cityView = (TextView) findViewById(R.id.city);
    cityView.setText(getString(R.string.changecity)+TransitData.cityNames[cityIndex]);
    cityView.setOnClickListener(new CityChangeListener(this));
    
    Button help = (Button) findViewById(R.id.help);
    help.setOnClickListener(new HelpClickListener(this));
    
    Button setting = (Button) findViewById(R.id.setting);
    setting.setOnClickListener(new SettingsClickListener(this));
    
    Button feedback = (Button)findViewById(R.id.share);
    feedback.setOnClickListener(new FeedbackClickListener(this));

    // start on a random one of the 7 categories
    currentPosition = (int)(Math.random()*7);
    // The random index, 0 to 6, is shown here and is also selected in the gallery further down.
    showCategory(currentPosition);

    ImageButton startButton = (ImageButton) findViewById(R.id.ImageButton);
    startButton.setOnClickListener(this);

    OneGallery g = (OneGallery) findViewById(R.id.Gallery);
    galleryAdapter = new GalleryImageAdapter(this);
    g.setAdapter(galleryAdapter);

    g.setOnItemClickListener(new MetroQuizItemClickListener(this));
    g.setOnItemSelectedListener(new MetroQuizSelectionListener(this));
    g.setSelection(currentPosition); 
    
    
        
    // Music starts only if no player exists yet and the "bgmusic" setting is on, so coming back to
    // this screen does not start a second player.
    if(musicPlayer == null && SettingStore.getInstance(this).getBoolean("bgmusic"))
      playBackgroundMusic(this);
  }
    
  protected void onDestroy()
  {
    categoryView = null;
    coverImage = null;
    // Views are dropped and the cover bitmap recycled before the superclass teardown, then a
    // garbage collection is requested.
    if(currentBitmap != null)
      currentBitmap.recycle();
    super.onDestroy();

    System.gc();
  }
  
  /**
   * Starting at 0 puts the first back press outside the three-second window, so it always shows
   * the toast.
   */
  private long lastBackPressTime = 0;
  
  @Override  
  public boolean onKeyDown(int keyCode, KeyEvent event)  
  {  
      boolean result = false;
      // Example: back at t=10000 shows the toast and is consumed; back again at t=12000, 2000 ms
      // later, stops the music and passes to the superclass; had it come at t=14000 instead, the
      // toast would show again. Keys other than back always go straight to the superclass.
      if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - lastBackPressTime > 3000) 
      {  
          lastBackPressTime = System.currentTimeMillis();
          Toast.makeText(this, getString(R.string.return_again), Toast.LENGTH_SHORT).show();
          result = true;
      }
      else {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		  stopBackgroundMusic();
        result = super.onKeyDown(keyCode, event);  
      }
      return result;  
  }
 
}
