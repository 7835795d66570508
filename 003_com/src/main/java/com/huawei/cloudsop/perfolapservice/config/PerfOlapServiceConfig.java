package com.huawei.cloudsop.perfolapservice.config;

import com.huawei.bsp.roa.host.Settings;
import com.huawei.misara.nbi.rest.query.service.DruidDumpQueryService;
import com.misara.srv.historydataquery.db.druid.DruidDataTimeMapper;
import com.misara.srv.historydataquery.db.druid.DruidHPMapper;
import com.misara.srv.historydataquery.export.helper.DruidExportHelper;
import com.misara.srv.historydataquery.service.impl.DruidDumpService;
import com.misara.srv.historydataquery.service.impl.DruidHPService;
import com.misara.srv.historydataquery.service.impl.DruidWebDumpService;
import com.misara.srv.realtimedataquery.openapi.impl.RealtimeAPIService;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.mapper.MapperFactoryBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The beans of the service that its classes are wired with but do not declare themselves: the
 * history data services, the open API real-time service and the MyBatis mappers of the data
 * store, whose address comes from the settings (perfolap.db.*). The store is reached only when a
 * query runs.
 */
@Configuration
@Import({DruidHPService.class, DruidDumpService.class, DruidWebDumpService.class, DruidDumpQueryService.class,
    DruidExportHelper.class, RealtimeAPIService.class})
public class PerfOlapServiceConfig {
    @Bean
    public DataSource perfOlapDataSource() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setUrl(Settings.get("perfolap.db.url", "jdbc:mariadb://127.0.0.1:3306/perfolap"));
        dataSource.setUsername(Settings.get("perfolap.db.user", "perfolap"));
        dataSource.setPassword(Settings.get("perfolap.db.password", ""));
        return dataSource;
    }

    @Bean
    public SqlSessionFactory perfOlapSqlSessionFactory(DataSource perfOlapDataSource) throws Exception {
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(perfOlapDataSource);
        return factory.getObject();
    }

    @Bean
    public MapperFactoryBean<DruidHPMapper> druidHPMapper(SqlSessionFactory perfOlapSqlSessionFactory) {
        MapperFactoryBean<DruidHPMapper> mapper = new MapperFactoryBean<>(DruidHPMapper.class);
        mapper.setSqlSessionFactory(perfOlapSqlSessionFactory);
        return mapper;
    }

    @Bean
    public MapperFactoryBean<DruidDataTimeMapper> druidDataTimeMapper(SqlSessionFactory perfOlapSqlSessionFactory) {
        MapperFactoryBean<DruidDataTimeMapper> mapper = new MapperFactoryBean<>(DruidDataTimeMapper.class);
        mapper.setSqlSessionFactory(perfOlapSqlSessionFactory);
        return mapper;
    }
}
