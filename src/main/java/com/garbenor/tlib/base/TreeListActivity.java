/*
 * Shows a tree of nodes one level at a time, loading each level's children from the URL in the
 * launching Intent and letting the user pick nodes. Tapping a non-leaf row pushes a request event
 * with that node, and onEventRunEnd receives the children. When the tapped node came from the
 * right-hand list, the current list is pushed onto mPrevLevelDataStack, moved into the narrow left
 * list, and an animation runs. The back button pops the same stacks, and the last saved level
 * collapses the left pane. Selections live in mSelectedNodeList, seeded from a JSON extra and
 * returned as a JSON array on OK.
 */
package com.garbenor.tlib.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.XApplication;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.tlib.R;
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
 * 大致实现方法为
 * 
 * 使用Stack存取每一次请求网络获得的数据,以及对应的背景图.
 * 
 * 在进入下一级时
 * 将当前Stack栈Push当前所有数据
 * 将当前内容区域的截图Push进去
 * 发起请求,将旧的List设到parent去.
 * 
 * 在回退时
 * 将当前的Stack栈Pop
 * 将截图Pop一个出来并设置进去 
 * 需要注意的是如果Stack栈只剩一级,就回退到根级目录.
 *
 */
public class TreeListActivity extends BaseActivity implements OnItemClickListener,OnClickListener{
	
	public static final String EXTRA_MULTI_CHOOSE = "extra_multi_choose";			//多选
	public static final String EXTRA_CHOOSE_ROOT = "extra_choose_root";				//是否选择根节点
	public static final String EXTRA_CHOOSE_LEAF = "extra_choose_leaf";				//是否选择最终节点
	public static final String EXTRA_NODE_CLASS = "extra_node_class";				//节点类型
	/**
	 * URL of the list request; it is also the event code the runner is registered under and the
	 * code onEventRunEnd filters on.
	 */
	public static final String EXTRA_LIST_URL = "extra_list_url";
	/**
	 * JSON array string read on start to preselect nodes, and written back with the chosen nodes'
	 * JSON as the activity result.
	 */
	public static final String EXTRA_CHOOSED_JA = "extra_choosed_ja";
	/**
	 * Serializable Map whose entries buildParams adds to every request, overriding node-supplied
	 * keys with the same name.
	 */
	public static final String EXTRA_LIST_PARAMS = "extra_list_params";
	
	/**
	 * Length in milliseconds of every slide animation, because ValueAnimator.setDuration takes
	 * milliseconds.
	 */
	protected static final int ANIMATION_TIME = 200;
	
	/**
	 * Container that is snapshotted into a bitmap and left-padded during deeper-level and back
	 * animations.
	 */
	protected LinearLayout mContentView;
	
	/**当前数据级的ListView**/
	protected ListView mCurrentLevelListView;
	/**当前级的Adapter,可继承重写替换**/
	protected SetBaseAdapter mCurrentListAdapter;
	
	
	
	/**上一级(左侧的)的List,主要用于显示上一级节点**/
	protected ListView mPrevLevelListView;
	/**上一级(左侧的)ListView的Adapter**/
	protected SetBaseAdapter mPrevLevelListAdapter;
	
	/**保存当前级Item Click所触发的每一级情况**/
	protected Stack<List<TreeNode>> mPrevLevelDataStack;
	/**
	 * One snapshot is pushed for each forward step taken while the left pane was already visible;
	 * the first step pushes none. A non-final back pops one if present.
	 */
	protected Stack<BitmapDrawable> mPrevLevelSnapStack;
	/**
	 * Holder of the left list; it stays GONE at root level and its width is animated between full
	 * screen and getPrevLevelWidth().
	 */
	protected FrameLayout mPrevLevelContentView;
	
	/**
	 * Opened node at each level when the event carried a Map; the top is the node highlighted in
	 * the left list, and the whole stack is checked for ancestor selection.
	 */
	protected Stack<TreeNode> mPrevLevelSelectedNodeStack;
	
	/**
	 * Chosen nodes, compared by id rather than by reference through isSelectedItem, addSeletedItem
	 * and removeSelectedItem.
	 */
	protected List<TreeNode> mSelectedNodeList;
	
	/**
	 * Set while a back animation runs so a second back tap cannot pop the stacks before the first
	 * animation's end handler has popped them.
	 */
	protected boolean mIsOnAnimating;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stacks and the selection list are created before any adapter or request exists, because
		// getView and onEventRunEnd read them.
		mPrevLevelDataStack = new Stack<List<TreeNode>>();
		mPrevLevelSnapStack = new Stack<BitmapDrawable>();
		mPrevLevelSelectedNodeStack = new Stack<TreeNode>();
		mSelectedNodeList = new ArrayList<TreeNode>();
		initSelectedList(mSelectedNodeList);
		
		mCurrentLevelListView = (ListView)findViewById(R.id.lv_content);
		Utils.initListView(mCurrentLevelListView);
		mCurrentLevelListView.setAdapter(mCurrentListAdapter = createCurrentListAdapter());
		mCurrentLevelListView.setOnItemClickListener(this);
		
		mPrevLevelListView = (ListView)findViewById(R.id.lv_parent);
		Utils.initListView(mPrevLevelListView);
		mPrevLevelListView.setVerticalScrollBarEnabled(false);
		mPrevLevelListView.setAdapter(mPrevLevelListAdapter = createPrevLevelListAdapter());
		mPrevLevelListView.setOnItemClickListener(this);
		mPrevLevelListView.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
		
		mPrevLevelContentView = (FrameLayout)findViewById(R.id.fl_parent);
		mPrevLevelContentView.setVisibility(View.GONE);
		mContentView = (LinearLayout)findViewById(R.id.ll_container);
		
		// The runner parses responses into instances of getNodeClass(); the first push passes a
		// null node, so the root request carries no node and its result lands in the parent ==
		// null branch.
		mEventManager.registerEventRunner(getUrl(), new SimpleGetListRunner(getUrl(),getNodeClass()));
		addAndManageEventListener(getUrl());
		
		pushEvent(getUrl(), buildParams(null));
		
		findViewById(R.id.tv_back_prev_level).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_back_prev_level).setOnClickListener(this);
		// The OK button exists only in a choose mode; without one, selection is never offered and
		// no result is returned.
		if(isChooseLeaf() || isChooseRoot()){
			addTextButtonInTitleRight(R.string.ok).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onTitleRightButtonClicked(v);
				}
			});
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// With nothing selected the tap does nothing and the activity stays open; otherwise each
		// node's nodeJo goes into the array in selection order.
		if(!mSelectedNodeList.isEmpty()){
			Iterator<TreeNode> iterator = mSelectedNodeList.iterator();
			JSONArray ja = new JSONArray();
			while(iterator.hasNext()){
				TreeNode node = iterator.next();
				ja.put(node.nodeJo);
			}
			
			Intent data = new Intent();
			data.putExtra(EXTRA_CHOOSED_JA, ja.toString());
			setResult(RESULT_OK, data);
			finish();	
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute att) {
		super.onInitAttribute(att);
		att.mAddBackButton = true;
		// Title comes from a plain "title" extra and is only applied when non-empty, keeping the
		// base default otherwise.
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			att.mTitleText = title;
		}
		att.mActivityLayoutId = R.layout.tlib_tree_list;
	}
	
	protected String getUrl(){
		return getIntent().getStringExtra(EXTRA_LIST_URL);
	}
	
	protected boolean isMultiChoose(){
		return getIntent().getBooleanExtra(EXTRA_MULTI_CHOOSE, false);
	}
	
	protected boolean isChooseLeaf(){
		return getIntent().getBooleanExtra(EXTRA_CHOOSE_LEAF, false);
	}
	
	protected boolean isChooseRoot(){
		return getIntent().getBooleanExtra(EXTRA_CHOOSE_ROOT, false);
	}
	
	@SuppressWarnings("unchecked")
	protected Class<? extends TreeNode> getNodeClass(){
		Serializable extra = getIntent().getSerializableExtra(EXTRA_NODE_CLASS);
		// Any extra that is not a Class, including a missing one, falls back to TreeNode.class.
		return extra instanceof Class ? (Class<? extends TreeNode>)extra : TreeNode.class;
	}
	
	protected SetBaseAdapter createCurrentListAdapter(){
		return new CurrentLevelListAdapter();
	}
	
	protected SetBaseAdapter createPrevLevelListAdapter(){
		return new PrevLevelListAdapter();
	}
	
	protected void initSelectedList(List<TreeNode> listNode){
		// Each array entry is turned into a node through a constructor taking a JSONObject;
		// entries that are not objects, or whose construction throws, are skipped without
		// affecting the rest.
		JSONArray ja = Utils.jsonStrToJsonAry(getIntent().getStringExtra(EXTRA_CHOOSED_JA));
		if(ja != null && ja.length() > 0){
			for(int i = 0;i < ja.length();i++){
				JSONObject jo = ja.optJSONObject(i);
				Class<? extends TreeNode> nodeClass = getNodeClass();
				if(nodeClass != null && jo != null){
					try {
						TreeNode n = nodeClass.getConstructor(JSONObject.class).newInstance(jo);
						listNode.add(n);
					} catch (Exception e) {
					}
				}
			}
		}
	}
	
	/**
	 * Width of the left column, 110 dp converted to pixels; subclasses may override it, and all
	 * animations and the right list width derive from it.
	 */
	protected int getPrevLevelWidth(){
		return WUtils.dipToPixel(110);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if(event.isEventCode(getUrl())){
			if(event.isSuccess()){
				List<TreeNode> childList = event.findReturnParam(List.class);
				TreeNode parent = null;
				// The node passed as the second event parameter by onItemClick is the parent whose
				// children came back; the root request has none.
				Object object = event.getParamAtIndex(1);
				if(object instanceof TreeNode){
					parent = (TreeNode)object;
				}
				
				if(parent == null){
					if(childList.isEmpty()){
						showFailView(WUtils.getString(R.string.tlib_no_data));
					}
					mCurrentListAdapter.replaceAll(childList);
				}else{
					List<TreeNode> currentData = mCurrentListAdapter.getAllItem();
					// Parent found in the right list means a step deeper: save the current level,
					// move it left and animate. Otherwise the tap came from the left list, so only
					// the right list and the highlighted node change.
					if(currentData.contains(parent)){
						mPrevLevelDataStack.push(new ArrayList<TreeNode>(currentData));
						
						@SuppressWarnings("rawtypes")
						Map map = event.findParam(Map.class);
						if(map != null)mPrevLevelSelectedNodeStack.push(parent);

						// The left adapter filters out leaves, so only branch nodes from the saved
						// level show there.
						mPrevLevelListAdapter.replaceAll(currentData);
						mCurrentListAdapter.replaceAll(childList);
						startNextAnimation();
					}else{
						@SuppressWarnings("rawtypes")
						Map map = event.findParam(Map.class);
						if(map != null){
							// Replaces the highlighted node of the current depth instead of
							// pushing, so a sibling tap in the left list keeps the stacks the same
							// size.
							mPrevLevelSelectedNodeStack.pop();
							mPrevLevelSelectedNodeStack.push(parent);
						}
						mPrevLevelListAdapter.notifyDataSetChanged();
						mCurrentListAdapter.replaceAll(childList);
					}
				}
			}else if(mCurrentListAdapter.getCount() == 0 && mPrevLevelListAdapter.getCount() == 0){
				showFailView(event.getFailException().getMessage());
			}
		}
	}

	private void showFailView(String message){
		TextView tvFail = (TextView)findViewById(R.id.tvFail);
		// The fail layout is added on first use and reused afterwards, so repeated failures only
		// change its text.
		if(tvFail == null){
			addContentView(View.inflate(this, R.layout.xlibrary_view_fail, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tvFail = (TextView)findViewById(R.id.tvFail);
		}
		
		tvFail.setText(message);
	}
	
	private void startNextAnimation(){
		// First step away from the root: the left pane is shown at full screen width, then shrunk
		// to the column width, so the old list appears to slide into the left column.
		if(mPrevLevelContentView.getVisibility() == View.GONE){
			mPrevLevelContentView.setVisibility(View.VISIBLE);
			
			LayoutParams parentParams = mPrevLevelContentView.getLayoutParams();
			parentParams.width = XApplication.getScreenWidth();
			mPrevLevelContentView.setLayoutParams(parentParams);
			
			LayoutParams layoutParams = mCurrentLevelListView.getLayoutParams();
			// Example: on a 1080 px screen with a 110 dp column of 330 px, the right list becomes
			// 750 px wide.
			layoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(layoutParams);
			
			ValueAnimator animator = new ValueAnimator();
			animator.setDuration(ANIMATION_TIME);
			animator.setIntValues(XApplication.getScreenWidth(),getPrevLevelWidth());
			animator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int newWidth = (Integer)animation.getAnimatedValue();
					LayoutParams parentParams = mPrevLevelContentView.getLayoutParams();
					parentParams.width = newWidth;
					mPrevLevelContentView.setLayoutParams(parentParams);
				}
			});
			animator.start();
		}else{
			// Deeper steps capture the content area as a bitmap and use it as its background, then
			// animate left padding from the column width to 0 so the new lists slide in over the
			// picture.
			Bitmap prevSnap = convertViewToBitmap(mContentView);
			BitmapDrawable prevSnapDrawable = new BitmapDrawable(prevSnap);
			mPrevLevelSnapStack.add(prevSnapDrawable);
			CompatApi.setBackground(mContentView, prevSnapDrawable);
			
			mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);
			LayoutParams layoutParams = mCurrentLevelListView.getLayoutParams();
			layoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(layoutParams);
			ValueAnimator animator = new ValueAnimator();	
			animator.setDuration(ANIMATION_TIME);
			animator.setIntValues(getPrevLevelWidth(),0);
			animator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int padding = (Integer)animation.getAnimatedValue();
					mContentView.setPadding(padding, 0, 0, 0);
				}
			});
			animator.start();
		}
	}
	
	private void startBackAnimation(boolean isFinishAnimation){
		// A back tap during a running back animation is dropped rather than queued.
		if(mIsOnAnimating)return;
		
		mIsOnAnimating = true;
		// True when one saved level remains: the left pane widens back to full screen and then
		// hides, and the root list returns to full width.
		if(isFinishAnimation){
			ValueAnimator animator = new ValueAnimator();
			animator.setDuration(ANIMATION_TIME);
			animator.setIntValues(getPrevLevelWidth(),XApplication.getScreenWidth());
			animator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int newWidth = (Integer)animation.getAnimatedValue();
					LayoutParams parentParams = mPrevLevelContentView.getLayoutParams();
					parentParams.width = newWidth;
					mPrevLevelContentView.setLayoutParams(parentParams);
				}
			});
			animator.addListener(new SimpleAnimatorListener(){
				@Override
				public void onAnimationEnd(Animator animation) {
					mPrevLevelContentView.setVisibility(View.GONE);
					mPrevLevelListAdapter.replaceAll(null);
					
					LayoutParams layoutParams = mCurrentLevelListView.getLayoutParams();
					layoutParams.width = XApplication.getScreenWidth();
					mCurrentLevelListView.setLayoutParams(layoutParams);
					
					// Popping here empties the data stack, which makes the next back tap a no-op
					// in onClick.
					mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
					mPrevLevelSelectedNodeStack.pop();
					mIsOnAnimating = false;
				}
			});
			animator.start();
		}else{
			// Snapshots exist only for levels beyond the first, so the pop is guarded by an
			// emptiness check.
			if(!mPrevLevelSnapStack.empty()){
				CompatApi.setBackground(mContentView, mPrevLevelSnapStack.pop());
			}
			
			mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);
			LayoutParams layoutParams = mCurrentLevelListView.getLayoutParams();
			layoutParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(layoutParams);
			ValueAnimator animator = new ValueAnimator();	
			animator.setDuration(ANIMATION_TIME);
			animator.setIntValues(0,getPrevLevelWidth());
			animator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int padding = (Integer)animation.getAnimatedValue();
					mContentView.setPadding(padding, 0, 0, 0);
				}
			});
			animator.addListener(new SimpleAnimatorListener(){

				@Override
				public void onAnimationEnd(Animator animation) {
					mContentView.setPadding(0, 0, 0, 0);
					// Example with data stack [root, A-children]: the right list gets A-children,
					// the left list gets root via peek, and one entry stays for the final back.
					mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
					mPrevLevelListAdapter.replaceAll(mPrevLevelDataStack.peek());
					mPrevLevelSelectedNodeStack.pop();
					mIsOnAnimating = false;
				}
			});
			animator.start();
		}
	}
	
	/**
	* Item Click中触发Event的动作可以自定义
	**/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists behave alike: leaf taps go to onLeafNodeClick, and branch taps request
		// children with the node attached so onEventRunEnd can tell the lists apart.
		if(parent.equals(mCurrentLevelListView)){
			TreeNode node = (TreeNode)mCurrentListAdapter.getItem(position);
			if(node.isLeaf()){
				onLeafNodeClick(parent, view, node);
			}else{
				pushEvent(getUrl(), buildParams(node),node);
			}
		}else if(parent.equals(mPrevLevelListView)){
			TreeNode node = (TreeNode)mPrevLevelListAdapter.getItem(position);
			if(node.isLeaf()){
				onLeafNodeClick(parent, view, node);
			}else{
				pushEvent(getUrl(), buildParams(node),node);
			}
		}
	}
	
	/**
	 * Hook for subclasses; leaf taps otherwise do nothing, since selection happens through the
	 * check icons.
	 */
	protected void onLeafNodeClick(AdapterView<?> parent, View view,TreeNode node){
		//Default do nothing
	}
	
	protected HashMap<String,String> buildParams(TreeNode node){
		HashMap<String,String> map = new HashMap<String, String>();
		// Node parameters go in first, so the Intent's EXTRA_LIST_PARAMS values win on any shared
		// key.
		if(node != null)node.buildParams(map);
		Serializable extra = getIntent().getSerializableExtra(EXTRA_LIST_PARAMS);
		if(extra != null && extra instanceof Map){
			map.putAll((Map<String, String>)extra);
		}
		return map;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_back_prev_level){
			// Back taps are ignored while the progress dialog is showing.
			if(!isXProgressDialogShowing()){
				// With an empty data stack there is no saved level to go back to, so nothing runs.
				if(!mPrevLevelDataStack.empty()){
					// A size of one selects the final collapse to root; any larger size steps back
					// one level and keeps the left pane.
					startBackAnimation(mPrevLevelDataStack.size() == 1 ? true : false);
				}
			}
		}
	}
	
	/**
	 * Match is by id with TextUtils.equals, so two nodes whose ids are both null count as equal.
	 */
	protected boolean isSelectedItem(TreeNode treeNode){
		if(treeNode != null){
			for(TreeNode n : mSelectedNodeList){
				if(TextUtils.equals(n.id, treeNode.id)){
					return true;
				}
			}	
		}
		return false;
	}
	
	/**
	 * Does nothing if a node with the same id is already chosen, keeping the list free of
	 * duplicates by id.
	 */
	protected void addSeletedItem(TreeNode treeNode){
		if(treeNode != null){
			for(TreeNode n : mSelectedNodeList){
				if(TextUtils.equals(n.id, treeNode.id)){
					return;
				}
			}	
			mSelectedNodeList.add(treeNode);
		}
	}
	
	/**
	 * Removes every entry sharing the id, using the iterator to delete safely while iterating.
	 */
	protected void removeSelectedItem(TreeNode treeNode){
		if(treeNode != null){
			Iterator<TreeNode> iterator = mSelectedNodeList.iterator();
			while(iterator.hasNext()){
				TreeNode n = iterator.next();
				if(TextUtils.equals(n.id, treeNode.id)){
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Builds rows in code with a select icon, the name and an arrow, and handles taps on the icons
	 * to change the selection.
	 */
	private class CurrentLevelListAdapter extends SetBaseAdapter implements OnClickListener{
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				LinearLayout layout = new LinearLayout(context);
				layout.setBackgroundResource(R.drawable.selector_list_item_bg);
				layout.setMinimumHeight(WUtils.dipToPixel(55));
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				
				ImageView ivSelect = new ImageView(context);
				ivSelect.setId(R.id.ivChoose);
				ivSelect.setImageResource(R.drawable.gen2_icon_uncheck);
				ivSelect.setScaleType(ScaleType.CENTER);
				ivSelect.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
				ivSelect.setOnClickListener(this);
				layout.addView(ivSelect,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
				TextView tvName = new TextView(context);
				tvName.setId(R.id.tv_name);
				tvName.setTextColor(0xff313131);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvName.setSingleLine();
				layout.addView(tvName,new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1.0f));
				
				ImageView ivIndicator = new ImageView(context);
				ivIndicator.setId(R.id.iv_arrow);
				ivIndicator.setImageResource(R.drawable.btn_icon_arrow);
				ivIndicator.setScaleType(ScaleType.CENTER);
				ivIndicator.setPadding(WUtils.dipToPixel(10), 0, WUtils.dipToPixel(10), 0);
				ivIndicator.setOnClickListener(this);
				layout.addView(ivIndicator,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				
				convertView = layout;
			}
			
			ImageView ivSelect = (ImageView)convertView.findViewById(R.id.ivChoose);
			TextView tvName = (TextView)convertView.findViewById(R.id.tv_name);
			ImageView ivArrow = (ImageView)convertView.findViewById(R.id.iv_arrow);
			
			TreeNode node = (TreeNode)getItem(position);
			tvName.setText(node.name);
			
			// Three modes: branch nodes with root choosing get a left checkbox and a passive
			// arrow; leaves with leaf choosing use the arrow slot as the checkbox; all others show
			// only an arrow for branches and no image (resource 0) for leaves.
			if(isChooseRoot() && !node.isLeaf()){
				ivSelect.setVisibility(View.VISIBLE);
				ivSelect.setClickable(true);
				ivSelect.setImageResource(isSelectedItem(node) ? R.drawable.gen2_icon_check : R.drawable.gen2_icon_uncheck);
				ivSelect.setTag(node);
				ivArrow.setImageResource(R.drawable.btn_icon_arrow);
				ivArrow.setClickable(false);
				
				tvName.setPadding(0, 0	, 0, 0);
			}else if(isChooseLeaf() && node.isLeaf()){
				ivSelect.setVisibility(View.GONE);
				ivArrow.setImageResource(isSelectedItem(node) ? R.drawable.gen2_icon_check : R.drawable.gen2_icon_uncheck);
				ivArrow.setClickable(true);
				ivArrow.setTag(node);
				
				tvName.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
			}else{
				ivSelect.setVisibility(View.GONE);
				ivArrow.setImageResource(node.isLeaf() ? 0 : R.drawable.btn_icon_arrow);
				ivArrow.setClickable(false);
				
				tvName.setPadding(WUtils.dipToPixel(10), 0, 0, 0);
			}
			
			// If any opened ancestor in the selected-node stack is itself chosen, every row below
			// it shows checked and its icon is made non-clickable.
			if(!mPrevLevelSelectedNodeStack.isEmpty()){
				boolean isSelected = false;
				Iterator<TreeNode> iterator = mPrevLevelSelectedNodeStack.iterator();
				while(iterator.hasNext()){
					isSelected = isSelectedItem(iterator.next());
					if(isSelected){
						break;
					}
				}
				
				if(isSelected){
					if(node.isLeaf()){
						ivArrow.setImageResource(R.drawable.gen2_icon_check);
						ivArrow.setClickable(false);
					}else{
						ivSelect.setImageResource(R.drawable.gen2_icon_check);
						ivSelect.setClickable(false);
					}
				}	
			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag is set only in the two checkable modes, which are also the only modes where
			// these icons are clickable.
			if(v.getId() == R.id.iv_arrow || v.getId() == R.id.ivChoose){
				TreeNode node = (TreeNode)v.getTag();
				if(isMultiChoose()){
					if(isSelectedItem(node)){
						removeSelectedItem(node);
					}else{
						addSeletedItem(node);
					}
				}else{
					// Single-choice mode clears previous choices first, so exactly one node stays
					// selected after each tap.
					mSelectedNodeList.clear();
					addSeletedItem(node);
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Left-column adapter showing only branch nodes and highlighting the node whose children are
	 * on the right.
	 */
	private class PrevLevelListAdapter extends SetBaseAdapter{
		
		@SuppressWarnings("rawtypes")
		@Override
		public void replaceAll(Collection c) {
			// Null is passed through to clear the list when the pane collapses; any other
			// collection is copied without its leaves.
			if(c == null){
				super.replaceAll(null);
			}else{
				List<TreeNode> treeNodes = new ArrayList<TreeNode>();
				@SuppressWarnings("unchecked")
				Iterator<TreeNode> iterator = c.iterator();	
				while(iterator.hasNext()){
					TreeNode node = iterator.next();
					if(!node.isLeaf()){
						treeNodes.add(node);
					}
				}
				
				super.replaceAll(treeNodes);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				Context context = parent.getContext();
				FrameLayout layout = new FrameLayout(context);
				layout.setMinimumHeight(WUtils.dipToPixel(55));
				
				TextView tvName = new TextView(context);
				tvName.setId(R.id.tv_name);
				tvName.setTextColor(WUtils.getColor(R.color.gray_313131));
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				layout.addView(tvName,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_VERTICAL));
				FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams)tvName.getLayoutParams();
				flLayoutParams.leftMargin = WUtils.dipToPixel(15);
				
				ImageView ivImageView = new ImageView(context);
				ivImageView.setId(R.id.indicator);
				ivImageView.setImageResource(R.drawable.gen_organization_arrow);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				layout.addView(ivImageView,layoutParams);
				
				ImageView imageView = new ImageView(context);
				imageView.setBackgroundResource(R.drawable.gen_line_horizontal);
				layout.addView(imageView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
				
				convertView = layout;
			}
			
			TextView tvName = (TextView)convertView.findViewById(R.id.tv_name);
			View ivArrow = convertView.findViewById(R.id.indicator);
			TreeNode node = (TreeNode)getItem(position);
			tvName.setText(node.name);
			// The top of the selected-node stack is the opened node; its row gets the pressed
			// background and a visible arrow, and every other row gets neither.
			TreeNode selectedNode = !mPrevLevelSelectedNodeStack.empty() ? mPrevLevelSelectedNodeStack.peek() : null;
			if(node.equals(selectedNode)){
				convertView.setBackgroundResource(R.drawable.gen_list_withe_p);
				ivArrow.setVisibility(View.VISIBLE);
			}else{
				convertView.setBackgroundResource(R.drawable.selector_list_item_bg);
				ivArrow.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Draws the view at its measured size into an ARGB_8888 bitmap at 4 bytes per pixel; a
	 * 1080×1920 view takes about 8.3 MB per snapshot kept on the stack.
	 */
	public static Bitmap convertViewToBitmap(View view){
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);   
		    view.draw(canvas);
		return bitmap;
	}
}
