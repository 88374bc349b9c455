package co.id.talbenia.sfmproject;

import java.text.NumberFormat;
import java.util.Locale;

public class ConvertCurrency {
	public String Convert(String _currencyType, Double _value)
	{
		String _rp = "";
		if (_currencyType.equals("RP")) {
			String _replace = "";
			
			if (_value < 0)
				_replace = "Rp. -"; 
			else
				_replace = "Rp. ";
			
			// Formats with US separators and swaps the dollar sign. For example, 1500.5 becomes
			// "Rp. 1,500.50". The sign comes from _replace, so the amount is formatted without it.
			_rp = NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(_value))
					.replace("$", _replace)
					.replace("(", "")
					.replace(")", "");
		}
		return _rp;
	}
	
	public Double DeconvertFromRp(String _value)
	{
		Double _return;
		_return = 0.0;
		
		// Reverses Convert for positive amounts. Text that still fails to parse gives 0.0.
		String _doubleValue = _value.replace("Rp. ", "").replace(",", "").trim();
		try
		{
			_return = Double.valueOf(_doubleValue);
		}
		catch (Exception ex)
		{
			_return = 0.0;
		}
		
		return _return;
	}
}
