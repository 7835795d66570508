package com.puer.framework.base.service;

/**
 * Stand-in for the framework's service type: the interface a resource's service implements.
 */
public interface IService {
}
