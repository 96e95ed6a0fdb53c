/*
 * Shows an organization hierarchy as two lists side by side: a narrow column with the parent
 * level, and a wide list with the children of the item picked there. onCreate registers a
 * list-fetching runner under getUrl() and sends a first, untagged request. onEventRunEnd routes
 * each reply by its tag (current level, previous level or none), refills the adapters and slides
 * the panels with startNextAnimation. The back button reverses this through startBackAnimation,
 * popping three stacks of saved lists, view snapshots and highlighted ids that are pushed as
 * levels are entered. In choose modes, check icons in the current list edit mSelectedItemList, and
 * a title-bar OK button returns it as a DataContext result.
 */
package com.garbenor.party;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.Utils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.ui.SimpleAnimatorListener;
import com.garbenor.waiqing.utils.WUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用的组织树Activity
 */
public class OrgTreeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * Passed as the second event parameter so onEventRunEnd can tell a drill-down from the current
     * list apart from a reload picked in the parent column.
     */
    private static final String CURRENT_LEVEL_REQUEST = "current_level_request";
    private static final String PREV_LEVEL_REQUEST = "prev_level_request";

    /**
     * Duration in milliseconds of every slide animation below.
     */
    private static final int ANIMATION_TIME = 200;

    /**
     * Starting node; onCreate uses it only when EXTRA_ID_TYPE is also non-empty, otherwise it
     * loads the root level.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_ID_TYPE = "extra_id_type";
    public static final String EXTRA_GRID_ID = "extra_grid_id";
	/**
	 * When true, CurrentLevelListAdapter drops any row whose id equals the local IM user.
	 */
	public static final String EXTRA_HIDE_SELF = "extra_hide_self";

    protected ListView mCurrentLevelListView;
    protected SetBaseAdapter mCurrentListAdapter;
    protected ListView mPrevLevelListView;
    protected SetBaseAdapter mPrevLevelListAdapter;

    private FrameLayout mPrevLevelContentView;
    private LinearLayout mContentView;

    /**
     * Each entry is a copy of the whole current list as it stood before a deeper level replaced
     * it; size 1 means the next back step returns to the single-list top level.
     */
    private Stack<List<OrgItem>> mPrevLevelDataStack;
    /**
     * Snapshots of mContentView taken on the second and later descents; they are restored as its
     * background when stepping back.
     */
    private Stack<BitmapDrawable> mPrevLevelSnapStack;
    /**
     * The top entry is the id that PrevLevelListAdapter highlights in the parent column.
     */
    private Stack<String> mPrevLevelSelectedIdStack;
    /**
     * Items the user has checked, matched by id; it is preloaded from the incoming "result" extra
     * and returned by the OK button.
     */
    private List<OrgItem> mSelectedItemList;
    /**
     * Set when a back animation starts and cleared only in its end listener, so repeated taps
     * cannot pop the stacks twice.
     */
    private boolean mBackAnimating;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPrevLevelDataStack = new Stack<>();
        mPrevLevelSnapStack = new Stack<>();
        mPrevLevelSelectedIdStack = new Stack<>();
        mSelectedItemList = new ArrayList<>();

        // Loaded before the adapters are created, so rows already chosen by the caller show as
        // checked on first display.
        initSelectedList(mSelectedItemList);

        mCurrentLevelListView = (ListView) findViewById(R.id.lv_content);
        Utils.initListView(mCurrentLevelListView);
        mCurrentLevelListView.setAdapter(mCurrentListAdapter = createCurrentListAdapter());
        mCurrentLevelListView.setOnItemClickListener(this);

        mPrevLevelListView = (ListView) findViewById(R.id.lv_parent);
        Utils.initListView(mPrevLevelListView);
        mPrevLevelListView.setAdapter(mPrevLevelListAdapter = createPrevLevelListAdapter());
        mPrevLevelListView.setOnItemClickListener(this);
        mPrevLevelListView.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));

        mPrevLevelContentView = (FrameLayout) findViewById(R.id.fl_parent);
        // The parent column stays hidden until the first drill-down reply arrives.
        mPrevLevelContentView.setVisibility(View.GONE);
        mContentView = (LinearLayout) findViewById(R.id.ll_container);

        // The runner is registered under the same code that the pushEvent calls below and in
        // onItemClick use, and getItemClass decides what each list element is parsed into.
        mEventManager.registerEventRunner(getUrl(),new SimpleGetListRunner(getUrl(),getItemClass()));
        addAndManageEventListener(getUrl());

        String extraId = getIntent().getStringExtra(EXTRA_ID);
        String extraIdType = getIntent().getStringExtra(EXTRA_ID_TYPE);
        String gridId = getIntent().getStringExtra(EXTRA_GRID_ID);
        // This first request carries no level tag, so its reply takes the plain branch in
        // onEventRunEnd and leaves all the stacks empty.
        if(!TextUtils.isEmpty(extraId) && !TextUtils.isEmpty(extraIdType)){
            OrgItem item = new OrgItem();
            item.id = extraId;
            item.type = extraIdType;
            item.grid_id = gridId;
            pushEvent(getUrl(), buildParams(item));
        }else{
            pushEvent(getUrl(), buildParams(null));
        }

        findViewById(R.id.tv_back_prev_level).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_back_prev_level).setOnClickListener(this);

        //部门/岗位选择增加确定按钮
        if(isChoose() || isMultiChoose()){
            View tvRight = addTextButtonInTitleRight(R.string.ok);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked, the button does nothing and the screen stays open.
                    if(!mSelectedItemList.isEmpty()){
                        Iterator<OrgItem> iterator = mSelectedItemList.iterator();
                        StringBuilder sbSelectedId = new StringBuilder();
                        StringBuilder sbSelectedName = new StringBuilder();
                        JSONArray jarrSelected = new JSONArray();
                        while (iterator.hasNext()){
                            OrgItem orgItem = iterator.next();
                            if(sbSelectedId.length() > 0) sbSelectedId.append(",");
                            sbSelectedId.append(orgItem.id);
                            if(sbSelectedName.length() > 0) sbSelectedName.append(",");
                            sbSelectedName.append(orgItem.name);
                            JSONObject jobjItem = new JSONObject();
                            try {
                                jobjItem.put("id",orgItem.id);
                                jobjItem.put("type",orgItem.type);
                                jobjItem.put("name",orgItem.name);
                                jobjItem.put("grid_id",orgItem.grid_id);
                                jarrSelected.put(jobjItem);
                            }catch (Exception e){
                            }
                        }
                        Intent data = new Intent();
                        // The DataContext id holds the JSON array text, not the comma list, and
                        // its display string holds the names joined by commas; initSelectedList
                        // reads the same pair back. Two picks "A" and "B" give a JSON array of two
                        // objects and the string "A,B".
                        data.putExtra("result", new DataContext(jarrSelected.toString(),sbSelectedName.toString()));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
        }

    }

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);

        baseAttribute.mAddBackButton = true;
        // A caller-supplied "title" extra wins; otherwise the default title resource is used.
        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            baseAttribute.mTitleText = title;
        }else {
            baseAttribute.mTitleTextStringId = R.string.party_org_info;
        }
        baseAttribute.mActivityLayoutId = R.layout.activity_multi_level_list;
    }

    /**
     * Subclasses can override this to have the runner build a different element type; the casts to
     * OrgItem in this class still apply to it.
     */
    protected Class getItemClass(){
        return OrgItem.class;
    }

    protected SetBaseAdapter createCurrentListAdapter() {
        return new CurrentLevelListAdapter();
    }

    protected SetBaseAdapter createPrevLevelListAdapter() {
        return new PrevLevelListAdapter();
    }

    /**
     * Three input forms are tried in turn. First, the id is parsed as a JSON array whose length
     * must equal the name count. Next, ids split on commas are paired by index with the names.
     * Last, the id is parsed as one JSON object. For example, id "1,2" with names "A,B" fails the
     * array check, and the second form then gives two items with ids 1 and 2, names A and B, and
     * no type or grid id.
     */
    protected void initSelectedList(List<OrgItem> selectedList){
        Serializable result = getIntent().getSerializableExtra("result");
        if(result instanceof DataContext){
            DataContext datacontext = (DataContext) result;
            JSONArray jarrSelectedItem = Utils.jsonStrToJsonAry(datacontext.getId());
            String[] selectedIds = datacontext.getId().split(",");
            String[] selectedNames = datacontext.showString.split(",");
            if(jarrSelectedItem != null && jarrSelectedItem.length() == selectedNames.length){
                for (int i=0;i < jarrSelectedItem.length();i++){
                    OrgItem orgItem = new OrgItem();
                    JSONObject jobjItem = jarrSelectedItem.optJSONObject(i);
                    orgItem.id = jobjItem.optString("id");
                    orgItem.type = jobjItem.optString("type");
                    orgItem.name = jobjItem.optString("name");
                    orgItem.grid_id = jobjItem.optString("grid_id");
                    selectedList.add(orgItem);
                }
            }else if(selectedIds != null && selectedIds.length == selectedNames.length){
                for (int i=0;i < selectedIds.length;i++){
                    OrgItem orgItem = new OrgItem();
                    orgItem.id = selectedIds[i];
                    orgItem.name = selectedNames[i];
                    selectedList.add(orgItem);
                }
            }else{
                JSONObject jobjItem = Utils.jsonStrToJsonObj(datacontext.getId());
                if(jobjItem != null){
                    OrgItem orgItem = new OrgItem();
                    orgItem.id = jobjItem.optString("id");
                    orgItem.type = jobjItem.optString("type");
                    orgItem.name = jobjItem.optString("name");
                    orgItem.grid_id = jobjItem.optString("grid_id");
                    selectedList.add(orgItem);
                }
            }
        }
    }

    /**
     * Single choice; the OK button is added when this or multichoose is set.
     */
    protected boolean isChoose() {
        return getIntent().getBooleanExtra("choose",false);
    }

    /**
     * Changes the check icon's behavior from replace to toggle, but only rows shown in choose or
     * department-select mode have a check icon.
     */
    protected boolean isMultiChoose() {
        return getIntent().getBooleanExtra("multichoose",false);
    }
    
    protected boolean isSelectDept() {
        return getIntent().getBooleanExtra("departselect",false);
    }

    protected boolean isHideSelf(){
    	return this.getIntent().getBooleanExtra(EXTRA_HIDE_SELF, false);        
    }


    /**
     * Width of the parent column once it is shown; the current list gets the screen width minus
     * this.
     */
    protected int getPrevLevelWidth() {
        return WUtils.dipToPixel(110);
    }

    /**
     * Only replies to getUrl() are handled, and the request tag at parameter index 1 selects the
     * branch.
     */
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        if(event.isEventCode(getUrl())){
            if(event.isSuccess()){
                List<OrgItem> list = event.findReturnParam(List.class);
                // Drill-down: the list now on screen is copied onto the data stack and moved into
                // the parent column, and the reply becomes the current list. An empty list is not
                // pushed, so the stack depth counts only non-empty levels.
                if(TextUtils.equals(CURRENT_LEVEL_REQUEST, (String) event.getParamAtIndex(1))){
                    List<OrgItem> dataList = mCurrentListAdapter.getAllItem();
                    if (!Utils.isEmpty(dataList)) {
                        mPrevLevelDataStack.push(new ArrayList<>(dataList));
                    }

                    // The value under "id" in the request map becomes the new highlighted id for
                    // the parent column.
                    Map<String, String> pRequest = event.findParam(Map.class);
                    if (pRequest != null) {
                        mPrevLevelSelectedIdStack.push(pRequest.get("id"));
                    }

                    mPrevLevelListAdapter.replaceAll(dataList);
                    mCurrentListAdapter.replaceAll(list);
                    startNextAnimation();
                }else if(TextUtils.equals(PREV_LEVEL_REQUEST, (String) event.getParamAtIndex(1))){
                    Map<String, String> pRequest = event.findParam(Map.class);
                    if (pRequest != null) {
                        mPrevLevelSelectedIdStack.pop();
                        mPrevLevelSelectedIdStack.push(pRequest.get("id"));
                    }
                    mPrevLevelListAdapter.notifyDataSetChanged();
                    mCurrentListAdapter.replaceAll(list);
                }else {
                    if(list.isEmpty()){
                        showFailView(WUtils.getString(R.string.tlib_no_data));
                    }
                    mCurrentListAdapter.replaceAll(list);
                }
            }else if(mCurrentListAdapter.getCount() == 0 && mPrevLevelListAdapter.getCount() == 0){
                showFailView(event.getFailException().getMessage());
            }
        }
    }

    /**
     * Inflates the fail layout over the content on first use, and later calls only update its
     * text.
     */
    private void showFailView(String err){
        TextView tvFail = (TextView) findViewById(R.id.tvFail);
        if(tvFail == null){
            View view = View.inflate(this, R.layout.xlibrary_view_fail, null);
            addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            tvFail = (TextView) findViewById(R.id.tvFail);
        }
        tvFail.setText(err);
    }

    /**
     * On the first descent, the parent frame is shown at full screen width and shrunk to the
     * column width while the current list is already narrowed. With a 1080 px screen and 110 dp at
     * 3x density (330 px), the frame animates from 1080 to 330 and the list is 750 px wide. On
     * later descents, a snapshot of the old layout becomes the static background while the left
     * padding slides the new lists from 330 to 0 over it.
     */
    private void startNextAnimation() {
        if (mPrevLevelContentView.getVisibility() == View.GONE) {
            mPrevLevelContentView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams prevLayoutParams = mPrevLevelContentView.getLayoutParams();
            prevLayoutParams.width = XApplication.getScreenWidth();
            mPrevLevelContentView.setLayoutParams(prevLayoutParams);
            ViewGroup.LayoutParams currentLayoutParams = mCurrentLevelListView.getLayoutParams();
            currentLayoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
            mCurrentLevelListView.setLayoutParams(currentLayoutParams);

            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(ANIMATION_TIME);
            animator.setIntValues(XApplication.getScreenWidth(), getPrevLevelWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mPrevLevelContentView.getLayoutParams();
                    layoutParams.width = value;
                    mPrevLevelContentView.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        } else {
            // Uses the container's measured size, so the view must already be laid out; the
            // snapshot is kept for the matching back step.
            Bitmap bitmap = convertViewToBitmap(mContentView);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            mPrevLevelSnapStack.add(drawable);
            CompatApi.setBackground(mContentView, drawable);
            mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);

            ViewGroup.LayoutParams currentLayoutParams = mCurrentLevelListView.getLayoutParams();
            currentLayoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
            mCurrentLevelListView.setLayoutParams(currentLayoutParams);

            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(ANIMATION_TIME);
            animator.setIntValues(getPrevLevelWidth(), 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mContentView.setPadding(value, 0, 0, 0);
                }
            });
            animator.start();
        }
    }

    /**
     * isLast means only one saved level remains. In that case the parent frame widens back to full
     * screen to cover the list, then is hidden and cleared, and the saved top-level list returns
     * at full width.
     */
    private void startBackAnimation(boolean isLast) {
        // 无下一级时，把第一级显示到最前面
        if (isLast) {
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(ANIMATION_TIME);
            animator.setIntValues(getPrevLevelWidth(), XApplication.getScreenWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mPrevLevelContentView.getLayoutParams();
                    layoutParams.width = value;
                    mPrevLevelContentView.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mPrevLevelContentView.setVisibility(View.GONE);
                    mPrevLevelListAdapter.replaceAll(null);

                    ViewGroup.LayoutParams layoutParams = mCurrentLevelListView.getLayoutParams();
                    layoutParams.width = XApplication.getScreenWidth();
                    mCurrentLevelListView.setLayoutParams(layoutParams);

                    mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
                    mPrevLevelSelectedIdStack.pop();
                    mBackAnimating = false;
                }
            });
            animator.start();
        } else {
            if (!mPrevLevelSnapStack.empty()) {
                CompatApi.setBackground(mContentView, mPrevLevelSnapStack.pop());
            }

            mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);

            ViewGroup.LayoutParams currentLayoutParams = mCurrentLevelListView.getLayoutParams();
            currentLayoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
            mCurrentLevelListView.setLayoutParams(currentLayoutParams);

            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(ANIMATION_TIME);
            animator.setIntValues(0, getPrevLevelWidth());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mContentView.setPadding(value, 0, 0, 0);
                }
            });
            animator.addListener(new SimpleAnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Here the stack held at least two lists, so after the pop, peek still finds
                    // the parent level for the column.
                    mContentView.setPadding(0, 0, 0, 0);
                    mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
                    mPrevLevelListAdapter.replaceAll(mPrevLevelDataStack.peek());
                    mPrevLevelSelectedIdStack.pop();
                    mBackAnimating = false;
                }
            });
            animator.start();
        }


    }

    /**
     * Only expandable items send a request. Choosing an item goes through the check icon in
     * CurrentLevelListAdapter instead, so a tap on a leaf row does nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(parent.equals(mCurrentLevelListView)){
            OrgItem item = (OrgItem) mCurrentListAdapter.getItem(position);
            if(item.canExpand()) {
                pushEvent(getUrl(), buildParams(item), CURRENT_LEVEL_REQUEST);
            }
        }else if(parent.equals(mPrevLevelListView)){
            OrgItem item = (OrgItem) mPrevLevelListAdapter.getItem(position);
            if (item.canExpand()) {
                pushEvent(getUrl(), buildParams(item), PREV_LEVEL_REQUEST);
            }
        }
    }

    /**
     * A null item means the root, so only "type" is sent. The department flag chooses type "1" and
     * otherwise "2"; for example, expanding item id "7" of type "x" in department mode sends
     * pid=7, subtype=x, grid_id and type=1.
     */
    protected HashMap<String,String> buildParams(OrgItem item){
        HashMap<String,String> params = new HashMap<String, String>();
        if (item != null) {
            params.put("pid", item.id);
            params.put("subtype", item.type);
            params.put("grid_id", item.grid_id);
        }

        if (isSelectDept()) {
            params.put("type", "1");
        }else{
            params.put("type", "2");
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_prev_level:
                // Ignored while a request's progress dialog shows, at the top level (empty stack),
                // or while a back animation is still running.
                if(!isXProgressDialogShowing() && !mPrevLevelDataStack.empty() && !mBackAnimating){
                    mBackAnimating = true;
                    startBackAnimation(mPrevLevelDataStack.size() == 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Selection is matched by id alone, as in addSeletedItem and removeSelectedItem.
     */
    protected boolean isSelectedItem(OrgItem simpleItem){
        // A null item counts as not selected.
        if(simpleItem != null){
            Iterator<OrgItem> iterator = mSelectedItemList.iterator();
            while (iterator.hasNext()){
                OrgItem selectedItem = iterator.next();
                if(TextUtils.equals(simpleItem.id,selectedItem.id)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An item whose id is already in the list is not added again, so the first instance with that
     * id is kept.
     */
    protected void addSeletedItem(OrgItem simpleItem){
        if(simpleItem!=null){
            Iterator<OrgItem> iterator = mSelectedItemList.iterator();
            boolean hasAdd = false;
            while (iterator.hasNext()){
                OrgItem selectedItem = iterator.next();
                if(TextUtils.equals(simpleItem.id,selectedItem.id)){
                    hasAdd = true;
                    break;
                }
            }
            if(!hasAdd){
                mSelectedItemList.add(simpleItem);
            }
        }
    }


    /**
     * Removes every entry sharing the id, through the iterator so the list can change during the
     * loop.
     */
    protected void removeSelectedItem(OrgItem simpleItem){
        if(simpleItem!=null){
            Iterator<OrgItem> iterator = mSelectedItemList.iterator();
            while (iterator.hasNext()){
                OrgItem selectedItem = iterator.next();
                if(TextUtils.equals(simpleItem.id,selectedItem.id)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Parent-column adapter: only expandable items are kept, since they are the only ones that can
     * be drilled into, and null clears the column.
     */
    private class PrevLevelListAdapter extends SetBaseAdapter {
        @Override
        public void replaceAll(Collection collection) {
            if (collection == null) {
                super.replaceAll(null);
            } else {
                List<OrgItem> list = new ArrayList<>();
                for (Iterator<OrgItem> iterator = collection.iterator(); iterator.hasNext();) {
                    OrgItem item = iterator.next();
                    if (item.canExpand()) {
                        list.add(item);
                    }
                }
                super.replaceAll(list);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are built in code once and then reused; binding below only finds the
            // children by id.
            if (convertView == null) {
                Context context = parent.getContext();
                FrameLayout layout = new FrameLayout(context);

                {
                    TextView textView = new TextView(context);
                    textView.setId(R.id.tv_name);
                    textView.setTextColor(WUtils.getColor(R.color.gray_313131));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
                    layoutParams.leftMargin = WUtils.dipToPixel(15);
                    layoutParams.topMargin = WUtils.dipToPixel(20);
                    layoutParams.bottomMargin = WUtils.dipToPixel(20);
                    layout.addView(textView, layoutParams);
                }

                {
                    ImageView imageView = new ImageView(context);
                    imageView.setId(R.id.indicator);
                    imageView.setImageResource(R.drawable.gen_organization_arrow);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    layout.addView(imageView, layoutParams);
                }

                {
                    ImageView lineView = new ImageView(context);
                    lineView.setBackgroundResource(R.drawable.gen_line_h);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    layout.addView(lineView, layoutParams);
                }

                convertView = layout;
            }

            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            View indicator = convertView.findViewById(R.id.indicator);

            OrgItem item = (OrgItem) getItem(position);
            nameTextView.setText(item.name);

            // A row is highlighted red with its arrow when its id matches the top of the
            // selected-id stack; with an empty stack it is compared against "".
            String selectedId = mPrevLevelSelectedIdStack.empty() ? "" : mPrevLevelSelectedIdStack.peek();
            if (TextUtils.equals(item.id, selectedId)) {
                convertView.setBackgroundColor(WUtils.getColor(R.color.red_FF3F3F));
                indicator.setVisibility(View.VISIBLE);
                nameTextView.setTextColor(WUtils.getColor(R.color.white));
            } else {
                convertView.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
                indicator.setVisibility(View.GONE);
                nameTextView.setTextColor(WUtils.getColor(R.color.gray_313131));
            }

            return convertView;
        }
    }

    /**
     * Current-level adapter that also handles clicks on each row's right-hand icon, which serves
     * as either a drill arrow or a check box.
     */
    private class CurrentLevelListAdapter extends SetBaseAdapter implements View.OnClickListener{

        @Override
        public void replaceAll(Collection collection) {
        	// Filtering happens only when hiding self is requested, and a null collection is
        	// passed straight through to clear the list.
        	if(collection == null || !isHideSelf()){
        		super.replaceAll(collection);
        	}else{
        		List<Object> lstTmp = new ArrayList<Object>();
        		for (Iterator<OrgItem> iterator = collection.iterator(); iterator.hasNext();) {
                    OrgItem object = iterator.next();
                    if(!TextUtils.equals(IMKernel.getLocalUser(), object.id)){
                    	lstTmp.add(object);
                    }
				}
        		super.replaceAll(lstTmp);
        	}
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                Context context = parent.getContext();
                LinearLayout layout = new LinearLayout(context);
                layout.setBackgroundResource(R.drawable.selector_list_item_bg);
                layout.setMinimumHeight(WUtils.dipToPixel(55));
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                {
                    TextView textView = new TextView(context);
                    textView.setId(R.id.tv_name);
                    textView.setTextColor(0xff313131);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setSingleLine();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    layoutParams.leftMargin = WUtils.dipToPixel(15);
                    layout.addView(textView, layoutParams);
                }

                {
                    ImageView indicator = new ImageView(context);
                    indicator.setId(R.id.iv_arrow);
                    indicator.setImageResource(R.drawable.btn_icon_arrow);
                    indicator.setScaleType(ImageView.ScaleType.CENTER);
                    indicator.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    indicator.setOnClickListener(this);
                    layout.addView(indicator, layoutParams);
                }

                convertView = layout;
            }

            TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            OrgItem item = (OrgItem) getItem(position);
            nameTextView.setText(item.name);
            // The department-select and choose branches behave the same. A checkbox appears only
            // for items whose can_choose is "1", and the item is stored as the icon's tag for
            // onClick.
            if(isSelectDept() && item.canChoose()){
                arrowIcon.setImageResource(isSelectedItem(item) ? R.drawable.gen_icon_check_s : R.drawable.gen_icon_check);
                arrowIcon.setClickable(true);
                arrowIcon.setTag(item);
            }else if(isChoose() && item.canChoose()){
                arrowIcon.setImageResource(isSelectedItem(item) ? R.drawable.gen_icon_check_s : R.drawable.gen_icon_check);
                arrowIcon.setClickable(true);
                arrowIcon.setTag(item);
            }else{
                // Non-choosable rows show a plain arrow that ignores clicks.
                arrowIcon.setImageResource(R.drawable.btn_icon_arrow);
                arrowIcon.setClickable(false);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.iv_arrow){
                OrgItem simpleItem = (OrgItem) v.getTag();
                // Multi-choice toggles the item by id. Single choice clears the list first, so at
                // most one item stays selected.
                if(isMultiChoose()){
                    if(isSelectedItem(simpleItem)){
                        removeSelectedItem(simpleItem);
                    } else {
                        addSeletedItem(simpleItem);
                    }
                }else{
                    //单选模式需要清空已选内容
                    mSelectedItemList.clear();
                    addSeletedItem(simpleItem);
                }
                // Rebinds the visible rows so the check icons match the new selection.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * One node of the tree; its flags are strings, and only the exact value "1" counts as true.
     */
    public static class OrgItem {
        public String id;
        public String grid_id;
        public String type;
        public String name;
        public String can_choose;
        public String can_expand;

        public boolean canExpand() {
            return "1".equals(can_expand);
        }

        public boolean canChoose(){
            return "1".equals(can_choose);
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size; a view measured at zero
     * width or height makes Bitmap.createBitmap throw.
     */
    public static Bitmap convertViewToBitmap(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
    
    /**
     * Used both as the event code and as the request path given to the runner; subclasses override
     * it to list other trees.
     */
    protected String getUrl(){
    	return "party/branch/list";
    }
}
