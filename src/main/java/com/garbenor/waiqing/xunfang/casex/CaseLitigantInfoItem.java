package com.garbenor.waiqing.xunfang.casex;

/**
 * Carries no fields or behaviour.
 */
public class CaseLitigantInfoItem {
	
}
