/*
 * Parses a clock-in type from JSON: id and name go to NameObject, along with is_loc, type, the
 * "place" sites and the "times" duties. Every duty is handed the same sites list, and setSites
 * later swaps that list on all of them at once.
 */
package com.garbenor.waiqing.ui.daka.modle;

import com.garbenor.core.NameObject;
import com.garbenor.utils.JsonParseUtils;
import com.garbenor.waiqing.ui.daka.DakaActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DakaType extends NameObject {
	private static final long serialVersionUID = 1L;

	public boolean is_loc;
	public boolean useRange;
	public String type;
	
	public List<DakaActivity.Duty> times = new ArrayList<DakaActivity.Duty>();
	private List<Site> sites = new ArrayList<Site>();
	
	public boolean getSitesSuccess = false;

	public DakaType(JSONObject obj) {
		super(obj.optString("id"), obj.optString("name"));
		// A missing "is_loc" reads as false; only the value 1, given as a string or a number,
		// counts as true.
		is_loc = "1".equals(obj.optString("is_loc"));
		type = obj.optString("type");
		
		// Sites are parsed before times, so the loop below gives each duty the filled list;
		// getSitesSuccess turns true only when "place" exists or setSites is called.
		if(obj.has("place")){
			JsonParseUtils.parseArrays(obj, sites, "place", Site.class);
			getSitesSuccess = true;
		}
		
		JsonParseUtils.parseArrays(obj, times, "times", DakaActivity.Duty.class);
		for(DakaActivity.Duty duty : times){
			duty.setSites(sites);
		}
	}

	public void setSites(List<Site> sites) {
		this.sites = sites;
		for(DakaActivity.Duty duty : times){
			duty.setSites(sites);
		}
		
		useRange = this.useRange;
		getSitesSuccess = true;
	}

	public List<Site> getSites() {
		return sites;
	}

}
