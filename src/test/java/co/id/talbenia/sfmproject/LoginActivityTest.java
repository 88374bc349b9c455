/*
 * Robolectric tests of the sign-in screen against the test server. The right pair stores the four
 * login values from the server's row and opens the main menu with the typed name. A wrong password
 * stores nothing, opens nothing and shows the warning.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends WithServer {

	@Test
	public void signInStoresTheLoginValuesAndOpensTheMainMenu() {
		LoginActivity activity = signIn("andi", "andi123");

		assertEquals("andi", preferences().getString("UserName", null));
		// These values come from the server's user row, not from the input; only UserName matches
		// what was typed.
		assertEquals("1", preferences().getString("CompanyID", null));
		assertEquals("3", preferences().getString("JobTitleId", null));
		assertEquals("1", preferences().getString("UserId", null));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("andi", next.getStringExtra("UserName"));
	}

	@Test
	public void aWrongPasswordStoresNothingAndWarns() {
		LoginActivity activity = signIn("andi", "wrong");

		assertFalse(preferences().contains("UserName"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Sign in failed: wrong user name or password.",
				((TextView) activity.findViewById(R.id.WarningTextView)).getText().toString());
	}
}
