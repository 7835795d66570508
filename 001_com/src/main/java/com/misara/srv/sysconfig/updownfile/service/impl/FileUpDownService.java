/*
 * Copies a file through TmpFileUtil, gives the caller an identifier taken from the copy's name,
 * and records in Redis which file that identifier stands for. The record is a field named
 * "uuid@session" in a single Redis hash under SERVICE_NAME, and its value is the copied file's
 * name. getFileName and delFile rebuild the same field to resolve or remove the file. run() is a
 * periodic sweep that deletes files TmpFileUtil reports as expired and drops hash fields whose
 * file is gone from disk. All Redis access goes through the injected ICache, and most failures
 * come back as "INVALID" or false rather than as exceptions.
 */
package com.misara.srv.sysconfig.updownfile.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.cache.api.ICache;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.updownfile.common.TmpFileUtil;
import com.misara.srv.sysconfig.updownfile.service.inf.ITempFileService;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;

/**
 * <文件上传下载服务类>
 * 
 * @see [相关类/方法]
 */
@Component
public final class FileUpDownService implements ITempFileService, Runnable
{
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FileUpDownService.class);
    
    // 缓存中的KEY
    private static final String SERVICE_NAME = "FILEUPDOWNSRV";
    
    /**
     * Shared instance returned by getInstance; its redisCache stays null until setRedisCache is
     * called on this same object.
     */
    private static final FileUpDownService SERVICE = new FileUpDownService();
    
    /**
     * Source of pooled Jedis connections; each borrowed connection is handed back with
     * returnJedis, and while this is null every Redis helper returns false or null.
     */
    private ICache redisCache;
    
    private FileUpDownService()
    {
        
    }
    
    public static FileUpDownService getInstance()
    {
        return SERVICE;
    }
    
    /**
     * 进行转存文件名加密，记录文件名密文和对应的实际路径
     * @param jsessid
     * @param fullFilePath
     * @param isDeleteOld
     * @return
     * @throws ServiceException
     */
    @Override
    public String generateFileUUID(String jsessid, String fullFilePath, boolean isDeleteOld)throws ServiceException{
    	 
    	// Both values are required because the cache field joins the extracted uuid with the
    	// session, so a lookup from a different session misses.
    	if (StringUtils.isEmpty(jsessid) || StringUtils.isEmpty(fullFilePath))
        {
            return "INVALID";
        }
    	
    	String newFile = null;
        try
        {
            // The copy's file name, not the original path, is what gets cached; isDeleteOld is
            // passed straight through to TmpFileUtil.
            newFile = TmpFileUtil.copyFile(fullFilePath, isDeleteOld);
        }
        catch (IOException e)
        {
        	LOGGER.error("[ServiceException]: copy file {} failed. exp is {}", fullFilePath, e.getMessage());
            return "INVALID";
        }
        if (StringUtils.isEmpty(newFile))
        {
            LOGGER.error("[ServiceException]: copy file {} failed. exp is {}", fullFilePath);
            return "INVALID";
        }
        
        // The identifier handed to the caller is derived from the copied file's name, so an empty
        // result means that name yielded none.
        String uuid = TmpFileUtil.getUUIDFromName(newFile);
        if (StringUtils.isEmpty(uuid))
        {
            LOGGER.error("[NULL], copy file {} failed.", fullFilePath);
            return "INVALID";
        }
        
        // For example, uuid "ab12" and session "S1" give the field "ab12@S1".
        String key = getCacheKey(jsessid, uuid);
        
        // If no cache is set the copy made above stays on disk with no mapping, and the caller
        // gets "INVALID".
        boolean hasStore = storeToRedis(key, newFile);
        if (hasStore)
        {
            LOGGER.info("cache file map succeed,key:{},file:{}", key, newFile);
            return uuid;
        }
        else
        {
            LOGGER.error("copy file {} failed.", fullFilePath);
            return "INVALID";
        }
    }

    /**
     * 根据密文获取明文文件名
     */
    @Override
    public String getFileName(String jsessid, String uuid)throws ServiceException{
        
        if (StringUtils.isEmpty(jsessid) || StringUtils.isEmpty(uuid))
        {
            return "INVALID";
        }

        // Rebuilds the same field generateFileUUID stored, so only the session that created the
        // uuid finds it.
        String key = getCacheKey(jsessid, uuid);
        // 根据UUID到缓存中获取实际的文件名
        String fileName = getCachedValue(key);
        if (StringUtils.isEmpty(fileName))
        {
            return "INVALID";
        }
        LOGGER.info("get file map succeed,uuid:{},filename:{}", uuid, fileName);
        String fileFullName = null;
        try
        {
            // The cached value is a bare file name; TmpFileUtil turns it into the full path handed
            // back.
            fileFullName = TmpFileUtil.getFullPath(fileName);
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to get full path of file {}", fileName);
        }
        // Null, not "INVALID", is returned when getFullPath threw.
        return fileFullName;
    }

    /**
     * 尝试删除本地文件和缓存中对应的KEY
     */
    @Override
    public boolean delFile(String jsessid, String uuid)throws ServiceException{
        
        if (StringUtils.isEmpty(jsessid) || StringUtils.isEmpty(uuid))
        {
            return false;
        }
        String key = getCacheKey(jsessid, uuid);
        String fileName = getCachedValue(key);
        if (StringUtils.isEmpty(fileName))
        {
            return false;
        }
        // 根据文件名去本地删除这个文件
        try
        {
            // The Redis field is removed only after the disk delete succeeds, so a failed delete
            // leaves the mapping in place for later lookups and the periodic sweep.
            if (TmpFileUtil.delFile(fileName))
            {
                LOGGER.info("delete {} from disk succeed", fileName);
                // 删除Redis
                delFromRedis(key);
                LOGGER.info("delete {} from redis succeed", uuid);
            }
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to delete file {},reason {}", fileName, e.getMessage());
        }
        LOGGER.info("delete file finished,uuid:{},filename:{}", uuid, fileName);
        // Once a mapping was found, true is returned whether or not the file was actually deleted.
        return true;
    }

    /**
     * 将FIELD和文件名存入缓存
     * @param field
     * @param value
     * @return
     */
    private boolean storeToRedis(String field, String value)
    {
        if (StringUtils.isEmpty(field) || StringUtils.isEmpty(value))
        {
            return false;
        }
        if (null == redisCache)
        {
            return false;
        }
        // All sessions share one hash under SERVICE_NAME; the field is the uuid@session string and
        // the value is the file name.
        Jedis jedis = redisCache.getJedis();
        // 存入缓存KEY对应的哈希表
        jedis.hset(SERVICE_NAME, field, value);
        redisCache.returnJedis(jedis);
        return true;
    }
    
    /**
     * 根据FIELD值获取对应的文件名
     * @param field
     * @return
     */
    private String getCachedValue(String field)
    {
        if (StringUtils.isEmpty(field))
        {
            return null;
        }
        if (null == redisCache)
        {
            return null;
        }
        Jedis jedis = redisCache.getJedis();
        // Returns null when the field is absent, which callers treat like an empty name.
        String value = jedis.hget(SERVICE_NAME, field);
        redisCache.returnJedis(jedis);
        return value;
    }
    
    /**
     * 根据Field删除缓存中的数据
     * @param field
     * @return
     */
    private boolean delFromRedis(String field)
    {
        if (StringUtils.isEmpty(field))
        {
            return false;
        }
        
        if (null == redisCache)
        {
            return false;
        }
        
        Jedis jedis = redisCache.getJedis();
        jedis.hdel(SERVICE_NAME, new String[] {field});
        redisCache.returnJedis(jedis);
        return true;
    }
    
    /**
     * 由UUID和JSSESSION动态生成缓存中的KEY值
     * @param jsessid
     * @param uuid
     * @return
     */
    private String getCacheKey(String jsessid, String uuid)
    {
        // Callers check both values first; a null uuid or session would make concat throw
        // NullPointerException.
        return uuid.concat("@").concat(jsessid);
    }
    
    /**
     * 检查文件，如果文件超时则删除；清理过期的缓存
     */
    private void checkFile()
    {
        LOGGER.info("start to check file ");
        if (null == redisCache)
        {
            return;
        }
        // One connection is held for the whole sweep and returned in the finally block;
        // delFromRedis borrows its own connections meanwhile.
        Jedis jedis = redisCache.getJedis();
        // REDIS 中缓存的文件
        Map<String, String> redisFilemap = jedis.hgetAll(SERVICE_NAME);
        LOGGER.info("Cached file number:{}", redisFilemap.size());
        try
        {
            // 系统中当前存在的文件，及其是否过期的标记
            Map<String, Boolean> diskFilemap = TmpFileUtil.getFileExpiredStateMap();
            LOGGER.info("Disk file number:{}", diskFilemap.size());
            // This must run first: it removes deleted files from diskFilemap through its iterator,
            // so delDirtyCache then sees only files still on disk and drops fields pointing at
            // deleted ones.
            deleteExpiredFile(redisFilemap, diskFilemap);
            delDirtyCache(redisFilemap, diskFilemap.keySet());
        }
        catch (IOException e)
        {
            LOGGER.error("Failed to get exist file", e);
        }
        finally
        {
            redisCache.returnJedis(jedis);
        }
        
        LOGGER.info("Check file finished.");
    }

    /**
     * <删除过期文件>
     * <遍历所有文件，删除过期文件，同时删除REDIS中已删除文件的缓存>
     * @param redisFilemap
     * @param diskFilemap
     * @throws IOException
     */
    private void deleteExpiredFile(Map<String, String> redisFilemap, Map<String, Boolean> diskFilemap)
        throws IOException
    {
        // Iterates the key set rather than a copy so that it.remove can drop deleted files from
        // the caller's map.
        Iterator<String> it = diskFilemap.keySet().iterator();
        while (it.hasNext())
        {
            String diskFileNamePath = it.next();
            
            Path diskFile = Paths.get(diskFileNamePath);
            if (null == diskFile)
            {
                continue;
            }
            // getFileName yields null for a path with no name element, such as a root, and that
            // entry is skipped.
            Path diskFilePath = diskFile.getFileName();
            if (null == diskFilePath)
            {
                continue;
            }
            String diskFileName = diskFilePath.toString();
            // The flag comes from TmpFileUtil; files not marked expired stay on disk and in the
            // map.
            Boolean isExpired = diskFilemap.get(diskFileNamePath);
            // 如果没过期就跳过
            if (!isExpired)
            {
                LOGGER.warn("file {} is not expired", diskFileName);
                continue;
            }
            LOGGER.warn("file {} is expired,delete it.", diskFileName);
            // 删除过期文件
            if (TmpFileUtil.delPath(diskFile))
            {
                LOGGER.warn("file {} is deleted from disk.", diskFileName);
                // 清理对应的缓存
                if (redisFilemap.containsValue(diskFileName))
                {
                    String uuid = TmpFileUtil.getUUIDFromName(diskFileName);
                    if (StringUtils.isNotEmpty(uuid))
                    {
                        delFromRedis(uuid);
                        redisFilemap.remove(uuid);
                        LOGGER.warn("file {} is deleted from redis.", diskFileName);
                    }
                }
                // 删除迭代器中当前的记录
                it.remove();
            }
        }
    }

    /**
     * <清理脏数据>
     * @param redisFilemap
     * @param diskFileSet
     */
    private void delDirtyCache(Map<String, String> redisFilemap, Set<String> diskFileSet)
    {
        // With nothing cached there is nothing to clean.
        if (null == redisFilemap || redisFilemap.isEmpty())
        {
            return;
        }
        List<String> deleteKey = new ArrayList<String>();
        // 如果系统中的文件全部被删除，则删除REDIS中所有的记录
        if (CollectionUtils.isEmpty(diskFileSet))
        {
            // When no file remains on disk, every cached field is treated as dirty.
            deleteKey.addAll(redisFilemap.keySet());
        }
        else
        {
            // 遍历REDIS中缓存的数据，REDIS中的有，但是系统中的没有的肯定是脏数据
            for (Iterator<Map.Entry<String, String>> it = redisFilemap.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry<String, String> entry = it.next();
                String uuid = entry.getKey();
                String fileName = entry.getValue();
                // A field is dirty when its cached file name is not among the entries still in the
                // disk set.
                if (!diskFileSet.contains(fileName))
                {
                    deleteKey.add(uuid);
                }
            }
        }
        LOGGER.warn("{} files need to be deleted from redis", deleteKey.size());
        for (String uuid : deleteKey)
        {
            // Each removal borrows and returns its own connection.
            delFromRedis(uuid);
            LOGGER.warn("{} has been deleted from redis", uuid);
        }
    }
    
    /**
     * Performs one sweep per call; how often it runs is decided by whoever schedules this
     * Runnable.
     */
    @Override
    public void run()
    {
        checkFile();
    }
    
    public ICache getRedisCache()
    {
        return redisCache;
    }
    
    public void setRedisCache(ICache redisCache)
    {
        this.redisCache = redisCache;
    }
}
