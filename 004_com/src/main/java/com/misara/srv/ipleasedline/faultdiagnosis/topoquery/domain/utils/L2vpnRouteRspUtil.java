/*
 * Checks L2VPN route query responses and works out which route type each returned service path
 * fills. isInValidResponse marks a response as unusable. For each service path, getRouteType
 * resolves a route type: a PRIMARY path keeps the route type it was requested for, and a BACKUP
 * path takes that type's getOppoRoleType().
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.utils;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoConstant;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RouteResponse;
import com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model.RouteServicePath;

import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;

/**
 * L2vpn路由查询返回结果校验工具类
 */
public final class L2vpnRouteRspUtil {
    private L2vpnRouteRspUtil() {
    }

    /**
     * True when the response is null, its service path list is null, or that list is empty; false
     * only when at least one service path is present.
     */
    public static boolean isInValidResponse(RouteResponse routeResponse) {
        return !Optional.ofNullable(routeResponse)
                .map(RouteResponse::getServicePaths)
                .filter(CollectionUtils::isNotEmpty)
                .isPresent();
    }

    public static TopoRoute.RouteType getRouteType(TopoRoute.RouteType originalRouteType,
            RouteServicePath routeServicePath) {
        // A null path, or a path whose path list is null or empty, gets no route type and returns
        // null.
        if (!Optional.ofNullable(routeServicePath)
                .map(RouteServicePath::getPaths)
                .filter(CollectionUtils::isNotEmpty)
                .isPresent()) {
            return null;
        }

        TopoConstant.PathRole pathRoleEnum = TopoConstant.PathRole.getPathRole(routeServicePath.getPathRole());
        if (pathRoleEnum == null) {
            return null;
        }

        TopoRoute.RouteType routeType;
        switch (pathRoleEnum) {
            case PRIMARY:
                routeType = originalRouteType;
                break;
            case BACKUP:
                routeType = originalRouteType.getOppoRoleType();
                break;
            // Any other role constant, such as ALL, also gives null, so the caller has no route
            // slot for that path.
            default:
                routeType = null;
                break;
        }

        return routeType;
    }

}
