/*
 * Shows one patrol point, passed in the "datax" extra, as a form whose save code is
 * "/patrol/api/savePoint". The "add_point" extra, read before super.onCreate, decides two things:
 * whether the submit button stays, and whether an editable location field is added under the
 * read-only rows for number, name, department and address. When the "fromnfc" extra is set, two
 * hidden fields also hold the point's name and department. A location chosen in that field, or one
 * returned by a location fix, is copied into the read-only "noputaddress" row.
 */
package com.garbenor.waiqing.xunfang.ui.xungeng;

import android.os.Bundle;

import com.gallerio.activity.VedioLiveDebugLog;
import com.garbenor.map.XLocation;
import com.garbenor.map.XLocationManager;
import com.garbenor.waiqing.DataContext;
import com.garbenor.waiqing.SerializableLatLng;
import com.garbenor.waiqing.activity.fun.FillActivity;
import com.garbenor.waiqing.activity.fun.SubmitButtonActivityPlugin;
import com.garbenor.waiqing.ui.a.customfields.BaseCustomFieldsListener;
import com.garbenor.waiqing.ui.a.customfields.FillCustomFieldsListener;
import com.garbenor.waiqing.ui.a.fieldsitem.FieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.GraySeperatorFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.SimpleFieldsItem;
import com.garbenor.waiqing.ui.a.fieldsitem.view.InfoItemAdapterCreator2;
import com.garbenor.waiqing.xunfang.ui.xftask.LocationRemoveProvincesFieldsItem;
import com.garbenor.waiqing_xunfang.R;

public class XunGengPositionEditActivity extends FillActivity{
	
	@Override
	protected void onInitAttribute(BaseAttribute baseAttribute) {
		super.onInitAttribute(baseAttribute);
		baseAttribute.mTitleTextStringId = R.string.xunfang_xungen_position_detail;
	}
	
	/**
	 * Defaults to true when the extra is absent. When false, the screen is view-only: there is no
	 * submit button and no location field.
	 */
	boolean add_point;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the flag is already set if the base class builds the
		// fields during that call.
		add_point = getIntent().getBooleanExtra("add_point", true);
		super.onCreate(savedInstanceState);
		setFillEventCode("/patrol/api/savePoint", null, "");
	
		if(!add_point){
			// In view-only mode the point can be inspected but not saved.
			SubmitButtonActivityPlugin.removeButton(this);
		}
	}



	@Override
	protected void onAddFieldsItem() {
		super.onAddFieldsItem();
		// The extra is dereferenced without a null check below, so every caller must pass "datax".
		XunGengDaka data = (XunGengDaka) getIntent().getSerializableExtra("datax");
		boolean fromnfc = getIntent().getBooleanExtra("fromnfc", false);
		VedioLiveDebugLog.write("XunGengPositionEditActivity fromnfc="+fromnfc);
		// Installed before the first addToBuild call below, so all fields added afterwards are
		// built while it is the default listener.
		BaseCustomFieldsListener customFieldsListener = new FillCustomFieldsListener(this, mSectionAdapter);
		customFieldsListener.setInfoItemAdapterCreator(new InfoItemAdapterCreator2());
		setDefaultCustomFieldsListener(customFieldsListener);
		// These hidden fields use the plain "name" and "dept_name" keys. The visible copies use
		// separate "noput"-prefixed keys.
		if(fromnfc){
			FieldsItem fi_name = new SimpleFieldsItem("name", "");
			fi_name.setDataContext(new DataContext(data.name, data.name));
			fi_name.setIsShow(false);
			fi_name.addToBuild(this);
			
			FieldsItem fi_dept_name = new SimpleFieldsItem("dept_name", "");
			fi_dept_name.setDataContext(new DataContext(data.dept_name, data.dept_name));
			fi_dept_name.setIsShow(false);
			fi_dept_name.addToBuild(this);
		}
		new GraySeperatorFieldsItem().addToBuild(this);
		// Shows the number with no arrow and no editing. The next three rows follow the same
		// pattern.
		FieldsItem fi_number = new SimpleFieldsItem("number", R.string.xunfang_xungen_daka_locationnumber);
		fi_number.setInfoItemBuilder(new FieldsItem.InfoItemBuilder().showArrow(false));
		fi_number.setDataContext(new DataContext(data.number, data.number));
		fi_number.setCanFill(false);
		fi_number.addToBuild(this);
		
		FieldsItem fi_noputname = new SimpleFieldsItem("noputname", R.string.xunfang_xungen_daka_locationname);
		fi_noputname.setInfoItemBuilder(new FieldsItem.InfoItemBuilder().showArrow(false));
		fi_noputname.setDataContext(new DataContext(data.name, data.name));
		fi_noputname.setCanFill(false);
		fi_noputname.addToBuild(this);
		
		FieldsItem fi_noputdept_name = new SimpleFieldsItem("noputdept_name", R.string.xunfang_xungen_locationorganization);
		fi_noputdept_name.setInfoItemBuilder(new FieldsItem.InfoItemBuilder().showArrow(false));
		fi_noputdept_name.setDataContext(new DataContext(data.dept_name, data.dept_name));
		fi_noputdept_name.setCanFill(false);
		fi_noputdept_name.addToBuild(this);
		
		FieldsItem fi_noputaddress = new SimpleFieldsItem("noputaddress", R.string.xunfang_xungen_daka_location);
		fi_noputaddress.setInfoItemBuilder(new FieldsItem.InfoItemBuilder().showArrow(false));
		fi_noputaddress.setDataContext(new DataContext(data.address, data.address));
		fi_noputaddress.setCanFill(false);
		fi_noputaddress.addToBuild(this);
		
		if(add_point){
			new GraySeperatorFieldsItem().addToBuild(this);
			DataContext dataContextlocation = null;
			// A zero in either coordinate counts as no stored position. For example, (31.2, 0)
			// leaves dataContextlocation null, so the field starts empty with its default locating
			// behaviour.
			if(data.latitude != 0 && data.longitude !=0){
				dataContextlocation = new DataContext(data.address, data.address);
				dataContextlocation.object = new SerializableLatLng(data.latitude, data.longitude);
			}
			// The user must choose a location here, and the field may not be left empty when the
			// form is submitted.
			LocationRemoveProvincesFieldsItem fi_location =(LocationRemoveProvincesFieldsItem) new LocationRemoveProvincesFieldsItem("location", R.string.xunfang_xungen_positionaddress).setNeedChooseLocation(true).setCanEmpty(false);
			if(dataContextlocation != null){
				// With stored coordinates, the initial locate is skipped and the saved position is
				// shown instead.
				fi_location.setNeedFirtLocate(false);
				fi_location.setDataContext(dataContextlocation);
			}
			fi_location.addToBuild(this);
			if(dataContextlocation != null){
				// Runs the stored coordinates through the same callback a location fix uses. This
				// happens after the field is added, so the result has somewhere to land.
				onGetLocationFinished(new CustomXLocation(data.address, data.latitude, data.longitude), true);
			}
		}
	}
	
	@Override
	public void onSetDataContext(String key, DataContext datacontext) {
		super.onSetDataContext(key, datacontext);
		// Copies the chosen location into the read-only address row so both show the same place.
		if(key.equals("location")){
			setDataContextUpdateUI("noputaddress", datacontext);
		}
	}
	@Override
	protected void onGetLocationed(XLocation location, boolean success) {
		super.onGetLocationed(location, success);
		// A failed fix leaves the address row unchanged. A successful one is turned into text by
		// XLocationManager.getLocationDesc.
		if(success){
			String loc =XLocationManager.getLocationDesc(location);
			setDataContextUpdateUI("noputaddress", new DataContext(loc, loc));
		}
	}

}
