/*
 * Login screen that loads its layout and finds the username and password fields and two text
 * links. It then attaches the sign-up and forgot-password click listeners, each given this
 * activity.
 */
package com.Zaltero.cloud.disk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;

public class FCS_Login extends Activity
{
	private TextView forgotPasswordView ;
	private TextView signUpView;
	ProgressDialog progressDialog;
	EditText usernameInput,passwordInput;
	String savedUsername;
	String savedPassword;
	String[] accountInfo;
	/**
	 * The handler is built at field initialization, before onCreate runs, and also holds this
	 * activity.
	 */
	Handler handler = new LoginHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudkeysave_login);
		usernameInput = (EditText)findViewById(R.id.EditText_username);
		passwordInput = (EditText)findViewById(R.id.EditText_password);
		forgotPasswordView = (TextView)findViewById(R.id.text_forgot_password);
		signUpView = (TextView)findViewById(R.id.text_sign_up);

		signUpView.setOnClickListener(new SignUpClickListener(this));

		forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));



	}
}
