/*
 * Lombok data holder locating remote performance files by directory and name prefix.
 */
package com.misara.srv.syncoindi.model;

import lombok.Data;

@Data
public class RemoteFileLocation {
    /**
     * 远端文件的相对路径
     */
    private String relativePath;
    /**
     * 性能文件名前缀
     */
    private String fileNamePrefix;
}
