/*
 * Registers the reform function with the application. The static block runs when the class loads
 * and registers an instance under the reform string resource. Each constructor call binds the
 * function id to ReformWorkActivity and adds a new ReformActivityTabPlugin to XApplication's
 * managers, so every instance brings its own tab plugin and its own tab flag.
 */
package com.garbenor.socialgov.reform;

import com.garbenor.core.XApplication;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.reform.activity.ReformWorkActivity;
import com.garbenor.waiqing.WQApplication;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.InnerActivityLaunchItemBuilder;

public class ReformFunctionConfiguration extends FunctionConfiguration implements InnerActivityLaunchItemBuilder{

    static {
        WQApplication.registerFunctionInfo(R.string.reform_development,0, 0,new ReformFunctionConfiguration());
    }
    
    public static final String FUN_ID = "fun_id_notice";
    
    public ReformFunctionConfiguration(){
        super(FUN_ID, ReformWorkActivity.class);
        
        XApplication.addManager(new ReformActivityTabPlugin());
    }

    @Override
    public ItemLauncher buildItemLauncher(ItemInfoProvider provider,
            ItemConfiguration configuration) {
        if("poverty_alleviation".equals(provider.id())){//< 扶贫/救助
            return null;
        }else if("appeal_report".equals(provider.id())){//< 诉求反馈
            return null;
        }
        return null;
    }

}
