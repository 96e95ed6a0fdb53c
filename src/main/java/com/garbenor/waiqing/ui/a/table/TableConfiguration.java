/*
 * Chained-setter holder for one table screen: URL, item class, columns, empty-result text, title
 * provider, date bar, column width and row updater. Each setter returns this, and the fields are
 * package-private so other code in this package can read them.
 */
package com.garbenor.waiqing.ui.a.table;

import com.garbenor.waiqing.utils.ChooseYMDateBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableConfiguration<Item> {
	
	String mUrl;
	List<Column<Item>> mColumns = new ArrayList<Column<Item>>();
	Class<Item> mItemClass;
	String mNoResultText;
	/**
	 * setDateFormat and setTableTitleProvider both write this field, so the later call wins.
	 */
	TableTitleProvider mTableTitleProvider;
	ChooseYMDateBar mChooseDateBar;

	/**
	 * Stays 0 until setColumnWidth is called.
	 */
	int mColumnWidth;
	
	TableRowUpdater<Item> mTableRowUpdater;
	
	public TableConfiguration(String url,Class<Item> itemClass) {
		mUrl = url;
		mItemClass = itemClass;
	}
	
	public TableConfiguration<Item> setNoResultText(String noResultText){
		mNoResultText = noResultText;
		return this;
	}
	
	public TableConfiguration<Item> setDateFormat(SimpleDateFormat dateFormat){
		mTableTitleProvider = new DateTableTitleProvider(dateFormat);
		return this;
	}
	
	public TableConfiguration<Item> setTableTitleProvider(TableTitleProvider tableTitleProvider){
		mTableTitleProvider = tableTitleProvider;
		return this;
	}
	
	public TableConfiguration<Item> setChooseDateBar(ChooseYMDateBar chooseDateBar){
		mChooseDateBar = chooseDateBar;
		return this;
	}
	
	public TableConfiguration<Item> setColumnWidth(int width){
		mColumnWidth = width;
		return this;
	}
	
	public TableConfiguration<Item> addColumnName(String name){
		mColumns.add(new Column<Item>(name));
		return this;
	}
	
	public TableConfiguration<Item> addColumn(Column<Item> column){
		mColumns.add(column);
		return this;
	}
	
	public TableConfiguration<Item> setTableRowUpdater(TableRowUpdater<Item> tableRowUpdater){
		mTableRowUpdater = tableRowUpdater;
		return this;
	}
	
	/**
	 * Read-only view: columns are added only through addColumn or addColumnName, and later
	 * additions show through it.
	 */
	public List<Column<Item>> getColumns(){
		return Collections.unmodifiableList(mColumns);
	}
}
