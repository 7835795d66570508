package com.misara.srv.ipleasedline.testcase.service.inf;

/**
 * A single lookup method, so a lambda or method reference can supply the mapping from a key type
 * to its registered service.
 */
@FunctionalInterface
public interface ManagerService<T, S> {
    /**
     * 由接口查找注册并指定的服务
     *
     * @param t 某个接口
     * @return 该接口的注册实现类
     */
    S getService(T t);

}
