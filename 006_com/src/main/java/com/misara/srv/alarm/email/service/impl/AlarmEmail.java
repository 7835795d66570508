/*
 * Adds alarm e-mail groups from a JSON request and lists the stored groups, using an EmailMapper
 * fetched from DBMapperProxy on each call. addGroup parses the request, checks every group with
 * validateInputRequest, inserts each group, and then has EMailProcessor register with its proxy.
 * getEmailList turns the stored rows back into GroupList objects. Database exceptions are caught:
 * addGroup reports them as error code 0, and getEmailList rethrows them as a ServiceException with
 * status 500.
 */
package com.misara.srv.alarm.email.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddEmailGroupList;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddGroupResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.alarm.email.db.EmailMapper;
import com.misara.srv.alarm.email.service.inf.IAlarmEmail;
import com.misara.srv.alarm.model.DBGroupInfo;
import com.misara.srv.alarm.sender.EMailProcessor;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;

/***
 * 
 * Alarm email Managerflow
 *
 */
@Component
public class AlarmEmail implements IAlarmEmail {
	
	private static final Logger LOGGER = OssLogFactory.getLogger(AlarmEmail.class);
	/**
	 * Substrings, not single characters, that make a group name invalid; checkString tests the
	 * lowercased name, so "<SCRIPT" also matches "<script".
	 */
	private static final String[] INVALID_CHARS = {"@" , "&" , "," , "`" , "~" ,"!" , ";" , "|", "||" , "$" , ">>" , "<script" , "<" , ">" , "%" , "[" , "^" , ":" , "&apos;" , "\"" };
	
	private static final String EMAIL_FILTER = "emailUser";
	/**
	 * Exclusive upper bound, since validateInput needs length < 40: a 39-character name passes and
	 * a 40-character name fails.
	 */
	private static final int GROUP_NAME_LENGTH = 40;
	
	@Override
	public AddGroupResponse addGroup(String add) throws ServiceException {

		AddGroupResponse oAddGroupResponse = new AddGroupResponse();
	 	try {
	 		
			EmailMapper oEmailMapper = DBMapperProxy.getInstance().getMapper(EmailMapper.class);
			AddEmailGroupList oAddEmailGroupList = JsonUtil.fromJson(add, AddEmailGroupList.class);
			// A null parse result skips validation and insertion and returns a response with no
			// error code or message set.
			if (null != oAddEmailGroupList) {
				
				// One invalid group rejects the whole request before any insert, and the caller
				// gets null rather than a response object.
				if(!validateInputRequest(add)){
					LOGGER.error("Add email failed URI : {}, response : {}");
					return null;
				}
				
				List<GroupList> oGroupList = oAddEmailGroupList.getGroupList();
				// Groups are inserted one at a time; a database exception partway stops the loop,
				// skips proxy registration and sets the response to failure.
				for (GroupList userGroup : oGroupList) {
					oEmailMapper.insertGroup(userGroup);
				}
				oAddGroupResponse.setErrorCode(1);
				oAddGroupResponse.setErrorMsg("Success");
				
				// Reached only after every insert has returned normally.
				EMailProcessor.getInstance().registerWithProxy();
				
			}else{
				LOGGER.error("Group email add details is null");
			}
		} catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
				| MyBatisSystemException e) {
			LOGGER.error("Exception while inserting ", e.getMessage());
			oAddGroupResponse.setErrorCode(0);
			oAddGroupResponse.setErrorMsg("Failed");
		}
		return oAddGroupResponse;
	}

	@Override
	public List<GroupList> getEmailList() throws ServiceException {
		List<GroupList> groups = new ArrayList<>();
		try {
			// Only id and name are copied into each GroupList; an empty table yields an empty
			// list.
			for (DBGroupInfo info : DBMapperProxy.getInstance().getMapper(EmailMapper.class).getGroupList()) {
				GroupList group = new GroupList();
				group.setEmailGroupId(info.getGroupId());
				group.setEmailGroupName(info.getGroupname());
				groups.add(group);
			}
		} catch (DBMapperNullException | PersistenceException | BadSqlGrammarException | MyBatisSystemException e) {
			LOGGER.error("Exception while reading the groups ", e.getMessage());
			throw new ServiceException("email groups cannot be read", 500);
		}
		return groups;
	}

	/**
	 * Validate the input json request
	 * @param  groupInfo        input json string
	 * @return boolean
	 */
	private boolean validateInputRequest(String groupInfo) {

		// Parses the request string a second time instead of reusing the object built in addGroup,
		// and stops at the first group that fails.
		AddEmailGroupList oAddEmailGroupListUI = JsonUtil.fromJson(groupInfo, AddEmailGroupList.class);
		List<GroupList> oEmailGroupListUI = oAddEmailGroupListUI.getGroupList();

		for (GroupList oAddGroupUI : oEmailGroupListUI) {
			if (!validateInput(oAddGroupUI)) {
				LOGGER.error("value validation failed----------");
				return false;
			}
		}
		
		LOGGER.info("value validation passed----------");

		return true;
	}
	
	private boolean validateInput(GroupList oAddGroupUI){
		try{
			// Example: id 3 with name "ops-team" passes; id 0, an empty name, "ops&team" or a
			// 40-character name each fails.
			if(!(oAddGroupUI.getEmailGroupId() > 0 && checkString(oAddGroupUI.getEmailGroupName()) && (oAddGroupUI.getEmailGroupName().length() < GROUP_NAME_LENGTH) )){
				return false;
			}
		}catch(NumberFormatException oNumberFormatException){
			LOGGER.error("input value is not valid----------");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Rejects null or empty input, then rejects any input that contains an INVALID_CHARS entry
	 * after lowercasing with the default locale.
	 */
	public boolean checkString(String input){
		if(null == input || input.isEmpty()){
			LOGGER.error("input group name is empty");
			return false;
		}
		for(String invalidString : INVALID_CHARS){
			if (input.toLowerCase(Locale.getDefault()).contains(invalidString)){
				LOGGER.error("Entered param is a invalid parameter");
				return false;
			}
		}
		return true;
	}

}
