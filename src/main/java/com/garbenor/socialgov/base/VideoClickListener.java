/*
 * Plays a video when a view or a grid item is clicked. Both click paths hand an object to onVideo,
 * which resolves it to a file path, plays at once on Wi-Fi and otherwise asks the user to confirm
 * first. launchPlayer registers a write-settings permission plugin on the activity and opens
 * VideoPlayActivity only when that permission is granted.
 */
package com.garbenor.socialgov.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.permission.WriteSettingsPermissionPlugin;
import com.garbenor.file.FileInfo;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.video.VideoPlayActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.video.Video;

public class VideoClickListener implements View.OnClickListener,GridAdapterWrapper.OnGridItemClickListener{

    @Override
    public void onClick(View v) {
        // For plain views, the video source is read from the view's tag.
        onVideo(v, v.getTag());
    }
    
    @Override
    public void onGridItemClicked(GridAdapterWrapper adapterWrapper,
            View v, int position) {
        ListAdapter adapter = adapterWrapper.getWrappedAdapter();
        // Unwraps nested AdapterWrappers down to the innermost adapter, and the data item is then
        // read from that adapter at the clicked position.
        while(adapter instanceof AdapterWrapper){
            adapter = ((AdapterWrapper) adapter).getWrappedAdapter();
        }
        onVideo(v, adapter.getItem(position));
    }
    
    public void onVideo(View v,Object object){
        // Accepts a String path, a Video's url or a FileInfo's path; any other object, or null,
        // does nothing.
        String filePath = null;
        if(object instanceof String){
            filePath = object.toString();
        }else{
            if(object instanceof Video){
                filePath = ((Video) object).url;
            }else if(object instanceof FileInfo){
                filePath = ((FileInfo) object).path;
            }
        }
        if(filePath != null){
            // The cast requires the clicked view's context to be a BaseActivity.
            final BaseActivity activity = (BaseActivity) v.getContext();
            if(SystemUtils.isWifi(activity)){
                launchPlayer(activity, filePath);
            }else{
                // Copied into a final local so the anonymous listener can capture it.
                final String videoPath = filePath;
                activity.showYesNoDialog(R.string.video_dialog_play_wifi_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button plays the video; any other choice just closes
                        // the prompt.
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            launchPlayer(activity, videoPath);
                        }
                    }
                });
            }
        }
    }
    
    public static void launchPlayer(final BaseActivity activity, final String videoPath){
        // The player is started only inside the permission result callback, never directly by this
        // method.
        activity.registerPlugin(new WriteSettingsPermissionPlugin(){

            @Override
            public void onRequestPermissionsResult(BaseActivity activity, boolean granted) {
                // The superclass handler runs first, before this override starts the player or
                // shows the failure toast.
                super.onRequestPermissionsResult(activity, granted);
                if(granted){
                    Intent it = new Intent(activity,VideoPlayActivity.class);
                    it.putExtra("extra_video_path", videoPath);
                    activity.startActivity(it);
                }else{
                    ToastManager.getInstance().show("权限申请失败");
                }
            }
        });
    }
}
