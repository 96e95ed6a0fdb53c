/*
 * Abstract base that joins three interfaces, two of which IMDataStatistic fulfils by wrapping
 * readers and writers; it adds no members itself.
 */
package com.garbenor.im;

import com.garbenor.core.module.AppBaseListener;

import org.jivesoftware.smack.WrapperReaderCreator;
import org.jivesoftware.smack.WrapperWriterCreator;

public abstract class IMDataPlugin implements WrapperReaderCreator,AppBaseListener,WrapperWriterCreator{
	
}
