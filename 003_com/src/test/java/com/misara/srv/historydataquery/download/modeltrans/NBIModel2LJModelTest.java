/*
 * Tests how NBIModel2LJModel.convert2NewReq turns an export task into a new export request, and
 * which tasks CheckHelper.checkExportParam rejects. The task helper sets a type of NE, the IP
 * domain, a time range of 1000 to 2000 and one metric. The filter helper builds a name, operator
 * and value triple.
 */
package com.misara.srv.historydataquery.download.modeltrans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.CreateExportTaskReq;
import com.huawei.cloudsop.perfolapservice.model.ExportTask;
import com.huawei.cloudsop.perfolapservice.model.Filters;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.misara.srv.historydataquery.download.verification.CheckHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class NBIModel2LJModelTest {
    private static Filters filter(String name, String operator, String value) {
        Filters filter = new Filters();
        filter.setName(name);
        filter.setOperator(operator);
        filter.setValue(value);
        return filter;
    }

    /**
     * Gives the smallest task that both conversion tests build on.
     */
    private static ExportTask task() {
        ExportTask task = new ExportTask();
        task.setResType(ExportTask.ResTypeEnum.NE);
        task.setDomain(ExportTask.DomainEnum.IP);
        ExportTask.DateRanges range = new ExportTask.DateRanges();
        range.setStartTime(1000L);
        range.setEndTime(2000L);
        task.setDateRanges(range);
        task.setMetrics(Arrays.asList("m1"));
        return task;
    }

    @Test
    void filtersBecomeCriteriaOverExpressionIds() throws ServiceException {
        ExportTask task = task();
        ExportTask.FilterGroup metrics = new ExportTask.FilterGroup();
        metrics.setOperator(ExportTask.OperatorEnum.or);
        metrics.setFilters(Arrays.asList(filter("m1", ">", "5"), filter("m2", "<", "7")));
        task.setMetricFilters(metrics);
        ExportTask.FilterGroup dimensions = new ExportTask.FilterGroup();
        dimensions.setFilters(Collections.singletonList(filter("ne_name", "=", "'a'")));
        task.setDimensionFilters(dimensions);

        NewExportRequest request = NBIModel2LJModel.getInstance().convert2NewReq(task);

        assertEquals("NE", request.getType());
        assertEquals(1000L, request.getStartTime());
        // The conditions keep their list order, so m2 is at index 1.
        assertEquals("one or two ", request.getFilter().getDataFilter().getCriteria());
        assertEquals("m2", request.getFilter().getDataFilter().getCondList().get(1).getName());
        assertEquals("one", request.getFilter().getInvFilter().getCriteria());
        // When both a data filter and an inventory filter are present, the two are joined by and.
        assertEquals("and", request.getFilter().getOperator());
    }

    @Test
    void filtersWithoutOperatorAreJoinedByAnd() throws ServiceException {
        ExportTask task = task();
        ExportTask.FilterGroup metrics = new ExportTask.FilterGroup();
        metrics.setFilters(Arrays.asList(filter("m1", ">", "5"), filter("m2", "<", "7"), filter("m3", "=", "1")));
        task.setMetricFilters(metrics);

        NewExportRequest request = NBIModel2LJModel.getInstance().convert2NewReq(task);

        assertEquals("one and two and three ", request.getFilter().getDataFilter().getCriteria());
        // With no dimension filters, there is no inventory filter and no top-level operator.
        assertNull(request.getFilter().getInvFilter());
        assertNull(request.getFilter().getOperator());
    }

    @Test
    void exportTaskNeedsFieldsAndATimeRange() {
        CreateExportTaskReq request = new CreateExportTaskReq();
        assertThrows(ServiceException.class, () -> CheckHelper.getInstance().checkExportParam(request));
        ExportTask task = task();
        task.setMetrics(null);
        request.setExportTask(task);
        assertThrows(ServiceException.class, () -> CheckHelper.getInstance().checkExportParam(request));
        task.setDimensions(Arrays.asList("ne_name"));
        task.setDateRanges(null);
        assertThrows(ServiceException.class, () -> CheckHelper.getInstance().checkExportParam(request));
    }
}
