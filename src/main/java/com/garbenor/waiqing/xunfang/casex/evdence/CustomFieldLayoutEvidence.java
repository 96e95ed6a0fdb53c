/*
 * Form-field plugin that collects evidence files grouped by type tabs. On the first layout it
 * builds a title row with a plus icon, a tab strip and, for each tab listed in "option_data", a
 * three-column grid section, filled from the field's "data" object keyed by tab id. mIdAdapter and
 * mIdHideable map each tab id to its grid adapter and its show/hide wrapper, so tab selection and
 * the expand toggle can show only the current tab's grid. New evidence is added through
 * DialogAddEvidence, and a chosen picture is first copied into a private temp folder. On submit,
 * getUploadFiles queues local files that are not yet uploaded, and onBuildFillHttpValue writes a
 * JSON array of type_id, name and url.
 */
package com.garbenor.waiqing.xunfang.casex.evdence;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.Hideable;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.IDObject;
import com.garbenor.core.StringIdException;
import com.garbenor.core.ToastManager;
import com.garbenor.core.XApplication;
import com.garbenor.infoitem.BlankViewProvider;
import com.garbenor.infoitem.CustomField;
import com.garbenor.infoitem.CustomFieldHelper;
import com.garbenor.infoitem.GroupTitleViewProvider;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.infoitem.UploadFileSubmitIntercepter;
import com.garbenor.tab.SimpleTabAdapter;
import com.garbenor.tab.SimpleTabLayout;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.XUploadFileHelper;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.wrapper.HideableAdapterWrapper;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.fieldsitem.ValuesDataContextCreator;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFieldLayoutEvidence extends InfoItemActivity.CustomFieldLayoutActivityPlugin 
		implements View.OnClickListener,SimpleTabLayout.OnTabSelectedListener,FillActivity.FillDataContextHttpValueProvider,InfoItemActivity.EmptyChecker,
		ValuesDataContextCreator,BaseActivity.ChoosePictureEndPlugin,DialogInterface.OnClickListener,
		UploadFileSubmitIntercepter.UploadFilePluginEx{

	GroupTitleViewProvider mGroupTitleViewProvider;
	SimpleTabAdapter mTabAdapter;
	List<Tab> mTabs = new ArrayList<Tab>();
	
	HashMap<String, Hideable> mIdHideable = new HashMap<String, Hideable>();
	HashMap<String, ItemAdapter> mIdAdapter = new HashMap<String, ItemAdapter>();
	
	InfoItemAdapter.InfoItem mInfoItem;
	
	String mTempFolder;
	
	XUploadFileHelper mUploadFileHelper;
	
	@Override
	protected void onAttachActivity(InfoItemActivity activity) {
		super.onAttachActivity(activity);
		// Only a com.garbenor.infoitem.FillActivity gets an upload interceptor; for any other
		// activity mUploadFileHelper stays null.
		if(activity instanceof com.garbenor.infoitem.FillActivity){
			UploadFileSubmitIntercepter intercepter = UploadFileSubmitIntercepter.register((com.garbenor.infoitem.FillActivity)activity);
			mUploadFileHelper = intercepter.getUploadHelper();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public InfoItemAdapter.InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItemAdapter.InfoItem infoItem, final CustomField field) {
		// Everything is built only on the first call. Later calls just reapply the field to the
		// existing item and reset the tab.
		if(infoItem == null){
			infoItem = CustomFieldHelper.buildInfoItem(field);
			mInfoItem = infoItem;
			
			// For example, an info item with id 5 gives "<external cache>/temp/folder_5". If the
			// directory cannot be created, mTempFolder stays null and onDestroy skips the
			// deletion.
			String temp_folder = SystemUtils.getExternalCachePath(XApplication.getApplication()).toString()
					+ "/temp/folder_"+infoItem.getId();
			if(FileHelper.checkOrCreateDirectory(temp_folder)){
				mTempFolder = temp_folder;
			}
			
			mTabAdapter = new SimpleTabAdapter(mActivity.getRefreshView().getContext());
			mTabAdapter.setOnTabSelectedListener(this);		
			
			mGroupTitleViewProvider = new GroupTitleViewProvider(new GroupTitleViewProvider.ExpandListener() {
				
				@Override
				public void onExpandChanged(boolean expanded) {
					setExpanded(expanded);
				}
			},this);
			mGroupTitleViewProvider.setViewSetter(new GroupTitleViewProvider.ViewSetter() {
				
				@Override
				public void onSetView(int position, InfoItemAdapter.InfoItem infoItem, View convertView, SimpleViewHolder holder) {
					// The plus icon is hidden outside fill mode or when there are no tabs. For a
					// single-choose field it shows only while every tab is empty, so after one
					// evidence is added it disappears.
					if(canAdd()){
						if(CustomFieldHelper.isSingleChoose(field)){
							holder.setVisible(R.id.ivPlus, checkEmpty(mInfoItem)?View.VISIBLE:View.GONE);
						}else{
							holder.setVisible(R.id.ivPlus, View.VISIBLE);
						}
					}else{
						holder.setVisible(R.id.ivPlus, View.GONE);
					}
				}
			});
			infoItem.viewProvider(mGroupTitleViewProvider);
			mActivity.addInfoItem(infoItem,adapter);
			// The sections follow this order: title item, tab strip, one grid per tab (added by
			// addTab below), then a blank divider adapter.
			mActivity.getSectionAdapter().addSection(mTabAdapter);
			
			mTabs.clear();
			if(field.mPropertys.hasValue("option_data")){
				JSONArray jsonarray = field.mPropertys.getJSONArray("option_data");
				List<Tab> tabs = JsonParseUtils.parseArrays(jsonarray, Tab.class);
				mTabs.addAll(tabs);
				
				for(Tab tab : tabs){
					// Fill mode puts the grid in edit mode, which shows the remove icon on each
					// cell.
					ItemAdapter itemAdapter = new ItemAdapter(mActivity.isFill());
					addTab(tab.getId(),tab.name,itemAdapter);
					
					if(CustomFieldHelper.isDataNotEmpty(field)){
						try {
							JSONObject dataObj = field.mPropertys.getJSONObject("data");
							// getJSONArray throws when the data has no entry for this tab id. The
							// catch leaves that tab empty and lets the loop go on to the remaining
							// tabs.
							JSONArray arrayData = dataObj.getJSONArray(tab.getId());
							List<Evidence> evidences = JsonParseUtils.parseArrays(arrayData, Evidence.class);
							itemAdapter.replaceAll(evidences);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			InfoItemAdapter infoItemAdapter = mActivity.addInfoItemAdapter();
			infoItemAdapter.addItem(new InfoItemAdapter.InfoItem("div_"+field.getId()).viewProvider(new BlankViewProvider()));
		}
		
		CustomFieldHelper.setInfoItem(infoItem, field);
		
		// The tab strip returns to the first tab on every layout, not only on the first.
		mTabAdapter.setCurrentTab(0);
		return infoItem;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mTempFolder != null){
			FileHelper.deleteFolder(mTempFolder);
		}
	}

	public boolean canAdd(){
		if(mActivity.isFill()){
			return !mTabs.isEmpty();
		}
		return false;
	}
	
	/**
	 * Any exception is ignored. If this runs before the first layout, while mTabAdapter is still
	 * null, it has no effect.
	 */
	protected void setExpanded(boolean isExpand){
		try{
			mTabAdapter.setIsShow(isExpand);
			mGroupTitleViewProvider.setExpand(isExpand);
			Tab tab = getTab(mTabAdapter.getCurrentTab());
			if(tab != null){
				Hideable hideable = mIdHideable.get(tab.getId());
				hideable.setIsShow(isExpand);
			}
		}catch(Exception e){
		}
	}
	
	protected void addTab(String tabId,String title,ItemAdapter itemAdapter){
		// When the tab strip rejects the title, no grid section is added and the tab id gets no
		// entries in either map.
		if(mTabAdapter.addTab(title) != null){
			int space = SystemUtils.dipToPixel(mActivity, 10);
			// The grid has three columns with 10dp horizontal and vertical spacing, 10dp padding
			// and 10dp top padding.
			GridAdapterWrapper gridWrapper = new GridAdapterWrapper(itemAdapter, 3);
			gridWrapper.setHorizontalSpace(space);
			gridWrapper.setVerticalSpace(space);
			gridWrapper.setPadding(SystemUtils.dipToPixel(mActivity, 10));
			gridWrapper.setTopPadding(SystemUtils.dipToPixel(mActivity, 10));
			
			HideableAdapterWrapper wrapper = new HideableAdapterWrapper(gridWrapper);
			
			mActivity.getSectionAdapter().addSection(wrapper);
			mIdHideable.put(tabId, wrapper);
			mIdAdapter.put(tabId, itemAdapter);
		}
	}
	
	protected class ItemAdapter extends SetBaseAdapter<Evidence> implements View.OnClickListener{
		
		public boolean mIsEdit;
		
		public ItemAdapter(){
			this(false);
		}
		
		public ItemAdapter(boolean isEdit){
			mIsEdit = isEdit;
		}
		
		public void setIsEdit(boolean isEdit){
			mIsEdit = isEdit;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(), R.layout.case_evidence_item_adapter);
			}
			Evidence evidence = (Evidence) getItem(position);
			SimpleViewHolder holder = SimpleViewHolder.get(convertView);
			holder.setVisible(R.id.ivX, mIsEdit?View.VISIBLE:View.GONE);
			holder.setText(R.id.tvName, evidence.name);
			
			// The tag is reset on every bind, so the remove icon of a recycled cell removes the
			// evidence the cell now shows.
			holder.findView(R.id.ivX).setOnClickListener(this);
			holder.findView(R.id.ivX).setTag(evidence);
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ivX){
				removeEvidence((Evidence)v.getTag());
			}
		}

	}
	
	DialogAddEvidence mDialogAddEvidence;
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ivPlus){
			addEvidence();
		}
	}
	
	/**
	 * mDialogAddEvidence remembers the open dialog so that onPictureChoosed can hand it the copied
	 * file. The dismiss listener clears it, so a late picture result is dropped.
	 */
	public void addEvidence(){
		DialogAddEvidence dialog = new DialogAddEvidence(mActivity);
		mDialogAddEvidence = dialog;
		dialog.setOnClickListener(this);
		dialog.bottomAnima().show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialogAddEvidence = null;
			}
		});
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Besides the positive button, which can equal R.id.btnFile. That value starts a picture
		// choice and keeps the dialog open. Any other value closes the dialog.
		DialogAddEvidence d = (DialogAddEvidence)dialog;
		if(which == DialogInterface.BUTTON_POSITIVE){
			try {
				// When validation throws, the dialog stays open and only the toast with the
				// message resource appears.
				addEvidence(d.getEvidence());
				dialog.dismiss();
			} catch (StringIdException e) {
				ToastManager.getInstance().show(e.getStringId());
			}
		}else if(which == R.id.btnFile){
			mActivity.launchPictureChoose(false);
		}else{
			dialog.dismiss();
		}
	}
	
	@Override
	public void onPictureChoosed(String filePath, String fileName) {
		// keep a private copy of the chosen file in the temp folder
		String name = UUID.randomUUID().toString();
		String folder = mTempFolder+"/"+name;
		FileHelper.copyFile(folder, filePath);
		if(mDialogAddEvidence != null){
			mDialogAddEvidence.setFilePath(folder,fileName);
		}
	}

	@Override
	public void onTabSelected(int tab) {
		// Shows only the grid of the selected tab and hides every other tab's grid.
		Tab item = getTab(tab);
		if(item != null){
			for(Tab t : mTabs){
				Hideable hideable = mIdHideable.get(t.getId());
				hideable.setIsShow(item.equals(t));
			}
		}
	}

	public Tab getTab(int tab){
		// An index at or past the end of the tab list returns null instead of throwing.
		if(mTabs.size() > tab){
			return mTabs.get(tab);
		}
		return null;
	}
	
	protected void addEvidence(Evidence evidence){
		// Expands the group first so the grid that receives the evidence is visible.
		setExpanded(true);
		Tab tab = getTab(mTabAdapter.getCurrentTab());
		if(tab != null){
			// Tags the evidence with its tab id; removeEvidence uses this id to find the adapter
			// that holds it.
			evidence.type_id = tab.getId();
			ItemAdapter itemAdapter = mIdAdapter.get(tab.getId());
			// Evidence already in this tab's adapter, as judged by contains, is not added again;
			// the user gets a toast instead.
			if(itemAdapter.getAllItem().contains(evidence)){
				ToastManager.getInstance().show(R.string.case_toast_choose_in);
			}else{
				itemAdapter.addItemWithoutAnim(evidence);
				notifyDataSetChanged();
			}
		}
	}
	
	public void removeEvidence(Evidence evidence){
		mIdAdapter.get(evidence.type_id).removeItem(evidence);
		notifyDataSetChanged();
	}
	
	protected void notifyDataSetChanged(){
		// Refreshes the title item so its plus icon visibility is recomputed, for example for
		// single-choose fields.
		mActivity.notifyInfoItemChanged(mInfoItem.getId(), true);
	}
	
	@Override
	public DataContext createDataContext(Propertys propertys) {
		return null;
	}
	
	@Override
	public boolean checkEmpty(InfoItemAdapter.InfoItem infoItem) {
		boolean isempty = true;
		for(Tab tab : mTabs){
			ItemAdapter itemAdapter = mIdAdapter.get(tab.getId());
			if(!itemAdapter.getAllItem().isEmpty()){
				isempty = false;
				break;
			}
		}
		return isempty;
	}
	
	@Override
	public void onBuildFillHttpValue(String key, DataContext dataContext,
			Propertys propertys) {
		// For example, a tab "1" holding evidence "a" with a remote url gives
		// [{"type_id":"1","name":"a","url":<that url>}].
		JSONArray jsonarray = new JSONArray();
		for(Tab tab : mTabs){
			String tabId = tab.getId();
			for(Evidence evidence : mIdAdapter.get(tabId).getAllItem()){
				try {
					JSONObject obj = new JSONObject();
					obj.put("type_id", tabId);
					obj.put("name", evidence.name);
					String url = evidence.url;
					// A url starting with "http" is sent unchanged. A local path is replaced by
					// its uploaded url when the helper knows one; otherwise the local path is
					// sent.
					if(url.startsWith("http")){
						obj.put("url", url);
					}else{
						// local file: use the uploaded url when there is one
						String newUrl = mUploadFileHelper.getUrl(url);
						if(!TextUtils.isEmpty(newUrl)){
							url = newUrl;
						}
						obj.put("url", url);
					}
					jsonarray.put(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		propertys.put(key, jsonarray);
	}
	
	@Override
	public Collection<XUploadFileHelper.FileInfo> getUploadFiles() {
		// A local file that already has an uploaded url gets that url written into evidence.url. A
		// local file without one is queued as a "pic" upload.
		List<XUploadFileHelper.FileInfo> infos = new ArrayList<XUploadFileHelper.FileInfo>();
		for(Tab tab : mTabs){
			String tabId = tab.getId();
			for(Evidence evidence : mIdAdapter.get(tabId).getAllItem()){
				String url = evidence.url;
				if(!url.startsWith("http")){
					String newUrl = mUploadFileHelper.getUrl(url);
					if(newUrl != null){
						evidence.url = newUrl;
					}else{
						infos.add(new XUploadFileHelper.FileInfo(url, "pic"));
					}
				}
			}
		}
		return infos;
	}
	
	/**
	 * One evidence type read from option_data; its name is read from the "name" or the "type_name"
	 * key.
	 */
	@JsonImplementation(idJsonKey = "type_id,id")
	private static class Tab extends IDObject{

		private static final long serialVersionUID = 1L;

		@JsonAnnotation(jsonKey = "name,type_name")
		public String name;
		
		public Tab(String id) {
			super(id);
		}
		
	}
}
