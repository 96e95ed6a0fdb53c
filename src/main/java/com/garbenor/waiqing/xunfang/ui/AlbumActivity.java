/*
 * Shows image files found under the album folders in a four-column grid and lets the user pick one
 * picture (SINLE mode) or several (MAX mode). The chosen paths go back to the caller or to an
 * activity named in the intent. onCreate builds the adapter plugin, registers a runner for the
 * load event, and onResume pushes that event. When the event ends, the adapter plugin fills the
 * shared ChoosePictureAdapter. Grid clicks are forwarded to every OnGridItemClickedPlugin, and in
 * MAX mode the title, click and tab-button plugins share one adapter and switch select mode on
 * each other through getPlugins.
 */
package com.garbenor.waiqing.xunfang.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.ActivityBasePlugin;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.XApplication;
import com.garbenor.core.bmp.XImageViewAware;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.PullToRefreshTabButtonActivity;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonAdapter;
import com.garbenor.waiqing.ui.a.tabbutton.TabButtonClickActivityPlugin;
import com.garbenor.waiqing.utils.WUtils;
import com.garbenor.waiqing.xunfang.XFEventCode;
import com.garbenor.waiqing.xunfang.XunFangManager;
import com.garbenor.waiqing_xunfang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AlbumActivity extends PullToRefreshTabButtonActivity{
	
	/**
	 * Class name of an activity to start with the chosen picture(s) instead of setting a result;
	 * both the single-click and the Complete handlers read it.
	 */
	public final static String	EXTRA_LUNCNACTIVITY = "lunchactivityclass";
	/**
	 * Selection cap; reads as -1 when absent, and a value above 0 turns on choose mode with a
	 * camera tile in front of the pictures.
	 */
	public final static String	EXTRA_MAXSELECT 	= "maxselect";
	public final static String  EXTRA_EXPORT_PICS   = "exportpics";
	/**
	 * Paths already selected when the screen opens; applied in
	 * AlbumAdapterActivityPlugin.onAttachActivity.
	 */
	public final static String  EXTRA_IMPORT_PICS = "importpics";
	public final static String	EXTRA_EXPORT_PIC	= "exportpic";
	public final static String	EXTRA_DELETE_PICS	= "deletepics";//多选时删除的图片
	public final static String  EXTRA_DIRECT_RESULT = "directresult";//直接返回结果
	
	/**
	 * Static, so it holds across launches: the launchForResult overloads set it before starting,
	 * and a launch that bypasses them keeps whatever mode the last one set.
	 */
	public static Mode mMode = Mode.getDefault();
	
	/**
	 * SINLE finishes on the first tapped picture; MAX keeps a selection list, lets the user delete
	 * and share, and returns the selection.
	 */
	public static enum Mode {

		SINLE(0), MAX(1);

		private int mIntValue;

		Mode(int iValue) {
			mIntValue = iValue;
		}

		int getIntValue() {
			return mIntValue;
		}

		public static Mode getDefault() {
			return MAX;
		}
	}
	
	/**
	 * Built before super.onCreate, so its adapter already exists when the base setup or any later
	 * plugin asks for it; onCreateAdapter, onBackPressed and the multi-select plugins all read
	 * mPictureAdapter from here.
	 */
	AlbumAdapterActivityPlugin albumaAdapterPlugin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The SINLE launcher adds no cap, so that path always reads -1 and gets the plain adapter
		// without a camera tile.
		int maxSelect = getIntent().getIntExtra(EXTRA_MAXSELECT, -1);
		
		albumaAdapterPlugin = new AlbumAdapterActivityPlugin(maxSelect,XFEventCode.Event_Load_Album);
		super.onCreate(savedInstanceState);
		
		// Must be registered before onResume pushes the event, or the load would have no runner.
		mEventManager.registerEventRunner(XFEventCode.Event_Load_Album, new GetRunner());
		
		// Pull-to-refresh is off; the list reloads only through the event pushed in onResume.
		disableRefresh();
		registerPlugin(new AlbumPlug());
		registerPlugin(albumaAdapterPlugin);
		// With cap 9 the title shows Complete and taps toggle selection at once; with cap -1 in
		// MAX mode the title shows Select, and taps open the viewer until selecting starts.
		if(mMode == Mode.SINLE){
			registerPlugin(new SimpleGridItemClickedPlugin());
		}else{
			registerPlugin(new TitleRightButtonClickPlugin(maxSelect > 0,albumaAdapterPlugin.mPictureAdapter));
			registerPlugin(new GridItemClickedPlugin(maxSelect,albumaAdapterPlugin.mPictureAdapter,maxSelect > 0));
			registerPlugin(new TabButtonPlugin(albumaAdapterPlugin.mPictureAdapter));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so pictures taken with the camera or removed in the viewer show
		// up after returning.
		pushEvent(XFEventCode.Event_Load_Album);
	}

	
	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.xunfang_album;
	}
	
	@Override
	public void onBackPressed() {
		//返回删除的图片
		if(albumaAdapterPlugin.mPictureAdapter.mListDeleteObject.size() > 0){
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DELETE_PICS, albumaAdapterPlugin.mPictureAdapter.mListDeleteObject);
			setResult(RESULT_OK,intent);
			finish();
		}
		super.onBackPressed();
	}
	
	public static void launchForResult(Activity activity, int maxSelect,int requestCode,ArrayList<String> importList){
		launchForResult(activity, maxSelect, requestCode, importList,false);
	}
	
	public static void launchForResult(Activity activity, int maxSelect,int requestCode,ArrayList<String> importList,boolean directResult){
		// Resets the shared mode, since an earlier single-pick launch would have left it at SINLE.
		mMode = Mode.getDefault();
		Intent intent = new Intent(activity,AlbumActivity.class);
		intent.putExtra(EXTRA_MAXSELECT, maxSelect);
		intent.putExtra(EXTRA_DIRECT_RESULT, directResult);
		if(importList != null){
			intent.putStringArrayListExtra(EXTRA_IMPORT_PICS, importList);
		}
		activity.startActivityForResult(intent,requestCode);
	}
	
	/**
	 * Single-pick launch with no cap extra, so each tap on a picture returns that one path.
	 */
	public static void launchForResult(Activity activity,int requestCode){
		mMode = Mode.SINLE;
		activity.startActivityForResult(new Intent(activity,AlbumActivity.class), requestCode);
	}
	
	@Override
	public ListAdapter onCreateAdapter() {
		// Four columns, with this activity as the click listener so that onGridItemClicked can fan
		// clicks out to the plugins.
		GridAdapterWrapper ret = new GridAdapterWrapper(albumaAdapterPlugin.mPictureAdapter,4)
		.setGridLayoutId(R.layout.xunfang_album_adapter_gridwrapper)
		.setOnGridItemClickListener(this);
		int space = SystemUtils.dipToPixel(this, 2);
		ret.setVerticalSpace(space);
		ret.setHorizontalSpace(space);
		return ret;
	}

	@Override
	public void onGridItemClicked(GridAdapterWrapper wrapper, View view,int position) {
		super.onGridItemClicked(wrapper, view, position);
		// Every registered plugin of this type gets the click; in MAX mode that is
		// GridItemClickedPlugin and TabButtonPlugin, and the latter refreshes its enabled state
		// from the selection.
		for(OnGridItemClickedPlugin plugin:getPlugins(OnGridItemClickedPlugin.class)){
			plugin.onGridItemClicked(wrapper, view, position);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the camera launched through AlbumPlug; its "data" extra holds the captured
		// paths and is taken as present when the result is OK.
		if(requestCode == AlbumPlug.RequestCode_Photo && resultCode == RESULT_OK){
			@SuppressWarnings("unchecked")
			ArrayList<String> importList = (ArrayList<String>) data.getSerializableExtra("data");
			int maxSelect = getIntent().getIntExtra(EXTRA_MAXSELECT, -1);
			int selectSize = albumaAdapterPlugin.mPictureAdapter.getAllSelectItem().size();
			int importSize = importList.size();
			
			// Fills only the free slots, taking paths from the end of the list: with cap 9, 7
			// selected and imports [a,b,c], selectCount is 2, so c and then b are added.
			if(maxSelect > 0 && selectSize < maxSelect){
				int selectCount = maxSelect - selectSize;
				for(int i = 0; i < selectCount; i++){
					if(importSize > i){
						String path = importList.get(importList.size() - 1 - i);
						if(!TextUtils.isEmpty(path)){
							albumaAdapterPlugin.mPictureAdapter.addSelectItem(path);
						}
					}
				}
			}
			
			// With direct result set, the Complete handling runs right away and the screen returns
			// without another tap.
			if(getIntent().getBooleanExtra(EXTRA_DIRECT_RESULT, false)){
				//图片选择完返回结果
				onTitleRightButtonClicked(null);
			}
		}
	}

	//相册界面的适配器
	private static class ChoosePictureAdapter extends SetBaseAdapter<String>{
		
		
		/**
		 * Ordered selection used in MAX mode only; addSelectItem appends, addAllSelectItem inserts
		 * at the front, and trimming always drops the last entry.
		 */
		protected List<String> mListSelectObject = new ArrayList<String>();
		/**
		 * Deleted paths gathered from the delete tab and the viewer, handed back by onBackPressed.
		 */
		protected ArrayList<String> mListDeleteObject = new ArrayList<String>();
		/**
		 * Stays 0 until setMaxSelect runs; 0 or -1 turns off the trim loops below.
		 */
		protected int mMaxSelect = 0;
		/**
		 * Thumbnails are cached in memory only and decoded as RGB_565 (2 bytes per pixel), with
		 * the add-photo drawable shown while loading, for an empty URI and on failure.
		 */
		protected DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(false).showImageOnLoading(R.drawable.default_add_photo)
				.showImageForEmptyUri(R.drawable.default_add_photo)
				.showImageOnFail(R.drawable.default_add_photo)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new SimpleBitmapDisplayer())
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		/**
		 * When true, each cell shows its checked or unchecked overlay; when false, the overlay is
		 * hidden.
		 */
		protected boolean ischooseMode = false;
		
		public ChoosePictureAdapter(boolean isChooseMode){
			ischooseMode = isChooseMode;
		}
		
		public void setMaxSelect(Activity activity){
			mMaxSelect = activity.getIntent().getIntExtra(EXTRA_MAXSELECT, -1);
		}
		
		public void setchooseMode(boolean chooseMode){
			ischooseMode = chooseMode;
			// Redraws so the overlays appear or vanish at once.
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = SystemUtils.inflate(parent.getContext(),R.layout.xlibrary_adapter_choosepicture);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.ivPic);
			ImageView chooseView = (ImageView) convertView.findViewById(R.id.ivChoose);
			String item = (String) getItem(position);
			// Requests a decode of one third of the screen width for each side of the thumbnail.
			XApplication.getImageLoader().displayImage(item, new XImageViewAware(imageView,XApplication.getScreenWidth()/3,XApplication.getScreenWidth()/3), mDisplayOptions, null);
			if(ischooseMode){
				chooseView.setVisibility(View.VISIBLE);
				if(isSelected(item)){
					chooseView.setImageResource(R.drawable.gen_btn_photo_checked);
				}else{
					chooseView.setImageResource(R.drawable.gen_btn_photo_unchecked);
				}
			}else{
				chooseView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		@Override
		public <T extends String> void replaceAll(Collection<T> list) {
			super.replaceAll(list);
		}
		
		@Override
		public void addSelectItem(String t) {
			// The base records the selection first; in SINLE mode nothing more happens, so
			// mListSelectObject stays empty.
			super.addSelectItem(t);
			if(mMode == Mode.SINLE){
				return;
			}
			
			if(t != null){
				// Unlike addAllSelectItem, this does not skip a path that is already in the list.
				mListSelectObject.add(t);
				// Over the cap, the newest entry (the one just added) is removed and passed to
				// removeItem: cap 3 with [a,b,c], adding d gives [a,b,c,d], then d is removed.
				while(mMaxSelect > 0){
					int size = mListSelectObject.size();
					if(size > mMaxSelect && size > 0){
						String str  = mListSelectObject.remove(size - 1);
						removeItem(str);
					}else{
						break;
					}
				}
			}
		}
		
		@Override
		public <T extends String> void addAllSelectItem(Collection<T> ts) {
			super.addAllSelectItem(ts);
			if(mMode == Mode.SINLE){
				return;
			}
			// Each new path goes to the front, so trimming drops the oldest kept entry: cap 2 with
			// [x], adding [p,q] gives [p,x], then [q,p,x], then x is removed, leaving [q,p].
			for(T t : ts){
				if(t != null && !mListSelectObject.contains(t)){
					mListSelectObject.add(0, t);
					
					while(mMaxSelect > 0){
						int size = mListSelectObject.size();
						if(size > mMaxSelect && size > 0){
							String str  = mListSelectObject.remove(size - 1);
							removeItem(str);
						}else{
							break;
						}
					}
				}
			}
		}
		
		
		@Override
		public void removeSelectItem(int position) {
			super.removeSelectItem(position);
			// Looks up the path by position in the base item list before removing it from the
			// ordered selection.
			mListSelectObject.remove(mListObject.get(position));
		}
		
		@Override
		public void removeSelectItem(String t) {
			super.removeSelectItem(t);
			mListSelectObject.remove(t);
		}
		
		@Override
		public void clearSelectItem() {
			super.clearSelectItem();
			mListSelectObject.clear();
		}
		
		@Override
		public Collection<String> getAllSelectItem() {
			// Returns the live list, not a copy, so callers that remove through its iterator
			// change the selection itself.
			return mListSelectObject;
		}
		
		
	}
	
	//第0项为拍照入口，其余为图片
	private static class ChoosePictureAdapterWithAdd extends ChoosePictureAdapter{

		public ChoosePictureAdapterWithAdd(boolean isChooseMode) {
			super(isChooseMode);
		}
		
		@Override
		public int getCount() {
			// One extra cell at position 0 for the camera entry; the pictures shift by one.
			return super.getCount() + 1;
		}
		
		@Override
		public Object getItem(int position) {
			if(position == 0){
				// Null marks the camera tile; GridItemClickedPlugin opens the camera when it sees
				// null.
				return null;
			}else{
				return super.getItem(position - 1);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position == 0){
				if(convertView == null){
					convertView = SystemUtils.inflate(parent.getContext(),R.layout.xlibrary_adapter_choosepicture);
				}
				ImageView imageView = (ImageView) convertView.findViewById(R.id.ivPic);
				ImageView chooseView = (ImageView) convertView.findViewById(R.id.ivChoose);
				// Cancels any pending load on a recycled view, so a late thumbnail cannot replace
				// the camera icon.
				XApplication.getImageLoader().cancelDisplayTask(imageView);
				imageView.setImageResource(R.drawable.case_shot);
				chooseView.setVisibility(View.GONE);
				return convertView;
			}else{
				return super.getView(position, convertView, parent);
			}
		}
	}
	
	public static class GetRunner implements EventManager.OnEventRunner {
		@Override
		public void onEventRun(Event event) throws Exception {
			ArrayList<String> listImage = new ArrayList<String>();
			List<File> list = new ArrayList<File>();
			// Collects the files of every album folder into one list, folder by folder.
			for (String folder : AlbumPlug.getAlbumFoler()) {
				// Catches per folder, so one unreadable folder is logged and the others still
				// load.
				try {
					getFiles(list, new File(folder));
				} catch (Exception e) {
					VedioLiveDebugLog.write("AlbumActivity Exception:" + e.getMessage());
				}
			}
			
			for (File file : list) {
				
				String str = file.getAbsolutePath();
				String tmp = str.toLowerCase();
				// A case-insensitive substring test: "/x/A.JPG" matches, "/x/a.jpeg" does not,
				// since ".jpeg" does not contain ".jpg".
				if (tmp.contains(".jpg") || tmp.contains(".png")) {
					listImage.add(str);
				}
			}

			// onActivityEventEnd picks this list up with findReturnParam(List.class).
			event.addReturnParam(listImage);
			event.setSuccess(true);
		}

		/**
		 * Recurses depth first; listFiles returns null for a path that is not a readable
		 * directory, and the exception this causes is caught by the caller's try.
		 */
		private void getFiles(List<File> list, File file) {
			List<File> files = Arrays.asList(file.listFiles());
			// Newest first by lastModified, applied within each directory, so the order holds per
			// folder and not across folders.
			Collections.sort(files, new Comparator<File>() {

				@Override
				public int compare(File lhs, File rhs) {
					if (lhs.lastModified() == rhs.lastModified()) {
						return 0;
					}
					if (lhs.lastModified() > rhs.lastModified()) {
						return -1;
					}
					return 1;
				}

			});
			for (File f : files) {
				if (f.isDirectory()) {
					getFiles(list, f);
				} else {
					list.add(f);
				}
			}
		}

	}
	
	/**
	 * 处理单选时的点击事件
	 */
	public static class SimpleGridItemClickedPlugin extends ActivityPlugin<BaseActivity> implements OnGridItemClickedPlugin{
		/**
		 * Finishes on every tap; only a String item is exported, so a non-String item ends the
		 * screen with no result set, and the caller sees RESULT_CANCELED.
		 */
		@Override
		public void onGridItemClicked(GridAdapterWrapper wrapper,
				View view, int position) {
			Intent intent = new Intent();
			Object obj = wrapper.getItem(position);
			if(obj != null && obj instanceof String){
				intent.putExtra(EXTRA_EXPORT_PIC, String.valueOf(obj));
				String lunchClassName = mActivity.getIntent().getStringExtra(EXTRA_LUNCNACTIVITY);
				if(!TextUtils.isEmpty(lunchClassName)){
					intent.setClassName(mActivity, lunchClassName);
					mActivity.startActivity(intent);
				}else{
					mActivity.setResult(RESULT_OK, intent);
				}
			}
			
			mActivity.finish();
		}
	}
	
	public static interface OnGridItemClickedPlugin extends ActivityBasePlugin{
		void onGridItemClicked(GridAdapterWrapper wrapper, View view,
				int position);
	}
	
	/**
	 * 多选时的点击事件处理
	 */
	private static class GridItemClickedPlugin extends ActivityPlugin<BaseActivity> implements OnGridItemClickedPlugin{

		/**
		 * Request code for the picture viewer; onActivityResult below reacts only to this code.
		 */
		private final int requestCode = 10001;

		/**
		 * -1 means no cap and skips the limit check.
		 */
		private final int mMaxChooseCount;
		ChoosePictureAdapter mPictureAdapter;
		/**
		 * True when a cap exists; otherwise it starts false, and taps open the viewer until
		 * onStartSelect turns it on.
		 */
		private boolean isSelectMode = true;
		
		public GridItemClickedPlugin(int maxChooseCount, ChoosePictureAdapter pictureAdapter,boolean isSelectMode){
			this.mMaxChooseCount = maxChooseCount;
			mPictureAdapter = pictureAdapter;
			this.isSelectMode = isSelectMode;
		}
		
		public void setSelectMode(boolean isSelect){
			this.isSelectMode = isSelect;
		}
		
		@Override
		public void onGridItemClicked(GridAdapterWrapper wrapper,
				View view, int position) {
			// A null item is the camera tile of ChoosePictureAdapterWithAdd.
			if(wrapper.getItem(position) == null){
				AlbumPlug plugin = WUtils
						.getSinglePlugin(mActivity,AlbumPlug.class);
				if(plugin != null){
					plugin.launchCameraPhoto(false);
				}
			}else if(wrapper.getItem(position) != null && wrapper.getItem(position) instanceof String){
				String str = (String)wrapper.getItem(position);
				if(isSelectMode){
					if(mPictureAdapter.isSelected(str)){
						mPictureAdapter.removeSelectItem(str);
					}else{
						// With a cap of 9 and 9 selected, a tap on an unselected picture shows a
						// toast and adds nothing, while a selected one can still be removed.
						if(mMaxChooseCount != -1 && mPictureAdapter.getAllSelectItem().size() >= mMaxChooseCount){
							mToastManager.show(this.mActivity.getString(R.string.toast_choose_pic_max_count,mMaxChooseCount));
						}else{
							mPictureAdapter.addSelectItem(str);
						}
					}
				}else{
					// Opens the viewer on the tapped path with the whole list, so the user can
					// browse and delete.
					MultipleMenuPhotoLookActivity.launchForResult(mActivity, str, (ArrayList<String>)mPictureAdapter.getAllItem(), requestCode, false);
				}
			}
		}
		
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
				// Paths deleted in the viewer: their files are removed, they leave the adapter,
				// and they are kept for the back result.
				ArrayList<String> list = data.getStringArrayListExtra("delete");
				for(String path:list){
					FileHelper.deleteFile(path);
				}
				mPictureAdapter.removeAllItem(list);
				mPictureAdapter.mListDeleteObject.addAll(list);
			}
		}
	}
	
	private static class TabButtonPlugin extends ActivityPlugin<PullToRefreshTabButtonActivity> implements TabButtonClickActivityPlugin,OnGridItemClickedPlugin{

		protected TabButtonAdapter mTabButtonAdapter;
		protected ChoosePictureAdapter mPictureAdapter;
		
		public TabButtonPlugin(ChoosePictureAdapter pictureAdapter){
			mPictureAdapter = pictureAdapter;
		}
		
		@Override
		protected void onAttachActivity(PullToRefreshTabButtonActivity activity) {
			super.onAttachActivity(activity);
			// Adds the tab buttons to the activity's shared tab bar.
			mTabButtonAdapter = activity.getTabButtonAdapter();
			//X1 机型不让删除
			if(!XunFangManager.mIsX1Phone){
				mTabButtonAdapter.addItem(R.string.delete, R.drawable.tab_btn_delete);
			}
			mTabButtonAdapter.addItem(R.string.xunfang_jq_menu_3, R.drawable.gen_btn_share);
			// The tab bar stays hidden until onStartSelect shows it.
			mActivity.findViewById(R.id.hlv).setVisibility(View.GONE);
			// Starts disabled, since nothing is selected yet.
			notifyChangeTabButtonState();
			
		}

		@Override
		public boolean onTabButtonClicked(TabButtonAdapter adapter,
				TabButtonAdapter.TabButtonInfo tbi) {
			// Buttons are told apart by comparing the tapped id with the label strings.
			if(tbi.getId().equals(WUtils.getString(R.string.delete))){
				//删除操作
				mActivity.showYesNoDialog(R.string.dialog_delete_photo_msg,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									// The order matters: files go first, then adapter items, then
									// the record for the back result; clearSelectItem comes last
									// because it empties the live list these steps read.
									for (String str : mPictureAdapter.getAllSelectItem()) {
										FileHelper.deleteFile(str);
									}
									mPictureAdapter.removeAllItem(mPictureAdapter.getAllSelectItem());
									mPictureAdapter.mListDeleteObject.addAll(mPictureAdapter.getAllSelectItem());
									mPictureAdapter.clearSelectItem();
									notifyChangeTabButtonState();
								}
							}
						});
			}else if(tbi.getId().equals(WUtils.getString(R.string.xunfang_jq_menu_3))){
				//分享操作
				Bundle bundle = new Bundle();
				bundle.putString("title", WUtils.getString(R.string.share));
				bundle.putString("dialog_msg", WUtils.getString(R.string.xunfang_jq_share_dialog_msg));
				bundle.putBoolean("jump_chat", true);
				
				// Forwards a copy of the selection, so later selection changes do not affect what
				// is shared.
				ActivityType.launchForwardMessageActivity(mActivity, 
						new ArrayList<String>(mPictureAdapter.getAllSelectItem()), 3, bundle);
								
			}
			return true;
		}
		
		public TabButtonPlugin setTabButtonVisible(int visible){
			mActivity.findViewById(R.id.hlv).setVisibility(visible);
			return this;
		}
		
		public void notifyChangeTabButtonState(){
			// Both buttons are enabled together when at least one picture is selected, and
			// disabled together otherwise.
			if(mPictureAdapter.getAllSelectItem().size() > 0){
				mTabButtonAdapter.setAllEnable(true);
			}else{
				mTabButtonAdapter.setAllEnable(false);
			}
		}

		@Override
		public void onGridItemClicked(GridAdapterWrapper wrapper,
				View view, int position) {
			// Runs on every grid click, so the buttons follow each selection change.
			notifyChangeTabButtonState();
		}
		
	}
	
	/**
	 * 处理标题栏按钮：选择、全选、取消和完成
	 */
	private static class TitleRightButtonClickPlugin extends ActivityPlugin<BaseActivity> implements TitleRightButtonClickActivityPlugin,View.OnClickListener,SetBaseAdapter.ItemObserver{

		/**
		 * True when a cap exists: a single Complete button; false gives Select/Select all with a
		 * Cancel button in the back button's place.
		 */
		final boolean ischooseMode;
		final ChoosePictureAdapter mPictureAdapter;
		TextView rightButton;
		TextView leftButton;
		TextView leftButtonText;
		
		View backButton;
		public TitleRightButtonClickPlugin(boolean isChooseMode,ChoosePictureAdapter pictureAdapter){
			ischooseMode = isChooseMode;
			mPictureAdapter = pictureAdapter;
			// Registered so that onItemCountChanged can grey out the right button when there are
			// no pictures.
			mPictureAdapter.registerItemObserver(this);
		}
		
		@Override
		protected void onAttachActivity(BaseActivity activity) {
			super.onAttachActivity(activity);
			if(ischooseMode){
				rightButton = (TextView) activity.addTextButtonInTitleRight(R.string.complete);
			}else{
				rightButton = (TextView) activity.addTextButtonInTitleRight(R.string.select);
				// Cancel sits in the back button's slot, offset by the title's right margin, and
				// stays hidden until selecting starts.
				leftButton = (TextView) activity.getBaseScreen().createTitleRightTextButton(R.string.cancel);
				activity.getBaseScreen().getViewTitle().addView(leftButton, activity.getBaseScreen().onCreateBackButtonLayoutParams());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftButton
						.getLayoutParams();
				params.leftMargin = activity.getBaseScreen()
						.getTitleRightTextButtonRightMargin();
				leftButton.setLayoutParams(params);
				backButton = activity.getButtonBack();
				leftButton.setVisibility(View.GONE);
				leftButton.setOnClickListener(this);
				// A "camera" extra adds a text label at the left of the title; select mode hides
				// it and cancel shows it again.
				if(activity.getIntent().hasExtra("camera") && activity.getIntent().getBooleanExtra("camera", false)){
					leftButtonText = new TextView(mActivity);
		            leftButtonText.setTextSize(16);
		            leftButtonText.setTextColor(mActivity.getResources().getColor(R.color.white));
		            leftButtonText.setText(R.string.xunfang_camera);
		            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		            		RelativeLayout.LayoutParams.WRAP_CONTENT);
		            lp.leftMargin = WUtils.dipToPixel(30);
		            lp.addRule(RelativeLayout.CENTER_VERTICAL);
		            activity.getBaseScreen().getViewTitle().addView(leftButtonText,0,lp);
				}

			}
				
		}
		
		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			//没有图片时按钮变灰色
			if(adapter.getCount() == 0 && !(adapter instanceof ChoosePictureAdapterWithAdd) || adapter.getCount() == 1 && (adapter instanceof ChoosePictureAdapterWithAdd)){
				WUtils.setViewEnable(rightButton, false);
			}else{
				WUtils.setViewEnable(rightButton, true);
			}
		}

		@Override
		public void onHandleTitleRightButtonClick(View v) {
			if(ischooseMode){
				//完成操作
				Collection<String> collection = mPictureAdapter.getAllSelectItem();
				
				// With nothing selected, Complete does nothing and the screen stays open.
				if(collection != null && collection.size() > 0){
					//移除不存在的图片
					Iterator<String> iter = collection.iterator();
					// Works on the live selection, so paths whose files are gone are also dropped
					// from the adapter's selection before export.
					while (iter.hasNext()) {
						if(!FileHelper.isFileExists(iter.next())){
							iter.remove();
						}
					}
					
					Intent intent = new Intent();
					intent.putExtra(EXTRA_EXPORT_PICS, new ArrayList<String>(collection));

					
					String lunchClassName = mActivity.getIntent().getStringExtra(EXTRA_LUNCNACTIVITY);
					if(!TextUtils.isEmpty(lunchClassName)){
						intent.setClassName(mActivity, lunchClassName);
						mActivity.startActivity(intent);
					}else{
						mActivity.setResult(RESULT_OK, intent);
					}
					mActivity.finish();
				}
			}else{
				//选择操作
				if(leftButton.getVisibility() != View.VISIBLE){
					onStartSelect();
				}else{
					//全选操作
					selectAll();
					
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			if (v == leftButton) {
				onCancleSelect();
			}
		}
		
		private void selectAll(){
			// Selects every item; in this non-choose branch the cap is 0 or -1, so no trimming
			// happens.
			mPictureAdapter.addAllSelectItem(mPictureAdapter.getAllItem());
			for(TabButtonPlugin plugin:mActivity.getPlugins(TabButtonPlugin.class)){
				plugin.notifyChangeTabButtonState();
			}
		}
		
		private void onCancleSelect(){
			rightButton.setText(R.string.select);
			leftButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			if(leftButtonText != null){
				leftButtonText.setVisibility(View.VISIBLE);
			}
			// Clears before leaving choose mode, so the redraw shows no stale check marks.
			mPictureAdapter.clearSelectItem();
			mPictureAdapter.setchooseMode(false);
			
			for(GridItemClickedPlugin plugin:mActivity.getPlugins(GridItemClickedPlugin.class)){
				plugin.setSelectMode(false);
			}
			
			for(TabButtonPlugin plugin:mActivity.getPlugins(TabButtonPlugin.class)){
				plugin.setTabButtonVisible(View.GONE);
			}
		}
		
		//开始选择
		private void onStartSelect(){
			// The right button becomes select all, the back button gives way to Cancel, and the
			// taps and the tab bar switch to selecting.
			rightButton.setText(R.string.choose_all);
			leftButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			if(leftButtonText != null){
				leftButtonText.setVisibility(View.GONE);
			}
			mPictureAdapter.setchooseMode(true);
			
			for(GridItemClickedPlugin plugin:mActivity.getPlugins(GridItemClickedPlugin.class)){
				plugin.setSelectMode(true);
			}
			
			for(TabButtonPlugin plugin:mActivity.getPlugins(TabButtonPlugin.class)){
				plugin.setTabButtonVisible(View.VISIBLE);
				plugin.notifyChangeTabButtonState();
			}
		}

		
		
	}
	
	private static class AlbumAdapterActivityPlugin extends ActivityPlugin<PullToRefreshActivity> 
		implements OnActivityEventEndPlugin, SetBaseAdapter.ItemObserver{

		final int getAlbumEventCode;
		ChoosePictureAdapter mPictureAdapter;
		private int maxChooseCount;
		
		public AlbumAdapterActivityPlugin(int maxChooseCount,int getAlbumEventCode){
			this.getAlbumEventCode = getAlbumEventCode;
			this.maxChooseCount = maxChooseCount;
			// Choose mode (cap above 0) uses the variant with a camera tile at position 0.
			boolean isChooseMode = this.maxChooseCount > 0;
			if(isChooseMode){
				mPictureAdapter = new ChoosePictureAdapterWithAdd(isChooseMode);
			}else{
				mPictureAdapter = new ChoosePictureAdapter(isChooseMode);
			}
			
			mPictureAdapter.setMultiSelectMode();
			mPictureAdapter.registerItemObserver(this);
		}
		
		@Override
		protected void onAttachActivity(PullToRefreshActivity activity) {
			super.onAttachActivity(activity);
			// The cap is read here because the intent is only reachable once attached; it must
			// come before the imports below, or trimming would see a cap of 0.
			mPictureAdapter.setMaxSelect(activity);
			
			if(activity.getIntent().hasExtra(EXTRA_IMPORT_PICS)){
				ArrayList<String> imports = activity.getIntent().getStringArrayListExtra(EXTRA_IMPORT_PICS);
				// Reversing and then inserting each at the front restores the original order:
				// [a,b,c] becomes [c,b,a], then [a,b,c]; with cap 2, c is trimmed, leaving [a,b].
				Collections.reverse(imports);//反转为最新拍摄的照片在前
				mPictureAdapter.addAllSelectItem(imports);
			}
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onActivityEventEnd(Event event) {
			int nEventCode = event.getEventCode();
			// Reacts only to the album load event.
			if(getAlbumEventCode == nEventCode){
				List<String> list = (List<String>) event
						.findReturnParam(List.class);
				if(list != null){
					// Each load replaces the whole list with the fresh scan.
					mPictureAdapter.replaceAll(list);
				}
				
				// A "delete" extra in the launch intent is applied after every load, so those
				// paths never appear, even after a reload on resume.
				ArrayList<String> deleteItems = mActivity.getIntent().getStringArrayListExtra("delete");
				if(deleteItems != null){
					for(String path : deleteItems){
						FileHelper.deleteFile(path);
					}
					mPictureAdapter.removeAllItem(deleteItems);
				}
			}
		}
		
		@Override
		public void onItemCountChanged(SetBaseAdapter<?> adapter) {
			//没有图片时显示无数据提示
			if(adapter.getCount() == 0 && !(adapter instanceof ChoosePictureAdapterWithAdd) || adapter.getCount() == 1 && (adapter instanceof ChoosePictureAdapterWithAdd)){
				mActivity.getPullToRefreshPlugin().showNoResultView();
				mActivity.setNoResultTextId(R.string.xunfang_album_nodata);
			}else{
				mActivity.getPullToRefreshPlugin().hideNoResultView();
			}
		}
		
	}
}
