package com.misara.app.sysconfig.inventory.ui.servlet;

/**
 * UI常量
 *
 */
public class UIConstants {

    /**
     * 上传文件成功
     */
    public static final int  UPLOAD_FILE_SUCC = 1;
    /**
     * 文件格式不正确
     */
    public static final int  UPLOAD_FILE_TYPE_ERROR = 2;

    /**
     * 文件非法
     */
    public static final int  UPLOAD_FILE_REPEAT_ERROR = 3;

    /**
     * 创建目录失败
     */
    public static final int  UPLOAD_FILE_CREATE_ERROR = 4;

    /**
     * 模板系统内部错误
     */
    public static final int  UPLOAD_FILE_SYSTEM_ERROR = 5;
}
