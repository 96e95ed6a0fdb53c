/*
 * Registers the publicity tab plugin with WQApplication in a static block. The registration
 * therefore happens once, when this class is first initialized.
 */
package com.garbenor.socialgov.publicity;

import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunctionConfiguration;

public class PublicityFunctionConfiguration extends FunctionConfiguration{

	static{
		WQApplication.addManager(new PublicityActivityTabPlugin());
	}
	
	public PublicityFunctionConfiguration(String functionId,
			Class<?> class1) {
		super(functionId, class1);
	}

}
