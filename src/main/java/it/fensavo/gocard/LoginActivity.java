/*
 * Login screen. Three paths call RestClient.doLogin with this activity as the Retrofit callback:
 * the form, a magnetic card swipe, and a tap on the logo in debug builds. Each shows a progress
 * dialog that onResponse or onFailure hides. On response code 0 with data, onResponse tags
 * Crashlytics with the user, saves the user and token through DataManager, and opens MainActivity
 * in a fresh task. A nonzero code shows an error toast. The resulting message is passed to
 * App.Speech.
 */
package it.fensavo.gocard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.orhanobut.logger.Logger;

import it.fensavo.gocard.base.BaseActivity;
import it.fensavo.gocard.model.User;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.GoCardResponse;
import it.fensavo.gocard.utility.RestClient;
import it.fensavo.gocard.utility.Utils;

import retrofit.Response;
import retrofit.Retrofit;

public class LoginActivity extends BaseActivity implements retrofit.Callback<GoCardResponse> {
	String text;
	String input;
  /**
   * This activity. It is registered with App as the current context and used as the source of
   * intents.
   */
  public AppCompatActivity mContext;
	
	@BindView(R.id.edit_username)
	EditText editUsername;
	@BindView(R.id.edit_password)
	EditText editPassword;
	@BindView(R.id.icon_settings)
	ImageView iconSettings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d("[ACTIVITY - LoginActivity] onCreate");
		super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    // Views must exist before binding, so binding follows setContentView.
    mContext = this; App.setCurrentContext(mContext);
    ButterKnife.bind(mContext);

		iconSettings.setImageDrawable(new IconDrawable(this, MaterialIcons.md_settings)
      .colorRes(R.color.white).actionBarSize());
	}

  @Override
  public void onResume() {
    Logger.d("[ACTIVITY - LoginActivity] onResume");
    super.onResume();
    // Registered again on every resume because another activity, such as settings, may have
    // replaced the current context while this one was paused.
    App.setCurrentContext(mContext);
  }

  @Override
  public void onPause() {
    Logger.d("[ACTIVITY - LoginActivity] onPause");
    super.onPause();
  }

  @Override
  public void onDestroy() {
    Logger.d("[ACTIVITY - LoginActivity] onDestroy");
    super.onDestroy();
  }
	
	@Override
	public void onBackPressed() {
		Logger.d("[CLICK] " + Utils.getString(R.string.back_button));
		finish();
	}
	
	@OnClick(R.id.logo) public void goToMain() {
		// Debug builds only: a fixed code is used as both username and password.
		if (Utils.isDebug()) login("0000000000");
	}
	
	@OnClick(R.id.button_login) public void goToHome() {
		Logger.d("[CLICK] " + Utils.getString(R.string.read_card));
		login();
	}

  /**
   * Nothing is sent unless both fields are non-empty.
   */
  public void login() {
		if (validateLoginForm()) {
			String username = editUsername.getText().toString();
			String password = editPassword.getText().toString();
			Logger.d("[INPUT] Username: " + username);
			// The password is never written to the log.
			Logger.d("[INPUT] password: ***");
			Utils.showProgressDialog("");
			RestClient.getInstance().doLogin(this, username, password);
		}
  }

	/**
	 * The swiped or fixed code is both username and password. The form fields are cleared so that
	 * typed text is not left behind.
	 */
	public void login(String msrCode) {
		editUsername.setText("");
		editPassword.setText("");
		Utils.showProgressDialog("");
		RestClient.getInstance().doLogin(this, msrCode, msrCode);
	}

	/**
	 * Checks both fields even after the first one fails, so both errors can show at once. An empty
	 * username with password "x" marks the username, clears the password error and returns false.
	 */
	public boolean validateLoginForm() {
		boolean valid = true;
		String username = editUsername.getText().toString();
		String password = editPassword.getText().toString();
		if (username.isEmpty()) {
			editUsername.setError(Utils.getString(R.string.not_valid_username));
			valid = false;
		} else {
			editUsername.setError(null);
		}
		if (password.isEmpty()) {
			editPassword.setError(Utils.getString(R.string.not_valid_password));
			valid = false;
		} else {
			editPassword.setError(null);
		}
		return valid;
	}

	@OnClick(R.id.icon_settings) public void goToSettings() {
		Logger.d("[CLICK] " + Utils.getString(R.string.read_card));
		Intent intent = new Intent(mContext, SettingsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onMagStripeRead(String track) {
		// The track contents are kept out of the log.
		Logger.d("[MSR] ***");
	  super.onMagStripeRead(track);
		login(track);
	}

	@Override
	public void onResponse(Response<GoCardResponse> result, Retrofit retrofit) {
    String message = "";
		Utils.hideProgressDialog();
		try {
			GoCardResponse gocardResponse = result.body();
      Logger.d("[AUTH] Codice risposta: " + gocardResponse.code);
			// Any nonzero code counts as a failed login.
			if (gocardResponse.code != 0) {
				message = Utils.getString(R.string.error_login);
				Utils.toast(message, "error");
			} else {
				// With code 0 but no data, nothing happens and the message stays empty.
				if (gocardResponse.getData() != null) {
          User user = gocardResponse.getData().getUser();
					Crashlytics.setUserIdentifier("#" + user.getId());
					Crashlytics.setUserEmail(user.getEmail());
					Crashlytics.setUserName(user.getUsername());
					DataManager.getInstance().saveLoggedUser(user);
					String token = gocardResponse.getToken();
					DataManager.getInstance().saveToken(token);
          Logger.d("[AUTH] Token saved");
					message = Utils.getString(R.string.welcome) + " " + user.getProfile_name() + ": " + user.getName() + " " + user.getSurname();
					Intent intent = new Intent(mContext, MainActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
					// in MainActivity does not return to this login screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("fromActivity", "LoginActivity");
					startActivity(intent);
					finish();
				}
			}
			// Heard only when the key_sound preference is on, because App.Speech checks it.
			App.Speech(message);
		} catch (Exception ex) { Logger.e(ex, null); }
	}

	@Override
	public void onFailure(Throwable t) {
		// A network failure only hides the dialog and logs the error; the user sees no message.
		Utils.hideProgressDialog();
		Logger.v("failure", t);
	}
}
