/*
 * Writes an item's id as a money value under an HTTP key, "cost" by default. The id is parsed as a
 * double and formatted with at most two decimals using US symbols: "3.456" gives "3.46" and "7.0"
 * gives "7".
 */
package com.garbenor.waiqing.ui.a.fieldsitem;

import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.activity.fun.FillActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyFillDataContextHttpValueProvider implements FillActivity.FillDataContextHttpValueProvider{
	
	private String mHttpKey = "cost";
	
	public MoneyFillDataContextHttpValueProvider(){
		
	}
	
	public MoneyFillDataContextHttpValueProvider(String httpKey){
		mHttpKey = httpKey;
	}

	@Override
	public void onBuildFillHttpValue(String id, DataContext find,
			Propertys propertys) {
		String price = null;
		try{
			price = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(find.getId()));
		}catch(Exception e){
			e.printStackTrace();
		}
		propertys.put(mHttpKey, price);
	}

}
