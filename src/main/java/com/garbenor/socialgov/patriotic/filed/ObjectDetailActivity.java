/*
 * Shows the detail of one patrol object in a fill screen, loaded from /element/object/detail.
 * onCreate takes either a whole ObjectInfo from the "data" extra or only an "id" extra. It
 * registers that id as an HTTP parameter and wires the detail runner as the custom-field event.
 * When the event succeeds, the result is stored in mDetail, pushed into the ObjectInfoAdapter
 * section, and the cached message status for the object's id is dropped. Subclasses can swap the
 * result class through getDetailClass and the event through getDetailEventCode.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.adapter.SectionAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.infoitem.FillActivity;
import com.garbenor.socialgov.casex.im.MessageUpdateStatusValueLoader;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.ui.SimpleHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class ObjectDetailActivity extends FillActivity{

    /**
     * Object id sent with the detail request; it is set from the extras in onCreate and
     * overwritten on every setDetail.
     */
    protected String mId;

    ObjectInfoAdapter mObjectInfoAdapter;
    ObjectInfo mDetail;

    public Class<? extends ObjectInfo> getDetailClass(){
        return ObjectInfo.class;
    }

    public void addObjectInfoSection(SectionAdapter sectionAdapter) {
        mObjectInfoAdapter = new ObjectInfoAdapter(this);
        sectionAdapter.addSection(mObjectInfoAdapter);
    }

    /**
     * Subclasses may override this to pull a different result out of the event; it runs before the
     * base callback and before onDetailEventEnd.
     */
    protected void setDetailFromEvent(Event event){
        mDetail = event.findReturnParam(ObjectInfo.class);
    }

    public final void setDetail(ObjectInfo info) {
        mId = info.getId();
        mDetail = info;
        updateAdapter(info);
    }

    protected void addHttpParams(HashMap<String, String> httpParams){

    }

    @Override
    public void addSectionAdapterTop(SectionAdapter sectionadapter) {
        super.addSectionAdapterTop(sectionadapter);
        addObjectInfoSection(sectionadapter);
        // A detail passed in through the intent is shown as soon as the section exists, before any
        // request returns.
        if(mDetail != null){
            setDetail(mDetail);
        }
    }

    /**
     * Returns null by default, which leaves the /element/object/detail event from onCreate in
     * place; a non-empty code replaces it in onInitCustomFieldLayoutPlugin.
     */
    public String getDetailEventCode() {
        return null;
    }

    protected void onDetailEventEnd(Event event) {
        setDetail(mDetail);
        MessageUpdateStatusValueLoader.getInstance().removeCache(getObjectId());
    }

    protected void updateAdapter(ObjectInfo info) {
        if (mObjectInfoAdapter != null) {
            mObjectInfoAdapter.setData(info);
        }
    }

    @Override
    protected Object buildGetCustomFieldHttpValues() {
        return buildDetailParams();
    }

    public final Object buildDetailParams() {
        HashMap<String, String> mParams = WUtils.buildHttpValuesByPlugin(this);
        addHttpParams(mParams);
        // major_type comes from the launching intent and is put after addHttpParams, so it
        // overrides any subclass value under the same key.
        String object_type_id = getIntent().getStringExtra("object_type_id");
        mParams.put("major_type", object_type_id);
        return mParams;
    }

    /**
     * Prefers mId, falls back to the detail's own id, and returns null when neither is known.
     */
    public final String getObjectId() {
        if(mId != null){
            return mId;
        }
        if(mDetail != null){
            return mDetail.getId();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mDetail = (ObjectInfo) getIntent().getSerializableExtra("data");
        if(mDetail != null){
            mId = mDetail.getId();
        }else{
            mId = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);

        getTabButtonAdapter().clear();

        registerPlugin(new InputHttpValueActivityPlugin());
        registerPlugin(new SimpleHttpParamActivityPlugin("id", mId));

        mEventManager.registerEventRunner("/element/object/detail", new SimpleGetDetailRunner("/element/object/detail", getDetailClass()));
        setGetCustomFieldEvent("/element/object/detail");
    }

    @Override
    protected void onGetCustomFieldEventCallBack(Event event) {
        // Failed events are ignored, so mDetail and the adapter keep their previous contents.
        if (event.isSuccess()) {
            setDetailFromEvent(event);
            super.onGetCustomFieldEventCallBack(event);
            onDetailEventEnd(event);
        }
    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleText = getIntent().getStringExtra("title");
    }

    @Override
    protected void onInitCustomFieldLayoutPlugin() {
        super.onInitCustomFieldLayoutPlugin();
        String eventCode = getDetailEventCode();
        if (!TextUtils.isEmpty(eventCode)) {
            mEventManager.registerEventRunner(eventCode, new SimpleGetDetailRunner(eventCode, getDetailClass()));
            setGetCustomFieldEvent(eventCode);
        }
    }

}
