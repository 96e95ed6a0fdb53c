/*
 * Holds one shared instance that loads a case's process list on demand and shows it as a menu.
 * Creating the instance registers the list runner on the global event manager, and
 * requestCaseProcess pushes that event with the caller's parameters, showing a progress dialog
 * until the result arrives.
 */
package com.garbenor.waiqing.xunfang.casex;

import android.content.DialogInterface;

import com.garbenor.common.menu.Menu;
import com.garbenor.common.menu.MenuFactory;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.core.http.impl.SimpleGetListRunner;
import com.garbenor.core.module.AppBaseListener;

import java.util.ArrayList;
import java.util.List;

public class CaseManager implements AppBaseListener{

	/**
	 * Built eagerly when the class loads, so the runner registration in the constructor runs once
	 * per process.
	 */
	static CaseManager instance = new CaseManager();
	
	private CaseManager(){
		AndroidEventManager.getInstance().registerEventRunner(CaseUrl.CaseProcessList, 
				new SimpleGetListRunner(CaseUrl.CaseProcessList,CaseProcess.class));
	}
	
	public static CaseManager getInstance(){
		return instance;
	}
	
	public void requestCaseProcess(final BaseActivity activity, final Object...objs){
		activity.showXProgressDialog();
		AndroidEventManager.getInstance().pushEventEx(CaseUrl.CaseProcessList, new EventManager.OnEventListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onEventRunEnd(Event event) {
				activity.dismissXProgressDialog();
				// The listener removes itself so it handles only this one event; the dialog is
				// dismissed whether the request succeeded or failed.
				event.removeEventListener(this);
				if(event.isSuccess()){
					List<CaseProcess> caseProcessList = event.findReturnParam(List.class);
					// A null list shows nothing, while an empty list still shows a menu with no
					// entries; each entry takes the process id and name.
					if(caseProcessList != null){
						ArrayList<Menu> menuList = new ArrayList<Menu>();
						for(CaseProcess process : caseProcessList){
							menuList.add(new Menu(process.getId(), process.name));
						}
						
						MenuFactory.getInstance().showMenu(activity, menuList, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
					}
				}
			}
		},objs);
	}
	
}
