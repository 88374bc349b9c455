package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;

import co.id.talbenia.database.MsDeviceLog;
import co.id.talbenia.database.MsDeviceLog_DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NotifyServiceCustomTimeTest extends WithServer {
	private final Application application = (Application) context;
	private final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	private ServiceController<NotifyServiceCustomTime> service;
	private final MsDeviceLog_DataSource localLog = new MsDeviceLog_DataSource(context);

	@Before
	public void setUpThePhone() {
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 77));
	}

	private void locateAt(double latitude, double longitude) {
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setAccuracy(5);
		here.setSpeed(1.5f);
		shadowOf(locationManager).simulateLocation(here);
	}

	/** Signs in, starts the service as the main menu does, and lets its first run take place. */
	private void run(String user, String password) {
		start(user, password);
		idle();
	}

	/** As run, but the reply to the run's send still waits on the main looper. */
	private void start(String user, String password) {
		shadowOf(signIn(user, password)).getNextStartedActivity();
		service = Robolectric.buildService(NotifyServiceCustomTime.class).create().startCommand(0, 1);
		track(Duration.ofMillis(1));
	}

	/** Lets the runs due in this time take place on the tracking thread; their replies wait on the main looper. */
	private void track(Duration time) {
		ShadowSystemClock.advanceBy(time);
		shadowOf(trackingThread().getLooper()).idle();
	}

	private static HandlerThread trackingThread() {
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper.getThread().getName().equals("TrackMe") && looper.getThread().isAlive())
				return (HandlerThread) looper.getThread();
		return null;
	}

	@After
	public void stopTheService() {
		if (service != null) service.destroy();
	}

	private List<MsDeviceLog> localRows() {
		localLog.open();
		return localLog.GetList();
	}

	@Test
	public void aRunStoresTheDeviceLogSendsItAndEmptiesTheLocalTable() {
		locateAt(-6.2, 106.8);
		run("andi", "andi123");

		List<Map<String, String>> sent = server.table("msdevicelog");
		assertEquals(1, sent.size());
		Map<String, String> row = sent.get(0);
		assertEquals("andi", row.get("UserName"));
		assertEquals("77", row.get("Battery"));
		assertEquals("Y", row.get("FgInternet"));
		assertEquals("gps", row.get("GPS"));
		assertEquals("-6.2", row.get("Latitude"));
		assertEquals("106.8", row.get("Longitude"));
		assertEquals("5.0", row.get("Accuracy"));
		assertEquals("1.5", row.get("Speed"));
		assertEquals(String.valueOf(NotifyServiceCustomTime.distFrom(0, 0, -6.2f, 106.8f)), row.get("Distance"));
		assertTrue(localRows().isEmpty());
		assertEquals("-6.2", preferences().getString("Latitude", null));
		Map<String, String> user = server.table("vw_userByUserName").get(0);
		assertEquals("1", user.get("Online"));
		assertEquals("106.8", user.get("Longitude"));
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Track Me", shadowOf(shadowOf(notifications).getNotification(3)).getContentTitle());
		// The server's version equals the manifest's: no update.
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void aRowLoggedWhileTheSendIsOnItsWayStaysForTheNextSend() {
		locateAt(-6.2, 106.8);
		start("andi", "andi123");
		MsDeviceLog later = new MsDeviceLog();
		later.setTime("2999-01-01 00:00:00");
		localLog.open();
		localLog.insert(later);
		idle();

		assertEquals(1, server.table("msdevicelog").size());
		List<MsDeviceLog> rows = localRows();
		assertEquals(1, rows.size());
		assertEquals("2999-01-01 00:00:00", rows.get(0).getTime());
	}

	@Test
	public void stoppingTheServiceEndsItsRunsAndReleasesItsReceivers() throws Exception {
		preferences().edit().putString("TrackMe", "1").commit();
		run("andi", "andi123");
		HandlerThread thread = trackingThread();
		service.destroy();
		service = null;

		thread.join(5000);
		assertFalse(thread.isAlive());
		assertTrue(shadowOf(application).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void withoutLocationOrServerTheAlertShowsAndTheRowStaysLocal() {
		server.stop();
		run("andi", "andi123");

		assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		List<MsDeviceLog> rows = localRows();
		assertEquals(1, rows.size());
		assertEquals("", rows.get(0).getGPS());
		assertEquals("77", rows.get(0).getBattery());
	}

	@Test
	public void aNewerServerVersionDownloadsTheUpdateOnceAndOpensTheInstaller() throws Exception {
		preferences().edit().putString("TrackMe", "1").commit();
		locateAt(-6.2, 106.8);
		run("budi", "budi123");

		File update = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SFM.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/SFM.apk")), Files.readAllBytes(update.toPath()));
		Intent install = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(update), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		track(Duration.ofSeconds(10));
		idle();
		assertEquals(2, server.table("msdevicelog").size());
		assertNull(shadowOf(application).getNextStartedActivity());
	}
}
