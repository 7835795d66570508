/*
 * Bridges inventory queries from the web model to InventoryDataQueryService. The request is
 * deep-copied into the service-layer InventoryRequest and passed along with the invContext string.
 * The reply is then deep-copied back into the web InventoryResponse.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineInventoryResourceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InventoryResponse;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.dataquery.service.inf.InventoryDataQueryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LeasedlineInventoryResourceWebDelegateImpl implements LeasedlineInventoryResourceWebDelegate {

    @Autowired
    private InventoryDataQueryService inventoryDataQueryService;
	@Override
	public InventoryResponse qryInvData(HttpContext httpContext, String invContext, InventoryRequest reqData)
			throws ServiceException {
		// Both InventoryRequest classes share a simple name, so the service-layer type is written
		// fully qualified and deepCopy maps between them.
		com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest newRequest = CopyUtil.deepCopy(reqData, com.huawei.cloudsop.analyzerleasedlineservice.model.InventoryRequest.class);
		return CopyUtil.deepCopy(inventoryDataQueryService.qryInvData(invContext, newRequest), InventoryResponse.class);
	}

}
