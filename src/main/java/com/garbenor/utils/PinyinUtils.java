package com.garbenor.utils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Pinyin initials of Chinese text, worked out from the GB2312 code of each character: the level-1
 * characters of GB2312 are ordered by pinyin, so the code range a character falls in gives its
 * first letter. Letters and digits are kept (lowercased); other characters are dropped.
 */
public class PinyinUtils {
	
	private static final char[] Letters = {
		'a','b','c','d','e','f','g','h','j','k','l','m','n','o','p','q','r','s','t','w','x','y','z'
	};
	
	/**
	 * The first GB2312 code (high byte * 256 + low byte) of the characters starting with each
	 * letter of Letters; the last entry ends the level-1 characters.
	 */
	private static final int[] LetterStarts = {
		0xB0A1,0xB0C5,0xB2C1,0xB4EE,0xB6EA,0xB7A2,0xB8C1,0xB9FE,0xBBF7,0xBFA6,0xC0AC,0xC2E8,
		0xC4C3,0xC5B6,0xC5BE,0xC6DA,0xC8BB,0xC8F6,0xCBFA,0xCDDA,0xCEF4,0xD1B9,0xD4D1,0xD7FA
	};
	
	/**
	 * e.g. "张三" gives "zs", "Tom李" gives "toml".
	 */
	public static String getFirstSpell(String text){
		StringBuilder sb = new StringBuilder();
		if(text == null){
			return "";
		}
		for(int i = 0;i < text.length();++i){
			char c = text.charAt(i);
			// Below 0x80 only ASCII letters and digits are kept; spaces and punctuation are
			// dropped.
			if(c < 0x80){
				if(Character.isLetterOrDigit(c)){
					sb.append(Character.toLowerCase(c));
				}
			}else{
				char letter = getFirstLetter(c);
				if(letter != 0){
					sb.append(letter);
				}
			}
		}
		return sb.toString().toLowerCase(Locale.getDefault());
	}
	
	private static char getFirstLetter(char c){
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			// A single byte means GB2312 gave no two-byte code for the character, so it adds no
			// letter.
			if(bytes.length < 2){
				return 0;
			}
			// The two bytes are joined high first, e.g. 0xC4 and 0xE3 give 0xC4E3.
			int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
			for(int i = 0;i < Letters.length;++i){
				// Letters has one entry fewer than LetterStarts, so i + 1 stays in range; codes
				// outside every range add no letter.
				if(code >= LetterStarts[i] && code < LetterStarts[i + 1]){
					return Letters[i];
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
