/*
 * Hosts SettingsFragment in fragment_container and passes the starting intent's extras as its
 * arguments. It shows a toolbar whose up button goes back, registers itself with App as the
 * current context, and disconnects the printer when destroyed.
 */
package it.fensavo.gocard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import it.fensavo.gocard.base.BaseActivity;
import it.fensavo.gocard.fragment.SettingsFragment;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

public class SettingsActivity extends BaseActivity {
  private SettingsFragment settingsFragment;
  public AppCompatActivity mContext;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Logger.d("[ACTIVITY - SettingsActivity] onCreate");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    mContext = this; App.setCurrentContext(mContext);
    ButterKnife.bind(mContext);
    // The fragment is added only if the layout provides the container.
    if (findViewById(R.id.fragment_container) != null) {
      // After recreation the fragment manager restores the existing fragment, so adding a new one
      // would duplicate it.
      if (savedInstanceState != null) return;
      settingsFragment = new SettingsFragment();
      settingsFragment.setArguments(getIntent().getExtras());
      getFragmentManager().beginTransaction().add(R.id.fragment_container, settingsFragment).commit();
    }
  }

  @Override
  public void onResume() {
    Logger.d("[ACTIVITY - SettingsActivity] onResume");
    super.onResume();
    App.setCurrentContext(mContext);
    // The toolbar and up button are set again on every resume.
    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
  }

  @Override
  public void onPause() {
    Logger.d("[ACTIVITY - SettingsActivity] onPause");
    super.onPause();
  }

  @Override
  public void onDestroy() {
    Logger.d("[ACTIVITY - SettingsActivity] onDestroy");
    super.onDestroy();
    // Leaving settings always disconnects the printer through PrinterManager.
    PrinterManager.getInstance().disconnectPrinter();
  }

  @Override
  public void onBackPressed() {
    Logger.d("[CLICK] " + Utils.getString(R.string.back_button));
    super.onBackPressed();
  }
  
  @Override 
  public boolean onOptionsItemSelected(MenuItem item) {
		// The up button goes through onBackPressed, so it logs and navigates like the back key;
		// the superclass still receives the item.
		if (item.getItemId() == android.R.id.home) onBackPressed();
		return super.onOptionsItemSelected(item);
	}
}
