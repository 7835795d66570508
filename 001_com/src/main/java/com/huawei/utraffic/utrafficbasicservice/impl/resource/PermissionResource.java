/*
 * Exposes a permission check under the URI given by getResUri. doCheckOperationKeyPermission takes
 * a JSON array of operation keys and validates its length. It then parses the array and asks the
 * inherited service whether the caller's roles, read from the HTTP context, grant each key.
 */
package com.huawei.utraffic.utrafficbasicservice.impl.resource;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.impl.service.inf.IPermissionService;
import com.puer.framework.base.service.IResource;
import com.misara.cbb.common.util.HttpContextUtil;

import java.io.IOException;
import java.util.Map;

import javax.validation.constraints.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * @功能：提供平台基础权限功能资源 checkPermission:检查用户是否拥有对应值的权限.
 */
public class PermissionResource extends IResource<IPermissionService> {

	private static final int KEY_LENGTH_LIMIT = 128;
	private static final int BAD_REQUEST_HTTP_CODE = 400;
	private static final int PARSE_ERROR_HTTP_CODE = 599;

	@Override
	public String getResUri() {
		return "puer/app/sbf/permission";
	}

	
	public Map<String, Boolean> doCheckOperationKeyPermission(
			@Pattern(regexp = "[^\\r\\n\\%/;\\^|\\&\\$><\\(\\)]+") final String ids, HttpContext context)
			throws ServiceException {

		// The limit applies to the raw JSON text, so brackets and quotes count: ["a","b"] is 9
		// characters. Null or empty input gets HTTP 400.
		if (StringUtils.isEmpty(ids) || ids.length() > KEY_LENGTH_LIMIT) {
			String paramException = "bad_param_desc";
			ServiceException e = new ServiceException(paramException, "Params Exception ");
			e.setHttpCode(BAD_REQUEST_HTTP_CODE);
			throw e;
		}
		ObjectMapper mapper = new ObjectMapper();
		String[] pms = null;
		try {
			// Text that is not a JSON string array, such as a bare word, raises IOException here
			// and is reported with code 599 rather than 400.
			pms = mapper.readValue(ids, String[].class);

		} catch (IOException e) {
			ServiceException ee = new ServiceException("bad_param_desc", "Params Exception");
			ee.setHttpCode(PARSE_ERROR_HTTP_CODE);
			throw ee;
		}
		return service.checkPermissionKey(pms, HttpContextUtil.getRoleList(context));
	}

}
