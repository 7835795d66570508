package com.misara.srv.ipleasedline.testcase.setting;

/**
 * 测试用例管理模块相关常量
 */
public class TestCaseConstant {
    
    /**
     * twamp测试相对路径
     */
    public static class TwampTestMgrUrls {
        
        /**
         * 创建TWAMP交换机上测试
         */
        public static final String TWAMP_CREATE_SRC_TESTS = "TWAMP_CREATE_SRC_TESTS:?ownerId={0}";
        
        /**
         * 删除TWAMP交换机上测试接口URI
         */
        public static final String TWAMP_DELETE_SRC_TESTS = "TWAMP_DELETE_SRC_TESTS:?idArray={0}";
    
        /**
         * 创建TWAMP服务器
         */
        public static final String TWAMP_CREATE_REFLECTOR = "TWAMP_CREATE_REFLECTOR:?ownerId={0}";
    
        /**
         * 删除TWAMP服务器接口地址
         */
        public static final String TWAMP_DELETE_REFLECTOR = "TWAMP_DELETE_REFLECTOR:?idList={0}";
        
        /**
         * 查询TWAMP交换机上状态接口地址
         */
        public static final String TWAMP_GET_SRC_TESTS_STATUS =
                "TWAMP_GET_SRC_TESTS_STATUS:?ownerId={0}&idArray={1}";
    
        /**
         * 查询TWAMP服务器状态的地址
         */
        public static final String TWAMP_GET_REFLECTOR_STATUS =
                "TWAMP_GET_REFLECTOR_STATUS:?ownerId={0}&idLstJson={1}";
    
        /**
         * 启动TWAMP测试接口地址
         */
        public static final String TWAMP_TESTS_START = "TWAMP_TESTS_START:?idArray={0}";
    
        /**
         * 停止TWAMP测试接口
         */
        public static final String TWAMP_TESTS_STOP = "TWAMP_TESTS_STOP:?idArray={0}";
        
    }
    
    /**
     * Y1731性能测试相对URL地址
     */
    public static class Y1731TestMgrUrls {
        
        /**
         * 批量查询OAM实例
         */
        public static final String Y1731_GET_OAM = "Y1731_GET_OAM";
        
        /**
         * 批量查询OAM性能测试实例
         */
        public static final String Y1731_GET_OAM_MEASURE = "Y1731_GET_OAM_MEASURE";
        
        /**
         * 批量删除OAM性能测试实例
         */
        public static final String Y1731_DELETE_OAM_MEASURE = "Y1731_DELETE_OAM_MEASURE";
        
        /**
         * 创建MD
         */
        public static final String Y1731_ADD_MD = "Y1731_ADD_MD";
        
        /**
         * 创建MA
         */
        public static final String Y1731_ADD_MA = "Y1731_ADD_MA";
        
        /**
         * 批量启动OAM实例
         */
        public static final String Y1731_START = "Y1731_START:/{0}";
        
        /**
         * 批量停止OAM实例
         */
        public static final String Y1731_STOP = "Y1731_STOP:/{0}";
        
        /**
         * 批量删除OAM实例
         */
        public static final String Y1731_DELETE = "Y1731_DELETE:/{0}";
        
        /**
         * 批量查询OAM实例的结果
         */
        public static final String Y1731_OPERATE_RESULT = "Y1731_OPERATE_RESULT:/{0}";
        
        /**
         * 创建MEP
         */
        public static final String Y1731_ADD_MEP = "Y1731_ADD_MEP";
        
        /**
         * 创建RMEP
         */
        public static final String Y1731_ADD_RMEP = "Y1731_ADD_RMEP";
        
        /**
         * 创建MEASURE
         */
        public static final String Y1731_ADD_MEASURE = "Y1731_ADD_MEASURE";

        /**
         * 启动MEASURE
         */
        public static final String Y1731_ENABLE_MEASURE = "Y1731_ENABLE_MEASURE";
        
        /**
         * 下发性能实例的URL
         */
        public static final String Y1731_ADD_PERF_INSTANCE = "Y1731_ADD_PERF_INSTANCE:/{0}";

        /**
         * 启动OAM性能测试实例
         */
        public static final String Y1731_START_OAM_MEASURE = "Y1731_START_OAM_MEASURE";
        
        /**
         * MA相关的返回码
         */
        public static final int Y1731_MA_RET_CODE = 547399050;
        
    }

}
