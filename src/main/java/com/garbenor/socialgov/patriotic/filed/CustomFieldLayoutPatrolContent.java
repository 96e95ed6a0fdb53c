/*
 * Adds a read-only row to the form that shows a fixed patrol content title above the field's data
 * text. The item is built once, and PatrolContentProvider both draws the row and serves as its
 * updater. As updater it changes nothing.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.socialgov.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItemUpdater;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.utils.WUtils;

/**
 * 巡查对象内容.
 *
 */
public class CustomFieldLayoutPatrolContent extends InfoItemActivity.CustomFieldLayoutActivityPlugin{

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter infoItemAdapter,
			InfoItem infoItem, CustomField customField) {
		// An item that already exists is returned as is, so the provider is attached only on the
		// first layout.
		if(infoItem == null){
			// The field's data string becomes the item name, which getView later shows as the
			// content text.
			infoItem = CustomFieldHelper.buildInfoItem(customField).name(customField.data);
			PatrolContentProvider provider = new PatrolContentProvider();
			infoItem.viewProvider(provider);
			infoItem.infoItemUpdater(provider);
		}
		return infoItem;
	}
	
	public class PatrolContentProvider implements FillItemViewProvider,InfoItemUpdater{
		
		@Override
		public boolean onUpdateInfoItem(InfoItem item, DataContext dc) {
			// Returns false for every update, leaving the item as it was built.
			return false;
		}

		@Override
		public View getView(int position, InfoItem item, View convertView,
				ViewGroup parent, InfoItemAdapter infoItemAdapter) {
			// Inflates only when no row view is being reused.
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),
						R.layout.patriotic_patrol_provider_object_content);
			}
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			holder.setText(R.id.tvTitle, WUtils.getString(R.string.patriotic_patrol_content));
			holder.setText(R.id.tvContent, item.mName);
			return convertView;
		}
		
	}
}
