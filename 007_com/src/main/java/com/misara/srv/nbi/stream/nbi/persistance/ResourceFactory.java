/*
 * Holds the Spring ApplicationContext in a static field so code outside Spring can fetch beans
 * from it. Spring calls setApplicationContext when this class is a registered bean, which fills
 * the field; DAOProxyUtil then reads it through getBeanFactory, and getSqlSesionFactory pulls the
 * sqlSessionFactory bean. The readers and the Spring callback lock on the class object.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ResourceFactory implements ApplicationContextAware {
    /**
     * Null until setApplicationContext or setContext runs; getBeanFactory returns null in that
     * state.
     */
    private static ApplicationContext applicationContext;

    private static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setContext(ApplicationContext context) {
        ResourceFactory.applicationContext = context;
    }

    static ApplicationContext getBeanFactory() {
        synchronized (ResourceFactory.class) {
            return getApplicationContext();
        }
    }

    public static SqlSessionFactory getSqlSesionFactory() {
        synchronized (ResourceFactory.class) {
            // There is no null check here, so the context must already be set; the bean must be
            // named sqlSessionFactory and be a SqlSessionFactory.
            return (SqlSessionFactory) applicationContext.getBean("sqlSessionFactory");
        }

    }

    @Override
    public void setApplicationContext(ApplicationContext arg0) throws BeansException {
        synchronized (ResourceFactory.class) {
            setContext(arg0);
        }
    }
}
