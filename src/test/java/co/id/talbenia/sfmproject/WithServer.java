package co.id.talbenia.sfmproject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sfmserver.SfmServer;

/** Starts the server stand-in, freshly seeded, for each test; AsyncTasks run at once. */
public abstract class WithServer {
	protected SfmServer server;
	protected final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = new SfmServer(SfmServer.PORT, Paths.get("stubs/seed.txt"), Paths.get("stubs/files"));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Signs in through the launcher, as the user does. */
	protected LoginActivity signIn(String user, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.UserNameEditText)).setText(user);
		((EditText) activity.findViewById(R.id.PasswordEditText)).setText(password);
		activity.findViewById(R.id.LoginButton).performClick();
		idle();
		return activity;
	}

	protected SharedPreferences preferences() {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}
}
