/*
 * Shows the home screen: a four-column grid of function entries, where tapping a folder opens an
 * animated overlay of its children. FunctionManager loads the folders asynchronously and hands
 * them to onFunFolderLoaded, which refills mAdapter. Grid and list clicks both go through
 * onItemClick(Object, View), which either opens FolderShow at the tapped icon or launches the
 * function. Event results arrive in onEventRunEnd: the locate-info fetch decides whether to show
 * the location consent dialog and the locus banner, and whether to start the location service.
 * mLocateInfo stays null until a fetch succeeds, and location update notices are ignored until
 * then.
 */
package com.garbenor.waiqing.activity.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.WQEventCode;
import com.garbenor.waiqing.WQUserSharedPreferenceDefine;
import com.garbenor.waiqing.function.FunUtils;
import com.garbenor.waiqing.function.FunctionInfo;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.locate.LocateInfo;
import com.garbenor.waiqing.locate.LocateManager;
import com.garbenor.waiqing.locate.LocateService;
import com.garbenor.waiqing.model.LoginResult;
import com.garbenor.waiqing.model.LoginResult.FunFolder;
import com.garbenor.waiqing.model.LoginResult.FunItem;
import com.garbenor.waiqing.settings.SettingActivity;
import com.garbenor.waiqing.settings.TutorialTabActivity;
import com.garbenor.waiqing.utils.WUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首页
 * 
 */
public class FunctionActivity extends BaseActivity implements
View.OnClickListener, GridAdapterWrapper.OnGridItemClickListener,
FunctionManager.FunFolderLoadListener,AdapterView.OnItemClickListener{
	
	/**
	 * onCreate reads this flag only once. When it is true, HomeNameActivityPlugin sets the title;
	 * otherwise the "tab" intent extra does. It must be set before the activity is created to take
	 * effect.
	 */
	public static boolean UseHomeNameTitle = true;
	
    @ViewInject(idString="lv")
    ListView mListView;
    @ViewInject(idString="viewLocus")
    View mViewLocus;
    @ViewInject(idString="viewGPS")
    View mViewGPS;
    @ViewInject(idString="viewMIUI")
    View mViewMIUI;

    /**
     * Comes from the first FunctionUIPlugin when one supplies it, otherwise it is a FunAdapter.
     * Grid positions index straight into it.
     */
    private SetBaseAdapter<FunItem> mAdapter;
    /**
     * Created lazily on the first folder tap, so it is null until then; isFolderShowing checks for
     * that.
     */
    private FolderShow mFolderShow;
    /**
     * Set by the AppBackground event and consumed once in onResume, which then fetches the locate
     * info again.
     */
    private boolean isToForceground;
    private LocateInfo mLocateInfo;//非null表示是从网络获取到的数据
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields stay null until this runs, so it must come before any use of
        // mListView or the banner views.
        FinalActivity.initInjectedView(this);
        
        mViewLocus.setVisibility(View.GONE);
        findViewById(R.id.btnAgree).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        mViewGPS.setVisibility(View.GONE);
        mViewMIUI.setOnClickListener(this);
        mViewGPS.setOnClickListener(this);
        
        BaseAdapter listAdapter = null;
        // Only the first plugin is consulted because of the break. If it returns null for either
        // adapter, the defaults below fill the gap.
        Collection<FunctionUIPlugin> uiPlugins = XApplication.getManagers(FunctionUIPlugin.class);
        for(FunctionUIPlugin plugin : uiPlugins){
        	mAdapter = plugin.onCreateFunctionAdapter(this);
        	listAdapter = plugin.onCreateListAdapter(this, mAdapter);
        	break;
        }
        if(mAdapter == null){
        	mAdapter = new FunAdapter();
        }
        if(listAdapter == null){
         	GridAdapterWrapper wrapper = new GridAdapterWrapper(mAdapter, 4);
         	// Four 78dp cells leave five gaps: two edges and three between cells. For example, at
         	// 1080px wide and density 3, 78dp is 234px, so (1080 - 936) / 5 = 28 with integer
         	// division. A negative result on narrow screens is clamped to 0.
         	int offset = (XApplication.getScreenWidth() - SystemUtils.dipToPixel(this, 78)*4) / 5;
         	if(offset < 0){
         		offset = 0;
         	}
            wrapper.setHorizontalSpace(offset);
            // This is only wired when the default wrapper is used; a plugin-supplied list adapter
            // handles its own clicks.
            wrapper.setOnGridItemClickListener(this);
            listAdapter = wrapper;
        }
        mListView.setDivider(null);
        mListView.setAdapter(listAdapter);

        FunctionManager manager = FunctionManager.getInstance();
        // The result comes back through onFunFolderLoaded, not as a return value.
        manager.asyncLoadFunFolders(this);
        
        // Each of these codes is handled in onEventRunEnd.
        addAndManageEventListener(WQEventCode.Notify_UploadLocation);
        addAndManageEventListener(WQEventCode.Notify_UpdateFunctionUI);
        addAndManageEventListener(WQEventCode.HTTP_AgreeLocus);
        addAndManageEventListener(WQEventCode.Notify_Function_Unread_Changed);
        addAndManageEventListener(EventCode.AppBackground);
        
        if(UseHomeNameTitle){
        	registerPlugin(new HomeNameActivityPlugin());
        }else{
        	mTextViewTitle.setText(getIntent().getStringExtra("tab"));
        }
        
        // The first locate-info fetch runs without a progress indicator; its result drives the
        // consent dialog and the location service.
        pushEventNoProgress(WQEventCode.HTTP_GetLocateInfo);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only after the app was sent to the background, not on every resume.
        if (isToForceground) {
            isToForceground = false;
            pushEventNoProgress(WQEventCode.HTTP_GetLocateInfo);
        }
        // The GPS banner is touched only when location is in use, and it shows while GPS is off.
        if(LocateService.UseLocate){
	        if(SystemUtils.isGPSEnable(this)){
	        	mViewGPS.setVisibility(View.GONE);
	        }else{
	        	mViewGPS.setVisibility(View.VISIBLE);
	        }
        }
        // When auto-start is not allowed, the MIUI banner wins and the GPS banner is hidden, so at
        // most one of the two is visible.
        if (!WUtils.canAutoStart()) {
			mViewMIUI.setVisibility(View.VISIBLE);
			mViewGPS.setVisibility(View.GONE);
		} else {
			mViewMIUI.setVisibility(View.GONE);
		}
    }
    
    @Override
    protected void onInitAttribute(BaseActivity.BaseAttribute aAttribute) {
        super.onInitAttribute(aAttribute);
        aAttribute.mActivityLayoutId = R.layout.activity_function;
    }
    
    @Override
    public void onBackPressed() {
    	// Back first closes an open folder overlay. Otherwise it goes to the launcher home screen
    	// instead of finishing this activity.
    	if(isFolderShowing()){
    		mFolderShow.animalHideView();
    	}else{
    		SystemUtils.launchHome(this);
    	}
    }
    
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.btnAgree){
            showAgreeDialog();
        }else if(id == R.id.btnClose){
            mViewGPS.setVisibility(View.GONE);
            // Dismissing the GPS tip also stores "gpstip" as false in the user preferences.
            WQUserSharedPreferenceDefine.setBoolValue("gpstip", false);
        }else if(id == R.id.viewMIUI){
        	boolean launchAutoStart = false;
			// Opens the Xiaomi auto-start page only when the device is Xiaomi and that component
			// is available. In every other case it falls back to tutorial tab 1, but only if
			// ShowSafeTutorial is set.
			if (WUtils.isXiaoMi()) {
				if (WUtils.canAutoStartCheckComponent()) {
					WUtils.launchXiaoMiAutoStart(this);
					launchAutoStart = true;
				}
			}
			if (SettingActivity.ShowSafeTutorial && launchAutoStart == false) {
				startActivity(TutorialTabActivity.createIntent(this, 1));
			}
        }else if(id == R.id.viewGPS){
        	// Opens the system location source settings so the user can turn GPS on.
        	startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        }
    }
    
    @Override
	public void onFunFolderLoaded(List<FunFolder> list) {
    	// With FunAdapter, replaceAll drops empty folders and filtered functions before storing
    	// the list.
    	mAdapter.replaceAll(list);
	}
    
    @Override
    public void onEventRunEnd(Event event) {
        super.onEventRunEnd(event);
        final int what = event.getEventCode();
        // Refreshes the open folder overlay as well as the main grid, so unread badges stay in
        // step.
        if(what == WQEventCode.Notify_Function_Unread_Changed){
       		mAdapter.notifyDataSetChanged();
       		if(isFolderShowing()){
       			mFolderShow.mAdapter.notifyDataSetChanged();
       		}
        }else if(what == WQEventCode.HTTP_GetLocateInfo){
        	if(event.isSuccess()){
        		mLocateInfo = event.findReturnParam(LocateInfo.class);
	        	// A value of 2 shows the consent dialog; if showing it throws, the locus banner
	        	// appears instead. A value of 1 starts the location service with this info. Any
	        	// other value only hides the banner.
	        	if(mLocateInfo.islocation == 2){
	                try {
	                    showAgreeDialog();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    mViewLocus.setVisibility(View.VISIBLE);
	                }
	            }else{
	            	if(mLocateInfo.islocation == 1){
	                	//正常打卡 启动定位
	                    LocateManager.startLocateService(mLocateInfo);
	                }
	            	mViewLocus.setVisibility(View.GONE);
	            }
        	}else{
        		// A failed fetch still starts the location service, passing null info.
        		LocateManager.startLocateService(null);
        	}
        }else if(what == WQEventCode.HTTP_AgreeLocus){
            if(event.isSuccess()){
                mViewLocus.setVisibility(View.GONE);
            }
        }else if(what == WQEventCode.Notify_UploadLocation){
            LocateInfo info = event.findParam(LocateInfo.class);
            // Update notices are ignored until a fetch has succeeded. After that, the banner
            // tracks the incoming value: a value of 2 shows it and anything else hides it.
            if(mLocateInfo != null){
            	mLocateInfo = info;
            	if(mLocateInfo.islocation == 2){
                    mViewLocus.setVisibility(View.VISIBLE);
            	}else{
            		mViewLocus.setVisibility(View.GONE);
            	}
            }
        }else if(what == WQEventCode.Notify_UpdateFunctionUI){
        	FunctionManager.getInstance().asyncLoadFunFolders(this);
        }else if(what == EventCode.AppBackground){
            // Only records the transition; onResume does the refetch.
            isToForceground = true;
        }
    }
    
    /**
     * The message is the upload time plus a newline plus the agreement text, and it reads
     * mLocateInfo. The positive button sends HTTP_AgreeLocus, whose success hides the banner; any
     * other button shows the banner. Making it non-cancelable forces an explicit choice.
     */
    protected void showAgreeDialog(){
    	Dialog dlg = showYesNoDialog(getString(R.string.approval_agree), getString(R.string.approval_disagree), 
    			mLocateInfo.getUploadTimeShow() + "\n" + getString(R.string.home_common_dialog_agree_msg), 0, 
    			getString(R.string.home_common_dialog_agree_title), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == DialogInterface.BUTTON_POSITIVE){
					pushEvent(WQEventCode.HTTP_AgreeLocus);
				}else{
					mViewLocus.setVisibility(View.VISIBLE);
				}
			}
		});
    	dlg.setCancelable(false);
    	dlg.setCanceledOnTouchOutside(false);
    }
    
    @Override
	public void onGridItemClicked(GridAdapterWrapper parent, View view,
			int pos) {
    	// pos is an index into mAdapter itself, not a list row.
    	onItemClick(mAdapter.getItem(pos), view);
	}
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// Resolves the item through the parent view, then shares the same handling as grid taps.
    	onItemClick(parent.getItemAtPosition(position), view);
	}

	/**
	 * Null and non-FunItem objects are ignored.
	 */
	public void onItemClick(Object obj,View view){
		if(obj != null && obj instanceof FunItem){
			FunItem info = (FunItem)obj;
			if(info.isFolder()){
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				if(mFolderShow == null){
					mFolderShow = new FolderShow();
				}
				// The overlay's animation pivot sits at the icon's horizontal center and one fifth
				// of the way down. For example, a 234x300 view at (100, 400) gives (217, 460).
				float screenX = location[0] + view.getWidth() / 2;
				float screenY = location[1] + view.getHeight() * 1 / 5;
				mFolderShow.show(info, screenX, screenY);
			}else{
				FunUtils.launchFunctionActivity(this, info);
			}
		}
	}
    
    public boolean isFolderShowing(){
    	return mFolderShow != null && mFolderShow.isShowing();
    }
    
	/**
	 * Default grid adapter. It filters on replaceAll and draws folders as a background with the
	 * icon of a representative child.
	 */
	private class FunAdapter extends SetBaseAdapter<LoginResult.FunItem>{
    	
		@Override
		public <T extends LoginResult.FunItem> void replaceAll(Collection<T> list) {
			// A folder is kept only if it has at least one filtered child. A plain item is kept
			// unless WQApplication.filterFunction returns true for its fun_id.
			List<T> filterList = new ArrayList<T>();
			for(T t:list){
				if(t.isFolder()){
					if(t.getFilterChilds().size() > 0){
						filterList.add(t);
					}
				}else{
					if(!WQApplication.filterFunction(t.fun_id)){
						filterList.add(t);
					}
				}
			}
			super.replaceAll(filterList);
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_functioninfo);
            }
            final ImageView iv = (ImageView)convertView.findViewById(R.id.ivIcon);
            final TextView tv = (TextView)convertView.findViewById(R.id.tvName);
            final View viewDel = convertView.findViewById(R.id.ivDel);
            final TextView tvUnread = (TextView) convertView.findViewById(R.id.tvUnread);
            final View tvUnreadMark = convertView.findViewById(R.id.ivUnread);
            final View viewFolder = convertView.findViewById(R.id.viewFolder);
            
            // A position equal to the item count draws an "add" tile instead of an item.
            // clearAnimation stops a recycled view from carrying over an animation.
            if(position == super.getCount()){
            	iv.setImageResource(R.drawable.main_icon_add);
            	tv.setText(R.string.add);
            	viewDel.setVisibility(View.GONE);
            	tvUnread.setVisibility(View.GONE);
            	tvUnreadMark.setVisibility(View.GONE);
            	convertView.clearAnimation();
            }else{
	            final FunItem info = (FunItem)getItem(position);
	            // The delete mark is always hidden in this grid.
	            viewDel.setVisibility(View.GONE);
            	if(info.isFolder()){
            		viewFolder.setVisibility(View.VISIBLE);
            		iv.setVisibility(View.GONE);
            		
            		ImageView ivFolder = (ImageView) viewFolder.findViewById(R.id.ivFolder);
            		// The folder's own fun_id is tried first, then its first filtered child. With
            		// neither, or if loading the resources throws, it falls back to the default
            		// folder background with no icon.
            		FunctionInfo child = WQApplication.getFunctionInfo(info.fun_id);
            		if(child == null){
            			child = getChildFuntionInfo(info, 0);
            		}
            		if(child == null){
            			viewFolder.setBackgroundResource(R.drawable.main_floder_1);
            			ivFolder.setImageDrawable(null);
            		}else{
            			try{
	            			viewFolder.setBackgroundResource(child.getFolderIcon());
	            			ivFolder.setImageResource(FunUtils.getSolidFunIcon(child.getId()));
            			}catch(Exception e){
            				e.printStackTrace();
            				viewFolder.setBackgroundResource(R.drawable.main_floder_1);
            				ivFolder.setImageDrawable(null);
            			}
            		}
            		tv.setText(info.name);
            		
            		// The folder badge sums unread counts over all children from getChilds, not
            		// just the filtered ones.
            		WUtils.updateUnreadUI(tvUnread, tvUnreadMark, WQApplication.getAllUnread(info.getChilds()));
            	}else{
            		viewFolder.setVisibility(View.GONE);
            		iv.setVisibility(View.VISIBLE);
            		final String funId = info.fun_id;
		            FunctionInfo funInfo = WQApplication.getFunctionInfo(funId);
		            // An id with no known FunctionInfo shows no icon and the label "New".
		            if(funInfo == null){
		                iv.setImageDrawable(null);
		                tv.setText("New");
		            }else{
		                iv.setImageResource(funInfo.getIcon());
			            tv.setText(info.name);
		            }
		            WUtils.updateUnreadUI(tvUnread, tvUnreadMark, funId);
            	}
            }
            return convertView;
        }
		
		/**
		 * Returns null when index is past the end of the filtered children, including when there
		 * are none.
		 */
		private FunctionInfo getChildFuntionInfo(FunItem folder,int index){
			List<FunItem> list = folder.getFilterChilds();
			if(list.size() > index){
				return WQApplication.getFunctionInfo(list.get(index).fun_id);
			}
			return null;
		}
	}
	
    /**
     * Full-screen overlay listing a folder's children in three columns. It is added to the parent
     * activity's content, and show and animalHideView toggle its visibility with scale and alpha
     * animations pivoted at the tapped icon.
     */
    protected class FolderShow implements AdapterView.OnItemClickListener,GestureDetector.OnGestureListener,
    GridAdapterWrapper.OnGridItemClickListener,View.OnClickListener{
    	
    	/**
    	 * Animations last 260 ms and go from scale 0 to 1 and alpha 0 to 0.96; hiding runs the
    	 * same values in reverse.
    	 */
    	private final int ANIMAL_DURATION = 260;
    	private final float ANIMAL_SCAL_START = 0,ANIMAL_SCAL_END = 1;
    	private final float ANIMAL_ALPHA_START = 0,ANIMAL_ALPHA_END = 0.96f;
    	
    	View mView;
    	@ViewInject(idString="lv")
    	ListView mListView;
    	@ViewInject(idString="title")
    	TextView mTitle;
    	
    	private CommonAdapter mAdapter;
    	
    	private float screenX,screenY;
    	/**
    	 * True while the hide animation runs. It blocks repeated hides and is cleared at animation
    	 * end or by show.
    	 */
    	private boolean animaling;
    	GestureDetector mGestureDetector;
    	
    	public FolderShow(){
			mView = SystemUtils.inflate(FunctionActivity.this, R.layout.activity_subhomecommon);
			mView.setFocusable(true);
			mView.setClickable(true);
			mView.findViewById(R.id.content).setOnClickListener(this);
			// The resting alpha is set to the animation's end value so the overlay stays at 0.96
			// once animations finish.
			ViewHelper.setAlpha(mView, ANIMAL_ALPHA_END);
			// Uses the parent activity's window, so the overlay covers more than this activity's
			// own content.
			FunctionActivity.this.getParent().addContentView(mView,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			FinalActivity.initInjectedView(this, mView);
			
			mAdapter = new CommonAdapter();
            GridAdapterWrapper wrapper = new GridAdapterWrapper(mAdapter, 3);
         	// Three 78dp cells plus 20dp of padding leave four gaps. At 1080px wide and density 3
         	// this gives (1080 - 60 - 702) / 4 = 79.5, truncated to 79.
         	int offset = (int) ((XApplication.getScreenWidth() - SystemUtils.dipToPixel(FunctionActivity.this, 20) - SystemUtils.dipToPixel(FunctionActivity.this, 78)*3) / 4.0f);
            wrapper.setHorizontalSpace(offset < 0 ? 0 : offset);
            wrapper.setOnGridItemClickListener(this);
            
			mListView.setDivider(null);
			mListView.setAdapter(wrapper);
			
			// The detector sees only the events passed to dispatchTouchEvent below.
			mGestureDetector = new GestureDetector(FunctionActivity.this, this);
		}
    	
    	public void show(FunItem folder,float screenX,float screenY){
    		// Clearing the flag means a show arriving during a hide animation does not leave later
    		// hides blocked.
    		animaling = false;
    		this.screenX = screenX;
    		this.screenY = screenY;
    		// The pivot is stored before the animation starts, and the children are filtered the
    		// same way FunAdapter filters folders.
    		mAdapter.replaceAll(folder.getFilterChilds());
    		mTitle.setText(folder.name);
    		
    		mView.setVisibility(View.VISIBLE);
    		animalShowView(mView);
    	}
    	
        private void animalShowView(View v) {
        	AnimationSet set = new AnimationSet(true);
        	set.setInterpolator(new LinearInterpolator());
        	ScaleAnimation scaleAnim = new ScaleAnimation(
        			ANIMAL_SCAL_START, ANIMAL_SCAL_END,
        			ANIMAL_SCAL_START, ANIMAL_SCAL_END, screenX, screenY);
        	scaleAnim.setDuration(ANIMAL_DURATION);
        	
        	AlphaAnimation alphaAnim = new AlphaAnimation(ANIMAL_ALPHA_START, ANIMAL_ALPHA_END);
        	alphaAnim.setDuration(ANIMAL_DURATION);
        	set.addAnimation(alphaAnim);
        	set.addAnimation(scaleAnim);
            v.startAnimation(set);
        }
        
        private void animalHideView() {
        	// Acts only while the overlay is visible and no hide is running. Visibility turns GONE
        	// only at animation end, so isShowing stays true during the hide.
        	if(mView.getVisibility() == View.VISIBLE){
        		if(animaling){
        			return;
        		}
        		animaling = true;

        		AnimationSet set = new AnimationSet(true);
        		set.setInterpolator(new LinearInterpolator());
        		set.setAnimationListener(new Animation.AnimationListener() {
        			
        			@Override
        			public void onAnimationStart(Animation animation) {
        				
        			}
        			
        			@Override
        			public void onAnimationRepeat(Animation animation) {
        				
        			}
        			
        			@Override
        			public void onAnimationEnd(Animation animation) {
        				animaling = false;
        				mView.setVisibility(View.GONE);
        			}
        		});
        		ScaleAnimation scaleAnim = new ScaleAnimation(ANIMAL_SCAL_END, ANIMAL_SCAL_START, ANIMAL_SCAL_END,
        				ANIMAL_SCAL_START, screenX, screenY);
        		scaleAnim.setDuration(ANIMAL_DURATION);
        		AlphaAnimation alphaAnim = new AlphaAnimation(ANIMAL_ALPHA_END,ANIMAL_ALPHA_START);
        		alphaAnim.setDuration(ANIMAL_DURATION);
        		set.addAnimation(alphaAnim);
        		set.addAnimation(scaleAnim);
        		mView.startAnimation(set);
        	}
        }
        
        public boolean isShowing(){
        	return mView.getVisibility() == View.VISIBLE;
        }
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
        		int position, long id) {
        	onItemClick(parent.getItemAtPosition(position));
        }
        
        @Override
        public void onGridItemClicked(GridAdapterWrapper parent, View view,
        		int pos) {
        	// pos indexes the folder's CommonAdapter.
        	onItemClick(mAdapter.getItem(pos));
        }
        
        public void onItemClick(Object obj){
        	if(obj != null && obj instanceof FunItem){
        		FunItem info = (FunItem)obj;
        		FunUtils.launchFunctionActivity(FunctionActivity.this, info);
        	}
        }
        
        /**
         * Returns false so the event is not consumed; the detector only observes it.
         */
        public boolean dispatchTouchEvent(MotionEvent ev) {
        	mGestureDetector.onTouchEvent(ev);
        	return false;
        }
        
        @Override
        public boolean onDown(MotionEvent e) {
        	return false;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
        		float velocityY) {
        	return false;
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
        	
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
        		float distanceX, float distanceY) {
        	return false;
        }
        
        @Override
        public void onShowPress(MotionEvent e) {
        	
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	int[] location = new int[2];
			mListView.getLocationOnScreen(location);
			// Raw screen coordinates are shifted into list-local ones. A tap that hits no row (-1)
			// closes the overlay, while taps on items are left to the grid listener.
			if(mListView.pointToPosition((int)e.getRawX() - location[0], (int)e.getRawY() - location[1]) == -1){
				animalHideView();
			}
        	return true;
        }
        
        @Override
        public void onClick(View v) {
        	// A tap on the content view closes the overlay.
        	animalHideView();
        }
        
        private class CommonAdapter extends SetBaseAdapter<FunItem>{
        	
        	@Override
        	public View getView(int position, View convertView, ViewGroup parent) {
        		if(convertView == null){
        			convertView = SystemUtils.inflate(parent.getContext(), R.layout.adapter_functioninfo);
        			// These are hidden only when a row is first inflated. getView never shows them
        			// again, so reused rows keep them hidden.
        			convertView.findViewById(R.id.viewFolder).setVisibility(View.GONE);
        			convertView.findViewById(R.id.ivDel).setVisibility(View.GONE);
        		}
        		final ImageView iv = (ImageView)convertView.findViewById(R.id.ivIcon);
        		final TextView tv = (TextView)convertView.findViewById(R.id.tvName);
        		final TextView tvUnread = (TextView) convertView.findViewById(R.id.tvUnread);
        		final View tvUnreadMark = convertView.findViewById(R.id.ivUnread);
        		final FunItem info = (FunItem)getItem(position);
        		final FunctionInfo funInfo = WQApplication.getFunctionInfo(info.fun_id);
        		if(funInfo == null){
        			iv.setImageDrawable(null);
        			tv.setText("New");
        		}else{
        			iv.setImageResource(funInfo.getIcon());
        			tv.setText(info.name);
        		}
        		WUtils.updateUnreadUI(tvUnread, tvUnreadMark, info.fun_id);
        		return convertView;
        	}
        }
    }
}
