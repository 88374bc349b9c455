/*
 * Robolectric tests of the new-client screen. A contacts provider registered in the test answers
 * the screen's contact queries, and the test server supplies titles and stores clients. Each test
 * fills the form by typing or by picking a contact through the activity-result path, confirms the
 * save prompt, then checks the stored msclienthd row, the toast and the next screen. The tests
 * cover a full save, missing required fields, a contact without numbers and an empty title list.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewClientTest extends WithServer {
	private NewClient activity;

	/** The phone's contacts provider, in this test: contact 1 with two numbers, contact 2 with none. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Answers by URI path only and ignores projection, selection and sort, so every query
			// of one kind gets the same rows.
			String path = uri.getPath();
			MatrixCursor cursor;
			// A path ending in /2 gives contact 2 with has_phone_number 0; any other contacts path
			// gives contact 1 with has_phone_number 1.
			if (path.startsWith("/contacts")) {
				cursor = new MatrixCursor(new String[] { "_id", "has_phone_number", "display_name" });
				cursor.addRow(path.endsWith("/2") ? new Object[] { 2, "0", "Budi Santoso" } : new Object[] { 1, "1", "Rina Wati" });
			} else if (path.equals("/data/phones")) {
				// Every phones query gets these two rows; the test with contact 2 shows that the
				// screen offers none of them when has_phone_number is 0.
				cursor = new MatrixCursor(new String[] { "data1", "data2" });
				cursor.addRow(new Object[] { "0812345678", 2 });
				cursor.addRow(new Object[] { "0215550123", 3 });
			} else if (path.equals("/data/emails")) {
				cursor = new MatrixCursor(new String[] { "data1" });
				cursor.addRow(new Object[] { "rina@maju.co.id" });
			} else {
				cursor = new MatrixCursor(new String[] { "data1", "data4" });
				cursor.addRow(new Object[] { "PT Maju", "Purchasing Manager" });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void openNewClient() {
		shadowOf(signIn("andi", "andi123")).getNextStartedActivity();
		// Registered under the contacts authority, so the screen's ContactsContract queries reach
		// this class.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		activity = Robolectric.buildActivity(NewClient.class, new Intent().putExtra("UserName", "andi")).setup().get();
		// Lets the title list load, so the spinner shows Bapak first.
		idle();
	}

	@Test
	public void aClientPickedPartlyFromAContactIsSavedOnTheServer() {
		assertEquals("Bapak", ((Spinner) activity.findViewById(R.id.ClientTitleSpinner)).getSelectedItem());
		// The first dialog's default leaves the contact's first number, 0812345678, in the phone
		// field. The second pick opens the call dialog, where item 1, 0215550123, is chosen.
		pickContact(R.id.TakeFromContactButton, "1");
		clickOk();
		assertEquals("0812345678", ((EditText) activity.findViewById(R.id.PhoneEditText)).getText().toString());
		pickContact(R.id.ShowPhoneContactButton, "1");
		((Spinner) ShadowAlertDialog.getLatestDialog().findViewById(R.id.CallPopUpSpinner)).setSelection(1);
		clickOk();
		type(R.id.AddressEditText, "Jl. Sudirman 1");
		type(R.id.CityEditText, "Jakarta");
		type(R.id.StateEditText, "DKI Jakarta");
		type(R.id.ZipEditText, "10220");
		type(R.id.CountryEditText, "Indonesia");

		save();

		// After a save, the screen returns to the main menu with child=client.
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("client", menu.getStringExtra("child"));
		assertEquals("Client PT Maju saved", ShadowToast.getTextOfLatestToast());
		Map<String, String> client = server.table("msclienthd").get(0);
		assertEquals("Bapak", client.get("ClientTitle"));
		assertEquals("PT Maju", client.get("ClientName"));
		assertEquals("Rina Wati", client.get("ContactName"));
		assertEquals("Purchasing Manager", client.get("PICJobLevel"));
		assertEquals("rina@maju.co.id", client.get("AlternateEmail"));
		assertEquals("0812345678", client.get("HandPhone"));
		assertEquals("0215550123", client.get("Phone"));
		assertEquals("Jakarta", client.get("City"));
		assertEquals("andi", client.get("CreatedBy"));
	}

	@Test
	public void savingWithoutCityAndPhoneNamesThemAndSendsNothing() {
		// City and Phone are left empty, and the toast names both, joined by ", ".
		type(R.id.ClientNameEditText, "PT Maju");
		type(R.id.AddressEditText, "Jl. Sudirman 1");
		type(R.id.StateEditText, "DKI Jakarta");
		type(R.id.ZipEditText, "10220");
		type(R.id.CountryEditText, "Indonesia");
		type(R.id.ContactNameEditText, "Rina Wati");
		type(R.id.HandphoneEditText, "0812345678");
		type(R.id.JobTitleET, "Purchasing Manager");

		save();

		assertEquals("City, Phone is required", ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("msclienthd").isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aContactWithoutNumbersOffersNoneOfThePreviousContacts() {
		pickContact(R.id.TakeFromContactButton, "1");
		ShadowAlertDialog.getLatestDialog().dismiss();
		// After the first dialog is dismissed, picking contact 2, which has no number, leaves the
		// phone spinner empty, so numbers from contact 1 are not carried over.
		pickContact(R.id.TakeFromContactButton, "2");

		assertEquals(0, ((Spinner) ShadowAlertDialog.getLatestDialog().findViewById(R.id.PhonePopUpSpinner)).getCount());
	}

	@Test
	public void withoutTitlesAValidClientIsStillSaved() {
		// The titles are cleared after @Before has built a screen, so a new screen is built here;
		// it gets no UserName extra.
		server.table("msclienttittle").clear();
		activity = Robolectric.buildActivity(NewClient.class, new Intent()).setup().get();
		idle();
		int[] fields = { R.id.ClientNameEditText, R.id.AddressEditText, R.id.CityEditText, R.id.StateEditText,
				R.id.ZipEditText, R.id.CountryEditText, R.id.ContactNameEditText, R.id.HandphoneEditText,
				R.id.PhoneEditText, R.id.JobTitleET };
		// All ten required fields get x, so the save passes the field check while the title is
		// sent empty.
		for (int field : fields) type(field, "x");

		save();

		assertEquals("", server.table("msclienthd").get(0).get("ClientTitle"));
		assertEquals("Client x saved", ShadowToast.getTextOfLatestToast());
	}

	private void pickContact(int button, String contact) {
		activity.findViewById(button).performClick();
		// The pick intent that the button started is answered with RESULT_OK and a contact URI
		// ending in the id, so contact 2 yields the path /contacts/2.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact)));
	}

	/** "Ok" and "Yes" stand on the negative button of this screen's dialogs. */
	private void clickOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the work started by the button, such as a server call and its toast, finish before
		// the checks.
		idle();
	}

	private void save() {
		activity.findViewById(R.id.SaveButton).performClick();
		clickOk();
	}

	private void type(int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}
}
