/*
 * A verification code row for sheet forms: the left slot holds a numeric EditText in place of a
 * title, and the right slot holds a text button labelled with the get-code string. updateView
 * binds the stored value into the field and attaches this item as its text watcher, so typing
 * updates the value and the submit button. It also routes the button's clicks to the hosting
 * activity's onClick with the tag verification_code.
 */
package com.garbenor.party.place.constructions;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SheetViewAdapter;
import com.garbenor.tlib.sheet.StickyFocusPlugin;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.utils.WUtils;

public class VerificationCodeSheetItem extends BaseSheetItem implements TextWatcher {

    /**
     * Focus helper that is told about every rebind and also serves as the field's focus listener.
     */
    private StickyFocusPlugin mStickyFocusPlugin = new StickyFocusPlugin();

    @Override
    public void updateView(View view, SheetViewAdapter adapter) {
        super.updateView(view, adapter);
        mStickyFocusPlugin.itemViewUpdated();
        EditText editText = (EditText) view.findViewById(R.id.tlib_editview);
        editText.setVisibility(View.VISIBLE);
        // The last watcher attached is kept in a view tag and removed before setText, so filling
        // in this item's value does not fire that earlier watcher's onTextChanged.
        Object tag = editText.getTag(R.id.tlib_textwatcher);
        if(tag instanceof TextWatcher){
            editText.removeTextChangedListener((TextWatcher)tag);
        }
        String text = getValue();
        editText.setText(text);
        // The cursor goes to the end of the bound text, or to 0 when the text is empty or null.
        editText.setSelection(TextUtils.isEmpty(text)?0:text.length());
        editText.addTextChangedListener(this);
        editText.setTag(R.id.tlib_textwatcher, this);
        editText.setOnFocusChangeListener(mStickyFocusPlugin);

        editText.setFocusable(true);
        mStickyFocusPlugin.requestFocusIfNeeded(editText);

        TextView infoView = (TextView) view.findViewById(com.garbenor.socialgov.R.id.tlib_tv_info);
        // The activity's onClick receives this button; PartyBuildingPlaceSubscribeActivity
        // recognises it by this tag together with the tlib_tv_info id.
        infoView.setOnClickListener(getActivity());
        infoView.setTag("verification_code");
    }

    @Override
    protected TextView createTitleTextView(Context context){
        EditText editText = new EditText(context);
        editText.setHint(R.string.tlib_hint_please_input_verification_code);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.GRAY);
        editText.setId(R.id.tlib_editview);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        int Padding = WUtils.dipToPixel(15);
        editText.setPadding(Padding, 0, WUtils.dipToPixel(8), 0);
        editText.setVisibility(View.INVISIBLE);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        return editText;
    }

    @Override
    public View createItemBaseView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setId(R.id.tlib_base_view);
        view.setPadding(0, 0, 0, WUtils.dipToPixel(1));
        view.setMinimumHeight(WUtils.dipToPixel(50));
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the input fill whatever the fixed 110 dp right button and its
        // 10 dp end margin leave over.
        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lpLeft.gravity = Gravity.CENTER_VERTICAL;
        view.addView(createTitleTextView(context), lpLeft);
        View rightView = createRightView(context);
        if (rightView != null) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    SystemUtils.dipToPixel(context, 110), LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, 0, SystemUtils.dipToPixel(context, 10), 0);
            llp.gravity = Gravity.CENTER_VERTICAL;
            view.addView(rightView, llp);
        }
        return view;
    }

    @Override
    protected TextView createRightInfoTextView(Context context, boolean bSimpleUseSelf){
        TextView tv_right = new TextView(context);
        tv_right.setGravity(Gravity.CENTER);
        // The tlib_tv_info id is how the hosting activity's onClick tells this button apart; the
        // subscribe screen later swaps its text for the countdown and back.
        tv_right.setId(R.id.tlib_tv_info);
        tv_right.setText(WUtils.getString(com.garbenor.socialgov.R.string.register_code));
        tv_right.setTextColor(0xff348ada);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        int px = WUtils.dipToPixel(3);
        tv_right.setPadding(px, px, px, px);
        tv_right.setBackgroundResource(com.garbenor.socialgov.R.drawable.work_item_bg_a);
        tv_right.setLines(1);
        return tv_right;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Every keystroke stores the whole text as the value and, when an activity is attached,
        // asks it to re-evaluate the submit button.
        setValue(s.toString());
        BaseSheetActivity activity = getActivity();
        if(activity != null){
            activity.updateSubmitButton();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    @Override
    public boolean isHoldView() {
        return true;
    }
}
