/*
 * Checks and requests Android runtime permissions through one shared instance. A default set of
 * storage, phone-state and location permissions, which addPermission can extend, is checked and
 * requested as a whole. The named-permission helpers check specific permissions and request only
 * those not found granted. Each request first sets up a per-activity PermissionsResultPlugin that
 * holds the listener and the request code. That plugin receives the system result as a
 * BaseActivity.RequestPermissionsListener, lets this manager log it and then forwards it to the
 * listener, while an optional interceptor can step in before the system dialog.
 */
package com.garbenor.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.garbenor.core.ActivityPlugin;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.FileLogger;
import com.garbenor.core.ToastManager;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.library.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    /**
     * Every request made here uses this one code, and both result paths below ignore any other
     * code, so results of unrelated requests on the same activity pass through untouched.
     */
    private static final int RequestCode = 110;

    /**
     * Created lazily by getInstance and then reused, so the permission list and interceptor are
     * shared by every caller.
     */
    private static PermissionManager instance;

    private FileLogger mLogger;

    /**
     * When set, it gets the first say on every requestPermissions call.
     */
    private RequestPermissionsIntercepter mRequestPermissionsIntercepter;
    public static PermissionManager getInstance(){
        if(instance == null){
            instance = new PermissionManager();
        }
        return instance;
    }

    public interface RequestPermissionsIntercepter extends AppBaseListener{
        public boolean onInterceptRequestPermissions(BaseActivity activity,String[] permissions,RequestPermissionsAction action);
    }

    public interface RequestPermissionsAction{
        public void performAction(int code);
    }

    public interface RequestPermissionsListener{
        public void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    public void setRequestPermissionsIntercepter(RequestPermissionsIntercepter requestPermissionsIntercepter) {
        this.mRequestPermissionsIntercepter = requestPermissionsIntercepter;
    }

    /**
     * Default permissions requested by requestPermission; permissionsArray mirrors this list and
     * must be rebuilt after every change so that requests see the current contents.
     */
    private ArrayList<String> permissions;
    private String[] permissionsArray;
    private PermissionManager(){
        mLogger = FileLogger.getInstance("permission").setLogcat(true);
        permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        rebuildPermissionsArray();
    }

    /**
     * Appends each non-empty string, skipping null and empty ones and keeping duplicates, then
     * rebuilds the array copy once at the end; returns this for chaining.
     */
    public PermissionManager addPermission(String...strings){
        for(String string : strings){
            if(!TextUtils.isEmpty(string)){
                permissions.add(string);
            }
        }
        rebuildPermissionsArray();
        return this;
    }

    private void rebuildPermissionsArray(){
        permissionsArray = new String[permissions.size()];
        permissions.toArray(permissionsArray);
    }

    /**
     * True only if every permission in the default list is granted; it stops at the first missing
     * one, and an empty list gives true.
     */
    public boolean checkPermission(Activity activity){
        for(String s : permissions){
            if (ActivityCompat.checkSelfPermission(activity, s) !=
                    PackageManager.PERMISSION_GRANTED) {

                return false;
            }
        }
        return true;
    }

    /**
     * Checks the given permissions in order and adds each granted one to list, when list is not
     * null, until the first denied one, where it returns false. Example: A granted, B denied, C
     * granted leaves list = [A] and returns false, and C is never looked at. Passing no
     * permissions gives true.
     */
    public boolean checkPermissions(Activity activity, List<String> list, String... permissions){
        for(String s : permissions){
            if (ActivityCompat.checkSelfPermission(activity, s) !=
                    PackageManager.PERMISSION_GRANTED) {

                return false;
            }
            if(list != null){
                list.add(s);
            }
        }
        return true;
    }

    /**
     * When any permission is missing, this requests the whole default list, not only the missing
     * ones.
     */
    public void checkAndRequestPermission(BaseActivity activity){
        if(!checkPermission(activity)){
            requestPermission(activity);
        }
    }

    public boolean checkRecordAudio(BaseActivity activity) {
        return checkRecordAudio(activity,null);
    }

    /**
     * Asks for both audio permissions in one request. True means both were already granted; false
     * means a request was started, and the answer comes later through the listener.
     */
    public boolean checkRecordAudio(BaseActivity activity, RequestPermissionsListener requestPermissionsListener) {
        return getInstance().checkAndRequestPermissions(activity,requestPermissionsListener,Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkAndRequestLocation(BaseActivity activity){
        return checkAndRequestLocation(activity,null);
    }

    public boolean checkAndRequestLocation(BaseActivity activity, RequestPermissionsListener requestPermissionsListener){
        // The two location permissions are asked together, so either one not granted makes this
        // return false.
        return getInstance().checkAndRequestPermissions(activity,requestPermissionsListener,
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    public boolean checkCamera(BaseActivity activity){
        return checkCamera(activity,null);
    }
    public boolean checkCamera(BaseActivity activity, RequestPermissionsListener requestPermissionsListener){
        return getInstance().checkAndRequestPermissions(activity,requestPermissionsListener,Manifest.permission.CAMERA);
    }

    /**
     * Checks and requests only CAMERA, exactly as checkCamera does.
     */
    public boolean checkVideo(BaseActivity activity, RequestPermissionsListener requestPermissionsListener){
        return getInstance().checkAndRequestPermissions(activity,requestPermissionsListener,Manifest.permission.CAMERA);
    }

    /**
     * Unlike the listener overload, this asks again for every permission passed, granted or not.
     * It sets a null listener, which clears any listener left on this activity by an earlier
     * request.
     */
    public boolean checkAndRequestPermissions(BaseActivity activity,String...permissions){
        if(checkPermissions(activity,new ArrayList<String>(),permissions)){
            return true;
        }else {
            requestPermissions(activity, permissions);
            return false;
        }
    }

    /**
     * Returns true without asking when all are granted. Otherwise it requests the passed
     * permissions minus those that checkPermissions collected as granted. Tracing A granted, B
     * denied, C granted: list = [A], so B and C are requested, and C is included because the check
     * stopped at B.
     */
    public boolean checkAndRequestPermissions(BaseActivity activity, RequestPermissionsListener requestPermissionsListener, String...permissions){
        List<String> list = new ArrayList<>();
        if(checkPermissions(activity,list,permissions)){
            return true;
        }else {
            // Copied into an ArrayList because the fixed-size Arrays.asList view would throw when
            // removeAll tries to remove entries.
            List<String> deniedPermissionList = new ArrayList<>(Arrays.asList(permissions));
            deniedPermissionList.removeAll(list);

            int length = deniedPermissionList.size();
            String[] deniedPermissionArray = deniedPermissionList.toArray(new String[length]);
            requestPermissions(activity, deniedPermissionArray, requestPermissionsListener);
            return false;
        }
    }


    /**
     * Sets the request code, then requestPermissions finds the same plugin again through its tag
     * and sets its listener to null.
     */
    public void requestPermission(BaseActivity activity){
        PermissionsResultPlugin.register(activity).setRequestCode(RequestCode);
        requestPermissions(activity,permissionsArray,null);
    }
    public void requestPermissions(BaseActivity activity, String[] permissions){
         requestPermissions(activity,permissions,null);
    }
    /**
     * The result plugin is set up first, so the listener is in place whenever the system answers,
     * even after an interceptor delays the request. Each call replaces the activity's single
     * listener, so with overlapping requests only the latest listener hears any result.
     */
    public void requestPermissions(final BaseActivity activity, final String[] permissions, RequestPermissionsListener l){
        PermissionsResultPlugin.register(activity).setRequestPermissionsListener(l).setRequestCode(RequestCode);
        // An interceptor that returns true takes over, and the system request runs only if it
        // later calls performAction with BUTTON_POSITIVE. Any other code drops the request, and no
        // result arrives. If the interceptor returns false, or none is set, the request goes out
        // at once.
        if(mRequestPermissionsIntercepter != null && mRequestPermissionsIntercepter.onInterceptRequestPermissions(activity, permissions, new RequestPermissionsAction() {
            @Override
            public void performAction(int code) {
                if(code == DialogInterface.BUTTON_POSITIVE){
                    ActivityCompat.requestPermissions(activity, permissions, RequestCode);
                }
            }
        })){

        }else {
            ActivityCompat.requestPermissions(activity, permissions, RequestCode);
        }
    }

    /**
     * Only logs. For the shared code it writes each permission with its result; grantResults is
     * read at the same index, so it must be at least as long as permissions.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults){
        if(requestCode == RequestCode){
            int length = permissions.length;
            for(int i = 0;i < length;i++){
                String perm = permissions[i];
                int result = grantResults[i];
                mLogger.log("permission:%s, result:%s",perm,result);
                try {
                    // The return value is not used, and any Throwable is caught and printed, so
                    // the loop goes on to the next permission.
                    ActivityCompat.shouldShowRequestPermissionRationale(activity,perm);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits a result into one call per permission. Granted ones reach
     * onRequestPermissionsResultOk, and each denied one shows the permission_denied toast, so two
     * denials show it twice.
     */
    public static class SimpleRequestPermissionsListener implements RequestPermissionsListener{

        @Override
        public void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
            for(int i = 0;i < permissions.length;i++){
                onRequestPermissionsResult(activity,permissions[i],grantResults[i]);
            }
        }

        protected void onRequestPermissionsResult(BaseActivity activity,String perm,int result){
            if(result == PackageManager.PERMISSION_GRANTED){
                onRequestPermissionsResultOk(activity,perm);
            }else{
                ToastManager.getInstance().show(R.string.permission_denied);
            }
        }

        /**
         * Empty hook that subclasses override to act on a granted permission.
         */
        protected void onRequestPermissionsResultOk(BaseActivity activity, String perm) {

        }
    }

    /**
     * At most one instance exists per activity, found through an id tag keyed by this class's
     * name. Its request code and listener are overwritten on each request. It handles a result
     * only when the code matches, first letting the manager log it and then calling the listener.
     */
    private static class PermissionsResultPlugin extends ActivityPlugin<BaseActivity> implements BaseActivity.RequestPermissionsListener{
        public static PermissionsResultPlugin register(final BaseActivity activity){
            final String name = PermissionsResultPlugin.class.getName();
            PermissionsResultPlugin plugin = (PermissionsResultPlugin) activity.getIdTag(name);
            // A second register on the same activity returns the stored plugin instead of
            // registering another.
            if(plugin == null){
                plugin = new PermissionsResultPlugin();

                // Registered with the activity and then tagged, so later lookups find it.
                activity.registerPlugin(plugin);
                activity.setIdTag(name, plugin);
            }
            return plugin;
        }
        private int mRequestCode;
        private RequestPermissionsListener mRequestPermissionsListener;
        public PermissionsResultPlugin setRequestCode(int requestCode){
            this.mRequestCode = requestCode;
            return this;
        }
        public PermissionsResultPlugin setRequestPermissionsListener(RequestPermissionsListener requestPermissionsListener) {
            this.mRequestPermissionsListener = requestPermissionsListener;
            return this;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if(mRequestCode == requestCode){
                PermissionManager.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
                if(mRequestPermissionsListener != null){
                    mRequestPermissionsListener.onRequestPermissionsResult(mActivity,requestCode, permissions, grantResults);
                }
            }
        }
    }
}
