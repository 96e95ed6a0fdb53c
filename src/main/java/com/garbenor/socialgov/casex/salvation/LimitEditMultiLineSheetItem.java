package com.garbenor.socialgov.casex.salvation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.tlib.R;
import com.garbenor.tlib.base.VoiceRecogPlugin;
import com.garbenor.tlib.sheet.BaseSheetActivity;
import com.garbenor.tlib.sheet.BaseSheetItem;
import com.garbenor.tlib.sheet.SheetItemModel;
import com.garbenor.tlib.sheet.SheetViewAdapter;
import com.garbenor.tlib.sheet.StickyFocusPlugin;
import com.garbenor.waiqing.utils.WUtils;

import java.util.Collection;

/**
 * Multi-line text item with a character limit, editable by typing or by voice recognition. It
 * keeps the item value in step with the text field on every keystroke.
 */
public class LimitEditMultiLineSheetItem extends BaseSheetItem implements TextWatcher, VoiceRecogPlugin.OnResultListener { //限制输入字符长度的文本框(支持语音功能)

    private int mMaxCount = 300;
    private String mHintText;
    private StickyFocusPlugin mStickyFocusPlugin = new StickyFocusPlugin();

    private VoiceRecogPlugin mVoiceRecogPlugin;
    public static final boolean IS_VOICE_TO_TEXT = false; //是否显示语音整理功能

    public LimitEditMultiLineSheetItem setHintText(String hintText) {
        this.mHintText = hintText;
        return this;
    }

    public LimitEditMultiLineSheetItem setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    @Override
    public BaseSheetItem init(BaseSheetActivity activity, SheetItemModel itemModel) {
        super.init(activity, itemModel);

        if (canEdit()) {
            // One voice plugin is shared per activity. The existing one is reused, and a new one
            // is registered only when none exists, so several items never register duplicates.
            Collection<VoiceRecogPlugin> plugins = activity.getPlugins(VoiceRecogPlugin.class);
            if (plugins != null && plugins.iterator().hasNext()) {
                mVoiceRecogPlugin = plugins.iterator().next();
            } else {
                mVoiceRecogPlugin = new VoiceRecogPlugin();
                activity.registerPlugin(mVoiceRecogPlugin);
            }
        }
        return this;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected View createBottomView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        MultiLineEditText multiLineEditText = new MultiLineEditText(context);
        multiLineEditText.setMaxCount(mMaxCount);
        multiLineEditText.setId(R.id.tlib_editview);
        multiLineEditText.setHintText(WUtils.getString(R.string.tlib_hint_please_input));
        multiLineEditText.setHintColor(0xffcccccc);
        multiLineEditText.setBackgroundColor(Color.TRANSPARENT);
        multiLineEditText.setContentTextColor(WUtils.getColor(R.color.normal_black));
        multiLineEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        // Starts hidden. updateView decides whether the edit field or the read-only text view is
        // shown.
        multiLineEditText.getEditText().setVisibility(View.INVISIBLE);
        linearLayout.addView(multiLineEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = createRightInfoTextView(context, false);
        textView.setPadding(WUtils.dipToPixel(15), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(context);
        // The read-only text view is added first, so the edit layout is drawn above it in the same
        // frame.
        frameLayout.addView(textView, layoutParams);
        frameLayout.addView(linearLayout, layoutParams);

        return frameLayout;
    }

    @Override
    public void updateView(View v, SheetViewAdapter viewAdapter) {
        super.updateView(v, viewAdapter);

        MultiLineEditText multiLineEditText = (MultiLineEditText) v.findViewById(R.id.tlib_editview);
        EditText editText = multiLineEditText.getEditText();
        TextView tvInfo = v.<TextView>findViewById(R.id.tlib_tv_info);

        String showValue = getShowValue();
        mStickyFocusPlugin.itemViewUpdated();

        if (canEdit() && canEdit(false)) {
            tvInfo.setVisibility(View.INVISIBLE);
            editText.setVisibility(View.VISIBLE);

            // Views are recycled. The watcher left by an earlier bind must be removed before
            // setText, or setText would fire it and write this value into another item.
            Object obj = editText.getTag(R.id.tlib_textwatcher);
            if (obj instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) obj);
            }

            // setText runs while no watcher from this item is attached, so filling the field does
            // not call setValue or updateSubmitButton.
            editText.setText(showValue);
            // Puts the cursor at the end of the text. An empty or null value gives position 0.
            editText.setSelection(TextUtils.isEmpty(showValue) ? 0 : showValue.length());

            editText.addTextChangedListener(this);
            // The tag records which watcher is attached so the next bind can detach it.
            editText.setTag(R.id.tlib_textwatcher, this);
            editText.setOnFocusChangeListener(mStickyFocusPlugin);
            editText.setFocusable(true);

            if (!TextUtils.isEmpty(mHintText)) {
                editText.setHint(mHintText);
            }

        } else {
            editText.setVisibility(View.GONE);
            tvInfo.setVisibility(View.VISIBLE);

            updateRightInfoTextView(v, showValue, false);
        }

        // With no alias, the title area is hidden and the field gets top padding and a taller
        // minimum height (100dp against 80dp).
        if (TextUtils.isEmpty(getModelAlias())) {
            v.findViewById(R.id.tlib_base_view).setVisibility(View.GONE);
            editText.setPadding(WUtils.dipToPixel(15), WUtils.dipToPixel(15), WUtils.dipToPixel(10), 0);
            editText.setMinimumHeight(WUtils.dipToPixel(100));
        } else {
            v.findViewById(R.id.tlib_base_view).setVisibility(View.VISIBLE);
            editText.setPadding(WUtils.dipToPixel(15),  0, WUtils.dipToPixel(10), 0);
            editText.setMinimumHeight(WUtils.dipToPixel(80));
        }
    }

    @Override
    protected View createRightView(Context context) {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tlib_voice_to_text) {
            // mVoiceRecogPlugin is set only when init found the item editable.
            mVoiceRecogPlugin.requestVoiceRecog(this);
        }
    }

    @Override
    public boolean isHoldView() {
        return true;
    }

    @Override
    public void onResult(String value) {
        StringBuilder sb = new StringBuilder();

        // Recognised text is appended to the current value rather than replacing it. For example,
        // "ab" plus "cd" gives "abcd".
        boolean can = !TextUtils.isEmpty(getValue());

        if (can) {
            sb.append(getValue());
        }
        sb.append(value);

        setValue(sb.toString());

        View view = getItemView();
        if (view != null) {
            MultiLineEditText editText = (MultiLineEditText) view.findViewById(R.id.tlib_editview);
            EditText txtContent = editText.getEditText();
            if (txtContent != null) {
                // setText here also fires onTextChanged, which sets the same value again and
                // refreshes the submit button.
                txtContent.setText(sb.toString());
                txtContent.setSelection(sb.length());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit is written straight into the item value, so the value always matches the
        // field.
        setValue(s.toString());
        BaseSheetActivity activity = getActivity();
        if (activity != null) {
            // The submit button state can depend on this value, so it is refreshed after each
            // change.
            activity.updateSubmitButton();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
