/*
 * Process-wide registry that maps each TSDN data type to the converter that parses its response
 * body; each delay service registers its converter when its bean is built, and lookups read from
 * the single shared instance.
 */
package com.misara.srv.selfcollect.otnleasedline.data;

import com.misara.srv.selfcollect.model.TSDNDataType;
import com.misara.srv.selfcollect.otnleasedline.data.ini.TSDNRspConvertInf;

import java.util.HashMap;
import java.util.Map;

public class TSDNDataConvertFactory {

    // 注册TSDN 数据类型对应到转换器的映射
    private final Map<TSDNDataType, TSDNRspConvertInf> opceServiceMap = new HashMap<>();

    private static TSDNDataConvertFactory instance = new TSDNDataConvertFactory();

    /**
     * A second registration for the same type replaces the first, because the map keeps one
     * converter per key.
     */
    public void registerDataConverthandler(TSDNDataType tsdnDataType, TSDNRspConvertInf serInf) {
        opceServiceMap.put(tsdnDataType, serInf);
    }

    public static TSDNDataConvertFactory getInstance() {
        return instance;
    }

    /**
     * Returns null for a type that nothing has registered.
     */
    public TSDNRspConvertInf getTSDNRspConvertInf(TSDNDataType tsdnDataType) {
        return opceServiceMap.get(tsdnDataType);
    }
}
