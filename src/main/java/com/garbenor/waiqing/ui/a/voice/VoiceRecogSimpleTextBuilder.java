/*
 * Inserts recognized text at a tracked position and moves the position past it after each insert.
 */
package com.garbenor.waiqing.ui.a.voice;

public class VoiceRecogSimpleTextBuilder implements VoiceRecogTextBuilder{
	
	private int mInsertPos;
	
	public VoiceRecogSimpleTextBuilder(int insertPos){
		mInsertPos = insertPos;
	}

	@Override
	public String onBuildText(String text, String recogedText) {
		StringBuffer sb = new StringBuffer(text);
		// An out-of-range position appends instead. For example, "ac" with position 1 and "b"
		// gives "abc", and the position becomes 2.
		if(mInsertPos < 0 || mInsertPos > sb.length()){
			sb.append(recogedText);
		}else{
			sb.insert(mInsertPos, recogedText);
			mInsertPos += recogedText.length();
		}
		return sb.toString();
	}

}
