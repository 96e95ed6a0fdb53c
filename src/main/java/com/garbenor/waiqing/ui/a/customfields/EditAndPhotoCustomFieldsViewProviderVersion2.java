/*
 * Renders one list row that pairs a free-text field with a horizontal photo strip for an info
 * item. Work done only on first inflation builds the photo adapter and fixes the row's mode: an
 * editable EditText for fill items, or a plain TextView otherwise. Each bind then refreshes the
 * name, the photo adapter tag and the text. In fill mode the text watcher is swapped on every
 * bind. In read-only mode the row asks the adapter to hide itself when it has neither text nor
 * photos.
 */
package com.garbenor.waiqing.ui.a.customfields;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.garbenor.core.R;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.adapter.InfoItemAdapter;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProvider;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.PhotoViewProviderVersion2;
import com.garbenor.waiqing.ui.a.fieldsitem.photo.UIParam;

public class EditAndPhotoCustomFieldsViewProviderVersion2 extends PhotoViewProviderVersion2{

    /**
     * The no-argument form passes a null adapter creator to the superclass.
     */
    public EditAndPhotoCustomFieldsViewProviderVersion2() {
        super(null);
    }

    public EditAndPhotoCustomFieldsViewProviderVersion2(PhotoViewProvider.PhotoAdapterCreator creator) {
        super(creator);
    }

    @Override
    public View getView(int position, InfoItemAdapter.InfoItem infoItem, View convertView,
                        ViewGroup parent, InfoItemAdapter infoItemAdapter) {
		// Runs once per newly inflated view, so the edit or read-only visibility chosen here stays
		// with the view when it is recycled.
		if(convertView==null){
            convertView = SystemUtils.inflate(parent.getContext(), R.layout.fields_version2_edit_and_photo);
            LinearListView llvPhoto = (LinearListView) convertView.findViewById(R.id.llvPhoto);
            final boolean isFillItem = infoItem.isFillItem();
            // The adapter tag is stored on the strip so that every later bind can fetch it back
            // without rebuilding the adapter.
            AdapterTag tag = createAdapter((UIParam) infoItem.mExtra, isFillItem);
            llvPhoto.setAdapter(tag.mGridAdapterWrapper);
            llvPhoto.setTag(tag);

            EditText et = (EditText) convertView.findViewById(R.id.et);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            // Caps typed input at 1000 characters.
            SystemUtils.addEditTextLengthFilter(et, 1000);
            if(isFillItem){
                tv.setVisibility(View.GONE);
                et.setVisibility(View.VISIBLE);
                Context context = parent.getContext();
                // Keyboard and scroll handling is wired up only when the host is a FillActivity;
                // other hosts get a bare EditText.
                if(context instanceof FillActivity){
                    FillActivity activity = (FillActivity)context;
                    activity.getEditTextInListViewHelper().manageEditText(et);
                    activity.registerEditTextForClickOutSideHideIMM(et);
                }
            }else{
                tv.setVisibility(View.VISIBLE);
                et.setVisibility(View.GONE);
            }
		}

        updateSeperator(position, convertView, infoItemAdapter);

		final UIParam uiParam = (UIParam) infoItem.mExtra;

		TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
		tvName.setText(infoItem.mName);
        SystemUtils.setTextColorResId(tvName, infoItem.isMustFit()?R.color.must_fit_light:R.color.gray);

		LinearListView llvPhoto = (LinearListView) convertView.findViewById(R.id.llvPhoto);
		// This is the tag stored at inflation; updateAdapterTag points it at the current item's
		// UIParam and data before the strip is refreshed.
		AdapterTag tag = (AdapterTag) llvPhoto.getTag();
		updateAdapterTag(tag, uiParam, infoItemAdapter,infoItem);
		llvPhoto.changeNow();
        if(infoItem.isFillItem()){
            EditText et = (EditText) convertView.findViewById(R.id.et);
            // The tag holds the watcher attached on the previous bind, so removing it before the
            // text is set keeps a reused row from feeding text into another item's watcher.
            TextWatcher ori = (TextWatcher) et.getTag();
            if(ori != null){
                et.removeTextChangedListener(ori);
            }
            // The text is set after the old watcher is removed and before the new one is added, so
            // this programmatic set fires neither watcher.
            et.setText(infoItem.mInfo);
            if(uiParam != null){
                if(uiParam.mTextWatcher != null){
                    et.addTextChangedListener(uiParam.mTextWatcher);
                }
                // The tag is written even when the watcher is null, so the next bind finds null
                // and skips removal.
                et.setTag(uiParam.mTextWatcher);
            }
        }else{
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(infoItem.mInfo);

            View viewLine = convertView.findViewById(R.id.viewLine);
            // Number of real photos in the strip, used together with the text to decide whether
            // the read-only row shows at all.
            int index = tag.mPhotoAdapter.getRealCount();
            // For example, empty text with 0 photos hides the row; text "abc" with 0 photos shows
            // the row with the divider gone; any photo count of 1 or more shows the divider.
            if(TextUtils.isEmpty(infoItem.mInfo) && index <= 0){
                infoItemAdapter.hideItem(infoItem);
            }else{
                infoItemAdapter.showItem(infoItem);
                if(index  <= 0){
                    viewLine.setVisibility(View.GONE);
                }else{
                    viewLine.setVisibility(View.VISIBLE);
                }
            }
        }
		return convertView;
	}

    @Override
    public boolean isHide(InfoItemAdapter infoItemAdapter, InfoItemAdapter.InfoItem infoItem) {
        // A row is hidden only when it is read-only, its text is empty, and the photo provider's
        // own check also says to hide it.
        return !infoItem.isFillItem() && TextUtils.isEmpty(infoItem.mInfo) && super.isHide(infoItemAdapter, infoItem);
    }
}
