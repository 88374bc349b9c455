/*
 * Plain JUnit checks of ConvertCurrency. Only the RP code is formatted: Rp. plus US-style grouping
 * and two decimals, with the minus sign after the prefix. DeconvertFromRp turns such text back
 * into a number and gives 0 for text that does not parse.
 */
package co.id.talbenia.sfmproject;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertCurrencyTest {
	private final ConvertCurrency convert = new ConvertCurrency();

	@Test
	public void rupiahsAreFormattedWithUSSeparatorsAndALeadingSignWhenNegative() {
		assertEquals("Rp. 1,500.50", convert.Convert("RP", 1500.5));
		assertEquals("Rp. -1,500.00", convert.Convert("RP", -1500.0));
		assertEquals("", convert.Convert("USD", 1500.0));
	}

	@Test
	public void deconvertReversesPositiveAmountsAndGivesZeroForTextThatDoesNotParse() {
		assertEquals(1500.5, convert.DeconvertFromRp("Rp. 1,500.50"), 0);
		assertEquals(0.0, convert.DeconvertFromRp("Rp. abc"), 0);
		assertEquals(0.0, convert.DeconvertFromRp(""), 0);
	}
}
