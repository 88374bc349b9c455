/*
 * Robolectric tests of the local device-log store. A row written with every field and an empty row
 * come back in insertion order with equal toString, and DeleteAll then empties the table. Calls
 * made before open, or DeleteAll with an unknown table name, report failure.
 */
package co.id.talbenia.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsDeviceLog_DataSourceTest {
	/**
	 * JUnit builds a new test instance for each method, so each test starts with an unopened data
	 * source.
	 */
	private final MsDeviceLog_DataSource dataSource = new MsDeviceLog_DataSource(RuntimeEnvironment.getApplication());

	@Test
	public void insertedRowsComeBackColumnByColumnUntilDeleteAllEmptiesTheTable() {
		dataSource.open();
		MsDeviceLog log = new MsDeviceLog();
		log.setAssignLocationId("A1");
		log.setDeviceId("device");
		log.setTime("2026-12-15 08:00:00");
		log.setBattery("77");
		log.setFgInternet("Y");
		log.setSignal("20");
		log.setGPS("gps");
		log.setLatitude("-6.2");
		log.setLongitude("106.8");
		log.setAccuracy("5.0");
		log.setSpeed("1.5");
		log.setDistance("12.5");
		assertTrue(dataSource.insert(log));
		assertTrue(dataSource.insert(new MsDeviceLog()));

		List<MsDeviceLog> rows = dataSource.GetList();
		assertEquals(2, rows.size());
		assertEquals(log.toString(), rows.get(0).toString());
		assertEquals(new MsDeviceLog().toString(), rows.get(1).toString());

		assertTrue(dataSource.DeleteAll("MsDeviceLog"));
		assertTrue(dataSource.GetList().isEmpty());
	}

	@Test
	public void anUnknownTableOrAMissingOpenFails() {
		assertFalse(dataSource.insert(new MsDeviceLog()));
		assertFalse(dataSource.DeleteAll("MsDeviceLog"));
		// GetList before open throws rather than returning an empty list.
		assertThrows(NullPointerException.class, dataSource::GetList);

		dataSource.open();
		assertFalse(dataSource.DeleteAll("NoSuchTable"));
	}
}
