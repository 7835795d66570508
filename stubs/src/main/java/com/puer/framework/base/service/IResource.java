package com.puer.framework.base.service;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the framework's resource base: a resource served under getResUri() that hands its
 * work to its service, which the Spring context of the part injects by type.
 *
 * @param <S> the service type
 */
public abstract class IResource<S extends IService> {
    protected S service;

    public abstract String getResUri();

    @Autowired(required = false)
    public void setService(S service) {
        this.service = service;
    }
}
