/*
 * A web view screen that calls SocialUtils.VisitedUploadPoints each time it is created, after the
 * base setup. launch opens it with the URL only when the context is non-null and the URL is
 * non-empty; otherwise it does nothing.
 */
package com.garbenor.socialgov.points;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbenor.tlib.base.SimpleWebViewActivity;
import com.garbenor.utils.SocialUtils;

public class UpdatePointsWebViewActivity extends SimpleWebViewActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SocialUtils.VisitedUploadPoints();
    }
    
    public static void launch(Context ctx,String url){
        if(ctx != null && !TextUtils.isEmpty(url) ){
            Intent intent = new Intent(ctx, UpdatePointsWebViewActivity.class);
            intent.putExtra("url", url);
            ctx.startActivity(intent);
        }
    }
}
