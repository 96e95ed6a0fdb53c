/*
 * Scans a QR code holding a JSON object and checks that its major_type matches the screen's
 * object_type_id. It then fetches that object's detail and returns it to the caller as a
 * DataContext under "result". The detail runner is registered on the shared AndroidEventManager in
 * onCreate, so it is in place before a scan result arrives.
 */
package com.garbenor.socialgov.patriotic.filed;

import android.content.Intent;
import android.os.Bundle;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.ToastManager;
import com.garbenor.core.http.HttpMapValueBuilder;
import com.garbenor.core.http.impl.SimpleGetDetailRunner;
import com.garbenor.socialgov.R;
import com.garbenor.socialgov.base.ScanQrCodeActivity;
import com.garbenor.waiqing.DataContext;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolScanQrCodeActivity extends ScanQrCodeActivity {
    public String mMajorType;

    @Override
    protected void onInitAttribute(BaseAttribute baseAttribute) {
        super.onInitAttribute(baseAttribute);
        baseAttribute.mTitleTextStringId = R.string.patriotic_scan_qr_code;
    }

    @Override
    protected void onQrCodeScanned(String content) {
        // Strips U+FEFF byte order marks, which can make the JSON parse fail.
        String json = content.replaceAll("\ufeff","");
        try {
            JSONObject object=new JSONObject(json);
            // Rejects a type mismatch; otherwise the detail request is sent with this screen's
            // type.
            if(!mMajorType.equals(object.optString("major_type"))) {
                ToastManager.getInstance().show("巡查对象，类型错误！");
                return;
            }

            AndroidEventManager.getInstance().pushEventEx("/element/object/detail", new EventManager.OnEventListener() {
                @Override
                public void onEventRunEnd(Event event) {
                    if(event.isSuccess()) {
                        ObjectInfo objectInfo=event.findReturnParam(ObjectInfo.class);
                        Intent intent=new Intent();
                        // Unlike the list screen, this label is always name, whatever the major
                        // type.
                        DataContext dataContext=new DataContext(objectInfo.getId(),objectInfo.name);
                        dataContext.object=objectInfo;
                        intent.putExtra("result",dataContext);
                        setResult(RESULT_OK,intent);
                        finish();
                    } else {
                        // On failure the screen stays open and shows the event's failure message.
                        ToastManager.getInstance().show(event.getFailMessage());
                    }
                }
            },new Object[]{new HttpMapValueBuilder().put("id",object.optString("id"))
                    .put("major_type",mMajorType).build()});
        } catch (JSONException e) {
            // A code that is not valid JSON is only logged; no message is shown and the screen
            // stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidEventManager.getInstance().registerEventRunner("/element/object/detail",
                new SimpleGetDetailRunner("/element/object/detail",ObjectInfo.class));
        mMajorType=getIntent().getStringExtra("object_type_id");
    }
}
