/*
 * Lets the user pick a number of minutes and saves it as a preference before returning to the main
 * menu. The minutes can be typed into a text field or set with a seek bar, and the two are kept in
 * step. Typing updates the bar through afterTextChanged. Moving the bar updates the "Covered"
 * label, and rewrites the field only when the user moved the bar. Submitting stores the field's
 * text under "Minutes" in private preferences named after the package, then opens
 * MainMenuActivity.
 */
package co.id.talbenia.sfmproject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingGPSActivity extends Activity {
	private SeekBar _minuteSeekBar;
	private TextView _coveredTextView;
	private EditText _minuteEditText;
	private Button _submitButton;
	String value;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settinggps);
		
		seekbar();
	}
	
	public void seekbar(){
		_minuteSeekBar = (SeekBar) findViewById(R.id.MinuteSeekBar);

		_coveredTextView = (TextView) findViewById(R.id.textView3);

		_minuteEditText = (EditText) findViewById(R.id.editText1);
		_submitButton = (Button) findViewById(R.id.submitButton);
		
		// Fills the label from the bar's starting progress, so it shows a value before any
		// listener has fired.
		_coveredTextView.setText("Covered : " + _minuteSeekBar.getProgress() + "/" + _minuteSeekBar.getMax());
		
		_minuteEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int integer_entered;
                try {
                	integer_entered = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                	// empty or non-numeric input leaves the seek bar unchanged
                	return;
                }
                // Numbers outside 0 to 1440 are ignored, so typing 2000 leaves the bar where it
                // was.
                if (integer_entered >= 0 && integer_entered <= 1440)
                {
                	_minuteSeekBar.setProgress(integer_entered);
                }
            }
        });
		
		_minuteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the last progress seen by onProgressChanged, so the label can be redrawn when
			// the touch ends.
			int progress_value;

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				_coveredTextView.setText("Covered : " + progress_value + "/" + _minuteSeekBar.getMax());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				progress_value = progress;
				
				// Only a move of the bar itself writes the field, so a number being typed there
				// keeps its cursor.
				if (fromUser) _minuteEditText.setText(String.valueOf(progress));
				_coveredTextView.setText("Covered : " + progress + "/" + _minuteSeekBar.getMax());
			}
		});

		_submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SharedPreferences sharedPref = getSharedPreferences(getPackageName(),MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				// Saves the field's text as typed, not the bar's progress, so a rejected entry
				// such as 2000 is still saved.
				editor.putString("Minutes", String.valueOf(_minuteEditText.getText()));
				// commit writes synchronously, so the value is stored before the next screen
				// starts.
				editor.commit();
				
				Intent in = new Intent(getApplicationContext(),MainMenuActivity.class);
				startActivity(in);
				// Removes this screen, so Back from the main menu does not return here.
				finish();
				
				Toast.makeText(getApplicationContext(), "Process success." , Toast.LENGTH_LONG).show();
			}
		});
	}
	
}
