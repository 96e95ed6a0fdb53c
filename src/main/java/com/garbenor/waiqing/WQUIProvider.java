/*
 * Supplies app-specific UI pieces through XUIProvider hooks: an inflater factory, wrapped
 * Resources, a camera launch and a settable FindStyle creator. createResources caches one
 * ResourcesWrapper per Resources hash code behind soft references, so a wrapper is rebuilt only
 * after the collector clears it. launchCameraPhoto builds an image-capture intent that writes to
 * the given path and lets every registered LaunchCameraPhotoBuildIntent adjust it. It then picks a
 * target package in three passes: a package containing "com.android.", then the first package not
 * in mOtherPaks, then the first match of any kind. A null or empty query result goes to
 * superlaunchCameraPhoto.
 */
package com.garbenor.waiqing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.garbenor.core.Creator;
import com.garbenor.core.XApplication;
import com.garbenor.core.XUIProvider;
import com.garbenor.core.module.AppBaseListener;
import com.garbenor.utils.FileUriPermissionCompat;
import com.garbenor.waiqing.ui.a.customfields.LayoutInflateCustomTextFactory;
import com.garbenor.waiqing.ui.a.customfields.ResourcesWrapper;
import com.garbenor.waiqing.ui.a.filteritem.FindStyle;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

public class WQUIProvider extends XUIProvider{
	
	/**
	 * Registered through XApplication managers; each may add extras or flags to the capture intent
	 * before a camera is chosen, in both launch paths.
	 */
	public static interface LaunchCameraPhotoBuildIntent extends AppBaseListener{
		public void onBuildIntent(Intent intent);
	}
	
	public static WQUIProvider getInstance(){
		return instance;
	}
	
	/**
	 * Eagerly created singleton returned by getInstance.
	 */
	private static WQUIProvider instance = new WQUIProvider();
	/**
	 * Keyed by Resources.hashCode(); soft values let the wrappers be reclaimed under memory
	 * pressure.
	 */
	private SparseArray<SoftReference<ResourcesWrapper>> mMapIdToResource = new SparseArray<SoftReference<ResourcesWrapper>>();

	@Override
	public LayoutInflater.Factory createLayoutInflateFactory(Activity activity) {
		return new LayoutInflateCustomTextFactory();
	}

	@Override
	public Resources createResources(Resources res) {
		int id = res.hashCode();
		SoftReference<ResourcesWrapper> reference = mMapIdToResource.get(id);
		// A cleared reference reads as null, so it is handled the same as a missing entry and a
		// new wrapper is stored.
		ResourcesWrapper r = reference == null?null:reference.get();
		if(r == null){
			r = new ResourcesWrapper(res);
			mMapIdToResource.put(id, new SoftReference<ResourcesWrapper>(r));
		}
		return r;
	}
	
	/**
	 * Package names skipped by the second camera pass. Matching uses equalsIgnoreCase, so an entry
	 * starting with "Com." still matches a package starting with "com.".
	 */
	public static String[] mOtherPaks = new String[]{
		"com.mt.mtxx.mtxx",
		"com.vmt.lamppu",
		"jp.naver.linecamera.android",
		"com.devline.camviewer",
		"com.onemanwithcameralomochina",
		"com.onemanwithcameralomo",
		"com.starvedia.mCamView",
		"com.nhn.android.ncamera",
		"cn.nubia.camera",
		"com.nuuo.platform.android",
		"com.pipcameraqq.qqactivity",
		"com.wombatix.pxcam",
		"my.beautyCamera",
		"cn.poco.BabyCamera",
		"my.PCamera",
		"com.qik.android",
		"com.tencent.qqpicshow",
		"com.csz.retricacameraplus",
		"com.seedonk.android.androidseedonk",
		"com.sonymobile.extras.liveware.extension.camera",
		"com.tencent.ibg.camera",
		"com.surem.sureeye",
		"com.alexvas.dvr",
		"com.tch.camera",
		"com.megapixel.jerry.trafficcam",
		"com.ucamera.ucamtablet",
		"com.covworks.uface",
		"com.androidillusion.videocamillusion",
		"com.gViewerX",
		"x.vije.cam",
		"object.xxcamera.client",
		"com.seedonk.android.androidisecurityplus",
		"me.airtake",
		"com.baidu.baiducamera",
		"info.eeebekej.ehejdlecebeked",
		"com.baidu.supercamera",
		"com.meitu.facefactory",
		"lightmeeter.com",
		"com.nemustech.ncam",
		"com.zihua.android.drivingRecords",
		"com.simpleton.android",
		"com.pipcamera.activity",
		"com.by.butter.camera",
		"com.huotu.funnycamera",
		"com.netviewtech",
		"com.itoytoy.spycams",
		"com.linever.android.horrorcamera",
		"com.vee.beauty",
		"cenix.android.camerabooth",
		"Com.piviandco.agingbooth",
		"com.Elive",
		"com.tencent.zebra",
		"Com.seventeenmiles.sketch",
		"Com.ljezny.pencilcamera",
		"Com.joeware.android.gpulumera",
		"Com.ejnet.weathercamera",
		"Com.gypsii.activity",
		"Com.arcsoft.camera",
		"Com.cyberlink.youperfect",
		"Panorama.activity",
		"com.talunte.liveCamera",
		"Com.weico.plus",
		"Com.rcplatform.tattoo",
		"Com.km.utils.silentcamera",
		"Net.qtwn.android.camera",
		"Com.cvrt.cameralite",
		"Teaonly.droideye",
		"Com.yunmall.xigua",
		"Com.layar",
		"vStudio.Android.Camera360",
		"vStudio.Android.Camera360Olympics",
		"Com.gangyun.camerabox",
		"slide.cameraZoom.propspack",
		"com.NBT.camera.my",
		"com.solo.theme.camera360Font",
		"Com.face.analysis.lpro",
		"Com.quvideo.xiaoying",
		"Com.adroidzstrone.instantheartratehg",
		"Com.ookapi.sencare",
		"Com.holiestar.newscamera",
		"Com.almalence.night",
		"Mobi.borken.android.nightvision",
		"Com.thundersoft.hz.selfportrait",
		"Com.mhc.android",
		"com.zecurisoft.mhc1109",
		"Com.youku.paike",
		"com.insasofttech.GhostCam",
		"Com.meitu.pomelo",
		"Com.cfinc.decopic",
		"obg1.FaceBlender",
		"Com.androidillusion.videocamillusionpro",
		"Com.flavionet.android.camera.lite",
		"com.bh.android.ExpenseRecorder",
		"kr.co.netcury",
		"com.logitech.android",
		"com.yeujfkflf.modke",
		"com.rongcai.show",
		"com.meitu.meipaimv",
		"com.meitu.meiyancamera",
		"com.meitu.makeup",
		"com.arcnobi.opencam",
		"com.tencent.qqcamera",
		"com.meituzhushou.ui",
		"com.allen.mpbase",
		"cn.menue.owncamera",
		"com.um.youpai",
		"com.softtiger.nicecamera",
		"com.manboker.headportrait",
		"jp.gmo_media.decoproject",
		"com.hs.app.screencam",
		"com.vdcam.jtsst",
		"com.gangyun.loverscamera",
		"com.renew.qukan",
		"com.debaclesoftware.pano",
		"HDcom.joyhd.procam",
		"com.ucamera.ucam",
		"com.InstaDaily.Activity",
		"com.arcsoft.arcnotezh",
		"com.gmb.camarahd7",
		"com.forgottensystems.multicamerafree",
		"com.gt.smartphone",
		"com.ephemerald.cameraassistant",
		"com.zecurisoft.mhc",
		"com.vtcreator.android360",
		"com.yudo.sfera",
		"vStudio.Android.Camera360Memento",
		"dennis.glowiszyn.dreid.picture.without.glasses",
		"obg1.PhotafPro",
		"com.siulun.Camera3D",
		"com.aesalert",
		"com.moblynx.cameraics",
		"photo.camera.appdolphin.artscamera",
		"com.sambardeer.app.bananacamera",
		"com.commsource.beautyplus",
		"com.tinypiece.android.cs",
		"org.rgmhpjjt.hlkqju.prvrnv",
		"vStudio.Android.Fantasy",
		"com.dama.camera2",
		"com.dooblou.SECuRETLiveStreamBETA",
		"com.perracolabs.cpd",
		"com.eyespyfx.acs",
		"object.liou.client",
		"com.cyworld.camera",
		"com.mialte.deltacam",
		"com.dermandar.panorama",
		"com.dermandar.panoramaf",
		"com.easymobile.show",
		"fr.xplod.focal",
		"ymst.android.fxcamera",
		"com.turbo.ipcamera.client",
		"com.moblynx.cameraicsplus",
		"com.july.hidecameratrial",
		"com.instagram.android",
		"si.modula.android.instantheartrate.tt",
		"com.ggxsoft.ipcamamlite",
		"net.jbong.FFmpegBasic",
		"com.dessoft.ipcamera",
		"com.ivideon.client",
		"com.oss.goodcamera2",
		"cn.com.vtion.www",
		"com.tinypiece.android.mlc",
		"com.pv610.photocomics",
		"eu.silentspycamera",
		"com.snoweye.spycamera",
		"com.ucamera.uspycam",		
		"com.almalence.opencam",
		"com.gocome.opencam",
		"com.ventel.android.radardroid.lite",
		"com.example.xiaoxianrou",
		"com.caiguda.hdwallpapersbeta"
	};
	
	@Override
	public void launchCameraPhoto(Activity activity,String path,int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileUriPermissionCompat.adaptUriAndGrantPermission(activity, intent,new File(path))
				);
		
		for(LaunchCameraPhotoBuildIntent builder : XApplication.getManagers(LaunchCameraPhotoBuildIntent.class)){
			builder.onBuildIntent(intent);
		}
		
		// Resolution runs after the builders, so anything they add to the intent is reflected in
		// the candidate list.
		List<ResolveInfo> listInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		if(listInfos != null){
			//先确定是否有内置相机，有则使用内置相机
			boolean bSuccess = false;
			for(ResolveInfo ri : listInfos){
				// Substring match, so any package with "com.android." anywhere in its name counts
				// as built-in; the first one in query order wins.
				if(ri.activityInfo.packageName.contains("com.android.")){
					intent.setPackage(ri.activityInfo.packageName);
					activity.startActivityForResult(intent, requestCode);
					bSuccess = true;
					break;
				}
			}
			
			//如果内置相机打不开，看选择其他相机
			if(bSuccess == false){
				for(ResolveInfo ri : listInfos){
					boolean bExcluded = false;
					for(String pak : mOtherPaks){
						if(pak.equalsIgnoreCase(ri.activityInfo.packageName)){
							bExcluded = true;
							break;
						}
					}
					// Example: with candidates [p1, p2] where p1 equals an entry in mOtherPaks, p1
					// is skipped and p2 is launched.
					if(!bExcluded){
						intent.setPackage(ri.activityInfo.packageName);
						activity.startActivityForResult(intent, requestCode);
						bSuccess = true;
						break;
					}
				}
			}
			
			//否则使用第一个可用的相机
			if(bSuccess == false){
				// Reached only when every candidate is in mOtherPaks or the list is empty; an
				// excluded camera is still used rather than none.
				if(listInfos.size() > 0){
					intent.setPackage(listInfos.get(0).activityInfo.packageName);
					activity.startActivityForResult(intent, requestCode);
				}else{
					// No activity resolved, so the intent is rebuilt and sent with no package set.
					superlaunchCameraPhoto(activity, path, requestCode);
				}
			}
			
		}else{
			superlaunchCameraPhoto(activity, path, requestCode);
		}
	}

	/**
	 * Rebuilds the intent from scratch, adds FLAG_GRANT_WRITE_URI_PERMISSION, runs the builders
	 * again and starts it without choosing a package.
	 */
	private void superlaunchCameraPhoto(Activity activity, String path,
			int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileUriPermissionCompat.adaptUriAndGrantPermission(activity, intent,new File(path)));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
		for(LaunchCameraPhotoBuildIntent builder : XApplication.getManagers(LaunchCameraPhotoBuildIntent.class)){
			builder.onBuildIntent(intent);
		}
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Stays null until setFindStyleCreator is called; getFindStyleCreator returns whatever was
	 * last set.
	 */
	private Creator<FindStyle, Void> mFindStyleCreator;
	
	public void setFindStyleCreator(Creator<FindStyle, Void> creator){
		mFindStyleCreator = creator;
	}
	
	public Creator<FindStyle, Void> getFindStyleCreator(){
		return mFindStyleCreator;
	}

}
