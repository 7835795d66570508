/*
 * Converts instance thresholds between InstanceThreshold and InstanceThresholdObj by writing each
 * element to JSON and reading it back as the other type, so fields are matched by their JSON
 * names. Both methods append to the caller's target list in source order and leave the source list
 * unchanged.
 */
package com.misara.srv.alarm.common;

import com.huawei.clouddragon.perfalarmmgmtservice.model.InstanceThreshold;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.threshold.db.model.InstanceThresholdObj;

import java.util.List;

public final class SpecialThresholdCommon {
	
	private SpecialThresholdCommon(){
		
	}

	public static void convertMapperResult(
			  List<InstanceThreshold> oInstanceThresholdList, List<InstanceThresholdObj> oInstanceThresholdObjList) {
	    
	    InstanceThreshold oInstanceThreshold = null;
	    for (InstanceThresholdObj instance : oInstanceThresholdObjList) {
	      oInstanceThreshold = JsonUtil.fromJson(JsonUtil.toJson(instance), InstanceThreshold.class);
	      oInstanceThresholdList.add(oInstanceThreshold);
	    }
	  }


	public static void convertToMapper(
			  List<InstanceThresholdObj> oInstanceThresholdObj, List<InstanceThreshold> instanceInfo) {
	    
	    InstanceThresholdObj oInstanceThreshold = null;
	    for (InstanceThreshold instance : instanceInfo) {
	      oInstanceThreshold = JsonUtil.fromJson(JsonUtil.toJson(instance), InstanceThresholdObj.class);
	      oInstanceThresholdObj.add(oInstanceThreshold);
	    }
	  }

}
