/*
 * Browses an organisation tree one level at a time. The opened level shows in a main list and,
 * after the first drill-down, its parent level shows in a narrow left column; the screen can also
 * return a chosen set of entries to the caller. Each level is fetched through the event system
 * under the getUrl() code, and onEventRunEnd reads the tag passed to pushEvent to tell a
 * drill-down, a switch within the left column and the initial load apart. Three stacks move
 * together: parent level lists, the parent ids highlighted in the left column, and bitmap
 * snapshots used to slide between deeper levels; the back button unwinds them through
 * startBackAnimation.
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
import com.garbenor.im.IMKernel;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.CompatApi;
import com.garbenor.tlib.base.Utils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.activity.UserDetailActivity;
import com.garbenor.waiqing.model.BaseUser;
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
 * Acts as the item click listener for both lists, telling them apart by the parent view, and as
 * the click listener for the back-to-previous-level button.
 */
public class MultiLevelListActivity extends BaseActivity implements OnItemClickListener, OnClickListener{
	
	/**
	 * Tags passed to pushEvent by onItemClick and read back in onEventRunEnd; a load with neither
	 * tag is the initial root request from onCreate.
	 */
	private static final String CURRENT_LEVEL_REQUEST = "current_level_request";
	private static final String PREV_LEVEL_REQUEST = "prev_level_request";
	
	/**
	 * Duration in milliseconds of every slide animation, in both directions.
	 */
	private static final int ANIMATION_TIME = 200;
	
	/**
	 * Boolean intent extras: hide the local user's own row, keep only non-"com" entries for member
	 * assignment, or keep only "com" entries for organisation assignment, which also disables row
	 * taps.
	 */
	public static final String EXTRA_HIDE_SELF = "extra_hide_self";
	public static final String EXTRA_ASSIGN_MEMBER = "extra_assign_member";
	public static final String EXTRA_ASSIGN_ORG = "extra_assign_org";
	
	/**
	 * Left column holding mPrevLevelListView; GONE until the first drill-down and hidden again
	 * when the last saved level is popped.
	 */
	private FrameLayout mPrevLevelContentView;
	protected ListView mPrevLevelListView;
	protected ListView mCurrentLevelListView;
	
	protected SetBaseAdapter mPrevLevelListAdapter;
	protected SetBaseAdapter mCurrentListAdapter;
	
	/**
	 * Parent level lists, one per drill-down, each pushed before the current list is replaced; the
	 * top matches the data shown in the left column.
	 */
	private Stack<List<PartyOrg>> mPrevLevelDataStack;
	/**
	 * Snapshots of mContentView taken on each drill-down after the first, shown as its background
	 * while sliding; while in step it holds one entry fewer than mPrevLevelDataStack.
	 */
	private Stack<BitmapDrawable> mPrevLevelSnapStack;
	/**
	 * Id of the entry opened from each parent level; the top is highlighted in the left column,
	 * and a PREV_LEVEL_REQUEST replaces it rather than pushing.
	 */
	private Stack<String> mPrevLevelSelectedIdStack;
	
	private LinearLayout mContentView;
	
	/**
	 * Current choice, matched by id only; seeded from the caller's "result" extra and returned by
	 * the OK button.
	 */
	private List<PartyOrg> mSelectedItemList;
	
	/**
	 * Set at the start of startBackAnimation and cleared in its end listeners, so onClick ignores
	 * back taps until the stacks have been popped.
	 */
	private boolean mIsBackAnimating;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPrevLevelDataStack = new Stack<List<PartyOrg>>();
		mPrevLevelSnapStack = new Stack<BitmapDrawable>();
		mPrevLevelSelectedIdStack = new Stack<String>();
		mSelectedItemList = new ArrayList<PartyOrg>();
		
		// Fills mSelectedItemList in place from the caller's "result" extra, so rows drawn later
		// show those entries as checked.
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
		mPrevLevelContentView.setVisibility(View.GONE);
		
		mContentView = (LinearLayout) findViewById(R.id.ll_container);
		
		// The runner fetches getUrl() and parses the response into a list of getItemClass()
		// objects; the same string is the event code onEventRunEnd matches, so overriding getUrl
		// changes both.
		mEventManager.registerEventRunner(getUrl(), new SimpleGetListRunner(getUrl(), getItemClass()));
		
		addAndManageEventListener(getUrl());
		
		// Initial root request: buildParams(null) sends only the mode flags and no tag is passed,
		// so the result lands in the last branch of onEventRunEnd.
		pushEvent(getUrl(), buildParams(null));
		
		findViewById(R.id.tv_back_prev_level).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_back_prev_level).setOnClickListener(this);
		
		//如果是选择窗口多选或单选
		if (isChoose() || isMultiChoose()) {
			addTextButtonInTitleRight(R.string.ok).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With an empty selection nothing happens: no result is set and the activity
					// stays open.
					if (!mSelectedItemList.isEmpty()) {
						Iterator<PartyOrg> iterator = mSelectedItemList.iterator();
						StringBuilder ids = new StringBuilder();
						StringBuilder names = new StringBuilder();
						JSONArray array = new JSONArray();
						// Builds three parallel forms of the selection; entries with ids "a" and
						// "b" named "X" and "Y" yield ids "a,b", names "X,Y" and a JSON array of
						// two objects holding id, type and name.
						while (iterator.hasNext()) {
							PartyOrg item = iterator.next();
							if (ids.length() > 0) {
								ids.append(",");
							}
							ids.append(item.id);
							
							if (names.length() > 0) {
								names.append(",");
							}
							names.append(item.name);
							
							JSONObject obj = new JSONObject();
							// A JSON failure leaves out only this entry's object; its id and name
							// have already been appended.
							try {
								obj.put("id", item.id);
								obj.put("type", item.id_type);
								obj.put("name", item.name);
								
								array.put(obj);
							} catch (Exception e) {
							}
						}
						Intent intent = new Intent();
						// The comma-joined ids and names form the DataContext, and the JSON array
						// string travels in its object field under the "result" extra.
						DataContext data = new DataContext(ids.toString(), names.toString());
						data.object = array.toString();
						intent.putExtra("result", data);
						
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
		}
		
	}
	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			ba.mTitleText = title;
		}else {
			ba.mTitleTextStringId = R.string.party_org_info;
		}
		ba.mActivityLayoutId = R.layout.activity_multi_level_list;
	}
	
	/**
	 * Element type the list runner parses responses into; the rest of this class casts items to
	 * PartyOrg, so an override must still yield PartyOrg instances.
	 */
	protected Class getItemClass() {
		return PartyOrg.class;
	}
	
	/**
	 * Factory hooks called once in onCreate; the results are kept in mCurrentListAdapter and
	 * mPrevLevelListAdapter.
	 */
	protected SetBaseAdapter createCurrentListAdapter() {
		return new CurrentLevelListAdapter();
	}
	
	protected SetBaseAdapter createPrevLevelListAdapter() {
		return new PrevLevelListAdapter();
	}
	
	/**
	 * Tries three encodings of the caller's DataContext in turn and appends what it finds to the
	 * given list.
	 */
	protected void initSelectedList(List<PartyOrg> selectedList) {
		//根据id和showString属性获取已选择的对象列表，这里要特殊处理。
		Serializable serializable = getIntent().getSerializableExtra("result");
		if (serializable instanceof DataContext) {
			DataContext context = (DataContext) serializable;
			JSONArray array = Utils.jsonStrToJsonAry(context.getId());
			
			String[] ids = context.getId().split(",");
			String[] names = context.showString.split(",");
			
			// First branch: the id parses as a JSON array with one entry per comma-separated name.
			// It must come first because split(",") also cuts a JSON id, so an array holding one
			// object becomes several pieces while there is only one name.
			if (array != null && array.length() == names.length) {
				for (int i=0;i<array.length();i++) {
					PartyOrg org = new PartyOrg();
					JSONObject obj = array.optJSONObject(i);
					org.id = obj.optString("id");
					org.id_type = obj.optString("type");
					org.name = obj.optString("name");
					selectedList.add(org);
				}
			}else if (ids != null && ids.length == names.length) {
				for (int i=0;i<ids.length;i++) {
					PartyOrg org = new PartyOrg();
					org.id = ids[i];
					org.name = names[i];
					selectedList.add(org);
				}
			}else {
				// Last resort: the id holds a single JSON object; if it yields nothing, the
				// selection stays empty.
				JSONObject obj = Utils.jsonStrToJsonObj(context.getId());
				if (obj != null) {
					PartyOrg org = new PartyOrg();
					org.id = obj.optString("id");
					org.id_type = obj.optString("type");
					org.name = obj.optString("name");
					selectedList.add(org);
				}
			}
		}
	}
	/**
	 * Mode flags are read from the intent extras on every call; each is false when absent.
	 */
	protected boolean isChoose() {
		return getIntent().getBooleanExtra("choose", false);
	}
	
	protected boolean isMultiChoose() {
		return getIntent().getBooleanExtra("multichoose", false);
	}
	
	protected boolean isSelectDept() {
		return getIntent().getBooleanExtra("departselect", false);
	}
	
	protected boolean isHideSelf() {
		return getIntent().getBooleanExtra(EXTRA_HIDE_SELF, false);
	}
	
	protected boolean isAssignMember() {
		return getIntent().getBooleanExtra(EXTRA_ASSIGN_MEMBER, false);
	}
	
	protected boolean isAssignOrg() {
		return getIntent().getBooleanExtra(EXTRA_ASSIGN_ORG, false);
	}
	
	/**
	 * Width of the left column in pixels, 110dp; for example 330px at a density of 3.
	 */
	protected int getPrevLevelWidth() {
		return WUtils.dipToPixel(110);
	}
	
	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.isEventCode(getUrl())) {
			if (event.isSuccess()) {
				// Filters the list in place before it is stored: member assignment drops "com"
				// entries, and organisation assignment keeps only those.
				List<PartyOrg> list = event.findReturnParam(List.class);
				
				if (isAssignMember()) {
					Iterator<PartyOrg> iterator = list.iterator();
					while(iterator.hasNext()) {
						PartyOrg item = iterator.next();
						if ("com".equals(item.id_type)) {
							iterator.remove();
						}
					}
				}else if (isAssignOrg()) {
					Iterator<PartyOrg> iterator = list.iterator();
					while(iterator.hasNext()) {
						PartyOrg item = iterator.next();
						if (!"com".equals(item.id_type)) {
							iterator.remove();
						}
					}
				}
				
				// The second event parameter is the tag from onItemClick; it decides whether depth
				// grows, stays the same, or this is the first load.
				if (TextUtils.equals(CURRENT_LEVEL_REQUEST, (String)event.getParamAtIndex(1))) {
					// Drill-down: the old current level becomes the parent level. A copy is pushed
					// because the adapter's list is replaced just below, and an empty current list
					// is not pushed.
					List<PartyOrg> currentList = mCurrentListAdapter.getAllItem();
					if (!Utils.isEmpty(currentList)) {
						mPrevLevelDataStack.push(new ArrayList<PartyOrg>(currentList));
					}
					Map<String, String> paramsMap = (Map<String, String>) event.findParam(Map.class);
					if (paramsMap != null) {
						// The opened id is read back from the request parameters so the left
						// column can highlight it.
						mPrevLevelSelectedIdStack.push(paramsMap.get("id"));
					}
					
					// PrevLevelListAdapter keeps only entries with children, so leaf rows from the
					// old level do not reach the left column.
					mPrevLevelListAdapter.replaceAll(currentList);
					mCurrentListAdapter.replaceAll(list);
					// Runs after both adapters are updated; it opens the left column on the first
					// drill-down and slides a snapshot on later ones.
					startNextAnimation();
				}else if (TextUtils.equals(PREV_LEVEL_REQUEST, (String)event.getParamAtIndex(1))) {
					// Sibling switch within the left column: depth is unchanged, so the top
					// selected id is replaced instead of pushed, and neither data stack moves.
					Map<String, String> paramsMap = (Map<String, String>) event.findParam(Map.class);
					if (paramsMap != null) {
						mPrevLevelSelectedIdStack.pop();
						mPrevLevelSelectedIdStack.push(paramsMap.get("id"));
					}
					// Only the highlight changes here, so a redraw is enough and the left column's
					// data stays as it was.
					mPrevLevelListAdapter.notifyDataSetChanged();
					mCurrentListAdapter.replaceAll(list);
				}else {
					// Initial load: an empty result shows the no-data message over the layout.
					if (list.isEmpty()) {
						showFailView(WUtils.getString(R.string.tlib_no_data));
					}
					mCurrentListAdapter.replaceAll(list);
				}
			}else {
				// A failure shows an error only when both lists are empty, so a failed drill-down
				// or switch leaves the lists and stacks untouched.
				if (mCurrentListAdapter.getCount() == 0 && mPrevLevelListAdapter.getCount() == 0) {
					showFailView(event.getFailException().getMessage());
				}
			}
		}
	}
	
	/**
	 * Adds the shared failure layout over the whole window on first use and reuses its text view
	 * afterwards, so repeated calls only replace the message.
	 */
	private void showFailView(String showInfo) {
		TextView tvFail = (TextView) findViewById(R.id.tvFail);
		if (tvFail == null) {
			addContentView(View.inflate(this, R.layout.xlibrary_view_fail, null), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
			tvFail = (TextView) findViewById(R.id.tvFail);
		}
		tvFail.setText(showInfo);
	}
	
	private void startNextAnimation() {
		// First drill-down: the left column is shown at full screen width and its width animates
		// down to getPrevLevelWidth(). On a 1080px screen at density 3 it goes from 1080 to 330,
		// and the current list is set to 750px.
		if (mPrevLevelContentView.getVisibility() == View.GONE) {
			mPrevLevelContentView.setVisibility(View.VISIBLE);
			LayoutParams params = mPrevLevelContentView.getLayoutParams();
			params.width = XApplication.getScreenWidth();
			mPrevLevelContentView.setLayoutParams(params);
			
			LayoutParams listParams = mCurrentLevelListView.getLayoutParams();
			listParams.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(listParams);
			
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setDuration(ANIMATION_TIME);
			valueAnimator.setIntValues(XApplication.getScreenWidth(), getPrevLevelWidth());
			valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					LayoutParams params = mPrevLevelContentView.getLayoutParams();
					params.width = value;
					mPrevLevelContentView.setLayoutParams(params);
				}
			});
			valueAnimator.start();
		}else {
			// Deeper drill-downs: the container as currently drawn is frozen into its own
			// background, and the content is padded by the column width. The padding then animates
			// back to 0, so the lists move left across the snapshot.
			Bitmap bitmap = convertViewToBitmap(mContentView);
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			// Pushed so the matching back step can restore it as the background.
			mPrevLevelSnapStack.add(drawable);
			CompatApi.setBackground(mContentView, drawable);
			mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);
			
			LayoutParams params = mCurrentLevelListView.getLayoutParams();
			params.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(params);
			
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setDuration(ANIMATION_TIME);
			valueAnimator.setIntValues(getPrevLevelWidth(), 0);
			valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					mContentView.setPadding(value, 0, 0, 0);
				}
			});
			valueAnimator.start();
		}
	}
	
	/**
	 * Reverses startNextAnimation. With isGoneAnimation the left column widens back to full screen
	 * and is hidden; otherwise the saved snapshot is shown while the padding grows from 0 to the
	 * column width. The data and id stacks are popped only in the end listeners, which is why
	 * mIsBackAnimating stays set until then.
	 */
	private void startBackAnimation(boolean isGoneAnimation) {
		mIsBackAnimating = true;
		if (isGoneAnimation) {
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setDuration(ANIMATION_TIME);
			valueAnimator.setIntValues(getPrevLevelWidth(), XApplication.getScreenWidth());
			valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					LayoutParams params = mPrevLevelContentView.getLayoutParams();
					params.width = value;
					mPrevLevelContentView.setLayoutParams(params);
				}
			});
			valueAnimator.addListener(new SimpleAnimatorListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// After the collapse the screen returns to the single-list state: the left
					// list is cleared, the current list gets full width, and the only saved level
					// is shown again.
					mPrevLevelContentView.setVisibility(View.GONE);
					mPrevLevelListAdapter.replaceAll(null);
					LayoutParams params = mCurrentLevelListView.getLayoutParams();
					params.width = XApplication.getScreenWidth();
					mCurrentLevelListView.setLayoutParams(params);
					mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
					mPrevLevelSelectedIdStack.pop();
					mIsBackAnimating = false;
				}
			});
			valueAnimator.start();
		}else {
			// The snapshot shows the screen as captured before the last drill-down's slide.
			if (!mPrevLevelSnapStack.empty()) {
				CompatApi.setBackground(mContentView, mPrevLevelSnapStack.pop());
			}
			mContentView.setPadding(getPrevLevelWidth(), 0, 0, 0);
			
			LayoutParams params = mCurrentLevelListView.getLayoutParams();
			params.width = XApplication.getScreenWidth() - getPrevLevelWidth();
			mCurrentLevelListView.setLayoutParams(params);
			
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setDuration(ANIMATION_TIME);
			valueAnimator.setIntValues(0, getPrevLevelWidth());
			valueAnimator.addUpdateListener(new AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (Integer) animation.getAnimatedValue();
					mContentView.setPadding(value, 0, 0, 0);
				}
			});
			valueAnimator.addListener(new SimpleAnimatorListener() {

				@Override
				public void onAnimationEnd(Animator animation) {
					mContentView.setPadding(0, 0, 0, 0);
					// Pops one level and then peeks the next, so this branch needs at least two
					// saved levels; the new top becomes the left column's data, in the order
					// onEventRunEnd pushed them.
					mCurrentListAdapter.replaceAll(mPrevLevelDataStack.pop());
					
					//将栈顶的对象列表设置为上层列表
					mPrevLevelListAdapter.replaceAll(mPrevLevelDataStack.peek());
					
					//弹出上一次选择的对象id
					mPrevLevelSelectedIdStack.pop();
					mIsBackAnimating = false;
				}
			});
			valueAnimator.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// In organisation assignment mode, taps on rows are ignored.
		if (isAssignOrg()) {
			return;
		}
		
		if (parent.equals(mCurrentLevelListView)) {
			PartyOrg org = (PartyOrg) mCurrentListAdapter.getItem(position);
			// Rows with children request the next level; leaf rows open UserDetailActivity with
			// their id.
			if (org.hasChild()) {
				pushEvent(getUrl(), buildParams(org), CURRENT_LEVEL_REQUEST);
			}else {
				SystemUtils.launchIDActivity(this, UserDetailActivity.class, org.id);
			}
		}else if (parent.equals(mPrevLevelListView)) {
			// The left column holds only rows with children, so a tap there reloads the current
			// list with a sibling under PREV_LEVEL_REQUEST.
			PartyOrg org = (PartyOrg) mPrevLevelListAdapter.getItem(position);
			if (org.hasChild()) {
				pushEvent(getUrl(), buildParams(org), PREV_LEVEL_REQUEST);
			}else {
				SystemUtils.launchIDActivity(this, UserDetailActivity.class, org.id);
			}
		}
	}
	
	/**
	 * Builds the request parameters for one level; a null org, as in the initial load, sends only
	 * the two mode flags. The "id" entry is what onEventRunEnd reads back for the highlight.
	 */
	protected HashMap<String, String> buildParams(PartyOrg org) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (org != null) {
			map.put("id", org.id);
			map.put("id_type", org.id_type);
			map.put("is_last_layer", org.is_last_layer);
		}
		if (isSelectDept()) {
			map.put("is_need_user", "0");
		} else {
			map.put("is_need_user", "1");
		}
		
		if (isAssignOrg()) {
			map.put("only_show_first_sub", "1");
		} else {
			map.put("only_show_first_sub", "0");
		}
		
		return map;
	}

	@Override
	public void onClick(View v) {
		// Back is ignored while the progress dialog shows or a back slide runs, since either would
		// change the stacks midway. With exactly one saved level the left column collapses; with
		// more, the previous snapshot slides back.
		if (v.getId() == R.id.tv_back_prev_level) {
			if (!isXProgressDialogShowing() && !mIsBackAnimating) {
				startBackAnimation(mPrevLevelDataStack.size() == 1);
			}
		}
	}
	
	/**
	 * Checks, adds and removals all compare ids only, so a seeded entry without a type still
	 * matches a freshly loaded row.
	 */
	protected boolean isSelectedItem(PartyOrg org) {
		if (org != null) {
			for (PartyOrg item : mSelectedItemList) {
				if (TextUtils.equals(org.id, item.id)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Adds nothing when an entry with the same id exists, which keeps ids unique in the selection.
	 */
	protected void addSeletedItem(PartyOrg org) {
		if (org != null) {
			for (PartyOrg item : mSelectedItemList) {
				if (TextUtils.equals(org.id, item.id)) {
					return;
				}
			}
			mSelectedItemList.add(org);
		}
	}
	
	/**
	 * Matches on id alone, the same as the add and lookup checks above.
	 */
	protected void removeSelectedItem(PartyOrg org) {
		if (org != null) {
			// Removes every entry with that id through the iterator, which avoids a
			// ConcurrentModificationException during the loop.
			Iterator<PartyOrg> iterator = mSelectedItemList.iterator();
			while(iterator.hasNext()) {
				PartyOrg item = iterator.next();
				if (TextUtils.equals(org.id, item.id)) {
					iterator.remove();
				}
			}
		}
	}
	
	/**
	 * Renders the view at its measured size into a new ARGB_8888 bitmap; an unmeasured view has
	 * size 0, which Bitmap.createBitmap rejects.
	 */
	public static Bitmap convertViewToBitmap(View view){
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
		      view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Rows of the opened level, built in code; in choose modes the arrow view doubles as a check
	 * box and is its own click target.
	 */
	private class CurrentLevelListAdapter extends SetBaseAdapter implements OnClickListener{
		
		@Override
		public void replaceAll(Collection collection) {
			// With hide-self on, drops the row whose id equals the local IM user before storing;
			// the collection passed in is not modified.
			if (collection != null && isHideSelf()) {
				List<PartyOrg> newCollection = new ArrayList<MultiLevelListActivity.PartyOrg>();
				for (Object obj : collection) {
					PartyOrg org = (PartyOrg) obj;
					if (TextUtils.equals(IMKernel.getLocalUser(), org.id)) {
						continue;
					}
					newCollection.add(org);
				}
				super.replaceAll(newCollection);
			}else {
				super.replaceAll(collection);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are created only for new rows; the ids set here let recycled rows be looked up
			// again below.
			if (convertView == null) {
				Context context = parent.getContext();
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setBackgroundResource(R.drawable.selector_list_item_bg);
				linearLayout.setMinimumHeight(WUtils.dipToPixel(75));
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				
				ImageView iv_avatar = new ImageView(context);
				iv_avatar.setId(R.id.iv_avatar);
				iv_avatar.setImageResource(R.drawable.zuzhi_ic_head);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WUtils.dipToPixel(50), WUtils.dipToPixel(50));
				params.leftMargin = WUtils.dipToPixel(13);
				params.rightMargin = WUtils.dipToPixel(10);
				linearLayout.addView(iv_avatar, params);
				
				LinearLayout textLinearLayout = new LinearLayout(context);
				textLinearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(textLinearLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				
				TextView tv1 = new TextView(context);
				tv1.setId(R.id.tv_name);
				tv1.setTextColor(0xff313131);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv1.setSingleLine();
				textLinearLayout.addView(tv1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
				TextView tv2 = new TextView(context);
				tv2.setId(R.id.tv2);
				tv2.setTextColor(0xff7d7d7d);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.topMargin = WUtils.dipToPixel(5);
				params2.bottomMargin = WUtils.dipToPixel(2);
				textLinearLayout.addView(tv2, params2);
				
				TextView tv3 = new TextView(context);
				tv3.setId(R.id.tv3);
				tv3.setTextColor(0xff7d7d7d);
				tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				textLinearLayout.addView(tv3, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				ImageView iv_arrow = new ImageView(context);
				iv_arrow.setId(R.id.iv_arrow);
				iv_arrow.setImageResource(R.drawable.btn_icon_arrow);
				iv_arrow.setScaleType(ScaleType.CENTER);
				iv_arrow.setPadding(WUtils.dipToPixel(15), 0, WUtils.dipToPixel(15), 0);
				iv_arrow.setOnClickListener(this);
				linearLayout.addView(iv_arrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				convertView = linearLayout;
			}
			ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
			TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
			ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			PartyOrg org = (PartyOrg) getItem(position);
			tv_name.setText(org.name);
			// Every text view is set in each branch because recycled rows keep the previous item's
			// text; a leaf without a duty name shows its phone on the second line and clears the
			// third.
			if (org.hasChild()) {
				iv_avatar.setImageResource(R.drawable.zuzhi_ic_head);
				tv2.setText(WUtils.getString(R.string.unit_leader) + "：" + Utils.getText(org.party_secretary, R.string.party_no_data));
				tv3.setText(WUtils.getString(R.string.unit_member_count) + "：" + Utils.getText(org.total_user_num, "0"));
			}else {
				XApplication.setBitmap(iv_avatar, org.avatar, R.drawable.avatar_user);
				if (TextUtils.isEmpty(org.duty_name)) {
					tv2.setText(org.phone);
					tv3.setText("");
				}else {
					tv2.setText(org.duty_name);
					tv3.setText(org.phone);
				}
			}
			// The arrow becomes a check box for departments in department selection, or for
			// non-departments in plain choose mode, and its tag carries the row's entry to
			// onClick. Otherwise it is made non-clickable so the tap reaches the row.
			if (isSelectDept() && org.isDept()) {
				iv_arrow.setImageResource(isSelectedItem(org)?R.drawable.gen_icon_check_s:R.drawable.gen_icon_check);
				iv_arrow.setClickable(true);
				iv_arrow.setTag(org);
			}else if (isChoose() && !isSelectDept() && !org.isDept()) {
				iv_arrow.setImageResource(isSelectedItem(org)?R.drawable.gen_icon_check_s:R.drawable.gen_icon_check);
				iv_arrow.setClickable(true);
				iv_arrow.setTag(org);
			}else {
				iv_arrow.setImageResource(R.drawable.btn_icon_arrow);
				iv_arrow.setClickable(false);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_arrow) {
				PartyOrg org = (PartyOrg) v.getTag();
				// Multi choice toggles the tapped entry; single choice clears the list first, so
				// tapping the chosen entry again keeps it chosen. The redraw updates every visible
				// check icon.
				if (isMultiChoose()) {
					if (isSelectedItem(org)) {
						removeSelectedItem(org);
					}else {
						addSeletedItem(org);
					}
				}else {
					mSelectedItemList.clear();
					addSeletedItem(org);
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Left column adapter: only entries with children are kept, so every row can be opened, and
	 * null clears the list.
	 */
	private class PrevLevelListAdapter extends SetBaseAdapter{
		
		@Override
		public void replaceAll(Collection collection) {
			if (collection == null) {
				super.replaceAll(null);
			}else {
				List<PartyOrg> newCollection = new ArrayList<PartyOrg>();
				for (Object obj : collection) {
					PartyOrg org = (PartyOrg) obj;
					if (org.hasChild()) {
						newCollection.add(org);
					}
				}
				super.replaceAll(newCollection);
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				Context context = parent.getContext();
				FrameLayout frameLayout = new FrameLayout(context);
				
				TextView tv1 = new TextView(context);
				tv1.setId(R.id.tv_name);
				tv1.setTextColor(WUtils.getColor(R.color.gray_313131));
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
				params1.leftMargin = WUtils.dipToPixel(15);
				params1.topMargin = WUtils.dipToPixel(20);
				params1.bottomMargin = WUtils.dipToPixel(20);
				frameLayout.addView(tv1, params1);
				
				ImageView iv_indicator = new ImageView(context);
				iv_indicator.setId(R.id.indicator);
				iv_indicator.setImageResource(R.drawable.gen_organization_arrow);
				FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				frameLayout.addView(iv_indicator, params2);
				
				ImageView iv_line = new ImageView(context);
				iv_line.setBackgroundResource(R.drawable.gen_line_h);
				FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
				frameLayout.addView(iv_line, params3);
				convertView = frameLayout;
			}
			
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			View iv_indicator = convertView.findViewById(R.id.indicator);
			
			PartyOrg partyOrg = (PartyOrg) getItem(position);
			tv_name.setText(partyOrg.name);
			
			// Highlights the row whose id is on top of mPrevLevelSelectedIdStack with a red
			// background, white text and the indicator; both branches set all three because rows
			// are recycled.
			String selectedId = "";
			if (!mPrevLevelSelectedIdStack.empty()) {
				selectedId = mPrevLevelSelectedIdStack.peek();
			}
			
			if (TextUtils.equals(partyOrg.id, selectedId)) {
				convertView.setBackgroundColor(WUtils.getColor(R.color.red_FF3F3F));
				iv_indicator.setVisibility(View.VISIBLE);
				tv_name.setTextColor(WUtils.getColor(R.color.white));
			}else {
				convertView.setBackgroundColor(WUtils.getColor(R.color.gray_F0F0F0));
				iv_indicator.setVisibility(View.GONE);
				tv_name.setTextColor(WUtils.getColor(R.color.gray_313131));
			}
			
			return convertView;
		}
	}
	
	/**
	 * Endpoint path used both as the runner URL and as the event code; a subclass may override it
	 * to browse another tree.
	 */
	protected String getUrl() {
		return "basic/dept/treeList";
	}
	
	/**
	 * One tree node as parsed from the server, with its flags held as strings; name and avatar are
	 * not declared here and come from BaseUser.
	 */
	public static class PartyOrg extends BaseUser{
		
		public String has_child;
		
		public String id;
		
		public String is_last_layer;
		
		public String id_type;
		
		public String party_secretary;
		
		public String total_user_num;
		
		public String duty_name;
		
		public String phone;
		
		public PartyOrg(String action) {
			super(action);
		}
		
		public PartyOrg() {
			super("");
		}

		/**
		 * Only the exact string "1" marks a node with children; null or any other value counts as
		 * a leaf.
		 */
		public boolean hasChild() {
			return "1".equals(has_child);
		}
		
		/**
		 * Both "com" and "dept" count as departments, while the assignment filters in
		 * onEventRunEnd look at "com" alone.
		 */
		@Override
		public boolean isDept() {
			return "com".equals(id_type) || "dept".equals(id_type);
		}
		
	}
	
}
