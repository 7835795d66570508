package com.huawei.bsp.mybatis.session;

import com.huawei.bsp.roa.host.Settings;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's MyBatis mapper manager: hands out mappers on one SqlSessionFactory
 * over the database of the settings (db.driver, db.url, db.user, db.password), and those asked for
 * with a data source name that the settings give a database (db.<name>.url, with db.<name>.driver,
 * .user and .password) on a factory over that one. A factory is made on the first call, and a
 * connection is opened only when a mapper runs a statement, so the program starts without a
 * database. A mapper interface is registered when first asked for; the other data source names of
 * the callers lead to the database of db.*.
 */
public class MapperManager {
    /** One factory and pool for each database, shared by every MapperManager, by settings prefix. */
    private static final Map<String, SqlSessionTemplate> TEMPLATES = new HashMap<>();

    public <T> T getMapper(Class<T> type) {
        return mapper(type, session("db"));
    }

    public <T> T getMapper(Class<T> type, String dataSourceName) {
        String prefix = "db." + dataSourceName;
        return mapper(type, session(Settings.get(prefix + ".url", null) == null ? "db" : prefix));
    }

    private static <T> T mapper(Class<T> type, SqlSessionTemplate session) {
        Configuration configuration = session.getConfiguration();
        synchronized (configuration) {
            if (!configuration.hasMapper(type)) {
                configuration.addMapper(type);
            }
        }
        return session.getMapper(type);
    }

    /** Loads the MyBatis XML mapper files (*.xml) found in the given folders, for the database of db.*. */
    public void loadMapperFile(String appName, List<String> mapperFileDirs) {
        Configuration configuration = session("db").getConfiguration();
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

    /** The factory over the database of the settings of the prefix (db, or db.<data source name>). */
    private static synchronized SqlSessionTemplate session(String prefix) {
        return TEMPLATES.computeIfAbsent(prefix, key -> {
            PooledDataSource dataSource = new PooledDataSource(Settings.get(key + ".driver", "org.mariadb.jdbc.Driver"),
                Settings.get(key + ".url", "jdbc:mariadb://127.0.0.1:3306/misara"), Settings.get(key + ".user", "misara"),
                Settings.get(key + ".password", ""));
            Configuration configuration = new Configuration(
                new Environment(key, new SpringManagedTransactionFactory(), dataSource));
            return new SqlSessionTemplate(new SqlSessionFactoryBuilder().build(configuration));
        });
    }
}
