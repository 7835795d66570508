package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.CompressFileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * Stand-in for the outside export library: packs the file into "<name>.zip" beside it (java.util.zip)
 * and removes the unpacked file.
 */

public abstract class DefaultCompressFileServiceImpl implements CompressFileService {
    @Override
    public File compress(File file) throws ServiceException {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File zip = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(name));
            Files.copy(file.toPath(), out);
            out.closeEntry();
        } catch (IOException e) {
            throw new ServiceException("compress export file " + name + " failed", e);
        }
        if (!file.delete()) {
            throw new ServiceException("delete compressed export file " + name + " failed");
        }
        return zip;
    }
}
