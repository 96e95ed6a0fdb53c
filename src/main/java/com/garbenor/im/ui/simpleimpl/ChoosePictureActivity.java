package com.garbenor.im.ui.simpleimpl;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garbenor.core.BaseActivity;
import com.garbenor.core.NameObject;
import com.garbenor.core.R;
import com.garbenor.core.XApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Picks pictures of the device's album (grid R.id.gv), at most extra "maxchoosecount" (or
 * "extra_max_size"). The result's extra "pics" is an ArrayList of NameObject whose id is the
 * file path.
 */
public class ChoosePictureActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final List<String> mPaths = new ArrayList<String>();
	/**
	 * Insertion order is kept, so the result lists pictures in the order they were tapped.
	 */
	private final LinkedHashSet<String> mChosen = new LinkedHashSet<String>();
	private int mMaxCount;
	private BaseAdapter mAdapter;

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.xlibrary_activity_choosepicture;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "maxchoosecount" wins over "extra_max_size". 9 applies when neither is given.
		mMaxCount = getIntent().getIntExtra("maxchoosecount", getIntent().getIntExtra("extra_max_size", 9));
		addTextButtonInTitleRight(R.string.ok);
		// Newest pictures first. A null cursor leaves the grid empty. The cursor is closed even
		// when reading fails.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					mPaths.add(c.getString(0));
				}
			} finally {
				c.close();
			}
		}
		GridView gv = (GridView) findViewById(R.id.gv);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mPaths.size();
			}

			@Override
			public Object getItem(int position) {
				return mPaths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
				iv.setAdjustViewBounds(true);
				String path = mPaths.get(position);
				XApplication.setBitmapFromFile(iv, path);
				iv.setBackgroundColor(mChosen.contains(path) ? Color.BLUE : Color.TRANSPARENT);
				return iv;
			}
		};
		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mPaths.get(position);
		// A tap toggles. An unchosen picture is added only while below the limit, so at the limit
		// such taps do nothing. A limit of 0 or less allows nothing to be chosen.
		if (!mChosen.remove(path) && mChosen.size() < mMaxCount) {
			mChosen.add(path);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// With nothing chosen, RESULT_OK still comes back with an empty list.
		ArrayList<NameObject> pics = new ArrayList<NameObject>();
		for (String path : mChosen) {
			pics.add(new NameObject(path));
		}
		Intent data = new Intent();
		data.putExtra("pics", pics);
		setResult(RESULT_OK, data);
		finish();
	}
}
