/*
 * Lays out a multi-line text field with voice input, shown beneath a collapsible group title. On
 * first layout it builds the item with a hideable edit-text view, then adds the title item and the
 * field item to the activity itself. Tapping the recognize button in the row starts recognition
 * through one provider per activity. Each result is merged into the current text at the cursor
 * position captured on that tap and pushed back as a voice change. While recognition starts, blank
 * space may be added at the bottom so the field can scroll above the voice panel.
 */
package com.garbenor.infoitem;

import android.graphics.Rect;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iflytek.cloud.RecognizerResult;
import com.garbenor.core.BaseActivity;
import com.garbenor.infoitem.GroupTitleViewProvider.ViewSetter;
import com.garbenor.infoitem.InfoItemActivity.CustomFieldLayoutActivityPlugin;
import com.garbenor.infoitem.VoiceRecogProviderImpl.OnVoiceRecogResultListener;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.adapter.DefaultInfoItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.ui.SimpleViewHolder;
import com.garbenor.waiqing.ui.a.fieldsitem.view.WhiteStyleInfoItemViewProvider;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogListener;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogManager;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogProvider;
import com.garbenor.waiqing.ui.a.voice.VoiceRecogSimpleTextBuilder;
import com.garbenor.waiqing.utils.WUtils;

public class CustomFieldLayoutTextMulitLineAndAudio extends CustomFieldLayoutActivityPlugin
						implements ViewSetter,OnClickListener,OnVoiceRecogResultListener{
	
	InfoItem mInfoItem;
	/**
	 * Replaced on every recognize tap with the insert position of that moment; onVoiceRecogResult
	 * needs a tap to have created it.
	 */
	VoiceRecogSimpleTextBuilder textBuilder;
	
	/**
	 * The provider is stored as an id tag under the provider interface's class name. The first
	 * call creates it, registers it as a plugin and stores it; later calls return that same
	 * instance.
	 */
	public static VoiceRecogProviderImpl getVoiceRecogProvider(BaseActivity ba) {
		VoiceRecogProviderImpl vp = (VoiceRecogProviderImpl)ba.getIdTag(VoiceRecogProvider.class.getName());
		if(vp == null){
			vp = new VoiceRecogProviderImpl();
			ba.registerPlugin(vp);
			ba.setIdTag(VoiceRecogProvider.class.getName(), vp);
		}
		return vp;
	}

	@Override
	public InfoItem onLayoutFieldLayout(InfoItemAdapter adapter,
			InfoItem infoitem, CustomField cf) {
		if(infoitem == null){
			mInfoItem = infoitem = CustomFieldHelper.buildInfoItem(cf);
        	if(mActivity instanceof FillActivity){
			    ((FillActivity) mActivity).registerSimpleFillDataContextHttpValueProvider(mInfoItem.getId());
        	}
        	HideableViewProviderWrapper layoutProvider = new HideableViewProviderWrapper(mActivity,
        			infoitem.getId(), new TextViewProvider(this));
        	infoitem.viewProvider(layoutProvider);
        	// The title's expand listener hides or shows the field through the wrapper. The title
        	// is added before the field, so it sits above it.
        	InfoItem titleInfoItem = new InfoItem("title_" + cf.name,cf.getAlias())
        			.updateMustFit(false);
        	titleInfoItem.viewProvider(new GroupTitleViewProvider(new GroupTitleViewProvider.HideableExpandListener(
        			layoutProvider)).setViewSetter(this));
        	mActivity.addInfoItem(titleInfoItem, adapter);
        	mActivity.addInfoItem(infoitem, adapter);
		}
		CustomFieldHelper.setInfoItem(infoitem, cf);
		infoitem.useEdit(mActivity.isFill());
		if(CustomFieldHelper.isDataNotEmpty(cf)){
			String data = cf.mPropertys.getStringValue("data");
			DataContext dataContext = new DataContext(data,data);
			mActivity.notifyInfoItemChanged(infoitem, dataContext);
		}
		return infoitem;
	}
	
	private static class TextViewProvider extends WhiteStyleInfoItemViewProvider{
		
		View.OnClickListener mOnClickListener;
		
		public TextViewProvider(View.OnClickListener listener){
			super(R.layout.infoitem_eidttext_muliline);
			mOnClickListener = listener;
		}
		
		/**
		 * Hides the name label because the title row already shows the alias. The recognize button
		 * carries the EditText as its tag so onClick can find it.
		 */
		@Override
		public View getView(int position, InfoItem infoitem, View convertView,
				ViewGroup parent,InfoItemAdapter adapter) {
			convertView = super.getView(position, infoitem, convertView, parent, adapter);
			DefaultInfoItemViewProvider.ViewHolder holder = (DefaultInfoItemViewProvider.ViewHolder) SimpleViewHolder.get(convertView);
			holder.mTextViewName.setVisibility(View.GONE);
            EditText et = (EditText) holder.findView(R.id.etInfo);
            holder.findView(R.id.tvRecog).setOnClickListener(mOnClickListener);
            holder.findView(R.id.tvRecog).setTag(et);
			return convertView;
		}
		
		@Override
        public boolean equals(Object o) {
            return WUtils.equalsCheckClass(this, o);
        }
	}

	@Override
	public void onSetView(int position, InfoItem infoitem, View convertView,
			SimpleViewHolder holder) {
		// Hides the plus icon in the title row.
		holder.setVisible(R.id.ivPlus, View.GONE);
	}
	
	/**
	 * -1 means append at the end. With 10 characters, a cursor at 10 gives -1 and a cursor at 4
	 * gives 4; a field not focusable in touch mode also gives -1.
	 */
	public int getInsertPos(EditText et){
		if(et.isFocusableInTouchMode()){
			int pos = et.getSelectionEnd();
			return pos == et.length() ? -1 : pos;
		}else{
			return -1;
		}
	}
	
	protected void notifyDataSetChanged(String newStr,boolean isVoice){
		mActivity.notifyInfoItemChanged(mInfoItem.getId(), new DataContext(newStr,newStr),isVoice);
	}

	@Override
	public void onClick(final View v) {
		Object tag = v.getTag();
		if(tag instanceof EditText){
			final EditText et = (EditText) tag;
			final InfoItem item = mInfoItem;
			textBuilder = new VoiceRecogSimpleTextBuilder(getInsertPos(et));
			getVoiceRecogProvider(mActivity)
				.setOnVoiceRecogResultListener(this)
				.requestVoiceRecog(item.getId(), new VoiceRecogListener() {
				
					@Override
					public void onVoiceRecogStoped(String id) {
						// Removes the blank space that may have been added when recognition
						// started.
						mActivity.getBlankAdapter().restoreHeight("voice_recog");
					}
					
					@Override
					public void onVoiceRecogStarted(String id) {
						Rect rV = new Rect();
						mActivity.getRefreshView().getGlobalVisibleRect(rV);
						Rect rAnchor = new Rect();
						v.getGlobalVisibleRect(rAnchor);
						Rect rC = new Rect();
						mActivity.findViewById(android.R.id.content).getGlobalVisibleRect(rC);
						// spaceBottom is the room below the button inside the refresh view, and
						// mHeight is the content area below the refresh view. For example,
						// voiceHeight 540px, mHeight 100 and spaceBottom 300 give 300 < 440, so
						// blank space is added and the list scrolls.
						int spaceBottom = rV.bottom - rAnchor.bottom;//语音空间
						int voiceHeight = WUtils.dipToPixel(180);
						int mHeight = rC.bottom - rV.bottom;
						if(spaceBottom < voiceHeight - mHeight){
							mActivity.getBlankAdapter().setHeight("voice_recog", voiceHeight);
							// The 200 ms delay gives the blank row time to lay out before
							// scrolling to the field's adapter.
							et.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									InfoItemAdapter ttAdapter = mActivity.findInfoItemAdapter(item.getId());;
									if(ttAdapter != null){
										int index = mActivity.indexOfAdapter(ttAdapter);
										mActivity.getPullToRefreshPlugin()
											.smoothSetSelection(index);
									}
								}
							}, 200);
						}
					}
				},null);
		}
	}

	@Override
	public void onVoiceRecogResult(RecognizerResult results, boolean isLast) {
		String text = VoiceRecogManager.getInstance().parseIatResult(results.getResultString());
		DataContext dataContext = mInfoItem.mFindResult;
		// With no result yet, the builder merges into an empty string.
		String showString = dataContext != null ? dataContext.showString : null;
		String newStr = textBuilder.onBuildText(showString != null ? showString : "", text);
		notifyDataSetChanged(newStr,true);
	}
}
