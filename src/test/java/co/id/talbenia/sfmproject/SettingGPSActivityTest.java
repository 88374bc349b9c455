package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingGPSActivityTest {
	private final SettingGPSActivity activity = Robolectric.buildActivity(SettingGPSActivity.class).setup().get();
	private final SeekBar seekBar = (SeekBar) activity.findViewById(R.id.MinuteSeekBar);
	private final EditText minutes = (EditText) activity.findViewById(R.id.editText1);

	@Test
	public void typedMinutesMoveTheBarAndSubmitSavesThemAndOpensTheMainMenu() {
		for (String digit : new String[] { "3", "0" }) minutes.getText().insert(minutes.getSelectionStart(), digit);
		assertEquals("30", minutes.getText().toString());
		assertEquals(30, seekBar.getProgress());
		assertEquals("Covered : 30/1440", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());

		activity.findViewById(R.id.submitButton).performClick();

		Context context = RuntimeEnvironment.getApplication();
		assertEquals("30", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getString("Minutes", null));
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void movingTheBarWritesTheFieldAndValuesPastTheRangeLeaveTheBar() {
		seekBar.setProgress(44);
		seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("45", minutes.getText().toString());

		minutes.setText("1441");
		assertEquals(45, seekBar.getProgress());
		minutes.setText("abc");
		assertEquals(45, seekBar.getProgress());
	}
}
