/*
 * Manages email notification groups for alarms through remote REST services. Adding groups first
 * checks the client's JSON list against the platform's user groups, which are fetched one page at
 * a time. In that page, groups already configured for email (from getEmailList) are marked
 * isrequired=1. Each public call writes an operation log through writeLog, with i18n keys resolved
 * in the system locale. A response is accepted only when its status is 200.
 */
package com.misara.alarm.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddEmailGroupList;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.EmailList;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.EmailUserGroupDataDetails;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupList;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.UserGroupData;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.app.sysconfig.as.model.LogDetailData;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class EmailUserConfig {

	private static final Logger LOGGER = OssLogFactory.getLogger(EmailUserConfig.class);
	public static final String URL_ADD_RESPONSE = "/rest/perfalarmmgmtservice/v1/alarm/email/addgroup";
	public static final String URL_GET_PLATFORM_GROUP_RESPONSE = "/rest/plat/rnsvc/v1/usergroups";
	public static final String URL_GET_LIST_RESPONSE = "/rest/perfalarmmgmtservice/v1/alarm/email/emailList";
	public static final String NBIMANAGEMENT_EMAILSOURCE = "com.misara.ui.sysconfig.nbiManagement.EmailSource";
	public static final String NBIMANAGEMENT_ALARMTYPE = "com.misara.ui.sysconfig.nbiManagement.alarmType";
	/**
	 * Names must be strictly shorter than this, so at most 39 characters.
	 */
	private static final int GROUP_NAME_LENGTH = 40;
	public static final int STATUS_OK = 200;
	private static final int DONT_DISPLAY = 1;
	private static final int GET_ALL_GROUPS = -1;
	private static final int STARTING_PAGE_NUMBER = 1;
	/**
	 * Used as the page size for the platform query, so only the first 50 platform groups are ever
	 * compared or marked.
	 */
	private static final int MINIMUM_GROUP_COUNT = 50;
	/**
	 * checkString rejects a name that contains any of these substrings after lowercasing.
	 * Lowercasing lets "<SCRIPT" match "<script".
	 */
	private static final String[] INVALID_CHARS = { "@", "&", ",", ".", "/", "\\", "`", "~", "!", ";", "|", "||", "$",
			">>", "<script", "<", ">", "%", "[", "^", ":", "&apos;", "\"" };

	/**
	 * Returns null when validation fails, when the status is not 200, or on a ServiceException.
	 * The log target stays "[Attack]" for a rejected input and switches to the alarm-type key once
	 * validation passes. A ServiceException writes no operation log.
	 */
	public GroupResponse addGroup(HttpContext context, String groupInfo) {
		GroupResponse addResponse = null;
		LogDetailData logData = new LogDetailData();
		logData.setTargetI18n("[Attack]");
		logData.setSourceI18n(NBIMANAGEMENT_EMAILSOURCE);
		logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.AddEmailGroupInfo");
		logData.setDetail("");

		StringBuffer strURL = new StringBuffer(URL_ADD_RESPONSE);

		// Validation itself issues the platform-group and email-list requests, each of which
		// writes its own operation log before this one.
		if (!validateInputRequest(context, groupInfo)) {
			LOGGER.error("Add email failed URI : {}, response : {}", strURL);
			writeLog(context, LogResult.FAILURE, logData);
			return addResponse;
		}

		RestfulParametes restfulParametes = new RestfulParametes();
		restfulParametes.put("groupInfo", groupInfo);
		logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);

		try {
			RestfulResponse response = RestfulProxy.post(strURL.toString(), restfulParametes);
			if (isRestfulRspOK(response)) {
				addResponse = JSONParser.parseObject(response.getResponseContent(), GroupResponse.class);
				writeLog(context, LogResult.SUCCESSFUL, logData);
			} else {
				LOGGER.error("Add email failed URI : {}, response : {}", strURL, response);
				writeLog(context, LogResult.FAILURE, logData);
			}

		} catch (ServiceException exp) {
			LOGGER.error("Service Exception occure during Add : {}", exp);
		}

		return addResponse;
	}

	/**
	 * Accepts the request only if every client group has a positive id, a clean name under 40
	 * characters, and an id and exact name matching a platform group. For example, {id 7, name
	 * "ops"} passes only when the platform lists group 7 as "ops". Repeated ids in the client list
	 * are each checked on their own and not rejected as duplicates.
	 */
	private boolean validateInputRequest(HttpContext context, String groupInfo) {
		AddEmailGroupList addGroupListFromUI = JsonUtil.fromJson(groupInfo, AddEmailGroupList.class);
		List<GroupList> emailGroupListUI = addGroupListFromUI.getGroupList();
		UserGroupData platformEmailGroups = getPlatGroupList(context);
		if (null == platformEmailGroups.getData()) {
			LOGGER.error("platform group list is empty, validation failed----------");
			return false;
		}
		List<EmailUserGroupDataDetails> groupDetLst = platformEmailGroups.getData().getQueryDate();
		// The client list may not be longer than the fetched platform page.
		if (emailGroupListUI.size() > groupDetLst.size()) {
			LOGGER.error("improper User Input list size validation failed----------");
			return false;
		}

		// If the platform lists an id twice, the later name wins.
		Map<Integer, String> platGroupMap = new HashMap<Integer, String>();
		for (EmailUserGroupDataDetails platformGroup : groupDetLst) {
			platGroupMap.put(platformGroup.getGroupId(), platformGroup.getName());
		}

		for (GroupList addGroupUI : emailGroupListUI) {
			if (validateInput(addGroupUI)) {
				if (null != platGroupMap.get(addGroupUI.getEmailGroupId()) && addGroupUI.getEmailGroupName()
						.equals(platGroupMap.get(addGroupUI.getEmailGroupId()))) {
					continue;
				}
			}
			LOGGER.error("value validation failed----------");
			return false;
		}

		LOGGER.info("value validation passed----------");
		return true;
	}

	/**
	 * A NumberFormatException raised while reading the fields is logged and gives false instead of
	 * propagating.
	 */
	private boolean validateInput(GroupList addGroupUI) {
		boolean isValid = false;
		try {
			if (0 < addGroupUI.getEmailGroupId() && checkString(addGroupUI.getEmailGroupName())
					&& addGroupUI.getEmailGroupName().length() < GROUP_NAME_LENGTH) {
				isValid = true;
			}
		} catch (NumberFormatException ex) {
			LOGGER.error("input value is not valid----------");
		}
		return isValid;
	}

	private boolean isRestfulRspOK(RestfulResponse rsp) {
		LOGGER.error("status----------in rest response--{}", rsp.getStatus());

		if (STATUS_OK != rsp.getStatus()) {
			return false;
		}
		LOGGER.error("status----------in rest response--{}", rsp.getStatus());
		return true;
	}

	/**
	 * Returns an empty list when the status is not 200 or a ServiceException occurs. groupId is
	 * recorded only in the operation-log detail.
	 */
	public List<EmailList> getEmailList(HttpContext context, int groupId) {

		List<EmailList> emailResponse = new ArrayList<EmailList>();

		StringBuffer strURL = new StringBuffer(URL_GET_LIST_RESPONSE);
		RestfulParametes restfulParametes = new RestfulParametes();
		LogDetailData logData = new LogDetailData();
		logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
		logData.setSourceI18n(NBIMANAGEMENT_EMAILSOURCE);
		logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.getAllEmailUserinfo");
		logData.setDetail(String.valueOf(groupId));

		try {
			RestfulResponse response = RestfulProxy.get(strURL.toString(), restfulParametes);
			if (isRestfulRspOK(response)) {
				if (null != response) {
					emailResponse = JSONParser.create().readValue(response.getResponseContent(),
							new EmailListReference());
					writeLog(context, LogResult.SUCCESSFUL, logData);
				}

			} else {
				writeLog(context, LogResult.FAILURE, logData);
			}

		} catch (ServiceException exp) {
			LOGGER.error("Service Exception occure during getEmailList : {}", exp);
		}
		return emailResponse;
	}

	/**
	 * Resolves target, source and operation keys with ResourceUtil in the system locale and logs
	 * at MINOR level. The detail text is the operation message, three spaces, then logData's
	 * detail. It needs the context's servlet request.
	 */
	private void writeLog(HttpContext httpContext, LogResult ret, LogDetailData logData) {
		Locale loc = SysEnvironment.getLocale();
		LOGGER.info("locale is {}", loc.toString());
		OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
				ResourceUtil.getMessage(logData.getTargetI18n(), loc),
				ResourceUtil.getMessage(logData.getSourceI18n(), loc),
				ResourceUtil.getMessage(logData.getOperationI18n(), loc),
				ResourceUtil.getMessage(logData.getOperationI18n(), loc) + "   " + logData.getDetail(), ret);

	}

	/**
	 * Requests page 1 with 50 entries, both serialized through JsonUtil.toJson. It returns a new,
	 * empty UserGroupData when the call fails, throws, or yields a null or empty group list.
	 * Otherwise it returns the parsed data after validateExistingGroups has marked it.
	 */
	public UserGroupData getPlatGroupList(HttpContext context) {

		UserGroupData emailResponse = new UserGroupData();

		StringBuffer strURL = new StringBuffer(URL_GET_PLATFORM_GROUP_RESPONSE);
		RestfulParametes restfulParametes = new RestfulParametes();
		restfulParametes.put("pageSize", JsonUtil.toJson(MINIMUM_GROUP_COUNT));
		restfulParametes.put("currentPage", JsonUtil.toJson(STARTING_PAGE_NUMBER));
		LogDetailData logData = new LogDetailData();
		logData.setTargetI18n(NBIMANAGEMENT_ALARMTYPE);
		logData.setSourceI18n(NBIMANAGEMENT_EMAILSOURCE);
		logData.setOperationI18n("com.misara.ui.sysconfig.nbiManagement.getAllPlatformEmailUserinfo");
		logData.setDetail("");
		try {
			RestfulResponse response = RestfulProxy.get(strURL.toString(), restfulParametes);
			if (isRestfulRspOK(response)) {
				if (null != response) {
					UserGroupData emailRespAll = JSONParser.create().readValue(response.getResponseContent(),
							new UserGroupDataReference());
					writeLog(context, LogResult.SUCCESSFUL, logData);
					// Assumes the parsed response has a data section; only the list inside it is
					// checked for null or empty.
					List<EmailUserGroupDataDetails> groupDetLst = emailRespAll.getData().getQueryDate();
					if (null != groupDetLst && !groupDetLst.isEmpty()) {
						emailResponse = validateExistingGroups(context, emailRespAll);
					}
				}
			} else {
				writeLog(context, LogResult.FAILURE, logData);
			}

		} catch (ServiceException exp) {
			LOGGER.error("Service Exception occure during getPlatGroupList : {}", exp);
		}
		return emailResponse;
	}

	/**
	 * Mutates and returns the same object: each platform group whose id equals a configured email
	 * group's id gets isrequired set to 1. For example, with platform groups 3 and 5 and
	 * configured group 5, only group 5 is marked. Every pair is compared, so the cost is platform
	 * count times configured count.
	 */
	private UserGroupData validateExistingGroups(HttpContext context, UserGroupData emailRespAll) {
		List<EmailList> emailGroups = getEmailList(context, GET_ALL_GROUPS);
		if (null != emailGroups && !emailGroups.isEmpty()) {
			List<EmailUserGroupDataDetails> groupDetLst = emailRespAll.getData().getQueryDate();
			for (EmailUserGroupDataDetails groupDetail : groupDetLst) {
				for (EmailList emailGroupObj : emailGroups) {
					if (emailGroupObj.getEmailGroupId().equals(groupDetail.getGroupId())) {
						LOGGER.info("group ID already exist fro group name.... {}", groupDetail.getName());
						groupDetail.setIsrequired(DONT_DISPLAY);

					}

				}
			}
		} else {
			LOGGER.info("No group exist currently.... returning all groups of platform");
			return emailRespAll;
		}
		return emailRespAll;
	}

	/**
	 * Null or empty input is rejected. Lowercasing uses the default locale before the substring
	 * checks.
	 */
	public boolean checkString(String input) {
		if (null != input && !input.isEmpty()) {
			for (String str : INVALID_CHARS) {
				if (input.toLowerCase(Locale.getDefault()).contains(str)) {
					LOGGER.error("Entered param is a invalid parameter");
					return false;
				}
			}
			return true;
		}
		LOGGER.error("input group name is empty");
		return false;
	}

	/**
	 * Keeps the generic element type so the JSON reader can build a List of EmailList instead of
	 * raw maps.
	 */
	static class EmailListReference extends TypeReference<List<EmailList>> {
	}

	static class UserGroupDataReference extends TypeReference<UserGroupData> {
	}

}
