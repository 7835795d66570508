package com.misara.srv.calculation.calculator.sdk.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gives the SDK's beans by name. They are declared in calculator-sdk-beans.xml on the class path,
 * which is read once, at the first lookup.
 */
public final class ApplicationContextUtil {

    private static final String BEANS_FILE = "calculator-sdk-beans.xml";

    private static ApplicationContext context;

    private ApplicationContextUtil() {
    }

    /**
     * Synchronized so that concurrent first lookups create the context once. Every later lookup
     * also takes the class lock.
     */
    public static synchronized Object getBean(String name) {
        if (context == null) {
            context = new ClassPathXmlApplicationContext(BEANS_FILE);
        }
        // For an unknown name, Spring throws NoSuchBeanDefinitionException rather than returning
        // null.
        return context.getBean(name);
    }
}
