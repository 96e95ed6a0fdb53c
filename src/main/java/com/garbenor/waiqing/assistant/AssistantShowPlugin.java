/*
 * Drives the visible state of a voice assistant screen: a face made of a GIF head and a Lottie
 * overlay, two tip texts, a module image list, a tag list and a volume wave. Attaching to the
 * activity binds the views and shows the welcome state, which asks every AssistantDataPlugin for
 * the module list. Speech callbacks, search callbacks and image or tag selections move the screen
 * between states, and each show method sets the visibility of every part itself. The face
 * manager's current type records which state is showing, and backpress reads it to decide whether
 * to finish the activity or go back to welcome.
 */
package com.garbenor.waiqing.assistant;

import android.animation.Animator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.linearlistview.LinearListView;
import com.tyorikan.voicerecordingvisualizer.VisualizerView;
import com.way.gif.GifImageView;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.assistant.R;
import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.assistant.http.Module;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class AssistantShowPlugin extends ActivityPlugin<BaseActivity> implements IflytekPlugin.IflytekSpeackListener,SearchListener,TagListManager.TagListListener{

	
	private TextView assistanttip;
	private TextView assistanthighttip;
	private ImageListManager imgList;
	private TagListManager taglist;
	private VisualizerView speackwave;
	private AssistantFaceManager facemanager;
	
	@Override
	protected void onAttachActivity(BaseActivity activity) {
		super.onAttachActivity(activity);
		// The face manager is built first, and its constructor already switches to Welcome, so the
		// ChangeType(Welcome) inside showWelcome returns false and the greeting sound is not
		// played twice.
		facemanager = new AssistantFaceManager((GifImageView) mActivity.findViewById(R.id.assistant), (LottieAnimationView) mActivity.findViewById(R.id.assistant_sub));
		assistanttip = (TextView) mActivity.findViewById(R.id.assistanttip);
		assistanthighttip = (TextView) mActivity.findViewById(R.id.assistanthighttip);
		imgList = new ImageListManager(this, (LinearListView) mActivity.findViewById(R.id.imglist), (TextView) mActivity.findViewById(R.id.imglisttip));
		taglist = new TagListManager(this, (LinearListView) mActivity.findViewById(R.id.taglist))
				.addBindview(mActivity.findViewById(R.id.taglist_right))
				.addBindview(mActivity.findViewById(R.id.taglist_left));
		speackwave = (VisualizerView) mActivity.findViewById(R.id.wave);
		// Wave column count is (screen width minus 40dp) divided by 1.7 times 6dp, truncated; e.g.
		// if the width is 1080 px and dipToPixel gives 120 and 18, that is 960 / 30.6 = 31.37, so
		// 31 columns.
		speackwave.setmNumColumns((int)(((double)(XApplication.getScreenWidth() - SystemUtils.dipToPixel(mActivity,40))) / ((double)SystemUtils.dipToPixel(mActivity,6)*1.7)));
		
		showWelcome();
		mActivity.getWindow().getDecorView().setBackgroundColor(mActivity.getResources().getColor(R.color.themecolor));
		AssistantUtil.setStatusBar(mActivity,mActivity.getResources().getColor(R.color.themecolor));
	}
	
	private void showWelcome(){
		// Passing null tells every search plugin that no module is selected any more.
		for(AssistantSearchPlugin p:mActivity.getPlugins(AssistantSearchPlugin.class)){
			p.onOutItemSelected(null);
		}
		
		assistanttip.setVisibility(View.VISIBLE);
		assistanttip.setText(R.string.assistant_say1);
		
		this.facemanager.ChangeType(AssistantFaceType.Welcome);
		
		taglist.setVisible(View.GONE);
		assistanthighttip.setVisibility(View.GONE);
		imgList.setVisible(View.VISIBLE);
		// The list tip shows the requesting text until the module list callback replaces it.
		imgList.showRequsting();
		
		stopWaveAnimate();
		
		// Each data plugin gets its own request, so with several plugins the list is refilled once
		// per reply and the last reply wins.
		for(AssistantDataPlugin plugin:mActivity.getPlugins(AssistantDataPlugin.class)){
			plugin.requestModlelist(new AssistantDataPlugin.RequestModlelistListener() {
				
				@Override
				public void onRequestModlelistResult(List<Module> mod) {
					imgList.updateList(mod);
				}
			});
		}
	}
	
	/**
	 * The module is final so the async callback can hand it to the tag list together with the
	 * fetched modules.
	 */
	private void showSelectItem(final Module module){
		assistanttip.setVisibility(View.GONE);
		
		this.facemanager.ChangeType(AssistantFaceType.Wait);
		
		taglist.setVisible(View.VISIBLE);
		assistanthighttip.setVisibility(View.VISIBLE);
		assistanthighttip.setText(R.string.assistant_say3);
		imgList.setVisible(View.GONE);
		
		stopWaveAnimate();
		
		for(AssistantDataPlugin plugin:mActivity.getPlugins(AssistantDataPlugin.class)){
			plugin.requestModlelist(new AssistantDataPlugin.RequestModlelistListener() {
				
				@Override
				public void onRequestModlelistResult(List<Module> mod) {
					taglist.updateList(mod,module);
				}
			});
		}
	}
	
	private void showSpeack(){
		assistanttip.setVisibility(View.GONE);
		
		this.facemanager.ChangeType(AssistantFaceType.Listen);
		
		taglist.setVisible(View.GONE);
		assistanthighttip.setVisibility(View.VISIBLE);
		// Cleared so the recognised speech from onSpeackResultChange is the only text shown while
		// listening.
		assistanthighttip.setText("");
		imgList.setVisible(View.GONE);
		
		startWaveAnimate();
	}
	
	private void showSearching(String text){
		assistanttip.setVisibility(View.GONE);
		
		this.facemanager.ChangeType(AssistantFaceType.Search);
		
		taglist.setVisible(View.GONE);
		assistanthighttip.setVisibility(View.VISIBLE);
		String searchText = mActivity.getString(R.string.assistant_say4,text);
		SpannableString str = new SpannableString(searchText);
		// colour the fixed text before and after the searched words
		str.setSpan(new ForegroundColorSpan(0xffa9cbff), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xffa9cbff), 6 + text.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		assistanthighttip.setText(str);
		imgList.setVisible(View.GONE);
		
		stopWaveAnimate();
	}
	
	private void showSearchFail(String text){
		assistanttip.setVisibility(View.GONE);
		
		// An empty text means nothing was recognised: the network check chooses between the Null
		// and NetWorkError faces, while a non-empty text shows the Waring face with the text
		// inside the message.
		if(TextUtils.isEmpty(text)){
			if(SystemUtils.isNetworkAvailable(mActivity)){
				this.facemanager.ChangeType(AssistantFaceType.Null);
				assistanthighttip.setText(mActivity.getString(R.string.assistant_say7));
			}else{
				this.facemanager.ChangeType(AssistantFaceType.NetWorkError);
				assistanthighttip.setText(mActivity.getString(R.string.assistant_say8));
			}
		}else{
			this.facemanager.ChangeType(AssistantFaceType.Waring);
			assistanthighttip.setText(mActivity.getString(R.string.assistant_say5,text));
		}
		
		taglist.setVisible(View.GONE);
		assistanthighttip.setVisibility(View.VISIBLE);
		imgList.setVisible(View.GONE);
		
		stopWaveAnimate();
	}
	
	/**
	 * Only sounds and the face type change here, and Result has no visual branch in onTypeChanged,
	 * so the searching layout stays on screen.
	 */
	private void showSearchSuccess(final int count){
		SoundPlayManager.playSound(R.raw.right);
		this.facemanager.ChangeType(AssistantFaceType.Result);
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The follow-up sound 500 ms later depends on the hit count: 21 or more plays
				// find_m, 20 or fewer plays find_s.
				if(count > 20){
					SoundPlayManager.playSound(R.raw.find_m);
				}else{
					SoundPlayManager.playSound(R.raw.find_s);
				}
			}
		}, 500);
	}
	
	/**
	 * The wave's visibility also serves as the listening flag that onSpeackResultChange checks.
	 */
	private void stopWaveAnimate(){
		speackwave.setVisibility(View.GONE);
	}
	private void startWaveAnimate(){
		speackwave.setVisibility(View.VISIBLE);
	}
	
	private void onImgItemSelected(Module module){
		showSelectItem(module);
	}
	
	@Override
	public void onTagItemSelected(Module module) {
		// The complete name is preferred, with getName as the fallback when name_complete is
		// empty.
		assistanthighttip.setText(mActivity.getString(R.string.assistant_say3,TextUtils.isEmpty(module.name_complete)?module.getName():module.name_complete));
		
		for(AssistantSearchPlugin p:mActivity.getPlugins(AssistantSearchPlugin.class)){
			p.onOutItemSelected(module);
		}
		SoundPlayManager.playSound(R.raw.right);
		// The second sound is posted 500 ms later on the main thread so it follows the
		// confirmation sound rather than overlapping it.
		XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				SoundPlayManager.playSound(R.raw.lookwaht);
			}
		}, 500);
	}
	
	@Override
	public void onVolumeChanged(int value) {
		
		// Volume levels are forwarded even when the wave is hidden.
		speackwave.receive(value);
	}
	
	@Override
	public void onStartSpeack() {
		showSpeack();
	}
	
	@Override
	public void onStopSpeack() {
		
	}
	
	@Override
	public void onSpeackResultChange(List<String> arr) {
		// Recognition text is written only while the wave is visible, that is in the listening
		// state, so results arriving after a search has started do not overwrite the search text.
		if(speackwave.getVisibility() == View.VISIBLE)
		assistanthighttip.setText(mActivity.getString(R.string.assistant_say9,
				AssistantUtil.mergeList(arr)));
	}
	
	@Override
	public void startSearch(String text) {
		showSearching(text);
	}
	
	@Override
	public void SearchResult(String text, boolean success, int count) {
		if(!success){
			showSearchFail(text);
		}else{
			showSearchSuccess(count);
		}
	}
	
	
	/**
	 * Welcome closes the activity; Wait, Waring, Null and Result return to welcome, Result also
	 * stopping every search plugin; Listen and Search ignore the press, and NetWorkError matches
	 * no branch, so nothing happens there either.
	 */
	public void backpress(){
		if(this.facemanager.currenttype == AssistantFaceType.Welcome){
			mActivity.finish();
		}else if(this.facemanager.currenttype == AssistantFaceType.Wait){
			showWelcome();
		}else if(this.facemanager.currenttype == AssistantFaceType.Listen){
			
		}else if(this.facemanager.currenttype == AssistantFaceType.Search){
			
		}else if(this.facemanager.currenttype == AssistantFaceType.Waring || this.facemanager.currenttype == AssistantFaceType.Null){
			showWelcome();
		}else if(this.facemanager.currenttype == AssistantFaceType.Result){
			showWelcome();
			
			for(AssistantSearchPlugin p:mActivity.getPlugins(AssistantSearchPlugin.class)){
				p.onStopSearch();
			}
		}
	}
	
	/**
	 * Keeps the head image and overlay animation in step with one state value, which the outer
	 * class also reads for back handling.
	 */
	private static class AssistantFaceManager{
		private GifImageView assistant;
		private LottieAnimationView assistant_sub;
		/**
		 * Starts as null, so the constructor's switch to Welcome always counts as a change and
		 * runs its effects.
		 */
		protected AssistantFaceType currenttype;
		
		public AssistantFaceManager(GifImageView assistant,LottieAnimationView sub){
			this.assistant = assistant;
			assistant_sub = sub;
			
			ChangeType(AssistantFaceType.Welcome);
		}
		
		/**
		 * Returns true and replays effects only when the type differs; asking for the current type
		 * again leaves sounds and animations running untouched.
		 */
		public boolean ChangeType(AssistantFaceType type){
			if(type != currenttype){
				currenttype = type;
				
				onTypeChanged();
				return true;
			}
			
			return false;
		}
		
		private void onTypeChanged(){
			switch (currenttype) {
			case Welcome:
				SoundPlayManager.playSound(R.raw.hi);
				
				assistant_sub.setVisibility(View.GONE);
				// Listeners are removed before pausing so a repeat listener from an earlier state
				// cannot restart the overlay.
				assistant_sub.removeAllAnimatorListeners();
				assistant_sub.pauseAnimation();
				assistant.setImageResource(R.drawable.defaulthead);
				break;
			case Wait:
				// The overlay is reset only while the head image is not GONE.
				if(assistant.getVisibility() != View.GONE){
					assistant_sub.setVisibility(View.GONE);
					assistant_sub.removeAllAnimatorListeners();
					assistant_sub.pauseAnimation();
					assistant.setImageResource(R.drawable.defaulthead);
				}
				break;
			case Listen:
				assistant_sub.setVisibility(View.VISIBLE);
				assistant_sub.removeAllAnimatorListeners();
				assistant_sub.setAnimation(R.raw.ting);
				// The first run plays the whole animation; on its first repeat the listener
				// removes itself, narrows playback to frames 10 to 201 and restarts, so later
				// loops skip the opening frames.
				assistant_sub.addAnimatorListener(new AdapterAnimatorListener(){
					@Override
					public void onAnimationRepeat(Animator arg0) {
						assistant_sub.removeAllAnimatorListeners();
						assistant_sub.setMinAndMaxFrame(10, 201);
						assistant_sub.playAnimation();
					}
				});
				assistant_sub.playAnimation();
				assistant.setImageResource(R.drawable.normalhead);
				break;
			case Search:
				assistant_sub.setVisibility(View.VISIBLE);
				// Same pattern as Listen: full animation once, then looping frames 44 to 224.
				assistant_sub.setAnimation(R.raw.shousu);
				assistant_sub.addAnimatorListener(new AdapterAnimatorListener(){
					@Override
					public void onAnimationRepeat(Animator arg0) {
						assistant_sub.removeAllAnimatorListeners();
						assistant_sub.setMinAndMaxFrame(44, 224);
						assistant_sub.playAnimation();
					}
				});
				assistant_sub.playAnimation();
				assistant.setImageResource(R.drawable.normalhead);
				break;
			case Result:
				break;
			case NetWorkError:	
				SoundPlayManager.playSound(R.raw.error);
				XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
					}
				}, 500);
				
				// The error animation plays once in full and then loops frames 21 to 25.
				assistant_sub.setVisibility(View.VISIBLE);
				assistant_sub.setAnimation(R.raw.cuowu);
				assistant_sub.addAnimatorListener(new AdapterAnimatorListener(){
					@Override
					public void onAnimationRepeat(Animator arg0) {
						assistant_sub.removeAllAnimatorListeners();
						assistant_sub.setMinAndMaxFrame(21, 25);
						assistant_sub.playAnimation();
					}
				});
				assistant_sub.playAnimation();
				assistant.setImageResource(R.drawable.normalhead);
				break;
			case Null:
				// The error sound plays at once and the sorry_nolisten prompt follows 500 ms
				// later; Waring does the same with sorry_respeack.
				SoundPlayManager.playSound(R.raw.error);
				XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						SoundPlayManager.playSound(R.raw.sorry_nolisten);
					}
				}, 500);
				
				assistant_sub.setVisibility(View.VISIBLE);
				assistant_sub.setAnimation(R.raw.cuowu);
				assistant_sub.addAnimatorListener(new AdapterAnimatorListener(){
					@Override
					public void onAnimationRepeat(Animator arg0) {
						assistant_sub.removeAllAnimatorListeners();
						assistant_sub.setMinAndMaxFrame(21, 25);
						assistant_sub.playAnimation();
					}
				});
				assistant_sub.playAnimation();
				assistant.setImageResource(R.drawable.normalhead);
				break;
			case Waring:
				SoundPlayManager.playSound(R.raw.error);
				XApplication.getApplication().getMainThreadHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						SoundPlayManager.playSound(R.raw.sorry_respeack);
					}
				}, 500);
				
				assistant_sub.setVisibility(View.VISIBLE);
				assistant_sub.setAnimation(R.raw.cuowu);
				assistant_sub.addAnimatorListener(new AdapterAnimatorListener(){
					@Override
					public void onAnimationRepeat(Animator arg0) {
						assistant_sub.removeAllAnimatorListeners();
						assistant_sub.setMinAndMaxFrame(21, 25);
						assistant_sub.playAnimation();
					}
				});
				assistant_sub.playAnimation();
				assistant.setImageResource(R.drawable.normalhead);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Each value names one screen state; the face manager's current value decides both the face
	 * effects and what back does.
	 */
	private enum AssistantFaceType{
		Welcome,
		Wait,
		Listen,
		Search,
		Result,
		Null,
		NetWorkError,
		Waring;
	}
	
	private static class ImageAdapterHolder{
		@ViewInject(idString = "img")
		ImageView img;
		@ViewInject(idString = "name")
		TextView name;
		
		public void update(Module module){
			// Four fixed module names use bundled selector drawables; any other module gets a
			// state list drawable built from its icon and icon_h.
			if(module.getName().equals("法律法规")){
				img.setImageResource(R.drawable.selector_buttona);
			}else if(module.getName().equals("自由裁量")){
				img.setImageResource(R.drawable.selector_buttonb);
			}else if(module.getName().equals("工作规范")){
				img.setImageResource(R.drawable.selector_buttonc);
			}else if(module.getName().equals("巡查计划")){
				img.setImageResource(R.drawable.selector_buttond);
			}else{
				img.setImageDrawable(new ExStateListDrawable(img, module.icon,module.icon_h));
			}
			name.setText(module.getName());
		}
	}
	
	/**
	 * Shows the module buttons on the welcome screen and forwards taps to the plugin, which
	 * switches to the tag list.
	 */
	private static class ImageListManager implements LinearListView.OnItemClickListener{
		
		private AssistantShowPlugin plugin;
		private LinearListView imglist;
		private TextView imglisttip;
		private Adapter adapter;
		private int itemwidth;
		private int padding;
		private int paddingtop;
		
		/**
		 * The list's parent is hidden and shown together with the tip, so the whole button row
		 * disappears outside the welcome state.
		 */
		private View pview;
		
		public ImageListManager(AssistantShowPlugin p,LinearListView listview,TextView listTip){
			plugin = p;
			imglist = listview;
			imglisttip = listTip;
			
			adapter = new Adapter();
			imglist.setAdapter(adapter);
			itemwidth = SystemUtils.dipToPixel(imglist.getContext(), 70);
			paddingtop = SystemUtils.dipToPixel(imglist.getContext(), 7);
			imglist.setOnItemClickListener(this);
			
			pview = (View)listview.getParent();
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position, long id) {
			plugin.onImgItemSelected((Module) adapter.getItem(position));
		}
		
		public void showRequsting(){
			imglisttip.setText(R.string.assistant_request);
		}
		
		public void showResult(int resid){
			imglisttip.setText(resid);
		}
		
		public void updateList(List<Module> arr){
			if(arr == null){
				showResult(R.string.assistant_request_faile);
			}else{
				// At most four items are counted for spacing, while the adapter still receives the
				// full list.
				int size = Math.min(4, arr.size());
				// A null list means the request failed and an empty one means no modules, each
				// with its own tip text.
				if(size == 0){
					showResult(R.string.assistant_request_null);
				}else{
					imglisttip.setText("");
					// spread up to four items evenly across the screen width
					int w = XApplication.getScreenWidth();
					// Side padding splits the free width evenly; e.g. width 1080, item width 210
					// and 4 items give (1080 - 840) / 4 / 2 = 30 px per side, so the four items
					// fill exactly 4 × 270 = 1080.
					padding = ((w - itemwidth*size)/size)/2;
					// Padding is set before the adapter is refilled so views built for the new
					// items use the new spacing.
					adapter.replaceAll(arr);
				}
			}
		}
		
		public void setVisible(int vis){
			pview.setVisibility(vis);
			imglisttip.setVisibility(vis);
		}
		
		private class Adapter extends SetBaseAdapter<Module>{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The holder is then read back from the view's tag and cast to ImageAdapterHolder,
				// and every reused view gets the current padding again.
				convertView = buildConvertView(ImageAdapterHolder.class, convertView,parent.getContext(), R.layout.adapter_imgitem);
				convertView.setPadding(padding, paddingtop, padding, paddingtop);
				
				ImageAdapterHolder holder = (ImageAdapterHolder) convertView.getTag();
				holder.update((Module) getItem(position));
				return convertView;
			}
		}
	}

}
