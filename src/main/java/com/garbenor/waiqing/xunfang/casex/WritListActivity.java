/*
 * Lists case process documents from the server and either opens one for filling or, when the
 * intent's "choose" flag is set, lets the user pick documents to import. onCreate wires the event
 * runners and a pull-to-refresh plugin that loads with parameters from buildLoadEventParam, using
 * the history endpoint in choose mode. In choose mode onCreateAdapter builds a selectable
 * NameAdapter whose selection changes drive the OK button, and onBtnOKClicked sends the chosen ids
 * to the import endpoint. Otherwise an item click forwards the inherited input values to
 * WritFillActivity and closes this screen.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.common.adapter.CheckAdapterWrapper;
import com.garbenor.common.adapter.NameAdapter;
import com.garbenor.common.choose.SelectObserver;
import com.garbenor.common.choose.Selectable;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.common.pulltorefresh.SimplePullToRefreshPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.vcard.VCardProvider;
import com.garbenor.infoitem.CustomField;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.ui.InputHttpValueActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WritListActivity extends PullToRefreshActivity implements SimplePullToRefreshPlugin.LoadEventParamProvider,View.OnClickListener{

    /**
     * Assigned in onCreateAdapter; in choose mode it is wrapped by CheckAdapterWrapper, but
     * selection state is still read from this adapter.
     */
    NameAdapter mNameAdapter;
    /**
     * Shown only in choose mode and enabled while at least one document is selected, as set by
     * notifyBtnOkEnable.
     */
    TextView mBtnOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(new InputHttpValueActivityPlugin());
        super.onCreate(savedInstanceState);

        registerPlugin(new CaseDailogActivityPlugin());
        // Loads the current process's documents; the processhistorydoc runner below serves choose
        // mode with the same item type.
        mEventManager.registerEventRunner("/cases/instance/processdoc",
                new SimpleGetListRunner("/cases/instance/processdoc", CaseProcessDoc.class));
        mEventManager.registerEventRunner("/cases/instance/processhistorydoc",
                new SimpleGetListRunner("/cases/instance/processhistorydoc", CaseProcessDoc.class));
        // Import request sent by onBtnOKClicked; its response list is read from the
        // rewrite_schema_list key as CustomField items.
        mEventManager.registerEventRunner("/cases/doc/import", new SimpleGetListRunner("/cases/doc/import", CustomField.class).jsonListKey("rewrite_schema_list"));

        setNoResultTextId(R.string.case_doc_list_no);
        // The load event code is fixed here from the choose flag, while buildLoadEventParam picks
        // its parameters from the multichoose flag.
        registerPlugin(new SimplePullToRefreshPlugin(mPullToRefreshPlugin, mNameAdapter)
                .setLoadEventCode(isChooseMode() ? "/cases/instance/processhistorydoc" : "/cases/instance/processdoc")
                .setLoadEventParamProvider(this));

        mBtnOk = (TextView)findViewById(R.id.btnOK);
        mBtnOk.setOnClickListener(this);
        // notifyBtnOkEnable dereferences mNameAdapter, so onCreateAdapter must already have run by
        // this point.
        notifyBtnOkEnable();
    }

    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = isChooseMode() ? R.string.case_doc_list_choose : R.string.case_doc_list;
        ba.mActivityLayoutId = R.layout.case_writ_list_activity;
    }

    @Override
    public ListAdapter onCreateAdapter() {
        // In choose mode the observer re-evaluates the OK button on every selection change; the
        // multichoose flag only matters inside choose mode.
        if(isChooseMode()){
            mNameAdapter = new NameAdapter(false);
            mNameAdapter.getSelectable().addSelectObserver(new SelectObserver<VCardProvider.NameProtocol>() {
                @Override
                public void onSelectChanged(Selectable<VCardProvider.NameProtocol> selectable) {
                    notifyBtnOkEnable();
                }
            });
            if(isMultiChoose()){
                mNameAdapter.setMultiSelectMode();
            }else{
                mNameAdapter.setSingleSelectMode();
            }
            return new CheckAdapterWrapper(mNameAdapter);
        }
        mNameAdapter = new NameAdapter();
        return mNameAdapter;
    }

    public boolean isChooseMode(){
        return getIntent().getBooleanExtra("choose",false);
    }

    public boolean isMultiChoose(){
        return getIntent().getBooleanExtra("multichoose",false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, Object item, View v) {
        super.onItemClick(parent, item, v);
        // Only CaseProcessDoc rows get extra handling beyond super.onItemClick.
        if(item instanceof CaseProcessDoc){
            CaseProcessDoc caseProcessDoc = (CaseProcessDoc)item;
            if(isChooseMode()){
                mNameAdapter.toggleSelectItem(caseProcessDoc);
            }else{
                Bundle bundle = new Bundle();
                // Copies every input value this screen received, then adds the clicked document's
                // ids so the fill screen gets the full context.
                ActivityValueTransfer.addAllHttpMapValue(bundle, ActivityValueTransfer.getInputHttpMapValue(this));
                ActivityValueTransfer.addHttpMapValue(bundle,"case_doc_id",caseProcessDoc.getCase_doc_id());
                ActivityValueTransfer.addHttpMapValue(bundle,"case_process_id",caseProcessDoc.case_process_id);

                // Defaults to true when the caller did not set the flag, and is passed on to the
                // fill screen.
                bundle.putBoolean("extra_finish_launch", getIntent().getBooleanExtra("extra_finish_launch",true));

                SystemUtils.launchActivity(this, WritFillActivity.class, bundle);
                finish();
            }
        }
    }

    @Override
    public Object buildLoadEventParam(SimplePullToRefreshPlugin plugin) {
        // With multichoose, fill_case_id is sent as import_case_id and case_type_id as
        // import_case_type_id; otherwise case_type_id keeps its own name.
        if(isMultiChoose()){
            return new HttpMapValueBuilder().
                    put("case_id", ActivityValueTransfer.getInputHttpValue(this,"case_id")).
                    put("import_case_id",ActivityValueTransfer.getInputHttpValue(this, "fill_case_id")).
                    put("import_case_type_id",ActivityValueTransfer.getInputHttpValue(this,"case_type_id")).
                    put("case_process_id",ActivityValueTransfer.getInputHttpValue(this,"case_process_id")).build();
        }else{
            return new HttpMapValueBuilder().
                    put("case_id", ActivityValueTransfer.getInputHttpValue(this,"case_id")).
                    put("case_type_id",ActivityValueTransfer.getInputHttpValue(this,"case_type_id")).
                    put("case_process_id",ActivityValueTransfer.getInputHttpValue(this,"case_process_id")).build();
        }
    }

    public HashMap<String,String> buildHttpValues(){
        return buildHttpValues(null);
    }

    /**
     * Collects plugin values into dest, then runs the onBuildHttpValues hook, which does nothing
     * here, before returning the same map.
     */
    public HashMap<String,String> buildHttpValues(HashMap<String,String> dest){
        HashMap<String,String> httpValues = WUtils.buildHttpValuesByPlugin(this,dest);
        onBuildHttpValues(httpValues);
        return httpValues;
    }

    public void onBuildHttpValues(HashMap<String, String> httpValues){

    }

    public void notifyBtnOkEnable(){
       mBtnOk.setVisibility(isChooseMode() ? View.VISIBLE : View.GONE);
       WUtils.setViewEnable(mBtnOk,mNameAdapter.getAllSelectItem().size() > 0);
    }

    @Override
    public void onClick(View v) {
       if(v == mBtnOk){
           onBtnOKClicked(v);
       }
    }

    protected void onBtnOKClicked(View btn){
        HashMap<String, String> httpValues =  buildHttpValues(ActivityValueTransfer.getInputHttpMapValue(this));
        // Renames keys for the import request: the fill_case_id value replaces case_id and
        // case_doc_id becomes writing_doc_id; if a source key is absent, its target is set to
        // null.
        httpValues.put("case_id", httpValues.remove("fill_case_id"));
        httpValues.put("writing_doc_id", httpValues.remove("case_doc_id"));

        // Joins the selected ids with commas: for ids 7 and 9 the loop builds "7,9," and the cut
        // below gives "7,9", while no selection gives an empty string.
        StringBuilder importDocIds = new StringBuilder();
        List<CaseProcessDoc> caseProcessDocList = new ArrayList(mNameAdapter.getAllSelectItem());
        for (int i = 0; i < caseProcessDocList.size(); i++) {
            CaseProcessDoc caseProcessDoc = caseProcessDocList.get(i);
            importDocIds.append(caseProcessDoc.case_instance_process_doc_id).append(",");
        }
        // drop the trailing comma
        httpValues.put("import_doc_ids", importDocIds.length() > 0 ? importDocIds.substring(0, importDocIds.length() - 1) : importDocIds.toString());
        // Sends the assembled values through the /cases/doc/import runner registered in onCreate.
        pushEventSuccessFinish("/cases/doc/import", R.string.case_writ_load_success, httpValues);
    }

}
