package com.garbenor.socialgov.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha shown after too many failed logins: each createRandomBitmap makes a new
 * 4-character code drawn as a picture with noise lines; getCurrentCode returns the code made last
 * (null before any).
 */
public class VerificationCode {

	// Without 0, 1, i, l and o, which are easily mixed up.
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 200;
	private static final int HEIGHT = 80;
	private static final int FONT_SIZE = 50;
	private static final int LINE_NUMBER = 4;

	private static VerificationCode sInstance;

	private final Random mRandom = new Random();

	private String mCode;

	public static VerificationCode getInstance(){
		if(sInstance == null){
			sInstance = new VerificationCode();
		}
		return sInstance;
	}

	public Bitmap createRandomBitmap(){
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i < CODE_LENGTH;++i){
			sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
		}
		// mCode is replaced before drawing, so getCurrentCode matches the picture returned last.
		mCode = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		// step is 200 / 4 = 50 px per character, and the x offset is nextInt(16), so 0 to 15 px
		// into the slot.
		final int step = WIDTH / CODE_LENGTH;
		for(int i = 0;i < CODE_LENGTH;++i){
			paint.setColor(randomColor());
			paint.setFakeBoldText(mRandom.nextBoolean());
			// The skew lies between -0.5 and 0.5.
			paint.setTextSkewX(mRandom.nextFloat() - 0.5f);
			float x = step * i + mRandom.nextInt(step / 3);
			// The baseline is (80 + 50) / 2 = 65 minus nextInt(16), so it ranges from 50 to 65.
			float y = (HEIGHT + FONT_SIZE) / 2 - mRandom.nextInt(HEIGHT / 5);
			canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
		}
		paint.setStrokeWidth(2);
		for(int i = 0;i < LINE_NUMBER;++i){
			paint.setColor(randomColor());
			canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
					mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCurrentCode(){
		return mCode;
	}

	private int randomColor(){
		// Each channel stays below 180, so characters and lines stay darker than the white
		// background.
		return Color.rgb(mRandom.nextInt(180), mRandom.nextInt(180), mRandom.nextInt(180));
	}
}
