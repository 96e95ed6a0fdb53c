package com.garbenor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;

import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the lists built on ListItemActivity (e.g. basic data, patrols) and the member and colleague details rest on: in
 * a list made of sections, positions, items and view types map to the section that shows them, also as sections hide.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

	@Test
	public void positionsFollowTheShownSections() {
		BlankAdapter top = new BlankAdapter(10);
		InfoItemAdapter items = new InfoItemAdapter();
		items.addItem(InfoItem.build("a", "A"));
		items.addItem(InfoItem.build("b", "B"));
		items.addItem(InfoItem.build("c", "C"));
		BlankAdapter bottom = new BlankAdapter(20);
		SectionAdapter list = new SectionAdapter();
		list.addSection(top);
		list.addSection(items);
		list.addSection(bottom);
		AtomicInteger changes = new AtomicInteger();
		list.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes.incrementAndGet();
			}
		});

		assertEquals(5, list.getCount());
		assertSame(items.getItem(1), list.getItem(2));
		assertSame(items, list.getAdapter(2));
		assertFalse("a spacer row is not clickable", list.isEnabled(0));
		assertEquals(top.getViewTypeCount() + items.getViewTypeCount(), list.getItemViewType(4));

		top.setIsShow(false);
		assertTrue("hiding a section changes the list", changes.get() > 0);
		assertEquals(4, list.getCount());
		assertSame(items.getItem(0), list.getItem(0));

		items.setIsShow(false);
		assertEquals(1, list.getCount());
		assertSame(bottom, list.getAdapter(0));

		items.setIsShow(true);
		list.setIsShow(false);
		assertEquals(0, list.getCount());
	}
}
