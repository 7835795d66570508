/*
 * Persists the current list of stream subscribers as a properties file under the system var path.
 * saveSubscriptions first makes sure the subscription directory exists, then creates the file if
 * needed and restricts its permissions, and writes one property per subscriber group only after
 * both steps succeed. If either step reports failure, nothing is written and the caller is not
 * told. Failures while writing are logged rather than thrown.
 */
package com.misara.srv.nbi.stream.nbi.tracker;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.srv.nbi.stream.nbi.impl.Subscribers;
import com.misara.srv.nbi.stream.nbi.impl.Tuple;
import com.misara.srv.nbi.stream.nbi.util.FileUtil;
import com.misara.srv.nbi.stream.nbi.util.Important;
import com.misara.srv.nbi.stream.nbi.util.StreamConst;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

/**
 * Subscription list store operation class. <br>
 *
 **/
@Important(type = Important.Type.TESTABILITY)
public final class Subscriptions {
    private static final Logger LOG = OssLogFactory.getLog(Subscriptions.class);

    private Subscriptions() {
    }

    /**
     * The result ends with a separator, so getSubscriptionFile can append the file name directly.
     */
    private static String getSubscribersDir() {
        return
                SysEnvironment.getVarPath()
                        .concat(File.separator + StreamConst.SUBSCRIBERS_DIR + File.separator);
    }

    /**
     * Subscription store in properties file.
     **/
    static void saveSubscriptions(List<Subscribers> allSubscribers) {
        String directory = getSubscribersDir();

        if (FileUtil.createDir(directory)) {

            String subscriptionStore = getSubscriptionFile();
            File saveCfgFile = new File(subscriptionStore);
            // setFilePermission creates the file when it is absent and gives it owner read-write
            // and group read permissions, so the stream below opens a prepared file.
            if (FileUtil.setFilePermission(saveCfgFile)) {
                Properties prop = new Properties();
                for (Subscribers theseSubscribers : allSubscribers) {
                    Tuple<String, String> keyValue = theseSubscribers.getPrintableSubscribers();
                    // Each subscriber group supplies its own key and printable value; when two
                    // groups yield the same key, only the later value is kept.
                    prop.setProperty(keyValue.getParameter1(), keyValue.getParameter2());
                }

                // write Properties to file
                try (OutputStream output = FileUtil.getOutputStream(saveCfgFile)) {
                    // Default open options truncate the file, so each save replaces the previous
                    // contents with the comment header, a timestamp and the current entries.
                    prop.store(output,
                            "resspecid,period,flagTopic,topic = [subscribers list]");
                } catch (IOException | SecurityException | ClassCastException e) {
                    LOG.error("Properties save failed!");
                }
            }
        }
    }

    /**
     * Get Subscription file path, subscription.properties in var/streamsubscription/ directory.
     *
     * @return fileName
     */
    private static String getSubscriptionFile() {
        return getSubscribersDir() + StreamConst.SUBSCRIBERS_FILE;
    }
}
