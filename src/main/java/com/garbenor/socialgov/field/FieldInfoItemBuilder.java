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
 * 把详情里的一个字段（名称、值、所属对象）做成一行 "图标 名称 : 值"。
 */
public class FieldInfoItemBuilder {
	
	public static InfoItem createInfoItem(FieldItem fi){
		return createInfoItem(fi, CaseUtils.findFieldIcon(fi));
	}
	
	public static InfoItem createInfoItem(FieldItem fi,int icon){
		return InfoItem.build(fi.fieldName == null ? fi.getId() : fi.fieldName, fi.getId())
				.nameIcon(icon)
				.info(fi.valueToString())
				.viewProvider(new FieldInfoItemViewProvider());
	}
	
	/**
	 * 类型可能有多级，显示时各级用 "-" 连起来（见 CaseInfo.fomartTypeName）。
	 */
	public static InfoItem createTypeInfoItem(FieldItem fi){
		return createInfoItem(fi);
	}
	
	/**
	 * 值为毫秒时间，按 年-月-日 时:分 显示。
	 */
	public static InfoItem createTimeInfoItem(FieldItem fi){
		return createInfoItem(fi).displayer(new CaseTimeDisplayer());
	}
	
	/**
	 * 地址去掉省、州前缀显示，右边带导航；所属对象（实现 LocationInterface）给出坐标。
	 */
	public static InfoItem createLocationInfoItem(FieldItem fi){
		InfoItem item = createInfoItem(fi)
				.displayer(new ChuXiongLocationInfoItemDisplayer())
				.viewProvider(new LocationFieldInfoItemViewProvider());
		item.mFindResult = new DataContext(fi.valueToString(), fi.valueToString(), fi.who);
		return item;
	}
	
	/**
	 * 值为二维码图片地址，显示图片，点开看大图。
	 */
	public static InfoItem createQrCodeInfoItem(FieldItem fi){
		return createInfoItem(fi, 0).viewProvider(new QrCodeFieldInfoItemViewProvider());
	}
}
