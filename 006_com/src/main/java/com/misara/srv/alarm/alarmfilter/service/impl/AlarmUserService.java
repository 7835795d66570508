/*
 * Manages third-party alarm forwarding users. It reads their settings, registers a new user as a
 * fixed group of five property rows sharing one generated id, and deletes a user together with the
 * filter properties and resources kept under the alarmUser filter name. Insert and delete both end
 * by calling ThirdSystemProcessor.registerWithProxy, and that call is reached only after the
 * database writes have returned. Mappers come from DBMapperProxy on each call, and caught database
 * exceptions are logged and returned as null or false.
 */
package com.misara.srv.alarm.alarmfilter.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.alarm.alarmfilter.db.AlarmUserMapper;
import com.misara.srv.alarm.alarmfilter.db.entity.AlarmUser;
import com.misara.srv.alarm.alarmfilter.service.inf.IAlarmUserService;
import com.misara.srv.alarm.email.db.EmailMapper;
import com.misara.srv.alarm.sender.ThirdSystemProcessor;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.LvsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Service;

/**
 * ClassName: AlarmUserService Description: 第三方用户告警信息管理
 */
@Service("alarmUserService")
public class AlarmUserService implements IAlarmUserService
{
    private static final Logger LOGGER              = OssLogFactory.getLogger(AlarmFilterService.class);
    
    private static final String ALARM_CLIENT_PORT_NORMAL = "31232";       //告警client端口(普通场景)
    private static final String ALARM_CLIENT_PORT_LVS   = "31233";       //告警client端口(LVS场景)
    private static final String ALARMCLIENT_FILTER      = "alarmUser";   //为了使用email模块的常量
    private static final String CONSTANT_ONE            = "1";           //代表1
    /**
     * Matches the five rows built in insertAlarmData, so the list never grows past its initial
     * size.
     */
    private static final int    CAPACITY                = 5;             //告警信息条数

    /**
     * 获取第三方用户的告警信息
     * 
     * @return List
     * @exception ServiceException
     */
    @Override
    public List<Map<String, Object>> getAlarmData() throws ServiceException
    {
        List<Map<String, Object>> datas = null;
        try
        {
            AlarmUserMapper sqlMapper = DBMapperProxy.getInstance()
                .getMapper(AlarmUserMapper.class);
            
            // The rows are returned unchanged; a caught failure yields null rather than an empty
            // list.
            datas = sqlMapper.selectAlarminfoByUserId();
            
        }
        catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
            | MyBatisSystemException e)
        {
            LOGGER.error("getAlarmData error--", e);
            return null;
        }
        
        
        return datas;
    }
    
    /**
     * 删除指定用户告警信息
     * 
     * @param userId 第三方用户ID
     * @return boolean
     * @exception ServiceException
     */
    @Override
    public boolean deleteAlarmData(String userId) throws ServiceException
    {
        try
        {
            AlarmUserMapper sqlMapper = DBMapperProxy.getInstance()
                .getMapper(AlarmUserMapper.class);
            //复用邮件Mapper，该Mapper中提供了批量删除所有规则的接口
            EmailMapper oEmailMapper = DBMapperProxy.getInstance()
                .getMapper(EmailMapper.class); 
            
            // The user's rows in the alarm user table go first. The two email-mapper deletes then
            // clear the filter properties and resources stored for the same id.
            sqlMapper.removeAlarminfItems(userId);
            
            // Filter rows for these users are stored under the filter name alarmUser, so the email
            // mapper's bulk deletes, keyed by user id and that name, reach them.
            oEmailMapper.removeFilterPropertyItem(userId, ALARMCLIENT_FILTER);
            oEmailMapper.removeResource(userId, ALARMCLIENT_FILTER);
            
            // 将第三方告警转发配置信息通知给告警代理进程
            ThirdSystemProcessor.getInstance().registerWithProxy();
            
        } 
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("DeleteAlarmData error--", e);
            // A caught failure skips the remaining deletes and the proxy notification.
            return false;
        }
        LOGGER.warn("DeleteAlarmData end--");
        return true;
    }
    
    /**
     * 根据指定第三方用户名、ip、端口和第三方用户名信息注册新的告警信息表
     * 
     * @param userId  用户ID
     * @param userIP  第三方告警转发地址IP        
     * @param userPort 第三方告警转发地址端口
     * @param userName 用户描述信息(第三方用户名)
     * @return boolean
     */
    @Override
    public boolean insertAlarmData(String userId, String userIP, String userPort, 
        String userName)
        throws ServiceException
    {
        try
        {
            AlarmUserMapper sqlMapper = DBMapperProxy.getInstance()
                .getMapper(AlarmUserMapper.class);
                        
            // 获取最大用户ID
            Long maxUserId = sqlMapper.selectMaxUserId();
            // New ids are the current maximum plus one; for example, a maximum of 7 gives "8". If
            // no maximum is returned, nothing is inserted and false comes back.
            if (null == maxUserId)
            {
                return false;
            }
            
            // The port row gets one of the two client-port constants, picked by LvsUtil's scene
            // check.
            String alarmPort = ALARM_CLIENT_PORT_NORMAL;
            if (LvsUtil.getInstance().isLvsScene())
            {
                alarmPort = ALARM_CLIENT_PORT_LVS;
            }
            
            // 生成新用户ID
            String id = String.valueOf(maxUserId + 1);
            LOGGER.info("add new alarm user: {}", id);
            
            // 第三方用户名信息，第三方用户ID,IP，端口，第三方客户端应用默认为1
            List<AlarmUser> alarmUserList = new ArrayList<>(CAPACITY);
            // Each row pairs the new id with a value and a key such as port or serverIp. All five
            // share the id, so they read back together as one user.
            AlarmUser portInfo = new AlarmUser(id, alarmPort, "port");
            alarmUserList.add(portInfo);
            AlarmUser ipInfo = new AlarmUser(id, userIP, "serverIp");
            alarmUserList.add(ipInfo);
            AlarmUser serviceInfo = new AlarmUser(id, CONSTANT_ONE, "serviceMode");
            alarmUserList.add(serviceInfo);
            AlarmUser filterInfo = new AlarmUser(id, CONSTANT_ONE, "filterAarmId");
            alarmUserList.add(filterInfo);
            AlarmUser userInfo = new AlarmUser(id, userName, "userName");
            alarmUserList.add(userInfo);
            //用于告警发送模块获取在页面填写或勾选的信息
            sqlMapper.batchInsertAlarmInfo(alarmUserList);
            
            // 将第三方告警转发配置信息通知给告警代理进程
            ThirdSystemProcessor.getInstance().registerWithProxy();
            
            // True only once the batch insert and the proxy registration have both returned.
            return true;
        }
        catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
            | MyBatisSystemException e)
        {
            LOGGER.error("InsertAlarmData error--", e);
            return false;
        }
       
    }
    
}
