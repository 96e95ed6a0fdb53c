/*
 * Dialog for approving or rejecting a document with a remark and, when requested, signatures. Two
 * check rows toggle the approve state, and the signature section is shown only for approval. A
 * single primary signature and a list of further signatures are tracked separately; each time
 * either changes, they are merged into the sign field of one WritVerify as a JSON array of ids.
 * launchSingatureListActivity opens the picker for either kind, and getWritVerify validates and
 * returns the filled record.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.core.StringIdException;
import com.garbenor.im.IMKernel;
import com.garbenor.infoitem.InfoItemActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ActivityValueTransfer;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.ui.a.dialog.BaseDialog;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.casex.singature.CustomFieldLayoutSignature;
import com.garbenor.waiqing.xunfang.casex.singature.Singature;
import com.garbenor.waiqing.xunfang.casex.singature.SingatureListActivity;
import com.garbenor.waiqing_xunfang.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WritVerifyDialog extends BaseDialog{

    EditText mTvRemark;
    ImageView mCheckOk,mCheckNo;
    /**
     * Created once in onSetContentView with the local user's id and mutated in place by the
     * setters and getWritVerify.
     */
    WritVerify mWritVerify;
    /**
     * Labels for the approve and reject rows, kept so onSetContentView can apply them when the
     * layout is built.
     */
    private String approve_ok_str,approve_err_str;
    View mLayoutSign1,mLayoutSign2;
    /**
     * Primary signature, set only from a signature whose isSign1() is true.
     */
    Singature mSingature;
    /**
     * Additional signatures, previewed as images in llv.
     */
    List<Singature> mSignList;
    LinearListView llv;
    /**
     * Whether approval requires a signature; it also decides whether the signature section can be
     * shown.
     */
    boolean  is_need_signature;

    public WritVerifyDialog( Context context,boolean isShowSignature) {
        super(context);
        this.is_need_signature = isShowSignature;
    }

    public void setApprove_err_str(String str){
        approve_err_str = str;
        ((TextView)findViewById(R.id.no)).setText(str);
    }

    public void setApprove_ok_str(String str){
        approve_ok_str = str;
        ((TextView)findViewById(R.id.ok)).setText(str);
    }


    @Override
    protected void onSetContentView() {
        setContentView(R.layout.case_writ_verify_dialog);
        mTvRemark = (EditText)findViewById(R.id.tvName);
        mWritVerify = new WritVerify(IMKernel.getLocalUser());

        mCheckOk = (ImageView)findViewById(R.id.checkOk);
        mCheckNo = (ImageView)findViewById(R.id.checkNo);
        // The approve check starts selected, so a dialog left untouched yields status "1".
        mCheckOk.setSelected(true);

        llv = (LinearListView)findViewById(R.id.llvPhoto);
        ((TextView)findViewById(R.id.ok)).setText(approve_ok_str);
        ((TextView)findViewById(R.id.no)).setText(approve_err_str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutSign1 = findViewById(R.id.layoutSign1);
        // Clicks on the sign layouts fall through to super.onClick, because onClick handles only
        // the two check rows itself.
        mLayoutSign1.setOnClickListener(this);
        mLayoutSign2 = findViewById(R.id.layoutSign2);
        mLayoutSign2.setOnClickListener(this);
        findViewById(R.id.layoutCheckOk).setOnClickListener(this);
        findViewById(R.id.layoutCheckNo).setOnClickListener(this);
        findViewById(R.id.layoutSign).setVisibility(is_need_signature ? View.VISIBLE : View.GONE);
    }

    @Override
    protected View onCreateBtnOK() {
        TextView btn = (TextView)findViewById(R.id.btnOK);
        btn.setText(R.string.submit);
        return btn;
    }

    public void setSingature(Singature singature){
        if(singature != null){
            // A null signature is ignored; one that is not a primary signature leaves mSingature
            // unchanged but still rebuilds the sign JSON from the current state.
            if(singature.isSign1()){
                mSingature = singature;
                mLayoutSign1.findViewById(R.id.btnFile).setVisibility(View.GONE);
                ImageView ivSign = (ImageView)mLayoutSign1.findViewById(R.id.ivSign);
                ivSign.setVisibility(View.VISIBLE);
                WQApplication.setBitmap(ivSign,singature.url,0);
            }
            // Primary signature first, then the additional ones, so the sign JSON keeps that
            // order.
            List<Singature> singatureList = new ArrayList();
            singatureList.add(mSingature);
            if(null != mSignList){
                singatureList.addAll(mSignList);
            }
            mWritVerify.sign = CaseUtils.toJsonArrayId(singatureList).toString();

        }
    }

    public void setSingature(final List<Singature> singature){
        if(singature != null){
            mSignList = singature;
            mLayoutSign2.findViewById(R.id.btnFile).setVisibility(View.GONE);
            llv.setEnabled(false);
            llv.setVisibility(View.VISIBLE);
            llv.requestLayout();
            // Posted so the work runs after layout, when llv.getWidth() returns the real width
            // needed for the height.
            llv.post(new Runnable() {


                @Override
                public void run() {
                    CustomFieldLayoutSignature.AdapterTag tag = (CustomFieldLayoutSignature.AdapterTag)llv.getTag();
                    // The adapter is created once and cached in the view's tag, so later calls
                    // only replace its photo list.
                    if(tag == null){
                        tag = CustomFieldLayoutSignature.createAdapter();
                        llv.setAdapter(tag.mGridAdapterWrapper);
                        llv.setTag(tag);
                    }
                    List<String> list = new ArrayList<>();
                    for(Singature singature2 : singature){
                        list.add(singature2.url);
                    }
                    tag.mPhotoAdapter.replaceAll(list);

                    // Each cell is a quarter of the width minus 1dp, and the height allows
                    // list.size()/5 + 1 rows: with a 400px width, 1dp = 2px and 7 signatures, size
                    // = 100 - 2 = 98 and height = (7/5 + 1) * 98 = 196.
                    int size = llv.getWidth() / 4;
                    int itemSpace = WUtils.dipToPixel(1);
                    size = size - itemSpace;
                    ViewGroup.LayoutParams layoutParams = llv.getLayoutParams();
                    layoutParams.height = (list.size() / 5 + 1) * size;
                    llv.setLayoutParams(layoutParams);

                    // Unlike the single-signature setter, the primary signature is added only when
                    // present.
                    List<Singature> singatureList = new ArrayList();
                    if(null != mSingature){
                        singatureList.add(mSingature);
                    }
                    singatureList.addAll(mSignList);
                    mWritVerify.sign = CaseUtils.toJsonArrayId(singatureList).toString();

                }
            });
        }
    }

    @Override
    protected View onCreateBtnCancel() {
        TextView btn = (TextView)findViewById(R.id.btnCancel);
        btn.setText(R.string.cancel);
        return btn;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Approving reveals the signature section only if signatures are needed; rejecting always
        // hides it.
        if(vId == R.id.layoutCheckOk){
            mCheckNo.setSelected(false);
            mCheckOk.setSelected(true);
            if(is_need_signature){
                findViewById(R.id.layoutSign).setVisibility(View.VISIBLE);
            }
        }else if(vId == R.id.layoutCheckNo){
            mCheckOk.setSelected(false);
            mCheckNo.setSelected(true);
            findViewById(R.id.layoutSign).setVisibility(View.GONE);
        }else{
            super.onClick(v);
        }
    }

    @Override
    protected void onBtnOkClicked(View btn) {
        super.onBtnOkClicked(btn);
    }

    /**
     * Throws when signatures are needed for an approval but none is chosen.
     * The status comes from the approve check: "1" if approved, "2" if rejected.
     */
    public WritVerify getWritVerify() throws StringIdException{
        // The remark is trimmed, and the returned object is the dialog's single WritVerify, so
        // each call overwrites the same record.
        String content = mTvRemark.getText().toString().trim();
        if(is_need_signature && mCheckOk.isSelected()){
            if(isSingatureEmpty()){
                throw new StringIdException(R.string.case_sign_choose_tip);
            }
        }
        mWritVerify.remark = content;
        mWritVerify.status = mCheckOk.isSelected() ? "1" : "2";
        return mWritVerify;
    }

    /**
     * True only when there is no primary signature and the additional list is null or empty.
     */
    public boolean isSingatureEmpty(){
        return (mSingature == null && (mSignList == null || mSignList.size() <= 0));
    }

    public void launchSingatureListActivity(InfoItemActivity activity, String type){
        Bundle bundle = new Bundle();
        // Type "1" picks the primary signature and passes the current one; any other type picks
        // the additional list, passing its ids as a JSON array string with a copy of the list.
        if("1".equals(type)){
            bundle.putString("title", WUtils.getString(R.string.select) + activity.getString(R.string.case_sign_1));
            if(null != mSingature){
                bundle.putSerializable("data",new DataContext(mSingature.getId(),mSingature.url,mSingature));
            }
        }else{
            bundle.putString("title", WUtils.getString(R.string.select) + activity.getString(R.string.case_sign));
            if(null != mSignList){
                JSONArray arraId = new JSONArray();
                for(Singature singature : mSignList){
                    arraId.put(singature.getId());
                }
                bundle.putSerializable("data",new DataContext(arraId.toString(),"",new ArrayList(mSignList)));
            }
        }
        // The type is also forwarded as an http value, and the request code is registered on the
        // activity under the picker's class name.
        ActivityValueTransfer.addHttpMapValue(bundle,"type",type);
        SystemUtils.launchActivityForResult(activity, SingatureListActivity.class,bundle,activity.registerLaunchCode(SingatureListActivity.class.getName()));
    }
}
