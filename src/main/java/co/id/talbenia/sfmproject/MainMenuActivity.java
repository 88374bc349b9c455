/*
 * Starts MessageService and then NotifyServiceCustomTime each time the screen is created. It then
 * wires two buttons that open NewClient and SettingGPSActivity without extras.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The main menu after sign-in. It starts the message and location services and opens the new
 * client and GPS setting screens.
 */
public class MainMenuActivity extends Activity {
	Button _newProspectButton;
	Button _settingGPSButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		// startService on a service that is already running only delivers another start command,
		// so recreating this screen does not create a second instance.
		startService(new Intent(getApplicationContext(), MessageService.class));
		startService(new Intent(getApplicationContext(), NotifyServiceCustomTime.class));

		_newProspectButton = (Button) findViewById(R.id.NewProspectButton);
		_settingGPSButton = (Button) findViewById(R.id.SettingGPSButton);

		_newProspectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), NewClient.class));
			}
		});

		_settingGPSButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SettingGPSActivity.class));
			}
		});
	}
}
