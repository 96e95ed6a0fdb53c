package com.garbenor.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (characters outside the basic plane and the symbol blocks emoji use) from input.
 */
public class EmojiInputFilter implements InputFilter{

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		StringBuilder sb = null;
		int i = start;
		while(i < end){
			// Works by code point, so a surrogate pair is tested and skipped as one character.
			final int cp = Character.codePointAt(source, i);
			final int len = Character.charCount(cp);
			if(isEmoji(cp)){
				// The builder is made only at the first emoji and starts with the text before it;
				// until then nothing is copied.
				if(sb == null){
					sb = new StringBuilder(source.subSequence(start, i));
				}
			}else if(sb != null){
				sb.appendCodePoint(cp);
			}
			i += len;
		}
		// Null tells the framework to keep the source as typed.
		return sb == null ? null : sb.toString();
	}
	
	private static boolean isEmoji(int cp){
		return cp >= 0x10000 
				|| (cp >= 0x2600 && cp <= 0x27BF)		// symbols and dingbats
				|| (cp >= 0x2B00 && cp <= 0x2BFF)		// arrows and stars
				|| (cp >= 0xFE00 && cp <= 0xFE0F)		// variation selectors
				|| cp == 0x200D || cp == 0x20E3;		// joiner, keycap
	}
}
