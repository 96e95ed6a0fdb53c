/*
 * Base for one filter section: an adapter with exactly one row showing a title, an optional child
 * view made by the subclass and a divider. A section contributes a single HTTP key/value pair
 * through buildParams, and getShowValue gives the display text, falling back to the HTTP value.
 * Subclasses supply createChildView and updateChildView, and may override buildParams, reset,
 * onClick and handleResult. Each instance gets its own request code from a static counter, and
 * plugins can be attached through the held PluginHelper.
 */
package com.garbenor.tlib.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.plugin.PluginHelper;
import com.garbenor.waiqing.utils.WUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class FilterAdapter extends BaseAdapter implements View.OnClickListener{

    public interface HandleResultPlugin extends PluginHelper.BasePlugin{
        public boolean handleResult(FilterAdapter adapter, int requestCode, int resultCode, Intent data);
    }

    public interface OnClickPlugin extends PluginHelper.BasePlugin{
        public boolean onClicked(FilterAdapter adapter, View v);
    }

    /**
     * Shared by all instances; incrementAndGet means the first adapter gets 101, the next 102, and
     * so on, unique within the process.
     */
    private static final AtomicInteger sRequetCode = new AtomicInteger(100);
    protected String mTitle;
    protected String mHttpKey;
    protected String mHttpValue;
    protected String mShowValue;
    /**
     * Replaced on every getView call, so it holds only the most recently built child view.
     */
    protected View mChildView;
    private PluginHelper mPluginHelper = new PluginHelper();
    private final int mRequestCode = sRequetCode.incrementAndGet();

    public FilterAdapter(String title, String httpkey){
        mTitle = title;
        mHttpKey = httpkey;
    }

    public <T extends PluginHelper.BasePlugin> List<T> getPlugin(Class<T> pClass){
        return mPluginHelper.getPlugin(pClass);
    }

    public void registerPlugin(PluginHelper.BasePlugin pPlugin){
        mPluginHelper.registerPlugin(pPlugin);
    }

    public String getTitle(){
        return mTitle;
    }

    /**
     * Adds nothing when the map is null or the key or value is empty; otherwise it puts the pair,
     * replacing any value already under that key.
     */
    public void buildParams(Map<String, String> map){
        if (map == null){
            return;
        }
        if (TextUtils.isEmpty(mHttpKey) || TextUtils.isEmpty(mHttpValue)){
            return;
        }
        map.put(mHttpKey, mHttpValue);
    }

    public int getRequestCode(){
        return mRequestCode;
    }

    @Override
    public void onClick(View v) {
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on each call and ignores convertView, so createChildView runs each time
        // the row is bound.
        Context context = parent.getContext();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(context);
        tv.setText(mTitle);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(WUtils.getColor(R.color.gray_7D7D7D));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
        lp.setMargins(WUtils.dipToPixel(20), WUtils.dipToPixel(15), 0, 0);
        ll.addView(tv, lp);
        mChildView = createChildView(context);
        if (mChildView != null){
            LinearLayout.LayoutParams lpChild = new LinearLayout.LayoutParams(-1, -2);
            ll.addView(mChildView, lpChild);
        }
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(R.drawable.gen2_line_horizontal);
        LinearLayout.LayoutParams lp_iv = new LinearLayout.LayoutParams(-1, -2);
        lp_iv.setMargins(WUtils.dipToPixel(20), 0, 0, 0);
        ll.addView(iv, lp_iv);
        // Called after the child view exists, so subclasses can fill it with current state.
        updateChildView();
        return ll;
    }

    /**
     * 更新自定义view
     */
    public void updateChildView(){

    }

    public void reset(){
        // An empty value makes buildParams skip this section until a new value is set.
        mHttpValue = "";
        updateChildView();
    }

    public void setHttpValue(String httpValue){
        mHttpValue = httpValue;
    }

    public void setShowValue(String showValue){mShowValue = showValue;}

    public String getHttpValue(){
        return mHttpValue;
    }

    public String getShowValue(){
        if (!TextUtils.isEmpty(mShowValue)){
            return mShowValue;
        } else {
            return mHttpValue;
        }
    }

    @Override
    public int getCount() {
        // Always exactly one row, so a SectionAdapter shows each filter as one block.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    protected View createChildView(Context context){return null;}
}
