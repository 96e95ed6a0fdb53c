package com.garbenor.socialgov.casex;

import com.garbenor.infoitem.CustomField;

/**
 * 其他模块（如爱国卫生督查上报）嵌入事件上报时用的字段。
 */
public class CaseModuleManager {

	/**
	 * 事件类型选择，level 为可选到的最深层级。
	 */
	public static CustomField createField(int level){
		return CaseUtils.buildCaseTypeField(level);
	}
	
	/**
	 * 事件描述：文字加语音。
	 */
	public static CustomField createDescriptionField(String key,String voiceKey){
		return CaseUtils.buildContentVoice(key, voiceKey);
	}
}
