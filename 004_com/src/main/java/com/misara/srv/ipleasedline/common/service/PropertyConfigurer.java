/*
 * Keeps the property resolver that Spring's placeholder processing uses, so that code running
 * later can read resolved property values by key through getProperty.
 */
package com.misara.srv.ipleasedline.common.service;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurablePropertyResolver;
import org.springframework.lang.NonNull;

/**
 * 保存解析后的属性，供运行时按键读取
 *
 */
public class PropertyConfigurer extends PropertySourcesPlaceholderConfigurer {

    /**
     * This is set only once processProperties has run during bean factory post-processing, and it
     * is null until then.
     */
    private ConfigurablePropertyResolver propertyResolver;

    /**
     * 重写processProperties方法
     *
     * @param beanFactoryToProcess beanFactoryToProcess
     * @param propertyResolver propertyResolver
     * @throws BeansException BeansException
     */
    @Override
    protected void processProperties(@NonNull ConfigurableListableBeanFactory beanFactoryToProcess, @NonNull ConfigurablePropertyResolver propertyResolver)
        throws BeansException {
        // The superclass substitutes placeholders in bean definitions first, and the resolver is
        // stored only after that returns, so a failure there leaves the field unset.
        super.processProperties(beanFactoryToProcess, propertyResolver);
        this.propertyResolver = propertyResolver;
    }

    /**
     * 如果propertyResolver不为空，返回propertyResolver解析到的properties,否则返回null
     *
     * @param key 属性键
     * @return 属性值
     */
    public String getProperty(String key) {
        if (propertyResolver != null) {
            return propertyResolver.getProperty(key);
        }
        return null;
    }
}
