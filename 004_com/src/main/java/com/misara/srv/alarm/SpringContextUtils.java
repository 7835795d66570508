/*
 * Keeps the Spring ApplicationContext in a static field so code outside Spring beans can reach it
 * through getContext. The field is filled only when Spring calls setApplicationContext on a
 * registered instance; before that getContext returns null.
 */
package com.misara.srv.alarm;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringContextUtils implements ApplicationContextAware
{
    private static ApplicationContext context; // Spring应用上下文环境 
    
    public static ApplicationContext getContext()
    {
        return context;
    }
    
    private static void setContext(ApplicationContext context)
    {
        SpringContextUtils.context = context;
    }
    
    /**
     * 实现ApplicationContextAware接口的回调方法，设置上下文环境
     *
     * @param context context
     * @throws BeansException BeansException
     */
    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException
    {
        setContext(context);
    }
}
