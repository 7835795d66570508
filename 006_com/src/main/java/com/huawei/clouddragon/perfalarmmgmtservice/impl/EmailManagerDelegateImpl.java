/*
 * Handles alarm e-mail groups. addEmailGroup passes the raw add string to IAlarmEmail.addGroup and
 * returns its AddGroupResponse, and getEmailList returns the service's group list. Neither method
 * reads the HttpContext or parses its input, so all interpretation of the add string happens in
 * the service.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.delegate.EmailManagerDelegate;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddGroupResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;
import com.misara.srv.alarm.email.service.inf.IAlarmEmail;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.List;

@Component
public class EmailManagerDelegateImpl implements EmailManagerDelegate {

    private static final Logger LOGGER = OssLogFactory.getLogger(EmailManagerDelegateImpl.class);

    @Autowired
    private IAlarmEmail oIAlarmEmail;

    @Override
    public AddGroupResponse addEmailGroup(final HttpContext context, final String add) throws ServiceException {
        // The warn line carries no request data. It only marks that a group add reached this
        // layer.
        LOGGER.warn("delegateimpl level");
        return this.oIAlarmEmail.addGroup(add);
    }

    @Override
    public List<GroupList> getEmailList(final HttpContext context) throws ServiceException {
        return this.oIAlarmEmail.getEmailList();
    }
}
