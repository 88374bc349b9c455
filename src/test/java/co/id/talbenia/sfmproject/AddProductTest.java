/*
 * Robolectric tests of the add-product screen against the test server from WithServer. Each test
 * signs in and opens AddProduct for client 7 with a given activity id. It then drives the search
 * list, the chosen list and the save prompt, and checks the prospectproduct rows the server
 * stored, the toast and the next screen. Activity 3 shows the product section here, while activity
 * 1 shows the remark section.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddProductTest extends WithServer {
	private AddProduct activity;

	private void open(String activityId) {
		// Signing in stores the login preferences. Taking the menu intent off the started list
		// keeps it from answering the later getNextStartedActivity checks.
		shadowOf(signIn("andi", "andi123")).getNextStartedActivity();
		Intent intent = new Intent().putExtra("ActivityId", activityId).putExtra("ClientId", "7")
				.putExtra("ClientName", "PT Maju").putExtra("UserName", "andi");
		activity = Robolectric.buildActivity(AddProduct.class, intent).setup().get();
		// Runs pending work so the loaded data is on screen before the test touches the views.
		idle();
	}

	@Test
	public void twoChosenProductsAreSavedWithTheirPricesAndTheClientDetailOpens() {
		open("3");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.RFQLinearLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.NonRFQLinearLayout).getVisibility());

		choose(0, 1);
		ListView chosen = (ListView) activity.findViewById(R.id.ChooseProductListView);
		assertEquals(2, chosen.getChildCount());
		// Prices show as Rp. with US separators and two decimals: MRP 1500 becomes Rp. 1,500.00
		// and SRP 1750.5 becomes Rp. 1,750.50.
		assertEquals("Rp. 1,500.00", text(chosen.getChildAt(0), R.id.MRPTextView));
		assertEquals("Rp. 1,750.50", text(chosen.getChildAt(0), R.id.SRPTextView));
		((EditText) chosen.getChildAt(1).findViewById(R.id.PriceEditText)).setText("2400");
		save();

		List<Map<String, String>> stored = server.table("prospectproduct");
		assertEquals(2, stored.size());
		assertEquals("P01", stored.get(0).get("ProductId"));
		// The untouched first row is sent with its default price, 1500, the same as its MRP.
		assertEquals("1500", stored.get(0).get("Price"));
		assertEquals("P02", stored.get(1).get("ProductId"));
		assertEquals("2400", stored.get(1).get("Price"));
		assertEquals("3", stored.get(1).get("ActivityId"));
		assertEquals("7", stored.get(1).get("ClientId"));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClientDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("ClientId"));
		assertEquals("andi", detail.getStringExtra("UserName"));
		assertEquals("Process success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScrolledChosenListSendsEveryProductWithItsOwnPrice() {
		open("3");
		choose(0, 1, 2);
		ListView chosen = (ListView) activity.findViewById(R.id.ChooseProductListView);
		// Selecting position 2 scrolls so that the first visible row is position 1. Child 1 is
		// then position 1 + 1 = 2, product P03, so the typed price must follow the product, not
		// the reused row view.
		chosen.setSelection(2);
		idle();
		assertEquals(1, chosen.getFirstVisiblePosition());
		((EditText) chosen.getChildAt(1).findViewById(R.id.PriceEditText)).setText("11000000");
		save();

		List<Map<String, String>> stored = server.table("prospectproduct");
		assertEquals(3, stored.size());
		assertEquals("P01", stored.get(0).get("ProductId"));
		assertEquals("1500", stored.get(0).get("Price"));
		assertEquals("P02", stored.get(1).get("ProductId"));
		// P02, never edited, keeps its default price of 2500.
		assertEquals("2500", stored.get(1).get("Price"));
		assertEquals("P03", stored.get(2).get("ProductId"));
		assertEquals("11000000", stored.get(2).get("Price"));
	}

	@Test
	public void aProductChosenTwiceIsRefused() {
		open("3");
		choose(0);
		// The second pick of the same position is refused with a toast naming the product, and the
		// list keeps its one row.
		choose(0);

		assertEquals("Product already choosed Dedicated Internet 10 Mbps", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((ListView) activity.findViewById(R.id.ChooseProductListView)).getCount());
	}

	@Test
	public void searchListsOnlyTheCompanysMatchingProducts() {
		open("3");
		activity.findViewById(R.id.AddProductButton).performClick();
		idle();
		// Opening the search lists all three products before any filter is applied.
		assertEquals(3, ((ListView) activity.findViewById(R.id.ListProductListView)).getCount());

		((EditText) activity.findViewById(R.id.SearchProductEditText)).setText("colocation");
		activity.findViewById(R.id.SearchProductButton).performClick();
		idle();
		assertEquals(0, ((ListView) activity.findViewById(R.id.ListProductListView)).getCount());
		assertEquals("Product not found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNonRFQActivitySendsItsRemark() {
		// "1" is part of the RFQ activity "12" in the setting, but not one of its activities.
		open("1");
		assertEquals(View.GONE, activity.findViewById(R.id.RFQLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.NonRFQLinearLayout).getVisibility());
		((EditText) activity.findViewById(R.id.RemarkNonRFQEditText)).setText("Follow up next week");
		save();

		assertEquals("Follow up next week", server.table("prospectproduct").get(0).get("Remark"));
		assertEquals("Process success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheSettingTheSaveIsStillSent() {
		// With the company setting emptied before the screen opens, the text typed in the non-RFQ
		// remark field is still what the server stores.
		server.table("companyconfiguration").clear();
		open("3");
		((EditText) activity.findViewById(R.id.RemarkNonRFQEditText)).setText("Call back");
		save();

		assertEquals("Call back", server.table("prospectproduct").get(0).get("Remark"));
		assertEquals("Process success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedCallSaysSoAndStaysOnTheScreen() {
		open("4");
		// Stopping the server before the save makes the call fail, so the screen shows the failure
		// toast and starts no other screen.
		server.stop();
		save();

		assertEquals("Process failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void savingWithoutAnActivityIsRefused() {
		open("");
		activity.findViewById(R.id.SaveButton).performClick();

		assertEquals("Activity not selected, please select one of the activity", ShadowToast.getTextOfLatestToast());
		// No dialog was shown, so the check for a missing activity runs before the save prompt.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	/** Opens the search, checks the products at these positions and goes back to the chosen list. */
	private void choose(int... positions) {
		// BackToMainButton2 returns from the search list to the chosen list, which then holds the
		// checked products.
		activity.findViewById(R.id.AddProductButton).performClick();
		idle();
		ListView products = (ListView) activity.findViewById(R.id.ListProductListView);
		for (int position : positions) products.setItemChecked(position, true);
		activity.findViewById(R.id.BackToMainButton2).performClick();
		idle();
	}

	private void save() {
		// The negative button holds the confirm choice of the save prompt; idle then lets the
		// server call and its toast finish.
		activity.findViewById(R.id.SaveButton).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
