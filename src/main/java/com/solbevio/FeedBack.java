/*
 * Collects a suggestion and optional contact text and posts them asynchronously as a "SUG" request
 * through HttpClient.fetchAsync, with the reply going to a FeedbackHandler bound to this activity.
 * Cancel closes the screen. Submit first rejects a blank suggestion, then sets the submitting flag
 * so repeated taps send nothing more, and lays a full-screen waiting view over the form while the
 * request runs. If starting the request throws, the failure goes to the activity's own handler
 * instead and no waiting view is shown.
 */
package com.solbevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solbevio.net.HttpClient;
import com.solbevio.service.ModuleType;
import com.solbevio.service.QuesService;

import java.util.HashMap;
import java.util.Map;

public class FeedBack extends Activity implements OnClickListener {

	View rootView;
	
	Context activity;

	private Button cancelButton;
	
	private View waitingView;

	private Button submitButton;

	Handler handler = new FeedbackHandler(this);

	/**
	 * Set once a request has been started; while it is true, further submit taps send nothing.
	 */
	boolean submitting = false;

	private EditText suggestionInput, contactInput;

	
	@Override
	public void onClick(View v) {
		if (cancelButton == v)
			finish();
		else if (submitButton == v) {
			// Whitespace-only input counts as empty, so a suggestion of only spaces shows a toast
			// and returns before any request is built.
			if(suggestionInput.getText().toString().trim().length() == 0)
			{
				Toast.makeText(this, "请输入您的建议!", 2000).show();
				return;
			}
		
			
			QuesService.getModule(ModuleType.MOD_DATAUPLOAD);

			if (!submitting) {
				submitting = true;
				
				boolean failed = false;

				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "SUG");

				String str = suggestionInput.getText().toString().trim();

				params.put("parasug", str);
				params.put("customAccount", contactInput.getText().toString().trim());
				
				try {
					HttpClient.fetchAsync("http://203.0.113.76:8088/QuesServer/Service", params,
							new FeedbackHandler(this));
				} catch (Exception e) {
					// A throw from starting the request is reported with arg1 12 and marks the
					// attempt failed, so the waiting view below is not added.
					Message msg = handler.obtainMessage();
					msg.arg1 = 12;
					handler.sendMessage(msg);
					failed = true;
				}

				if (!failed) {
					// The waiting view is inflated on first use only and is then added over the
					// existing form with full-screen size.
					if (waitingView == null) {
						waitingView = getLayoutInflater().inflate(
								R.layout.waiting, null);
						LayoutParams lp = new ViewGroup.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						this.addContentView(waitingView, lp);
					} else {
						LayoutParams lp = new ViewGroup.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						this.addContentView(waitingView, lp);
					}

				}

			}

		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		activity = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView, so these calls stay ahead of
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS);

		rootView = getLayoutInflater().inflate(R.layout.feedback, null);

		setContentView(rootView);

		cancelButton = (Button) findViewById(R.id.cancel);
		submitButton = (Button) findViewById(R.id.submit);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		suggestionInput = (EditText) findViewById(R.id.sug);
		contactInput = (EditText) findViewById(R.id.contactinfo);
	}

}
