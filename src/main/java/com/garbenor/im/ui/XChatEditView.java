package com.garbenor.im.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of a chat: text field (R.id.etTalk), send (R.id.btnSend), "more" (R.id.btnAdd) with
 * the panel of send plugins (R.id.viewMoreSet), a switch between the text field and press-to-talk
 * (R.id.btnSwitch, R.id.viewPressTalk) and other pull-up panels that subclasses add.
 */
public class XChatEditView extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
		RecordViewHelper.OnRecordListener {

	/**
	 * What the bar asks the chat to do.
	 */
	public static interface OnEditListener {
		public void onSendText(String text);

		public void onSendVoice(String path, int seconds);

		public void onSendPluginClicked(SendPlugin plugin);
	}

	/**
	 * Shows send or "more" as the text field is filled or emptied.
	 */
	public static interface SendBtnShowHandler {
		public void onTextChanged(boolean hasText);
	}

	/**
	 * Shows exactly one of send and "more". The constructor applies the empty state at once, so
	 * only "more" shows before anything is typed.
	 */
	public static class SimpleSendBtnShowHandler implements SendBtnShowHandler {
		private final View mBtnSend;
		private final View mBtnAdd;

		public SimpleSendBtnShowHandler(View btnSend, View btnAdd) {
			mBtnSend = btnSend;
			mBtnAdd = btnAdd;
			onTextChanged(false);
		}

		@Override
		public void onTextChanged(boolean hasText) {
			mBtnSend.setVisibility(hasText ? View.VISIBLE : View.GONE);
			mBtnAdd.setVisibility(hasText ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Pages of send plugins, 8 on a page.
	 */
	public static class MorePagerAdapter extends PagerAdapter {
		/**
		 * Page count rounds up. For example, 9 plugins make (9 + 7) / 8 = 2 pages, and 0 plugins
		 * make no pages.
		 */
		private static final int PageSize = 8;
		private final List<SendPlugin> mPlugins;
		private final AdapterView.OnItemClickListener mListener;

		public MorePagerAdapter(List<SendPlugin> listPlugins, AdapterView.OnItemClickListener listener) {
			mPlugins = listPlugins;
			mListener = listener;
		}

		public GridView onCreateGridView(Context context) {
			GridView gridView = new GridView(context);
			gridView.setNumColumns(4);
			return gridView;
		}

		@Override
		public int getCount() {
			return (mPlugins.size() + PageSize - 1) / PageSize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView gridView = onCreateGridView(container.getContext());
			// The end is clamped to the list size, so the last page holds the remainder. With 9
			// plugins, page 1 holds index 8 only.
			final List<SendPlugin> page = mPlugins.subList(position * PageSize,
					Math.min(mPlugins.size(), (position + 1) * PageSize));
			gridView.setAdapter(new BaseAdapter() {
				@Override
				public int getCount() {
					return page.size();
				}

				@Override
				public Object getItem(int i) {
					return page.get(i);
				}

				@Override
				public long getItemId(int i) {
					return i;
				}

				@Override
				public View getView(int i, View view, ViewGroup parent) {
					TextView tv = view == null ? new TextView(parent.getContext()) : (TextView) view;
					SendPlugin plugin = page.get(i);
					tv.setText(plugin.getName());
					tv.setCompoundDrawablesWithIntrinsicBounds(0, plugin.getIconResId(), 0, 0);
					return tv;
				}
			});
			// Every page reports clicks to the same listener. getItem returns the SendPlugin,
			// which onItemClick checks for.
			gridView.setOnItemClickListener(mListener);
			container.addView(gridView);
			return gridView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private final List<View> mPullUpViews = new ArrayList<View>();
	private final List<SendPlugin> mSendPlugins = new ArrayList<SendPlugin>();
	private SendBtnShowHandler mSendBtnShowHandler;
	private OnEditListener mOnEditListener;
	private EditText mEditText;
	private View mViewMoreSet;
	private ViewPager mViewPager;
	private RecordViewHelper mRecordViewHelper;
	private long mRecordStartTime;

	public XChatEditView(Context context) {
		super(context);
		init();
	}

	public XChatEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The bar must be added before any findViewById. send and "more" are required; btnSwitch
		// may be absent from an overriding layout.
		addView(onCreateEditView());
		mEditText = (EditText) findViewById(R.id.etTalk);
		mViewMoreSet = findViewById(R.id.viewMoreSet);
		mViewPager = (ViewPager) findViewById(R.id.vp);
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		View btnSwitch = findViewById(R.id.btnSwitch);
		if (btnSwitch != null) {
			btnSwitch.setOnClickListener(this);
		}
		// Registered before hideAllPullUpView so the plugin panel starts hidden.
		addPullUpView(mViewMoreSet);
		hideAllPullUpView(false);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mSendBtnShowHandler != null) {
					// Whitespace counts as text here. Send can show although onClick then sends
					// nothing.
					mSendBtnShowHandler.onTextChanged(s.length() > 0);
				}
			}
		});
		mRecordViewHelper = onCreateRecordViewHelper();
		mRecordViewHelper.setOnRecordListener(this);
		// Created last and bound to viewPressTalk. This id must exist in the bar, like etTalk,
		// viewMoreSet and vp.
		mRecordViewHelper.onCreate(findViewById(R.id.viewPressTalk));
	}

	/**
	 * The bar's views; the default is the voice switch, the text field with send and "more", the
	 * press-to-talk button (hidden until switched to) and the plugin panel.
	 */
	protected View onCreateEditView() {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		ImageView btnSwitch = new ImageView(context);
		btnSwitch.setId(R.id.btnSwitch);
		btnSwitch.setImageResource(android.R.drawable.ic_btn_speak_now);
		bar.addView(btnSwitch, new LinearLayout.LayoutParams(-2, -2));
		EditText et = new EditText(context);
		et.setId(R.id.etTalk);
		bar.addView(et, new LinearLayout.LayoutParams(0, -2, 1));
		Button send = new Button(context);
		send.setId(R.id.btnSend);
		send.setText(R.string.send);
		bar.addView(send, new LinearLayout.LayoutParams(-2, -2));
		Button add = new Button(context);
		add.setId(R.id.btnAdd);
		add.setText("+");
		bar.addView(add, new LinearLayout.LayoutParams(-2, -2));
		root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
		Button talk = new Button(context);
		talk.setId(R.id.viewPressTalk);
		talk.setText(R.string.voice_press_talk);
		talk.setVisibility(View.GONE);
		root.addView(talk, new LinearLayout.LayoutParams(-1, -2));
		FrameLayout more = new FrameLayout(context);
		more.setId(R.id.viewMoreSet);
		ViewPager vp = new ViewPager(context);
		vp.setId(R.id.vp);
		more.addView(vp, new FrameLayout.LayoutParams(-1, -1));
		// The panel is 200dp tall. At density 2 that is 400 px.
		root.addView(more, new LinearLayout.LayoutParams(-1, (int) (200 * context.getResources().getDisplayMetrics().density)));
		return root;
	}

	protected RecordViewHelper onCreateRecordViewHelper() {
		return new RecordViewHelper();
	}

	protected MorePagerAdapter onCreateMorePagerAdapter(List<SendPlugin> listPlugin) {
		return new MorePagerAdapter(listPlugin, this);
	}

	public void setOnEditListener(OnEditListener listener) {
		mOnEditListener = listener;
	}

	public void registerSendBtnShowHandler(SendBtnShowHandler handler) {
		mSendBtnShowHandler = handler;
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * Focuses the text field and opens the keyboard.
	 */
	public void showInputMethod() {
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	public RecordViewHelper getRecordViewHelper() {
		return mRecordViewHelper;
	}

	public List<SendPlugin> getSendPlugins() {
		return mSendPlugins;
	}

	public void addSendPlugin(SendPlugin plugin) {
		int index = mSendPlugins.size();
		// Keeps plugins in ascending getSortKey order. An equal key goes after the existing ones:
		// adding key 3 to 1, 3, 3 puts it last.
		while (index > 0 && mSendPlugins.get(index - 1).getSortKey() > plugin.getSortKey()) {
			--index;
		}
		mSendPlugins.add(index, plugin);
		// A new adapter each time, so the pager counts its pages again.
		mViewPager.setAdapter(onCreateMorePagerAdapter(mSendPlugins));
	}

	public void addPullUpView(View view) {
		mPullUpViews.add(view);
	}

	public boolean isPullUpViewVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Shows view, hiding the other pull-up panels.
	 */
	public void showPullUpview(View view) {
		for (View v : mPullUpViews) {
			v.setVisibility(v == view ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The flag has no effect here. Overrides receive it from hideAllPullUpView, onClick and
	 * onItemClick.
	 */
	public void hidePullUpView(View view, boolean anim) {
		view.setVisibility(View.GONE);
	}

	public void hideAllPullUpView(boolean anim) {
		for (View v : mPullUpViews) {
			hidePullUpView(v, anim);
		}
	}

	/**
	 * The switch between typing and press-to-talk.
	 */
	protected void onClickSwitchBtn(View v) {
		View talk = findViewById(R.id.viewPressTalk);
		// The current state is read from press-to-talk's visibility. Switching to voice also
		// closes panels and the keyboard.
		boolean voice = talk.getVisibility() != View.VISIBLE;
		talk.setVisibility(voice ? View.VISIBLE : View.GONE);
		mEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
		if (voice) {
			hideAllPullUpView(true);
			hideInputMethod();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSend) {
			String text = mEditText.getText().toString();
			// Text that is only whitespace is not sent. Other text is sent untrimmed. The field is
			// cleared only when a listener received it.
			if (!TextUtils.isEmpty(text.trim()) && mOnEditListener != null) {
				mOnEditListener.onSendText(text);
				mEditText.setText(null);
			}
		} else if (id == R.id.btnAdd) {
			if (isPullUpViewVisible(mViewMoreSet)) {
				hidePullUpView(mViewMoreSet, true);
			} else {
				showPullUpview(mViewMoreSet);
			}
		} else {
			// Any other id that has this as listener lands here, btnSwitch among them.
			onClickSwitchBtn(v);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof SendPlugin && mOnEditListener != null) {
			hideAllPullUpView(true);
			mOnEditListener.onSendPluginClicked((SendPlugin) item);
		}
	}

	@Override
	public boolean onRecordCheck() {
		return true;
	}

	@Override
	public void onRecordStarted() {
		mRecordStartTime = System.currentTimeMillis();
	}

	@Override
	public void onRecordEnded(String path) {
		if (mOnEditListener != null) {
			// Duration is rounded to the nearest second. 1499 ms gives 1, 1500 ms gives 2.
			mOnEditListener.onSendVoice(path, (int) ((System.currentTimeMillis() - mRecordStartTime + 500) / 1000));
		}
	}

	@Override
	public void onRecordFailed() {
		ToastManager.getInstance(getContext()).show(R.string.voice_start_fail);
	}
}
