/*
 * The host's part of the start command: Robolectric plays Android here. Starts the server
 * stand-in, opens the launcher and prints what the screen shows. Given -Duser and -Dpassword, it
 * signs in with them and prints the screen that follows. Run through surefire:
 *   mvn -q test -Dtest=Host -Dsurefire.failIfNoSpecifiedTests=false -Duser=andi -Dpassword=andi123
 */
package sfmserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.id.talbenia.sfmproject.LoginActivity;
import co.id.talbenia.sfmproject.R;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Host {

    @Test
    public void start() throws Exception {
        SfmServer server = new SfmServer(SfmServer.PORT, Paths.get("stubs/seed.txt"), Paths.get("stubs/files"));
        try {
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            print(screen);
            String user = System.getProperty("user");
            if (user == null) return;
            ((EditText) screen.findViewById(R.id.UserNameEditText)).setText(user);
            ((EditText) screen.findViewById(R.id.PasswordEditText)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.LoginButton).performClick();
            for (int i = 0; i < 100 && !screen.isFinishing()
                    && ((TextView) screen.findViewById(R.id.WarningTextView)).length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            print(next == null ? screen : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println("[" + view.getClass().getSimpleName() + "] "
                    + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
