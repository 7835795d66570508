/*
 * Serves e-mail group requests for the alarm web site on top of EmailUserConfig. Listing groups is
 * a direct pass-through. Adding groups parses the JSON body only to check it: the group list must
 * be non-empty, and each group name must be present, at most 40 characters long and free of
 * forbidden characters. Any violation throws a ServiceException with code 1000006 and HTTP 400;
 * otherwise the original JSON string, not the parsed object, goes to the service.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.delegate.EmailManagerWebDelegate;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.AddEmailGroupList;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupList;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.UserGroupData;
import com.misara.alarm.service.impl.EmailUserConfig;
import com.misara.cbb.common.util.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailManagerWebDelegateImpl implements EmailManagerWebDelegate{

    private static final Logger LOGGER = OssLogFactory
            .getLogger(EmailManagerWebDelegateImpl.class);

    /**
     * This is a regex character class, so a name containing any one of # % & ' + / ; space < = > ?
     * double quote or backslash is rejected. For example, "ops team" fails on the space while
     * "ops_team" passes.
     */
    private static final String INPUTFORBIDDENSTR = "[#%&'+/; <=>?\"\\\\]";

    @Autowired
    private EmailUserConfig emailUser;

    public UserGroupData platformEmailList(HttpContext context) throws ServiceException {
        return emailUser.getPlatGroupList(context);
    }

    public GroupResponse addEmailGroup(HttpContext context, String groupList)
            throws ServiceException {

        LOGGER.info("--------Add Email Group Link-------------");
        ServiceException excp = null;
        AddEmailGroupList emailGroupList = JsonUtil
                .fromJson(groupList, AddEmailGroupList.class);

        if(emailGroupList.getGroupList().isEmpty()) {
            LOGGER.error("addEmailGroup : param is not right");
            excp = new ServiceException("1000006","param is not right");
            excp.setHttpCode(400);
            throw excp;
        }

        for(GroupList group : emailGroupList.getGroupList()) {
            String emailGroupName=group.getEmailGroupName();
            // Length is String.length, which counts UTF-16 code units. The checks run in order, so
            // a null name is caught before isEmpty is called.
            if(null == emailGroupName||emailGroupName.isEmpty()||emailGroupName.length()>40||hasForbiddenChar(emailGroupName)) {
                LOGGER.error("addEmailGroup : param is not right");
                excp = new ServiceException("1000006","param is not right");
                excp.setHttpCode(400);
                throw excp;
            }
        }

        return emailUser.addGroup(context, groupList);
    }

    private boolean hasForbiddenChar(String str) {
        Pattern p = Pattern.compile(INPUTFORBIDDENSTR);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public EmailUserConfig getEmailUser() {
        return emailUser;
    }
    public void setEmailUser(EmailUserConfig emailUser) {
        this.emailUser = emailUser;
    }

}
