package com.huawei.cloudsop.perfolapservice.config;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.nbi.rest.query.service.DruidDumpQueryService;
import com.misara.srv.historydataquery.db.druid.DruidDataTimeMapper;
import com.misara.srv.historydataquery.db.druid.DruidHPMapper;
import com.misara.srv.historydataquery.export.helper.DruidExportHelper;
import com.misara.srv.historydataquery.service.impl.DruidDumpService;
import com.misara.srv.historydataquery.service.impl.DruidHPService;
import com.misara.srv.historydataquery.service.impl.DruidWebDumpService;
import com.misara.srv.realtimedataquery.openapi.impl.RealtimeAPIService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The beans of the service that its classes are wired with but do not declare themselves: the
 * history data services, the open API real-time service and the MyBatis mappers of the data
 * store, handed out by the platform's mapper manager on the store's data source.
 */
@Configuration
@Import({DruidHPService.class, DruidDumpService.class, DruidWebDumpService.class, DruidDumpQueryService.class,
    DruidExportHelper.class, RealtimeAPIService.class})
public class PerfOlapServiceConfig {
    /** The data source of the history data store. */
    private static final String HISTORY_DATA_SOURCE = "history";

    // Spring passes in the platform's mapper manager. As a singleton bean, each mapper is fetched
    // from it once.
    @Bean
    public DruidHPMapper druidHPMapper(MapperManager mapperManager) {
        // Both mappers use the same data source name, so history rows and data times come from one
        // store. Changing the name here moves only this mapper.
        return mapperManager.getMapper(DruidHPMapper.class, HISTORY_DATA_SOURCE);
    }

    @Bean
    public DruidDataTimeMapper druidDataTimeMapper(MapperManager mapperManager) {
        // Must use the same source as the mapper above, or data times would describe another
        // store.
        return mapperManager.getMapper(DruidDataTimeMapper.class, HISTORY_DATA_SOURCE);
    }
}
