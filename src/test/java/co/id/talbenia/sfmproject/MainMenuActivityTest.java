/*
 * Robolectric test that the main menu starts its two services and that each button opens its
 * screen. The menu is built from the intent that sign-in produced, so it gets the same UserName
 * extra as in the app.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends WithServer {

	@Test
	public void startsBothServicesAndEachButtonOpensItsScreen() {
		Intent menu = shadowOf(signIn("andi", "andi123")).getNextStartedActivity();
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, menu).setup().get();

		Application application = (Application) context;
		// Started services are read from the application in start order, so MessageService must
		// come first.
		assertEquals(MessageService.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
		assertEquals(NotifyServiceCustomTime.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());

		ShadowActivity screen = shadowOf(activity);
		// Each getNextStartedActivity call consumes one intent, so every click is checked right
		// after it.
		activity.findViewById(R.id.NewProspectButton).performClick();
		assertEquals(NewClient.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.SettingGPSButton).performClick();
		assertEquals(SettingGPSActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
	}
}
