package com.huawei.bsp.mybatis.session;

import com.huawei.bsp.roa.host.Settings;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the platform's MyBatis mapper manager: hands out mappers on one SqlSessionFactory
 * over the database of the settings (db.driver, db.url, db.user, db.password). The factory is
 * made on the first call, and a connection is opened only when a mapper runs a statement, so the
 * program starts without a database. A mapper interface is registered when first asked for; the
 * data source names of the callers all lead to that one database.
 */
public class MapperManager {
    /** One factory and pool for the whole program, shared by every MapperManager. */
    private static SqlSessionTemplate template;

    public <T> T getMapper(Class<T> type) {
        SqlSessionTemplate session = session();
        Configuration configuration = session.getConfiguration();
        synchronized (configuration) {
            if (!configuration.hasMapper(type)) {
                configuration.addMapper(type);
            }
        }
        return session.getMapper(type);
    }

    public <T> T getMapper(Class<T> type, String dataSourceName) {
        return getMapper(type);
    }

    /** Loads the MyBatis XML mapper files (*.xml) found in the given folders. */
    public void loadMapperFile(String appName, List<String> mapperFileDirs) {
        Configuration configuration = session().getConfiguration();
        for (String dir : mapperFileDirs) {
            File[] files = new File(dir).listFiles((folder, name) -> name.endsWith(".xml"));
            if (files == null) {
                continue;
            }
            for (File file : files) {
                synchronized (configuration) {
                    if (configuration.isResourceLoaded(file.getPath())) {
                        continue;
                    }
                    try (InputStream in = new FileInputStream(file)) {
                        new XMLMapperBuilder(in, configuration, file.getPath(), configuration.getSqlFragments())
                            .parse();
                    } catch (IOException e) {
                        throw new IllegalStateException("mapper file " + file + " of " + appName + " cannot be read", e);
                    }
                }
            }
        }
    }

    private static synchronized SqlSessionTemplate session() {
        if (template == null) {
            PooledDataSource dataSource = new PooledDataSource(Settings.get("db.driver", "org.mariadb.jdbc.Driver"),
                Settings.get("db.url", "jdbc:mariadb://127.0.0.1:3306/misara"), Settings.get("db.user", "misara"),
                Settings.get("db.password", ""));
            Configuration configuration = new Configuration(
                new Environment("misara", new SpringManagedTransactionFactory(), dataSource));
            SqlSessionFactory factory = new SqlSessionFactoryBuilder().build(configuration);
            template = new SqlSessionTemplate(factory);
        }
        return template;
    }
}
