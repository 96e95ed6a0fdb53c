/*
 * Renders an info item as a four-column grid of attached files with an optional title. Each row's
 * LinearListView carries an AdapterTag that links three layers: a FileAdapter made by the
 * pluggable creator, an EditAdapterWrapper that adds delete icons, and a GridAdapterWrapper that
 * lays items out. getView builds or reuses that chain, reapplies the click and delete callbacks
 * from the item's UIParam and loads the found files. Fill items then get a count title; for other
 * items it calls the adapter's showItem or hideItem depending on whether any file exists.
 */
package com.garbenor.infoitem.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.adapter.FileAdapter;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.adapter.InfoItemAdapter.BlankChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.FillItemViewProvider;
import com.garbenor.waiqing.adapter.InfoItemAdapter.HideChecker;
import com.garbenor.waiqing.adapter.InfoItemAdapter.InfoItem;
import com.garbenor.waiqing.adapter.InfoItemAdapter.SpacingChecker;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper.EditCallback;
import com.garbenor.waiqing.adapter.wrapper.EditAdapterWrapper.SimpleEditCallback;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;

@SuppressWarnings("rawtypes")
public class FileViewProvider implements FillItemViewProvider,SpacingChecker,HideChecker,BlankChecker{
	
	/**
	 * Lets callers supply their own FileAdapter type; equals compares providers by the creator's
	 * class.
	 */
	public interface FileAdapterCreator{
		public FileAdapter onCreateFileAdapter();
	}
	
	public static class SimpleFileAdapterCreator implements FileAdapterCreator{
		@Override
		public FileAdapter onCreateFileAdapter(){
			return new FileAdapter();
		}
	}
	
	/**
	 * Holds one row's adapter chain and is stored as the LinearListView's tag.
	 */
	public static class AdapterTag{
		public FileAdapter mFileAdapter;
		public EditAdapterWrapper mEditAdapterWrapper;
		public GridAdapterWrapper mGridAdapterWrapper;
	}
	
	protected FileAdapterCreator mFileAdapterCreator;
	
	public FileViewProvider() {
		// A null creator is replaced by SimpleFileAdapterCreator in the other constructor.
		this((FileAdapterCreator)null);
	}

	public FileViewProvider(FileAdapterCreator creator) {
		super();
		mFileAdapterCreator = creator;
		if(mFileAdapterCreator == null){
			mFileAdapterCreator = new SimpleFileAdapterCreator();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Once the class check passes, providers are equal when their creators share a class,
		// whatever state the creator instances hold.
		if(WUtils.equalsCheckClass(this, o)){
			FileViewProvider another = (FileViewProvider)o;
			return mFileAdapterCreator.getClass().equals(another.mFileAdapterCreator.getClass());
		}
		return false;
	}

	@Override
	public View getView(int position, InfoItem item, View convertView,
			ViewGroup parent, InfoItemAdapter adapter) {
		if(convertView == null){
			convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_version2_photo);
		}
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		LinearListView llvPhoto = (LinearListView)convertView.findViewById(R.id.llvPhoto);
		
		updateSeperator(position, convertView, adapter);
		// The item's mExtra must be a UIParam, and it is dereferenced below without a null check.
		UIParam uiparam = (UIParam)item.mExtra;
 		// The adapter chain is cached in the list's tag and built again when the view was built
 		// for another item's adapter, so max count, camera mode, add icon and files are this item's.
 		AdapterTag at = (AdapterTag) llvPhoto.getTag();
		if(at == null || at.mFileAdapter != mFileAdapterCreator.onCreateFileAdapter()){
			at = createAdapter(uiparam,item.isFillItem());
			llvPhoto.setAdapter(at.mGridAdapterWrapper);
			llvPhoto.setTag(at);
		}
		// Callbacks are reapplied on every call because the adapter's enabled state and the item's
		// fill mode can differ from when the chain was built.
		updateAdapterTag(at, uiparam, adapter,item);
		llvPhoto.changeNow();
		FileAdapter fileAdapter = at.mFileAdapter;
		if(item.mFindResult != null && item.mFindResult.object != null){
			// The result replaces the adapter contents only when present.
			fileAdapter.replaceAll((Collection)item.mFindResult.object);
		}
		// A null name gives an empty title before the count suffix; for example, name "Photos"
		// with 2 real files and a max of 9 becomes "Photos (2/9)".
		StringBuffer sb = item.mName == null ? new StringBuffer() : new StringBuffer(item.mName);
		if(item.isFillItem()){
			sb.append(" (").append(fileAdapter.getRealCount()).append("/").append(fileAdapter.getMaxCount()).append(")");
			// Mandatory items use must_fit_light and the others use gray.
			SystemUtils.setTextColorResId(tvName, item.isMustFit() ?
					R.color.must_fit_light : R.color.gray);
		}else{
			if(fileAdapter.getRealCount() > 0){
				adapter.showItem(item);
			}else{
				adapter.hideItem(item);
			}
		}
		// The title, including its count, appears only when mAddPhotoText is set, and the video
		// builder clears that flag.
		if(uiparam.mAddPhotoText){
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(sb);
		}else{
			tvName.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Hides both the top line and the separator whatever the position; subclasses can override it
	 * to use position and adapter.
	 */
	protected void updateSeperator(int position, View view, InfoItemAdapter adapter){
		View viewTopLine = view.findViewById(R.id.viewTopLine);
		View viewSeperator = view.findViewById(R.id.viewSeperator);
		viewTopLine.setVisibility(View.GONE);
		viewSeperator.setVisibility(View.GONE);
	}

	@Override
	public boolean isHide(InfoItemAdapter adapter, InfoItem item) {
		// Every item that is not a fill item reports itself hidden.
		return item.isFillItem() ? false : true;
	}
	
	public static void updateAdapterTag(AdapterTag at,UIParam uiParam,InfoItemAdapter adapter,
			final InfoItem infoItem){
		final FileAdapter fileAdapter = at.mFileAdapter;
		// A null listener is passed while the adapter is disabled, so grid taps do nothing.
		at.mGridAdapterWrapper.setOnGridItemClickListener(adapter.isEnable() ? 
				uiParam.mOnGridItemClickListener : null);
		if(infoItem.isFillItem()){
			at.mEditAdapterWrapper.setEditCallback(new EditCallback() {
				
				@Override
				public boolean isShowDelBtn(int position) {
					// Only positions below the real file count show delete; with 3 real files,
					// positions 0 to 2 show it and position 3 or later does not.
					return position < fileAdapter.getRealCount();
				}
			});
		}else{
			at.mEditAdapterWrapper.setEditCallback(new SimpleEditCallback());
		}
		at.mEditAdapterWrapper.setOnDelListener(uiParam.mOnDelListener);
	}
	
	/**
	 * Builds the chain from the bottom up, and max count, add icon and camera-add flag (the
	 * inverse of mOnlyCameara) are fixed here, so changing them needs a new chain.
	 */
	public AdapterTag createAdapter(UIParam uiParam,boolean isFillItem) {
		AdapterTag at = new AdapterTag();
		FileAdapter fileAdapter = mFileAdapterCreator.onCreateFileAdapter();
		fileAdapter.setIsCameraAdd(!uiParam.mOnlyCameara);
		fileAdapter.setMaxCount(uiParam.mMaxCount);
		fileAdapter.setAddPhotoResId(uiParam.mAddPhotoResId);
		at.mEditAdapterWrapper = new EditAdapterWrapper(fileAdapter);
		at.mEditAdapterWrapper.setDelIcon(R.drawable.gen_pic_close).setRightMargin(WUtils.dipToPixel(4)).setTopMargin(WUtils.dipToPixel(5));

		// Four columns, spaced 7dp horizontally and 6dp vertically, with no padding.
		GridAdapterWrapper gridAdapterWrapper = new GridAdapterWrapper(at.mEditAdapterWrapper, 4);
		gridAdapterWrapper.setHorizontalSpace(WUtils.dipToPixel(7));
		gridAdapterWrapper.setVerticalSpace(WUtils.dipToPixel(6));
		gridAdapterWrapper.setPadding(0);
		at.mFileAdapter = fileAdapter;
		at.mGridAdapterWrapper = gridAdapterWrapper;
		return at;
	}

	@Override
	public boolean hasSpacing(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}

	@Override
	public boolean isBlank(InfoItemAdapter adapter, InfoItem item, int position) {
		return false;
	}
}
