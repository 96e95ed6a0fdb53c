package com.garbenor.waiqing.ui.a.fieldsitem.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.core.R;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FileHelper;
import com.garbenor.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Watermarks a picture: decodes the original at screen size, draws the watermark at the bottom left
 * (time, name, location and so on, filled in by the WaterBmpProvider) and saves it to the target
 * path.
 */
public class WaterMarkHandler {
	
	public interface WaterBmpProvider{
		/**
		 * @param viewWaterMark the watermark View, with R.id.tvInfo, R.id.tvLocation and
		 * R.id.tvCode (hidden by default)
		 * @param src the picture to watermark
		 * @param waterSettings the server's watermark settings, may be null
		 */
		public void onDrawWaterBmp(View viewWaterMark,Bitmap src,WaterSettings waterSettings);
	}
	
	private WaterBmpProvider mWaterBmpProvider;
	private WaterSettings mWaterSettings;
	
	public WaterMarkHandler setWaterBmpProvider(WaterBmpProvider provider){
		mWaterBmpProvider = provider;
		return this;
	}
	
	public WaterBmpProvider getWaterBmpProvider(){
		return mWaterBmpProvider;
	}
	
	public WaterMarkHandler setWaterSettings(WaterSettings settings){
		mWaterSettings = settings;
		return this;
	}
	
	/**
	 * The time on the watermark, e.g. "2024-05-01 08:30"
	 */
	public static String formatTime(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
				.format(new Date(XApplication.getFixSystemTime()));
	}
	
	/**
	 * @return whether the target file was written
	 */
	public boolean addWaterMark(String srcPath,String destPath){
		// Decoded at screen size, not full resolution. The saved file has the decoded size.
		Bitmap decoded = SystemUtils.decodeSampledBitmapFromFilePath(srcPath, 
				XApplication.getScreenWidth(), XApplication.getScreenHeight());
		if(decoded == null){
			return false;
		}
		// A Canvas needs a mutable bitmap. An immutable decode is copied and the decoded bitmap
		// freed.
		Bitmap bmp = decoded.isMutable() ? decoded : decoded.copy(Bitmap.Config.ARGB_8888, true);
		if(bmp != decoded){
			decoded.recycle();
		}
		// Without a provider, the picture is saved re-encoded with no mark.
		if(mWaterBmpProvider != null){
			View view = createWaterMarkView(bmp.getWidth());
			// The provider fills the texts before measuring, so the measured height fits the text.
			mWaterBmpProvider.onDrawWaterBmp(view, bmp, mWaterSettings);
			
			// The mark is exactly the picture's width and at most its height.
			view.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth(), View.MeasureSpec.EXACTLY), 
					View.MeasureSpec.makeMeasureSpec(bmp.getHeight(), View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Canvas canvas = new Canvas(bmp);
			canvas.save();
			// Shifts down so the bottom edge of the mark meets the bottom of the picture.
			canvas.translate(0, bmp.getHeight() - view.getMeasuredHeight());
			view.draw(canvas);
			canvas.restore();
		}
		// Saved at quality 90. The bitmap is recycled whether or not saving succeeded.
		boolean saved = FileHelper.saveBitmapToFile(destPath, bmp, 90);
		bmp.recycle();
		return saved;
	}
	
	/**
	 * The text size follows the photo width, so the mark takes the same share of any photo.
	 */
	protected View createWaterMarkView(int width){
		// The application context is used because the view is only drawn off-screen.
		LinearLayout ll = new LinearLayout(XApplication.getApplication());
		ll.setOrientation(LinearLayout.VERTICAL);
		// Example: a 1080 px wide picture gets 27 px padding and 36 px text.
		int padding = width / 40;
		ll.setPadding(padding, padding, padding, padding);
		float textSize = width / 30f;
		
		TextView tvCode = createTextView(R.id.tvCode, textSize);
		// Hidden until a provider that prints a code shows it.
		tvCode.setVisibility(View.GONE);
		ll.addView(tvCode);
		ll.addView(createTextView(R.id.tvInfo, textSize));
		ll.addView(createTextView(R.id.tvLocation, textSize));
		return ll;
	}
	
	private TextView createTextView(int id,float textSize){
		TextView tv = new TextView(XApplication.getApplication());
		tv.setId(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv.setTextColor(0xffffffff);
		// White text with a black shadow stays readable on both light and dark pictures.
		tv.setShadowLayer(2, 1, 1, 0xff000000);
		return tv;
	}
}
