/*
 * Lazily created singleton that looks up the SubscriberMapperProxy bean in the Spring context held
 * by ResourceFactory. The nested holder class is initialized only on the first getInstance call,
 * and class initialization guarantees a single instance even with concurrent first calls.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import java.rmi.ServerException;

public class DAOProxyUtil {
    private static final String BEAN_ID = "SubscriberMapperProxyBean";
    
    public static DAOProxyUtil getInstance() {
        return InsHolder.INSTANCEHOLDER;
    }
    
    /**
     * container to the single instance.
     */
    private static class InsHolder {
        private static final DAOProxyUtil INSTANCEHOLDER = new DAOProxyUtil();
    }

    
    SubscriberMapperProxy getProxy() throws ServerException {
        // Fails with ServerException while ResourceFactory has no context yet;
        // SubscriberDBOperator.getMapper catches it and yields a null mapper.
        if (null == ResourceFactory.getBeanFactory()) {
            throw new ServerException("get BeanFactory is fail!");
        }
        // The bean must be a SubscriberMapperProxy, or the cast throws ClassCastException.
        return (SubscriberMapperProxy) ResourceFactory.getBeanFactory().getBean(BEAN_ID);
    }
}
