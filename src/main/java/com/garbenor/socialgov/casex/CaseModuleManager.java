package com.garbenor.socialgov.casex;

import com.garbenor.infoitem.CustomField;

/**
 * Fields that other modules (e.g. the patriotic health supervision report) use when they embed the
 * case report.
 */
public class CaseModuleManager {

	/**
	 * Case type choice; level is the deepest level that can be chosen.
	 */
	public static CustomField createField(int level){
		return CaseUtils.buildCaseTypeField(level);
	}
	
	/**
	 * Case description: text with voice.
	 */
	public static CustomField createDescriptionField(String key,String voiceKey){
		return CaseUtils.buildContentVoice(key, voiceKey);
	}
}
