package com.garbenor.socialgov.field;

import com.garbenor.field.FieldItem;
import com.garbenor.socialgov.base.ChuXiongLocationInfoItemDisplayer;
import com.garbenor.socialgov.casex.CaseUtils;
import com.garbenor.socialgov.casex.base.CaseTimeDisplayer;
import com.garbenor.socialgov.casex.base.FieldInfoItemViewProvider;
import com.garbenor.socialgov.casex.base.LocationFieldInfoItemViewProvider;
import com.garbenor.socialgov.patriotic.filed.QrCodeFieldInfoItemViewProvider;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

/**
 * Makes one field of a detail (name, value, owning object) into a row "icon name : value".
 */
public class FieldInfoItemBuilder {
	
	public static InfoItem createInfoItem(FieldItem fi){
		return createInfoItem(fi, CaseUtils.findFieldIcon(fi));
	}
	
	public static InfoItem createInfoItem(FieldItem fi,int icon){
		// A field without a name shows its id as the name.
		return InfoItem.build(fi.fieldName == null ? fi.getId() : fi.fieldName, fi.getId())
				.nameIcon(icon)
				.info(fi.valueToString())
				.viewProvider(new FieldInfoItemViewProvider());
	}
	
	/**
	 * A type may have several levels; they are shown joined by "-" (see CaseInfo.fomartTypeName).
	 */
	public static InfoItem createTypeInfoItem(FieldItem fi){
		return createInfoItem(fi);
	}
	
	/**
	 * The value is a time in milliseconds, shown as year-month-day hour:minute.
	 */
	public static InfoItem createTimeInfoItem(FieldItem fi){
		return createInfoItem(fi).displayer(new CaseTimeDisplayer());
	}
	
	/**
	 * The address is shown without the province and prefecture prefix, with navigation on the
	 * right; the owning object (a LocationInterface) gives the coordinates.
	 */
	public static InfoItem createLocationInfoItem(FieldItem fi){
		InfoItem item = createInfoItem(fi)
				.displayer(new ChuXiongLocationInfoItemDisplayer())
				.viewProvider(new LocationFieldInfoItemViewProvider());
		// The value serves as both id and name of the find result, and fi.who carries the owning
		// object for the coordinates.
		item.mFindResult = new DataContext(fi.valueToString(), fi.valueToString(), fi.who);
		return item;
	}
	
	/**
	 * The value is the address of a QR code picture; the picture is shown and opens large on a tap.
	 */
	public static InfoItem createQrCodeInfoItem(FieldItem fi){
		// Icon 0 leaves the row without a name icon.
		return createInfoItem(fi, 0).viewProvider(new QrCodeFieldInfoItemViewProvider());
	}
}
