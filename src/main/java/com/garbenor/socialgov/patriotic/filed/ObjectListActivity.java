/*
 * Lists patrol objects of one major type from /element/object/list and returns the tapped one to
 * the caller. The type comes from the object_type_id extra and is sent with every load. Each load
 * also carries location parameters from the registered plugin and an optional keyword from the
 * search box. Every text change reloads the list. A click wraps the item in a DataContext under
 * the "result" extra and finishes with RESULT_OK.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.socialgov.R;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.fun.ListItemActivity;
import com.garbenor.waiqing.ui.LocationHttpParamActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.HashMap;

public class ObjectListActivity extends ListItemActivity<ObjectInfo> implements TextWatcher {
    private String majorType;
    private EditText mEditText;
    /**
     * Trimmed search text; it stays null until the first edit.
     */
    private String strSearch;

    @Override
    protected String getAddAdapterText() {
        return null;
    }

    @Override
    public Class<ObjectInfo> getItemClass() {
        return ObjectInfo.class;
    }

    @Override
    public void onBuildHttpValues(HashMap<String, String> map) {
        super.onBuildHttpValues(map);
        // Plugin values are added last with putAll, so they win over major_type or keyword if a
        // plugin uses the same key. An empty search sends no keyword at all.
        HashMap<String, String> mParams = WUtils.buildHttpValuesByPlugin(this);
        map.put("major_type",majorType);
        if (!TextUtils.isEmpty(strSearch)) {
            map.put("keyword", strSearch);
        }
        map.putAll(mParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so majorType is already set if the adapter or the request
        // parameters are built during that call.
        majorType = getIntent().getStringExtra("object_type_id");
        super.onCreate(savedInstanceState);
        String loadEventCode = getLoadEventCode();
        registerPlugin(new LocationHttpParamActivityPlugin());
        mEventManager.registerEventRunner(loadEventCode,
                new SimpleGetListRunner(loadEventCode,getItemClass()).useParamSetValue(true));

        setNoResultTextId(R.string.patriotic_no_data);

        // etSearch must exist in patriotic_activity_object_list, the layout chosen in
        // onInitAttribute.
        mEditText = (EditText) findViewById(R.id.etSearch);
        mEditText.addTextChangedListener(this);
    }

    @Override
    protected SetBaseAdapter<ObjectInfo> onCreateSetAdapter() {
        return new PatrolListObjectAdapter(majorType);
    }

    @Override
    public String onGetLoadEventCode() {
        return "/element/object/list";
    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleText = getIntent().getStringExtra("title");
        baseAttribute.mActivityLayoutId = R.layout.patriotic_activity_object_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View view) {
        if(item instanceof ObjectInfo){
            ObjectInfo info = (ObjectInfo)item;
            Intent intent = new Intent();
            DataContext dataContext;
            // Objects of type "2" are labelled by dit, all others by name.
            if("2".equals(majorType)){
                dataContext = new DataContext(info.getId(), info.dit);
            }else{
                dataContext = new DataContext(info.getId(), info.name);
            }
            dataContext.object = info;
            intent.putExtra("result", dataContext);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        HashMap<String, String> mParams = buildHttpValues();
        if (mParams == null)
            mParams = new HashMap<String, String>();
        // strSearch is updated before the refresh, so later loads built by onBuildHttpValues keep
        // the same keyword. Here keyword is put even when empty, so clearing the box sends an
        // empty keyword. Typing "ab" sends two refreshes, first with "a" and then with "ab".
        strSearch = mEditText.getText().toString().trim();
        mParams.put("keyword", strSearch);
        pushEventRefresh(getLoadEventCode(), new Object[]{mParams});
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
