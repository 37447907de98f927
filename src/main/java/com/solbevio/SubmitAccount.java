/*
 * Collects a mobile number and an email address and submits them, with the quiz category, as an
 * account request. A click on register validates the fields, marks a submission in progress,
 * starts an asynchronous request and overlays a waiting view. The request's response handler posts
 * its status to handler. SubmitAccountHandler later restores the form layout and clears
 * submitting. The login button just closes the screen.
 */
package com.solbevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solbevio.net.HttpClient;
import com.solbevio.service.ModuleType;
import com.solbevio.service.QuesService;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SubmitAccount extends Activity implements View.OnClickListener {

	private EditText   mobileField;
	private EditText   emailField;
	private Button      registerButton;
	private Button      loginButton;
	View        contentView;
	private View        waitingView;
	Context context;
	/**
	 * Blocks a second submission while one is in flight; only SubmitAccountHandler clears it.
	 */
	boolean submitting = false;
	Handler handler = new SubmitAccountHandler(this);
	
	public void onClick(View view) {
		QuesService.getModule(ModuleType.MOD_DATAUPLOAD);
		if (view == loginButton) {
			finish();
		} else if (view == registerButton) {
			if (submitting) {
				return;
			}
			// At least one of the two fields must be non-blank. Each field that is filled is then
			// validated on its own.
			if ((mobileField.getText().toString().trim().length() == 0)
					&& (emailField.getText().toString().trim().length() == 0)
					) {
				Toast.makeText(this, "请输入您的手机号码或邮箱地址," +
						"方便我们跟您联系!", 2000).show();
				return;
			}
			if (mobileField.getText().toString().trim().length() > 0) {
				String userMobile = mobileField.getText().toString().trim();

				// Accepts exactly eleven digits: a 1, then either 3 with any digit or one of the
				// listed two-digit pairs, then eight more digits.
				Pattern p = Pattern
						.compile("^[1]([3][0-9]{1}|50|51|52|59|58|86|87|88|89)[0-9]{8}$");

				if (!p.matcher(userMobile).matches()) {
					Toast.makeText(this, "请输入正确的手机号码," +
							"方便我们跟您联系!", 2000).show();
					return;
				}
			}
			if (emailField.getText().toString().trim().length() > 0) {
				String emailAddress = emailField.getText().toString().trim();
				// Accepts a local part of letters and digits, optionally joined by single
				// separators, then an @, then dot-separated labels ending in a top-level part of
				// at least two letters.
				Pattern p = Pattern
						.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

				if (!p.matcher(emailAddress).matches()) {
					Toast.makeText(this, "请输入正确的email地址," +
							"方便我们跟您联系!", 2000).show();
					return;
				}
			}
			submitting = true;

			boolean exceptionThrown = false;
			HashMap parameters = new HashMap();
			parameters.put("method", "SUBACCOUNT");
			parameters.put("customAccount", mobileField.getText().toString().trim());
			parameters.put("customMobile", emailField.getText().toString()
					.trim());
			parameters
					.put("cat", QuesActivity.category + "");
			try {
				HttpClient.fetchAsync("http://203.0.113.10:8088/QuesServer/Service",
						parameters, new SubmitResponseHandler(this));
			} catch (Exception e) {
				// A failure to start the request goes through the same handler path as a network
				// error, so submitting is cleared there and no waiting view is shown.
				exceptionThrown = true;
				Message msg = handler.obtainMessage();
				msg.arg1 = 12;
				handler.sendMessage(msg);
			}
			if (!exceptionThrown) {
				// The waiting view is inflated once and reused. It is laid over the form and goes
				// away when the handler calls setContentView.
				if (waitingView == null) {
					LayoutInflater inflater = getLayoutInflater();
					waitingView = inflater.inflate(R.layout.waiting, null);
					addContentView(waitingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				} else {
					addContentView(waitingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		contentView = inflater.inflate(R.layout.pass, null);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(contentView);
		context = this;
		mobileField = (EditText) findViewById(R.id.mobile);
		emailField = (EditText) findViewById(R.id.email);
		registerButton = (Button) findViewById(R.id.reg);
		loginButton = (Button) findViewById(R.id.login);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		mobileField.requestFocus();
	}

}
