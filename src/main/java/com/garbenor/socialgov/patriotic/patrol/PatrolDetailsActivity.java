/*
 * Shows one patrol record read-only, as a summary row, a content text block and a photo block,
 * each added as sections to the fill screen's section adapter. A record passed as the "data" extra
 * is shown at once. Its id, or else the "id" extra, is sent as the "id" parameter of the
 * "/element/record/detail" request. A successful response replaces the record and refreshes the
 * same adapters. Subclasses can change the event code, data class, adapters or request parameters
 * through the overridable methods.
 */
package com.garbenor.socialgov.patriotic.patrol;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.adapter.BlankAdapter;
import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.infoitem.InfoItemViewProvider;
import com.garbenor.infoitem.SimpleInfoItemViewProvider;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.casex.im.MessageUpdateStatusValueLoader;
import com.garbenor.utils.LayoutInflaterUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.SimpleTextViewAdapter;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatrolDetailsActivity extends FillActivity {
    
    /**
     * Id sent with the detail request; set before super.onCreate and overwritten by every
     * setDetail call.
     */
    protected String mId;
    PatrolInfo mDetail;
    
    PatrolInfoAdapter mPatrolInfoAdapter;
    SimpleTextViewAdapter mSimpleTextViewAdapter;
    PatrolPhotoAdapter	mPatrolPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Both fields are read before super.onCreate, so they are already set for anything the
    	// base onCreate triggers, such as building sections.
    	mDetail = (PatrolInfo)getIntent().getSerializableExtra("data");
    	// A passed record's id takes precedence over the "id" extra.
    	mId = mDetail != null ? mDetail.getId() : getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        getTabButtonAdapter().clear();

        registerPlugin(new InputHttpValueActivityPlugin());
        // This plugin puts mId into the map built by buildPluginHttpValues, which becomes the
        // detail request's parameters.
        registerPlugin(new SimpleHttpParamActivityPlugin("id", mId));

        String detail = getDetailEventCode();
        // A subclass that returns an empty code gets no detail request, so only a passed record is
        // ever shown.
        if(!TextUtils.isEmpty(detail)){
            mEventManager.registerEventRunner(detail,
                    new SimpleGetDetailRunner(detail, getDetailDataClass()));
            // Makes the detail request the base class's custom-field event, so its result arrives
            // in onGetCustomFieldEventCallBack.
            setGetCustomFieldEvent(detail);
        }
    }
    
    public Class<? extends PatrolInfo> getDetailDataClass() {
        return PatrolInfo.class;
    }
    
    public String getDetailEventCode(){
    	return "/element/record/detail";
    }
    
    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.patriotic_patrol_detail;
    }
    
    @Override
    public void addSectionAdapterTop(SectionAdapter sectionAdapter) {
        super.addSectionAdapterTop(sectionAdapter);
        addInfoSection( sectionAdapter);
        addContentSection( sectionAdapter);
        addPhotoSection( sectionAdapter);
        // The adapters exist only once the three sections are added, so a passed record is filled
        // in here rather than earlier in onCreate.
        if(mDetail != null){
            setDetail(mDetail);
        }
    }
    
    public void addInfoSection(SectionAdapter sectionAdapter){
    	sectionAdapter.addSection(mPatrolInfoAdapter = createPatrolInfoAdapter());
    	// A 10dp blank spacer separates the summary from the content section.
    	sectionAdapter.addSection(new BlankAdapter(LayoutInflaterUtils.dipToPixel(this, 10)));
    }
    
    public void addContentSection(SectionAdapter sectionAdapter){
        sectionAdapter.addSection(createInfoItemAdapter(getString(R.string.patriotic_patrol_content), null));
        sectionAdapter.addSection(createContentAdapter());
    }
    
    public void addPhotoSection(SectionAdapter sectionAdapter) {
    	sectionAdapter.addSection(createInfoItemAdapter(getString(R.string.patriotic_patrol_photo), null));
        mPatrolPhotoAdapter = createPhotoAdapter();
        sectionAdapter.addSection(mPatrolPhotoAdapter);
    }
    
  protected InfoItemAdapter createInfoItemAdapter(String hint,InfoItemViewProvider.ValueProvider iProvider){
        
        // The hint is also used as the value, so a section title shows the same text in both
        // slots.
        return createInfoItemAdapter(hint, hint, iProvider);
    }
    
    protected InfoItemAdapter createInfoItemAdapter(String hint,String value,InfoItemViewProvider.ValueProvider iProvider){
        InfoItemAdapter adapter = new InfoItemAdapter();
        InfoItemAdapter.InfoItem item = InfoItemAdapter.InfoItem.build(hint,value);
        
        SimpleInfoItemViewProvider provider = new SimpleInfoItemViewProvider(iProvider);
        // With no value provider the row uses the static style for fixed text; with one, the
        // provider style is used. Either way the row is read-only.
        provider.setLayoutStyle(iProvider == null ? new com.garbenor.infoitem.style.StaticLayoutStyle(): new com.garbenor.infoitem.style.ProviderLayoutStyle())
        	.setReadOnly(true);
        item.viewProvider(provider);
        adapter.addItem(item);
        return adapter;
    }
    
    public PatrolInfoAdapter createPatrolInfoAdapter(){
    	// The list screen builds this adapter with true; the detail screen passes false.
    	return new PatrolInfoAdapter(false);
    }
    
    public SimpleTextViewAdapter createContentAdapter(){
        mSimpleTextViewAdapter = new SimpleTextViewAdapter(this);
        int padding = LayoutInflaterUtils.dipToPixel(this, 4);
        // Gray text with 4dp padding on every side, drawn on a white background.
        mSimpleTextViewAdapter.setColorResId(R.color.gray).setPadding(padding, padding, padding, padding);
        mSimpleTextViewAdapter.getTextView().setBackgroundColor(WUtils.getColor(R.color.white));
        return mSimpleTextViewAdapter;
    }
    
    public PatrolPhotoAdapter createPhotoAdapter(){
    	return new PatrolPhotoAdapter(this);
    }
    
    /**
     * Runs after the fetched record is saved. It redraws the record and clears
     * MessageUpdateStatusValueLoader's cache entry for this id.
     */
    protected void onDetailEventEnd(Event event) {
        setDetail(mDetail);
        MessageUpdateStatusValueLoader.getInstance().removeCache(getDetailId());
    }
    
    /**
     * mId is preferred; the record's id is tried only when mId is null, and null is returned when
     * neither is available.
     */
    public final String getDetailId(){
        
        if(mId != null){
            return mId;
        }
        if(mDetail != null){
            return mDetail.getId();
        }
        return null;
    }
    
    public final void setDetail(PatrolInfo detail){
        // Keeps mId in step with the shown record, so later requests and cache clearing use the
        // same id.
        mId = detail.getId();
        mDetail = detail;
        updateAdapters(detail);
    }
    
    protected void updateAdapters(PatrolInfo detail){
        // The summary adapter takes a list, so the single record is wrapped in a one-element list.
        List<PatrolInfo> list = new ArrayList<PatrolInfo>();
        list.add(detail);
        // Each adapter is null-checked because a subclass may build fewer sections, or this may
        // run before the sections exist.
        if(mPatrolInfoAdapter != null){
        	mPatrolInfoAdapter.replaceAll(list);
        }
        if(mSimpleTextViewAdapter != null){
            mSimpleTextViewAdapter.setText(detail.content);
        }
        if(mPatrolPhotoAdapter != null){
        	mPatrolPhotoAdapter.setData(detail);
        }
    }
    
    @Override
    protected void onGetCustomFieldEventCallBack(Event event) {
        // Failed requests are ignored, which leaves the previous record on screen.
        if(event.isSuccess()){
            // Saved first, so the base callback and onDetailEventEnd both see the new record.
            saveDetailResult(event);
            super.onGetCustomFieldEventCallBack(event);
            onDetailEventEnd(event);
            
        }
    }
    
    @Override
    protected Object buildGetCustomFieldHttpValues() {
        // The detail request's parameters are the plugin-built map, which includes the id.
        return buildPluginHttpValues();
    }
    
    protected void saveDetailResult(Event event) {
        mDetail = event.findReturnParam(PatrolInfo.class);
    }
    
    /**
     * Hook for subclasses to add or change request parameters; it does nothing here.
     */
    protected void fillHttpValues(HashMap<String, String> map){
        
    }
    
    public final Object buildPluginHttpValues() {
        // The map starts with values from registered plugins, such as the id plugin.
        // fillHttpValues then gets the last word.
        HashMap<String, String> map = WUtils.buildHttpValuesByPlugin(this);
        fillHttpValues(map);
        return map;
    }

}
