/*
 * Manages transfer files under one fixed base directory. Copying first makes sure that directory
 * exists and then stores the source there under a random name, which the caller later passes back
 * to resolve or delete it. Name-based lookups are normalized and rejected if they fall outside the
 * base directory. Separately, the configured transfer folders can be scanned to flag entries older
 * than one hour, and whole trees can be removed by path.
 */
package com.misara.srv.sysconfig.updownfile.common;

import com.misara.cbb.common.fileupdown.FileUDConst;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public final class TmpFileUtil {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TmpFileUtil.class);

    private TmpFileUtil() {
    }

    /**
     * Returns only the generated file name, not a full path, or null when the path is empty or the
     * source does not exist. A file with the same name is replaced, and the source is removed
     * afterwards only when isDeleteOld is true.
     */
    public static String copyFile(String filePath, boolean isDeleteOld) throws IOException {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }

        Path oriFile = Paths.get(filePath);
        if (Files.notExists(oriFile)) {
            return null;
        }

        // create the directory if not exist
        makeSureDirectoryExist();

        Path oriFileName = oriFile.getFileName();
        Path newFilePath = generateNewFileName(oriFileName);
        if (null == newFilePath) {
            return null;
        }

        Files.copy(oriFile, Paths.get("/var/share/oss/misaRa/FileUpDownDir").resolve(newFilePath),
                StandardCopyOption.REPLACE_EXISTING);
        if (isDeleteOld) {
            Files.deleteIfExists(Paths.get(filePath));
        }
        return newFilePath.toString();
    }

    /**
     * Returns false for an empty name or one that resolves outside the base directory; otherwise
     * returns true only if a file was actually deleted.
     */
    public static boolean delFile(String filePath) throws IOException {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        Path oriFile = resolveInBaseDir(filePath);
        if (null == oriFile) {
            return false;
        }
        return Files.deleteIfExists(oriFile);
    }

    /**
     * Deletes depth first, so children go before their directory. An empty directory, or one whose
     * listing returns null, returns false without being deleted. Because of short-circuit
     * evaluation, no further entries are deleted once result turns false.
     */
    public static boolean delPath(Path filePath) throws IOException {
        if (null == filePath) {
            return false;
        }

        boolean result = true;
        if (Files.isDirectory(filePath)) {
            File[] subFiles = filePath.toFile().listFiles();
            if (null == subFiles || subFiles.length == 0) {
                return false;
            }

            for (File subFile : subFiles) {
                if (subFile.isDirectory()) {
                    result = result && delPath(subFile.toPath());
                } else {
                    result = result && Files.deleteIfExists(subFile.toPath());
                }
            }
        }

        result = result && Files.deleteIfExists(filePath);

        return result;
    }

    public static String getFullPath(String fileName) throws IOException {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        Path fullPath = resolveInBaseDir(fileName);
        if (null == fullPath) {
            return null;
        }
        return fullPath.toString();
    }

    /**
     * Normalizes after joining, so a name such as ../x collapses before the prefix check and then
     * fails it. startsWith compares whole path elements, and any result outside the base directory
     * gives null.
     */
    private static Path resolveInBaseDir(String fileName) {
        Path baseDir = Paths.get("/var/share/oss/misaRa/FileUpDownDir").normalize();
        Path resolved = Paths.get(baseDir.toString(), fileName).normalize();
        if (!resolved.startsWith(baseDir)) {
            LOGGER.error("[Commonerror]: file name is outside the file directory");
            return null;
        }
        return resolved;
    }

    /**
     * Maps each path to true when it was last modified more than one hour ago; for example, 90
     * minutes gives 5400000 > 3600000. Files come first, and subdirectories are appended after all
     * folders are walked; each walked root is left out. An AccessDeniedException only ends that
     * folder's walk, while other I/O errors reach the caller.
     */
    public static Map<String, Boolean> getFileExpiredStateMap() throws IOException {
        final Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();

        final Map<String, Boolean> dirMap = new LinkedHashMap<String, Boolean>();
        for (String securityFolder : FileUDConst.UDFileDirs) {
            final Path fileDir = Paths.get(securityFolder);
            // The time is read once per folder, so every entry in that folder is compared with the
            // same instant.
            final long currentTime = System.currentTimeMillis();
            try {
                Files.walkFileTree(fileDir, new SimpleFileVisitor<Path>() {
                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                        map.put(file.toString(),
                                currentTime - attrs.lastModifiedTime().toMillis() > FileUDSrvConst.FILEEXISTEDHOUR * FileUDSrvConst.HOUR_TO_MS);
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
                        if (dir.equals(fileDir)) {
                            return FileVisitResult.CONTINUE;
                        }
                        dirMap.put(dir.toString(),
                                currentTime - attrs.lastModifiedTime().toMillis() > FileUDSrvConst.FILEEXISTEDHOUR * FileUDSrvConst.HOUR_TO_MS);
                        return FileVisitResult.CONTINUE;
                    }
                });
            } catch (AccessDeniedException e) {
                LOGGER.error("[ServiceException]: AccessDeniedException {}", e.getMessage());
            }
        }

        map.putAll(dirMap);
        return map;
    }

    public static void makeSureDirectoryExist() throws IOException {
        Path dir = Paths.get("/var/share/oss/misaRa/FileUpDownDir");
        if (Files.notExists(dir)) {
            Files.createDirectories(dir);
        }
    }

    /**
     * Builds a 32-character hex UUID plus the original extension, so report.xlsx becomes
     * <uuid>.xlsx. A name without a dot keeps the whole name as its extension, because lastIndexOf
     * returns -1.
     */
    private static Path generateNewFileName(Path oriFileName) {
        if (null == oriFileName) {
            return null;
        }
        String fileName = oriFileName.toString();
        String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
        String uuid = UUID.randomUUID().toString().replaceAll(FileUDSrvConst.UUID_SPLIT, FileUDSrvConst.EMPTY_STR);
        String newFileName = uuid.concat(FileUDSrvConst.FILENAMEEXT_SPLIT).concat(fileExt);
        return Paths.get(newFileName);
    }

    /**
     * Returns the part before the first dot, or null when the name is empty, has no dot or starts
     * with one. For names built by generateNewFileName, that part is the UUID.
     */
    public static String getUUIDFromName(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        int index = fileName.indexOf(FileUDSrvConst.FILENAMEEXT_SPLIT);
        if (index <= 0) {
            return null;
        }
        return fileName.substring(0, index);
    }

}
