/*
 * Builds a small CSV of domain,period-in-seconds lines and sends it to the ODAE dataset
 * csv_leasedline_period. The push starts from three places: at bean start through
 * InitUtil.initTask, daily at 14:00 by the cron schedule, and from ParamMgrServiceImpl after a
 * basic_period update. Each push re-reads the stored basic_period/period_type value through
 * ParamConfigDao, so the CSV reflects the database at that moment and nothing is kept between
 * runs.
 */
package com.misara.srv.parammgr.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.NameValuePair;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.selfcollect.utils.OdaeTool;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.task.asynctask.utils.InitUtil;
import com.misara.srv.parammgr.dao.ParamConfigDao;
import com.misara.srv.parammgr.service.inf.PeriodDatasetService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * OD专线期间数据集推送服务
 *
 */
@Service
@EnableScheduling
public class PeriodDatasetServiceImpl implements PeriodDatasetService
{
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(PeriodDatasetServiceImpl.class);

    private static final String PERIOD_DATASET_NAME = "csv_leasedline_period";

    /**
     * Same strings as ParamConstant.BASIC_PERIOD and PERIOD_TYPE, so this reads the row that
     * ParamMgrServiceImpl writes.
     */
    private static final String PERIOD_FUNC_NAME = "basic_period";

    private static final String PERIOD_PROP_NAME = "period_type";

    /**
     * Fixed OTN period, 15 minutes times 60; the stored period never changes this value.
     */
    private static final String OTN_PERIOD_SECONDS = "900";

    /**
     * Passed to InitUtil.initTask as the retry interval for the start-up push.
     */
    private static final int START_RETRY_INTERVAL = 120;

    @Autowired
    private ParamConfigDao paramConfigDao;

    /**
     * 服务启动触发任务
     *
     * @return void
     **/
    @PostConstruct
    public void init()
    {
        LOGGER.warn("[CommonInfo]: push period to odae start...");
        InitUtil.initTask("PushPeriod2OdaeTask", START_RETRY_INTERVAL, this::pushPeriod2ODAE);
    }

    /**
     * 方法说明：每天下午两点触发推送任务，构建CSV推送给ODAE
     *
     * @return void
     **/
    @Scheduled(cron = "0 0 14 * * ?")
    @Override
    public void pushPeriod2ODAE() throws ServiceException
    {
        // The finally block logs the end of every run, whether it returns early, completes or
        // throws.
        try
        {
            // 判断数据集是否存在
            if (!OdaeTool.isDatasetExist(PERIOD_DATASET_NAME))
            {
                LOGGER.error("[Period2ODAE]dataset {} is not exist", PERIOD_DATASET_NAME);
                // A missing dataset throws ServiceException to the caller; on the
                // updateParamConfig path it propagates out of that method after the database
                // write.
                throw new ServiceException("dataset not found exception");
            }

            // 构建CSV字符串：IP和OTN域的期间
            String periodCsvStr = buildPeriodCsvStr();
            // Empty when no period could be read or parsed, because both append methods then add
            // nothing; in that case nothing is sent.
            if (StringUtils.isEmpty(periodCsvStr))
            {
                LOGGER.error("[Period2ODAE]empty period");
                return;
            }

            // 推送CSV字符串给ODAE
            sendCsv2ODAE(periodCsvStr);
            // Reached even when sendCsv2ODAE caught an IOException, since that method does not
            // rethrow.
            LOGGER.warn("[Period2ODAE]pushPeriod2ODAE success.");
        }
        finally
        {
            LOGGER.warn("[Period2ODAE]pushPeriod2ODAE over.");
        }
    }

    private String buildPeriodCsvStr()
    {
        // Example: stored value 15 gives "ip,900" then "otn,900", each ending in the platform line
        // separator; stored 5 gives "ip,300" and "otn,900".
        StringBuilder csvSb = new StringBuilder();
        appendIPPeriod(csvSb);
        appendOTNPeriod(csvSb);
        return csvSb.toString();
    }

    private void appendIPPeriod(StringBuilder csvSb)
    {
        String ipLeasedLinePeriod = getPeriodSeconds();
        if (StringUtils.isNotEmpty(ipLeasedLinePeriod))
        {
            // Lower-cases the enum name with Locale.ENGLISH, so IP becomes ip regardless of the
            // default locale.
            csvSb.append(InventorySetting.DomainType.IP.name().toLowerCase(Locale.ENGLISH));
            csvSb.append(',');
            csvSb.append(ipLeasedLinePeriod);
            csvSb.append(System.lineSeparator());
        }
    }

    private void appendOTNPeriod(StringBuilder csvSb)
    {
        // The stored period serves only as a gate here: when it is missing or unparsable the OTN
        // line is omitted, otherwise the fixed OTN_PERIOD_SECONDS is written.
        String ipLeasedLinePeriod = getPeriodSeconds();
        if (StringUtils.isNotEmpty(ipLeasedLinePeriod))
        {
            csvSb.append(InventorySetting.DomainType.OTN.name().toLowerCase(Locale.ENGLISH));
            csvSb.append(',');
            csvSb.append(OTN_PERIOD_SECONDS);
            csvSb.append(System.lineSeparator());
        }
    }

    private String getPeriodSeconds()
    {
        // Queried on each call, so one push reads the DAO twice, once per domain line.
        List<NameValuePair> configs = paramConfigDao.getParamConfig(PERIOD_FUNC_NAME, PERIOD_PROP_NAME);
        NameValuePair periodNVPair = null;
        // The first non-null pair named period_type is used; later duplicates are ignored.
        for (NameValuePair config : configs)
        {
            if (config != null && PERIOD_PROP_NAME.equals(config.getName()))
            {
                periodNVPair = config;
                break;
            }
        }

        if (periodNVPair != null)
        {
            String period;
            try
            {
                // The value is minutes: "15" parses to 15 and becomes 900 seconds; a non-numeric
                // or null value throws NumberFormatException and yields null. Values above
                // 35791394 minutes overflow the int multiplication.
                int periodMinutes = Integer.parseInt(periodNVPair.getValue());
                int periodSeconds = periodMinutes * 60;
                period = String.valueOf(periodSeconds);
            }
            catch (NumberFormatException e)
            {
                LOGGER.error("[Period2ODAE]invalid period format");
                period = null;
            }
            return period;
        }
        return null;
    }

    private void sendCsv2ODAE(String csvContent)
    {
        // The CSV is encoded as UTF-8 and the stream is closed by try-with-resources after
        // sendFile2ODAE returns; the file is named csv_leasedline_period.csv.
        try (InputStream inputStream =
                new ByteArrayInputStream(csvContent.getBytes(StandardCharsets.UTF_8)))
        {
            OdaeTool.sendFile2ODAE(
                    PERIOD_DATASET_NAME,
                    Collections.singletonList(new FileEvent(inputStream, PERIOD_DATASET_NAME + ".csv", "number")));
        }
        catch (IOException e)
        {
            // An IOException is only logged, so pushPeriod2ODAE still logs success.
            LOGGER.error("sendCsv2ODAE failed.");
        }
    }

}
