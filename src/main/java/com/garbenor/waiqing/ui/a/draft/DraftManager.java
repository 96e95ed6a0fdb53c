/*
 * Singleton that ties drafts to the file system, the database and activities. It builds draft
 * folder paths under the app's external path and converts stored Draft rows into items. Rows that
 * fail conversion are deleted. When a fill activity is created, it attaches the fill plugin if
 * drafts apply. When a list loads, it gathers drafts from the function's handler and from every
 * registered DraftLoadListPlugin.
 */
package com.garbenor.waiqing.ui.a.draft;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.common.pulltorefresh.PullToRefreshActivity;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.XApplication;
import com.garbenor.core.db.XDB;
import com.garbenor.core.module.ActivityCreateListener;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.SystemUtils;
import com.garbenor.waiqing.activity.fun.BaseItem;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.function.FunctionConfiguration;
import com.garbenor.waiqing.function.FunctionManager;
import com.garbenor.waiqing.utils.WUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DraftManager implements ActivityCreateListener{

	private DraftManager(){}
	
	private static DraftManager instance = new DraftManager();
	
	public static DraftManager getInstance(){
		return instance;
	}
	
	public static String getDraftFolder(BaseItem bi){
		return getDraftFolder(bi.getClass(),bi.getId());
	}
	
	public static String getDraftFolder(Class<?> cls,String draftid){
		return getDraftFolder(cls.getName(),draftid);
	}
	
	static String getDraftFolder(String cls,String id){
		// The result ends with a separator, e.g. class "a.b.Item" and id "7" give <root>/bItem/7/.
		return getDraftFolder(cls)+File.separator+id+File.separator;
	}
	
	public static String getDraftFolder(){
		// Root folder: the app's external path followed by /draft/.
		return SystemUtils.getExternalPath(XApplication.getApplication())
				+File.separator+"draft"+File.separator;
	}
	
	public static String getDraftFolder(String cls){
		// Needs at least one dot in the name. For example, "com.x.ui.Item" first loses its last
		// dot and becomes "com.x.uiItem". Then the part after the new last dot is kept, giving
		// "uiItem".
		int index = cls.lastIndexOf(".");
		cls = cls.substring(0, index)+cls.substring(index+1);
		index = cls.lastIndexOf(".");
		cls =  cls.substring(index+1);
		return DraftManager.getDraftFolder()+cls;
	}
	
	public static String getTableName(Class<?> clazz){
		return XDB.getTableName(clazz);
	}
	
	public static <T extends BaseItem> List<T> draftToItems(Class<T> cls,List<Draft> drafts){
		return draftToItems(getTableName(cls), cls, drafts);
	}
	
	public static <T extends BaseItem> List<T> draftToItems(String table,Class<T> cls,List<Draft> drafts){
		return draftToItems(table,cls,drafts,null);
	}
	
	public static <T extends BaseItem> List<T> draftToItems(String table,Class<T> cls,List<Draft> drafts,DraftToItemCallback callback){
		List<T> list = new ArrayList<T>();
		// Both branches behave alike, except the callback runs on each draft before conversion so
		// it can change the values that toItem reads.
		if(callback == null){
			for(Draft draft : drafts){
				T item = draft.toItem(cls);
				if(item != null){
					list.add(item);
				}else{
					// A draft that cannot become an item has its row deleted from the table.
					XDB.getInstance().delete(table, draft.getId());
				}
			}
		}else{
			for(Draft draft : drafts){
				callback.onDraftToItem(draft);
				T item = draft.toItem(cls);
				if(item != null){
					list.add(item);
				}else{
					XDB.getInstance().delete(table, draft.getId());
				}
			}
		}
		return list;
	}
	
	@Override
	public void onActivityCreate(BaseActivity activity) {
		if(activity instanceof FillActivity){
			// Offline mode turns drafts off. Otherwise an activity implementing DraftFillInterface
			// decides, and the function configuration decides for every other activity.
			boolean isAddDraft = !WUtils.isOfflineMode(activity);
			if(isAddDraft){
				//是否加入草稿
				if(activity instanceof DraftFillInterface){
					isAddDraft = ((DraftFillInterface) activity).hasDraft();
				}else{
					isAddDraft = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity)).hasDraft();
				}
				if(isAddDraft){
					activity.registerPlugin(new DraftFillActivityPlugin());
				}
			}
		}
	}
	
	/**
	 * 加载草稿前为列表注册草稿插件，特殊情况可重写本方法
	 * @param activity
	 * @param adapter
	 */
	public void onPreLoadDrafts(PullToRefreshActivity activity,SetBaseAdapter adapter){
		activity.registerPlugin(new DraftListActivityPlugin(adapter));
	}
	
	/**
	 * 加载草稿目录
	 * @param activity
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<? extends BaseItem> loadDrafts(PullToRefreshActivity activity){
		Collection<BaseItem> data = new ArrayList<BaseItem>();
		FunctionConfiguration fc = FunctionManager.getFunctionConfiguration(WUtils.getFunId(activity));
		Class clazz = fc.getDraftClass();
		// With no draft class, only the plugins contribute items.
		if(clazz != null){
			data.addAll(fc.createDraftHandler().readDrafts(clazz));
		}
		// Plugin results are appended after the handler's drafts, in manager order, and null lists
		// are skipped.
		for(DraftLoadListPlugin listener : XApplication.getManagers(DraftLoadListPlugin.class)){
			Collection<? extends BaseItem> list = listener.onLoadDrafts(activity);
			if(list != null){
				data.addAll(list);
			}
		}
		return data;
	}
	
	public interface DraftFillInterface{
		public boolean hasDraft();
	}
	
	public interface DraftToItemCallback{
		public void onDraftToItem(Draft draft);
	}

	public interface DraftLoadListPlugin extends AppBaseListener{
		public Collection<? extends BaseItem> onLoadDrafts(PullToRefreshActivity activity);
	}
}
