/*
 * Keeps the Spring ApplicationContext in a static field so code outside the container can fetch it
 * or the sqlSessionFactory bean. When this class is registered as a Spring bean, the container
 * calls setApplicationContext. Until then, getBeanFactory returns null and getSqlSesionFactory
 * throws NullPointerException on the null context. The setter and both getters take the same
 * ReentrantLock, and the getters also synchronize on the class.
 */
package com.misara.srv.sysconfig.ftp.common.beanfactory;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 资源工厂类
 *
 */

public class ResourceFactory implements ApplicationContextAware {
    private static ApplicationContext act;
    private static Lock lock = new ReentrantLock();

    private void setAct(ApplicationContext act) {
        ResourceFactory.setActValue(act);
    }

    private static void setActValue(ApplicationContext act) {
        ResourceFactory.act = act;
    }

    /**
     * 获取当前的bean工厂
     *
     * @return act
     */
    public static ApplicationContext getBeanFactory() {
        try {
            synchronized (ResourceFactory.class) {
                lock.lock();
                return act;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 获取当前的sqlSesion工厂
     *
     * @return sqlSessionFactory
     */
    public static SqlSessionFactory getSqlSesionFactory() {
        try {
            synchronized (ResourceFactory.class) {
                lock.lock();
                // Looks up the bean named sqlSessionFactory on every call; a missing bean raises a
                // Spring BeansException, and a bean of another type raises ClassCastException.
                return (SqlSessionFactory) act
                        .getBean("sqlSessionFactory");
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        try {
            lock.lock();
            setAct(applicationContext);
        } finally {
            lock.unlock();
        }
    }
}
