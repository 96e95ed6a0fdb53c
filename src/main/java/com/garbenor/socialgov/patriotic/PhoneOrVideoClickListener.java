package com.garbenor.socialgov.patriotic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.garbenor.adapter.AdapterWrapper;
import com.garbenor.adapter.GridAdapterWrapper;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.ToastManager;
import com.garbenor.core.permission.WriteSettingsPermissionPlugin;
import com.garbenor.file.FileInfo;
import com.garbenor.socialgov.R;
import com.garbenor.tlib.base.PhotoLookLaunchUtils;
import com.garbenor.tlib.video.VideoPlayActivity;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.ui.a.video.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid click handler for attachment thumbnails. Videos open in the player and photos open a
 * browser over all photos in the list.
 */
public class PhoneOrVideoClickListener implements GridAdapterWrapper.OnGridItemClickListener {
    @Override
    public void onGridItemClicked(GridAdapterWrapper wrapper, View itemView, int idx) {
        ListAdapter listAdapter = wrapper.getWrappedAdapter();
        // Unwraps nested adapter wrappers down to the adapter that holds the items, so idx indexes
        // the real data.
        while (listAdapter instanceof AdapterWrapper) {
            listAdapter = ((AdapterWrapper) listAdapter).getWrappedAdapter();
        }
        Object item = listAdapter.getItem(idx);
        if (item instanceof FileInfo) {
            String type = ((FileInfo) item).type;
            if ("video".equals(type)) {
                onVideo(itemView, item);
            } else if ("photo".equals(type)) {
                // For photos, the innermost adapter is assumed to be a SetBaseAdapter. Any other
                // adapter type throws ClassCastException here.
                SetBaseAdapter setBaseAdapter = (SetBaseAdapter) listAdapter;
                List<FileInfo> allItems = setBaseAdapter.getAllItem();
                ArrayList<String> photos = new ArrayList<>();
                // Only entries of type "photo" go into the browser list, so videos in the same
                // grid are skipped.
                for (FileInfo fileInfo: allItems) {
                    if ("photo".equals(fileInfo.type)) {
                        photos.add(fileInfo.path);
                    }
                }
                PhotoLookLaunchUtils.launchListPhotoLookActivity((Activity) itemView.getContext(), ((FileInfo) setBaseAdapter.getItem(idx)).path, photos);
            }
        }
    }

    /**
     * Accepts a String path, a Video or a FileInfo. Any other type, or a null path, does nothing.
     */
    public void onVideo(View itemView, Object item) {
        String videoPath = null;
        if (item instanceof String) {
            videoPath = item.toString();
        } else if (item instanceof Video) {
            videoPath = ((Video) item).url;
        } else if (item instanceof FileInfo) {
            videoPath = ((FileInfo) item).path;
        }
        if (videoPath != null) {
            BaseActivity baseActivity = (BaseActivity) itemView.getContext();
            // On Wi-Fi the video plays at once. Otherwise the user must confirm with the positive
            // button first.
            if (SystemUtils.isWifi(baseActivity)) {
                launchPlayer(baseActivity, videoPath);
            } else {
                final String finalVideoPath = videoPath;
                baseActivity.showYesNoDialog(R.string.video_dialog_play_wifi_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            launchPlayer(baseActivity, finalVideoPath);
                        }
                    }
                });
            }
        }
    }

    /**
     * The player starts only after the write-settings permission result comes back as granted.
     * When it is denied, a toast is shown instead.
     */
    public static void launchPlayer(final BaseActivity activity,final String videoPath) {
        activity.registerPlugin(new WriteSettingsPermissionPlugin() {
            @Override
            public void onRequestPermissionsResult(BaseActivity baseActivity, boolean succeed) {
                super.onRequestPermissionsResult(baseActivity, succeed);
                if (succeed) {
                    Intent intent = new Intent(baseActivity, VideoPlayActivity.class);
                    intent.putExtra("extra_video_path", videoPath);
                    baseActivity.startActivity(intent);
                } else {
                    ToastManager.getInstance().show("权限申请失败");
                }
            }
        });
    }
}
