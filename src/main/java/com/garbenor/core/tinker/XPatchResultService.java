/*
 * Receives the result of a Tinker patch run and acts on it. On success it deletes the raw patch
 * file, asks the inherited checkIfNeedKill whether the process must die, tells every
 * XPatchResultPlugin, then kills the process at once if the app is in the background or else waits
 * for the screen to turn off. On failure it only hands the error to the plugins. ScreenState is
 * the one-shot screen-off listener used for the deferred kill.
 */
package com.garbenor.core.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.garbenor.core.FileLogger;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;

import java.io.File;

public class XPatchResultService extends DefaultTinkerResultService{

	private final static String TAG="XPatchResultService";
	
    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is only logged; no plugin is notified and the patch process is not killed.
        if (result == null) {
        	FileLogger.getInstance("tinker").log("SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", result.toString());
        // first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            // not like TinkerResultService, I want to restart just when I am at background!
            boolean ifNeedKill = checkIfNeedKill(result);
            // Plugins hear of success before any kill, so they run even when the process dies
            // right after.
            for(XPatchResultPlugin plugin:XApplication.getManagers(XPatchResultPlugin.class)){
            	plugin.onPatchResultSuccess(ifNeedKill);
            }
            if (ifNeedKill) {
                // In the background the kill happens now; in the foreground it is put off so the
                // user is not interrupted.
                if (IMKernel.isInBackground(getApplication())) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    restartProcess();
                } else {
                    //restart when the screen turns off
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The ScreenState object is not kept; its registered receiver alone carries
                    // the callback.
                    new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                        @Override
                        public void onScreenOff() {
                            restartProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }else{
        	// On failure there is no restart; the plugins receive result.e as the cause.
        	for(XPatchResultPlugin plugin:XApplication.getManagers(XPatchResultPlugin.class)){
            	plugin.onPatchResultFail(result.e);
            }
        }
    }

    /**
     * Kills only the current process by its own pid; starting the process again is left to the
     * system.
     */
    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Registers a receiver for ACTION_SCREEN_OFF in the constructor and fires the callback on the
     * first matching broadcast.
     */
    static class ScreenState {
        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent becomes an empty action, which fails the equals check below
                    // and is ignored.
                    String action = null == intent ? "" : intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);

                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // Unregistering before the callback makes it fire at most once, even if
                        // the screen turns off again.
                        context.unregisterReceiver(this);

                        if (null != onScreenOffInterface) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, filter);

        }
    }

}
