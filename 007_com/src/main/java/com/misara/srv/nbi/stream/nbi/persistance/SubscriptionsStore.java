/*
 * Keeps subscriptions as keys of a Java properties file, subscription.properties in a
 * streamsubscribersstore folder under the system var path, where each key joins resource spec,
 * period and subscriber id with underscores. Add and delete each load the whole file, change one
 * key and write the whole file back, and they report success only if no exception occurred and the
 * streams they opened closed. getAllSubscribers parses the keys back into SubscriberInfo objects,
 * and selectSubscribers checks that every key has the three-part form. FileDBStub reaches this
 * class through the mapper interface.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.nbi.stream.nbi.util.FileUtil;
import com.misara.srv.nbi.stream.nbi.util.Important;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 Provides an file based implementation for subscribers. This is just a stub file
 and not a permanent solution. It is implemented in this fashion to isolate the
 specific persistent layer implementation from other modules.
 */
@Important(type = Important.Type.TESTABILITY)
public final class SubscriptionsStore {

    private static final Logger LOG = OssLogFactory.getLog(SubscriptionsStore.class);

    /**
     * Private constructor; every member is static.
     */
    private SubscriptionsStore() {
    }

    private static String getSubscribersDir() {
        return SysEnvironment.getVarPath() + File.separatorChar + "streamsubscribersstore" + File.separatorChar;
    }

    private static String getSubscriptionFile() {
        return getSubscribersDir() + "subscription.properties";
    }

    public static boolean addSubscriber(int thisResourceSpec, int thisPeriod, long thisSubscriber) {
        InputStream in = null;
        OutputStream out = null;
        // Starts true and is cleared by the catch block or by the cleanup results in the finally
        // block.
        boolean addSubscriber = true;
        try {
            String fileName = getSubscriptionFile();
            String directory = getSubscribersDir();
            // If the directory cannot be created or the permission step returns false, no stream
            // is opened, and cleanup's false for null streams makes the result false.
            if (FileUtil.createDir(directory)) {
                File inputCfgFile = new File(fileName);
                if (FileUtil.setFilePermission(inputCfgFile)) {
                    Properties props = new Properties();
                    in = Files.newInputStream(Paths.get(fileName));
                    props.load(in);
                    // Closes the reader before the same file is opened for writing; the second
                    // cleanup of this stream in finally succeeds because closing a closed stream
                    // has no effect.
                    cleanup(in);
                    File outputCfgFile = new File(fileName);
                    out = FileUtil.getOutputStream(outputCfgFile);
                    // For spec 5, period 300 and subscriber 42 the key is 5_300_42; adding an
                    // existing key leaves a single entry because Properties is a map.
                    props.setProperty(getKey(thisResourceSpec, thisPeriod, thisSubscriber), "");
                    // Rewrites the whole file with every loaded key plus the new one.
                    props.store(out, "Adding Subscriber resourcespec_period_subscriberid");
                }
            }

        } catch (IOException | SecurityException e) {
            LOG.error("Exception while addSubscriber");
            addSubscriber = false;

        } finally {
            // The return value also depends on closing both streams, and keeps the value set in
            // the catch block.
            addSubscriber = cleanup(in) && cleanup(out) && addSubscriber;
        }
        return addSubscriber;
    }

    public static boolean deleteSubscriber(int thisResourceSpec, int thisPeriod, long thisSubscriber) {

        InputStream in = null;
        OutputStream out = null;
        boolean deleteSubscriber = true;
        try {
            String fileName = getSubscriptionFile();
            File inputCfgFile = new File(fileName);
            if (FileUtil.setFilePermission(inputCfgFile)) {
                in = Files.newInputStream(Paths.get(inputCfgFile.getAbsoluteFile().getCanonicalPath()));
                Properties props = new Properties();
                props.load(in);
                cleanup(in);
                String thisKey = getKey(thisResourceSpec, thisPeriod, thisSubscriber);
                // When the key is absent nothing is written and out stays null, so cleanup makes
                // the method return false.
                if (props.containsKey(thisKey)) {
                    File outputCfgFile = new File(fileName);
                    out = FileUtil.getOutputStream(outputCfgFile);
                    props.remove(thisKey);
                    props.store(out, "deleting Subscriber resourcespec_period_subscriberid");

                }
            }

        } catch (IOException | SecurityException e) {
            LOG.error("Exception while deleteSubscriber");
            deleteSubscriber = false;
        } finally {
            deleteSubscriber = cleanup(in) && cleanup(out) && deleteSubscriber;
        }
        return deleteSubscriber;
    }

    public static List<SubscriberInfo> getAllSubscribers() {
        // The returned list is never null; on failure it holds whatever entries were parsed before
        // the error.
        List<SubscriberInfo> allSubscribers = new ArrayList<>();

        InputStream in = null;
        try {
            String fileName = getSubscriptionFile();
            File cfgFile = new File(fileName);
            if (cfgFile.exists()) {
                in = FileUtil.getInputStream(fileName);
                Properties props = new Properties();
                props.load(in);

                // Properties iteration order is not defined, so the list order does not follow the
                // file.
                for (Object thisKey : props.keySet()) {
                    String thisSubscriber = ((String) thisKey).trim();
                    String[] subscribeInfo = thisSubscriber.split("_");
                    // Keys that do not split into exactly three parts are skipped; for 7_900_12345
                    // the fields become 7, 900 and 12345.
                    if (subscribeInfo.length == 3) {
                        SubscriberInfo thisInfo = new SubscriberInfo();
                        // A non-numeric part throws NumberFormatException, caught below as
                        // IllegalArgumentException, which stops parsing the remaining keys.
                        thisInfo.setResspecid(Integer.parseInt(subscribeInfo[0]));
                        thisInfo.setPeriodSeconds(Integer.parseInt(subscribeInfo[1]));
                        thisInfo.setSubscriber(Long.parseLong(subscribeInfo[2]));
                        allSubscribers.add(thisInfo);
                    }
                }
            } else {
                LOG.warn("No subscribers found!");
            }
        } catch ( IOException | IllegalArgumentException e) {
            LOG.error("Exception while getting subscriber!");
        } finally {
            cleanup(in);
        }
        return allSubscribers;
    }
    
    public static int selectSubscribers(int thisResourceSpec, int thisPeriod) {
    	// Returns 0 when the file is missing, every key has three parts or an exception is caught,
    	// and -9 when any key splits into some other number of parts.
    	int size = 0;
    	
    	InputStream in = null;
        try {
            String fileName = getSubscriptionFile();
            File cfgFile = new File(fileName);
            if (cfgFile.exists()) {
                in = FileUtil.getInputStream(fileName);
                Properties props = new Properties();
                props.load(in);

                for (Object thisKey : props.keySet()) {
                    String thisSubscriber = ((String) thisKey).trim();
                    String[] subscribeInfo = thisSubscriber.split("_");
                    // Only the part count is checked and no part is parsed; once set, -9 stays for
                    // the remaining keys.
                    if (subscribeInfo.length == 3) {
                        
                        continue;
                    } else {
                    	
                    	size = -9;
                    	
                    	continue;
                    }
                }
            } else {
                LOG.warn("No subscribers found!");
            }
        } catch ( IOException | IllegalArgumentException e) {
            LOG.error("Exception while getting subscriber!");
        } finally {
            cleanup(in);
        }
        return size;
    }

    private static String getKey(int thisResourceSpec, int thisPeriod, long thisSubscriber) {
        // The leading string literal makes each + a string concatenation, so '_' is appended as a
        // character rather than added as a number; (5, 300, 42) gives 5_300_42.
        return "" + thisResourceSpec + '_' + thisPeriod + '_' + thisSubscriber;
    }

    /**
     * Closes the stream and reports whether that worked, so callers can fold closing into their
     * own result.
     */
    private static boolean cleanup(Closeable thisStream) {
        boolean status = true;
        try {
            if (null != thisStream) {
                thisStream.close();
            } else {
                // A null stream counts as failure, which is how add and delete report a run that
                // never opened a stream.
                status = false;
            }
        } catch (IOException e) {
            LOG.error("Exception while addSubscriber");
            status = false;
        }
        return status;

    }

}
