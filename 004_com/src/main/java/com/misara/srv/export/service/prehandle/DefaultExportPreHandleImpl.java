/*
 * Prepares an export task by settling which report template it uses and translating the report
 * name and headers into the system locale. Unless the name has the leased-line prefix, preHandle
 * swaps in the stored template for the report id but keeps the caller's name. The i18n step splits
 * that name on dashes into a lookup key and, when there are four or more parts, period and
 * timestamp suffixes. The template is changed in place.
 */
package com.misara.srv.export.service.prehandle;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.model.ExportReportTemplate;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.export.service.inf.PreHandleExportTaskService;
import com.misara.mbbcbb.qryolap.setting.Period;
import com.misara.srv.export.dao.ExportTaskDao;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("basicPreHandleService")
public class DefaultExportPreHandleImpl implements PreHandleExportTaskService {

    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultExportPreHandleImpl.class);

    private static final String OTN_LEASEDLINE_REPORT_NAME_PREFIX = "SLA_LeasedLine";
    /**
     * NAME_LENGTH is the minimum number of dash parts for suffix parsing. ADD_STUFF_LENGHT is the
     * number of trailing parts treated as suffixes: a period code and two timestamps.
     */
    private static final int NAME_LENGTH = 4;
    private static final int ADD_STUFF_LENGHT = 3;
    private static final String TIME_STAMP_FORMAT = "yyyyMMddHHmmss";

    @Autowired
    @Qualifier("exportTaskDao")
    private ExportTaskDao exportTaskDao;

    @Override
    public ExportTaskTemplate preHandle(ExportTaskTemplate exportTaskTemplate) throws ServiceException {

        String reportName = exportTaskTemplate.getExportReportTemplate().getReportName();

        // Names with this prefix keep the caller's template as it is. Other templates are reloaded
        // by id, and the reloaded template's name is then overwritten with the caller's name so
        // that its suffixes survive.
        if (!reportName.startsWith(OTN_LEASEDLINE_REPORT_NAME_PREFIX)) {
            updateTemplateHeader(exportTaskTemplate);
            exportTaskTemplate.getExportReportTemplate().setReportName(reportName);
        }

        exportTaskTemplate.setExportReportTemplate(internaltionalizeTemplate(exportTaskTemplate.getExportReportTemplate()));
        return exportTaskTemplate;
    }


    private ExportTaskTemplate updateTemplateHeader(ExportTaskTemplate exportTaskTemplate) throws ServiceException {
        ExportReportTemplate exportReportTemplate = exportTaskDao.getExportReportTemplateById(exportTaskTemplate.getExportReportTemplate().getReportId());
        exportTaskTemplate.setExportReportTemplate(exportReportTemplate);
        return exportTaskTemplate;
    }


    /**
     * 报表名，表头的国际化
     */
    private ExportReportTemplate internaltionalizeTemplate(ExportReportTemplate exportReportTemplate) throws ServiceException {
        // Rejects a template with no content or no headers before anything is changed.
        if (null == exportReportTemplate.getReportContent() || CollectionUtils.isEmpty(exportReportTemplate.getReportContent().getExportHeaders())) {
            LOGGER.error("[ERROR] invalid exportReportTemplate, i18n failed");
            throw new ServiceException("invalid exportReportTemplate, i18n failed");
        }
        Locale locale = SysEnvironment.getLocale();
        String[] reprotNameStrs = exportReportTemplate.getReportName().split("-");
        // With at least four parts, the last three are suffixes and the rest form the key. For
        // example, "A-B-p-t1-t2" gives the key "A-B", while a name such as "A-B" is used whole.
        String reportNameOriginal = reprotNameStrs.length >= NAME_LENGTH ? getPreReportName(reprotNameStrs) : exportReportTemplate.getReportName();
        String reportName = getReportName(ResourceUtil.getMessage(reportNameOriginal, locale), reprotNameStrs);
        // This can only happen when no suffix was appended and the message for the key is empty.
        if (StringUtils.isEmpty(reportName)) {
            LOGGER.error("[ERROR] report name have i18n config,pls config ,report id {}", exportReportTemplate.getReportId());
            throw new ServiceException("report name have i18n config,pls config");
        }
        exportReportTemplate.setReportName(reportName);
        // Headers are renamed in place and in order, so a header with no message throws after the
        // earlier headers have already been changed.
        for (ExportHeader exportHeader : exportReportTemplate.getReportContent().getExportHeaders()) {
            // Keys starting with IPLeasedLine look up per-report header keys; for example, base
            // "IPLeasedLineX" with header "col" uses "IPLeasedLineX.col".
            String msg = ResourceUtil.getMessage(reportNameOriginal.startsWith("IPLeasedLine")
                    ? reportNameOriginal + "." + exportHeader.getId() : exportHeader.getId(), locale);
            if (StringUtils.isEmpty(msg)) {
                LOGGER.error("[ERROR] export header have i18n config,pls config ,id{}", exportHeader.getId());
                throw new ServiceException("export header have i18n config");
            }
            exportHeader.setInternalName(msg);
        }
        return exportReportTemplate;
    }

    private String getPreReportName(String[] reprotNameStrs) {
        StringBuilder sb = new StringBuilder();
        // The loop stops three parts before the end, so five parts give indices 0 and 1 joined as
        // "A-B".
        for (int i = 0; i < reprotNameStrs.length - ADD_STUFF_LENGHT; i++) {
            if (i == 0) {
                sb.append(reprotNameStrs[0]);
            } else {
                sb.append('-').append(reprotNameStrs[i]);
            }
        }
        return sb.toString();
    }


    private String getReportName(String reportName, String[] reprotNameStrs) {
        StringBuilder sb = new StringBuilder();
        sb.append(reportName);
        if (reprotNameStrs.length >= NAME_LENGTH) {
            // Appends "_" plus the period name of the third-last part. It then appends "_" plus
            // each of the last two parts, parsed as epoch milliseconds and formatted as
            // yyyyMMddHHmmss in the default time zone, so 0 gives 19700101000000 under UTC. A
            // non-numeric part throws NumberFormatException.
            for (int i = reprotNameStrs.length - ADD_STUFF_LENGHT; i < reprotNameStrs.length; i++) {
                // the first time is period
                if (i == reprotNameStrs.length - ADD_STUFF_LENGHT) {
                    sb.append('_').append(Period.getPeriod(reprotNameStrs[i]).getPeriodName());
                } else {
                    sb.append('_').append(FastDateFormat.getInstance(TIME_STAMP_FORMAT).format(new Date(Long.parseLong(reprotNameStrs[i]))));
                }
            }
        }
        return sb.toString();
    }
}
