/*
 * A custom field that combines text with photos, read from a JSON object with a "text" string and
 * a "pic" URL array. On fill screens one handler object serves as both the delete listener and the
 * photo fill handler. Typed text goes to a watcher keyed by the field id. Detail screens pick the
 * edit-and-photo provider by UI version, and Detail_list1 reuses the photo field's list provider.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.text.TextUtils;

import com.garbenor.core.BaseActivity;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.DetailActivity;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.EditFieldsItemTextWatcher;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.ItemUIType;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.DetailPhotoClickListener;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;

import org.json.JSONObject;

public class PicTextCustomFieldsItemCreator implements CustomFieldsManager.CustomFieldsItemCreator{

	@Override
	public FieldsItem onCreateCustomFieldsItem(CustomFields cf,
			String dynamicDefine) {
		return new PicTextCustomFieldsItem(dynamicDefine);
	}
	
	private static class PicTextCustomFieldsItem extends PhotoFieldsItem{

		public PicTextCustomFieldsItem(String dynamicDefine) {
			super(dynamicDefine);
		}

		@Override
		public void onBuildFillItem(FillActivity act, InfoItemAdapter infoItemAdapter) {
            // One handler instance is registered in two roles below, so photo deletion and photo
            // filling share its state.
            EditAndPhotoCustomFieldsHandler customFieldsHandler = new EditAndPhotoCustomFieldsHandler(getCustomFields());
			setHttpKey("pic")
				.setUIParam(buildUIParam()
				        .setOnDelListener(customFieldsHandler)
				        .setTextWatcher(new EditFieldsItemTextWatcher(getId(), act)))
                .setPhotoFillItemHandler(customFieldsHandler)
                .setInfoItemViewProvider(act.getItemUIType() == ItemUIType.FillVersion2 ?
                        new EditAndPhotoCustomFieldsViewProviderVersion2() : new EditAndPhotoCustomFieldsViewProvider(null));
			super.onBuildFillItem(act, infoItemAdapter);
		}
		
		@Override
		protected DataContext onCreateCustomFieldsDataContext(CustomFields cf,String dynamicDefine,ItemUIType itemUIType){
			if(!TextUtils.isEmpty(dynamicDefine)){
				JSONObject jo = WUtils.safeToJsonObject(dynamicDefine);
				String text = WUtils.safeGetString(jo, "text");
				// The "text" value serves as both arguments of the context; the "pic" URLs are
				// then attached to that same object.
				DataContext dc = new DataContext(text, text);
				List<String> urls = JsonParseUtils.parseArrays(jo, "pic", String.class);
				buildFindResult(dc, urls);
				return dc;
			}
			return null;
		}

		@Override
		protected void onBuildDetailItems(DetailActivity act,
				List<InfoItemAdapter.InfoItem> listInfoItem) {
			// Detail screens always build with ItemUIType.Detail, so from this path the grid click
			// listener is always set and the Detail_list1 branch is never taken.
			onBuildInfoItem(act, ItemUIType.Detail, listInfoItem);
		}

		@Override
		protected void onBuildInfoItem(BaseActivity activity,ItemUIType itemUIType,
				List<InfoItemAdapter.InfoItem> listInfoItem) {
			UIParam uiParam = buildUIParam();
			if(itemUIType == ItemUIType.Detail){
				uiParam.setOnGridItemClickListener(new DetailPhotoClickListener());
			}
            DataContext dataContext = null;
            InfoItemAdapter.FillItemViewProvider provider;
            if(itemUIType == ItemUIType.Detail_list1){
                dataContext = createCustomFieldsDataContext(getCustomFields(), itemUIType);
                // A null context means dynamicDefine was empty, so no row is added.
                if(dataContext == null){
                    return;
                }
                // The row is dropped only when the text is empty and isEmpty also reports no
                // photos; text alone is enough to keep it.
                if(TextUtils.isEmpty(dataContext.showString) && isEmpty(dataContext)){
                    return;
                }else{
                    provider = new PicCustomFieldsItemCreator.UITypeDetail1ViewProvider();
                }
            }else{
                // Outside Detail_list1 the provider follows the DetailActivity's own UI type, not
                // the itemUIType argument.
                DetailActivity detailAct = (DetailActivity) activity;
                if(detailAct.getItemUIType() == ItemUIType.DetailVersion2){
                    provider = new EditAndPhotoCustomFieldsViewProviderVersion2();
                }else{
                    provider = new EditAndPhotoCustomFieldsViewProvider(null);
                }

            }
            listInfoItem.add(InfoItemAdapter.InfoItem.build(getId(), getName()).extra(uiParam)
                    .viewProvider(provider)
                    .update(dataContext));
		}
		
		/**
		 * No add-photo text, no tip and zero padding, so the photos sit directly against the text
		 * field.
		 */
		public UIParam buildUIParam(){
			return new UIParam()
						.setAddPhotoText(false)
						.setAddTip(false)
						.setPaddingBottom(0)
						.setPhotoTextPaddingTop(0);
		}
	}
}
