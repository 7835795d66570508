/*
 * Declares one lookup that takes a context, a resource type ID and a list of resource IDs, and
 * returns a string.
 */
package com.misara.srv.nbibridgeservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

import java.util.List;

public interface InvIdmappingResourceDelegate {
	public String getInvResInsId(HttpContext context, String resTypeId, List<String> lstResourceId) throws ServiceException;
}
