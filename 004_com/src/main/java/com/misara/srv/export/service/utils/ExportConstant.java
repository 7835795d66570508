package com.misara.srv.export.service.utils;

import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;

/**
 * 导出固定常量类
 */
public final class ExportConstant
{

    /**
     * 导出文件所在路径
     */
    public static final String TEMP_FILE_SAVE_PATH = SysEnvironment.getVarPath() + File.separator
            + "commonExport";

    /**
     * 无参构造函数
     */
    private ExportConstant()
    {
    }
}
