/*
 * Lays out a plain text custom field that is editable while filling and shows its stored "data"
 * string. On first layout it builds the item, registers a simple value provider on a FillActivity
 * and attaches a money displayer to "money" fields. Every layout then reapplies the line, edit and
 * input-type settings.
 */
package com.garbenor.infoitem;

import android.text.InputType;

import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.infoitem.displayer.MoneyInfoItemDisplayer;

public class CustomFieldLayoutText extends CustomFieldLayoutActivityPlugin{
	
	public static final String SubType_MulitLine = "sub_mulitline";
	public static final String SubType_SingleLine = "sub_singleline";
	
	/**
	 * Holds the item built on first layout.
	 */
	InfoItem mInfoItem;

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItem infoitem, CustomField cf) {
		String type = cf.getId();
		if(infoitem == null){
			mInfoItem = infoitem = CustomFieldHelper.buildInfoItem(cf);
        	if(mActivity instanceof FillActivity){
			        ((FillActivity) mActivity).registerSimpleFillDataContextHttpValueProvider(mInfoItem.getId());
        	}
        	if("money".equals(type)){
        		infoitem.displayer(new MoneyInfoItemDisplayer());
        	}
		}
		CustomFieldHelper.setInfoItem(infoitem, cf);
		// Only subtype "sub_mulitline" allows several lines; any other subtype, null included, is
		// single-line.
		if(!isMulitLine(cf)){
			infoitem.singleLine(true);
		}
		infoitem.useEdit(mActivity.isFill());
		// "money" and "number" share the numeric keyboard; other types keep the default input
		// type.
		if("phone".equals(type)){
			infoitem.editInputType(InputType.TYPE_CLASS_PHONE);
		}else if("money".equals(type) || "number".equals(type)){
			infoitem.editInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if(CustomFieldHelper.isDataNotEmpty(cf)){
			String data = cf.mPropertys.getStringValue("data");
			// The same string serves as both id and shown text.
			DataContext dataContext = new DataContext(data,data);
			mActivity.notifyInfoItemChanged(infoitem, dataContext);
		}
		return infoitem;
	}
	
	public boolean isMulitLine(CustomField f){
		return SubType_MulitLine.equals(f.subtype);
	}

}
