/*
 * Validates, reads and writes stored parameter configuration through ParamConfigDao. A
 * basic_period update triggers two follow-ups after the DAO write: the period value is posted to
 * an adapter REST endpoint, and PeriodDatasetServiceImpl then re-pushes the period CSV to ODAE. At
 * startup, and only when both the NCE_SUPER and NCE_IP deployment scenes are present, period_type
 * = 15 is written under basic_period. queryPeriod wraps queryParamConfig and turns failures into
 * null.
 */
package com.misara.srv.parammgr.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateParamResponse;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.common.utils.SceneUtil;
import com.misara.srv.parammgr.dao.ParamConfigDao;
import com.misara.srv.parammgr.model.ParamConstant;
import com.misara.srv.parammgr.service.inf.ParamMgrService;
import com.misara.srv.parammgr.service.inf.PeriodDatasetService;
import com.misara.srv.parammgr.setting.PeriodType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 参数管理相关服务
 */
@Service
public class ParamMgrServiceImpl implements ParamMgrService {
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ParamMgrServiceImpl.class);

    /**
     * 常量0
     */
    private static final int ZERO = 0;

    /**
     * ParamConfig DAO
     */
    @Autowired
    private ParamConfigDao paramConfigDao;

    /**
     * PeriodDatasetService
     */
    @Autowired
    private PeriodDatasetService periodDatasetService;

    /**
     * 初始化参数配置
     */
    @PostConstruct
    public void initParamConfig() {
        // Both scenes must be contained; if either is absent nothing is written at startup.
        if (!(SceneUtil.DeployScene.NCE_SUPER.isContained()
              && SceneUtil.DeployScene.NCE_IP.isContained())) {
            return;
        }
        ParamConfig paramConfig = new ParamConfig();
        paramConfig.setFunc(ParamConstant.BASIC_PERIOD);
        NameValuePair config = new NameValuePair();
        config.setName(ParamConstant.PERIOD_TYPE);
        config.setValue(ParamConstant.PERIOD_15_MIN);
        List<NameValuePair> configList = Collections.singletonList(config);
        paramConfig.setConfig(configList);
        // Written straight through the DAO, so neither isValidConfig nor the notification and ODAE
        // push in updateParamConfig run at startup.
        paramConfigDao.updateParamConfig(paramConfig);
    }

    /**
     * 方法说明：根据func与name查询ParamConfig配置
     *
     * @param func 变量1
     * @param name 变量2
     * @return com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig
     **/
    @Override
    public ParamConfig queryParamConfig(final String func, final String name) throws ServiceException {
        // A null or empty func is rejected with code 1000006 and HTTP status 400; name is not
        // checked and may be null.
        if (StringUtils.isEmpty(func)) {
            LOGGER.error("Invalid parameter for func");
            throw new ServiceException("1000006", 400);
        }
        LOGGER.warn("[CommonInfo]Ready to get param config for func:{}, name:{}", func, name);
        List<NameValuePair> configs = paramConfigDao.getParamConfig(func, name);
        // The DAO list is wrapped as returned, so the result can hold an empty list when nothing
        // matches.
        ParamConfig paramConfig = new ParamConfig();
        paramConfig.setFunc(func);
        paramConfig.setConfig(configs);
        return paramConfig;
    }

    /**
     * 查期间
     *
     * @return
     */
    @Override
    public String queryPeriod() {
        String periodValue = null;
        try {
            // func is a non-empty constant here, so the empty-func check in queryParamConfig
            // cannot raise the exception caught below.
            ParamConfig result = queryParamConfig(ParamConstant.BASIC_PERIOD, ParamConstant.PERIOD_TYPE);
            List<NameValuePair> config = result.getConfig();
            // Takes the first pair's value without checking its name; an empty list or a null
            // first element leaves the result null, so no stored row gives null.
            if (CollectionUtils.isNotEmpty(config) && config.get(ZERO) != null) {
                periodValue = config.get(ZERO).getValue();
            }
        } catch (ServiceException e) {
            LOGGER.error("[queryPeriod]: catch a exception.", e);
        }
        return periodValue;
    }

    /**
     * 方法说明：更新参数配置
     *
     * @param paramConfig 分维度参数配置对象集合
     * @return UpdateParamResponse
     **/
    @Override
    public UpdateParamResponse updateParamConfig(final ParamConfig paramConfig) throws ServiceException {
        // A null config, a null list or an empty list returns an empty response without
        // validating, writing or notifying.
        if (paramConfig == null || CollectionUtils.isEmpty(paramConfig.getConfig())) {
            LOGGER.warn("[CommonInfo]Empty parmConfig, no need to update");
            return new UpdateParamResponse();
        }

        // Validation runs before the write, so a rejected config leaves stored data unchanged.
        if (!isValidConfig(paramConfig)) {
            LOGGER.error("Invalid param config to set");
            throw new ServiceException("1000006", 400);
        }

        LOGGER.warn("[CommonInfo]Ready to update param config");
        paramConfigDao.updateParamConfig(paramConfig);
        LOGGER.warn("[CommonInfo]Update param config done, data size: {}", paramConfig.getConfig().size());

        // getFunc is non-null here because isValidConfig returns false for a null func.
        if (paramConfig.getFunc().equals(ParamConstant.BASIC_PERIOD)) {
            try {
                // 通知IP侧pipeline
                String periodValue = getPeriodTypeValue(paramConfig);
                // For basic_period, isValidConfig already required a period_type entry, so the
                // value comes from that entry; for example config [{period_type, 15}] posts
                // period=15.
                RestfulParametes parameters = new RestfulParametes();
                parameters.put("period", periodValue);
                parameters.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                final String urlPath = "/rest/analyzeradapterservice/v1/ressetting/configperiod";
                // The POST happens after the DAO write, so a failed post does not undo the stored
                // change.
                RestfulResponse resp = SecurityRestfulProxy.post(urlPath, parameters);
                if (RestRspUtil.isGoodRsp(resp)) {
                    LOGGER.warn("[CommonInfo]: Inform period to pipeline succeeds");
                }
            } catch (ServiceException e) {
                // Only ServiceException is caught and logged, so the ODAE push below still runs
                // after a failed notification; a ServiceException from that push propagates out of
                // this method.
                LOGGER.error("Inform period to pipelie failed", e);
            }
            //期间配置更新后需再触发推送一次数据
            periodDatasetService.pushPeriod2ODAE();
        }
        // The same empty response is returned whether the update was skipped or stored.
        return new UpdateParamResponse();
    }

    /**
     * 判断配置是否有效
     *
     * @param paramConfig
     * @return
     */
    private boolean isValidConfig(final ParamConfig paramConfig) {
        if (paramConfig.getFunc() == null) {
            return false;
        }

        // 判断是否要开启跨域自动盯界
        if (paramConfig.getFunc().equals(ParamConstant.CROSS_DOMAIN_AUTOMONITOR)) {
            // The two auto-monitor funcs, and any other non-null func except basic_period, pass
            // without any check on their entries.
            return true;
        }

        // 判断是否要开启OTN专区专线自动盯界
        if (paramConfig.getFunc().equals(ParamConstant.OTN_SLA_AUTOMONITOR)) {
            return true;
        }

        if (!paramConfig.getFunc().equals(ParamConstant.BASIC_PERIOD)) {
            return true;
        }

        // 判断期间是否有效
        NameValuePair config = getPeriodTypeConfig(paramConfig);
        // For basic_period the first non-null pair named period_type decides: its value must be
        // accepted by PeriodType.isSupport, and a missing entry makes the config invalid.
        if (config != null) {
            return PeriodType.isSupport(config.getValue());
        }

        return false;
    }

    /**
     * 取得期间配置值
     *
     * @param paramConfig
     * @return 返回期间配置值，无值则返回null
     */
    private String getPeriodTypeValue(final ParamConfig paramConfig) {
        // Null when no period_type entry exists; otherwise that entry's value, which may itself be
        // null.
        NameValuePair config = getPeriodTypeConfig(paramConfig);
        if (config != null) {
            return config.getValue();
        }

        return null;
    }

    private NameValuePair getPeriodTypeConfig(final ParamConfig paramConfig) {
        // Calls stream() on the list, so callers must pass a non-null config list;
        // updateParamConfig has already ensured it is non-empty. Null elements are skipped by the
        // filter.
        List<NameValuePair> optional = paramConfig.getConfig()
                                                  .stream()
                                                  .filter(config -> config != null
                                                                    && StringUtils.equals(config.getName(), ParamConstant.PERIOD_TYPE))
                                                  .collect(Collectors.toList());

        // When period_type appears more than once only the first match counts, e.g. [{period_type,
        // 5}, {period_type, 15}] yields 5.
        return CollectionUtils.isEmpty(optional) ? null : optional.get(ZERO);
    }
}
