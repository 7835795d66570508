/*
 * Loads command definitions from an XML file under the application root and turns each child of
 * the root element into a CommandModel. Change detection uses the file's last-modified time:
 * isModify compares it with the time saved after the last successful parse, and loading returns
 * early when the two are equal. Entries are put into the inherited map under lower-cased name plus
 * parameter count. The map is never cleared, so a command removed from the file keeps its old
 * entry and a repeated key replaces the earlier one.
 */
package com.misara.srv.nbi.historydata.alarm.cache;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.nbi.historydata.alarm.common.XmlUtil;
import com.misara.srv.nbi.historydata.alarm.model.CommandModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.xml.sax.SAXException;

public class CommandFromFileCache extends AbsCommandCache {
    private static final Logger LOG = OssLogFactory.getLog(CommandFromFileCache.class);
    /**
     * These attribute names are read from each command element, while parameter names come from
     * the text of the element's children.
     */
    private  final String COMMAND_NAME = "name";
    private  final String COMMAND_ID = "id";
	private  final String SUPPORT_TYPE = "supportType";
    private  final String HANDLER_CLASS = "handlerClass";
    private  final String ACK_NAME = "ackName";

    private final String cacheFilePath ;

  public CommandFromFileCache(){
      cacheFilePath = DefaultEnvUtil.getAppRoot() + File.separator +"module" + File.separator + "app_nbi"
              + File.separator + "config" + File.separator + "commandModel.xml";
  }
    /**
     * Stays zero until a parse finishes, so an existing file with a positive timestamp counts as
     * modified on the first check.
     */
    private long lastFileModify;

    @Override
    public boolean isModify() {
        File file = FileUtils.getFile(cacheFilePath);
        if (file.exists() && file.isFile()) {
            return file.lastModified() > lastFileModify;
        } else {
            return false;
        }
    }

    @Override
    public void loading() {
        LOG.debug("start loading .");

        File file = FileUtils.getFile(cacheFilePath);
        if (file.exists() && file.isFile()) {
            // Skips reparsing when loading is called directly without an isModify check, for
            // example by getCache on first creation.
            if (file.lastModified() == lastFileModify) {
                return;
            }

            try (InputStream is = FileUtils.openInputStream(file)) {
                Document doc = XmlUtil.getDocument(is);
                // A null document leaves lastFileModify unchanged, so the next isModify check asks
                // for another load.
                if (null == doc) {
                    return;
                }

                Element root = doc.getRootElement();
                List<Element> children = root.elements();
                putCmdMap(children);
                // Saved only after putCmdMap returns, so an I/O or XML failure leaves the old time
                // and the file is tried again on the next check.
                lastFileModify = file.lastModified();
            } catch (IOException | SAXException e) {
            	LOG.error("update failed");
            }
        } else {
            LOG.error("there is no .");
        }
    }


    private void putCmdMap(List<Element> children) {
        for (Element child : children) {
            String name = child.attributeValue(COMMAND_NAME);
            LOG.debug("commandName is {}, name is  {} ",COMMAND_NAME,name);
            String id = child.attributeValue(COMMAND_ID);
            LOG.debug("commandID is {}, id is {} ",COMMAND_ID,id);
            String supportType = child.attributeValue(SUPPORT_TYPE);
            LOG.debug("commandSupportType is {}, supportType is {} ",SUPPORT_TYPE,supportType);
            String handlerClass = child.attributeValue(HANDLER_CLASS);
            LOG.debug("commandHandlerClass is {}, handlerClass is {}",HANDLER_CLASS,handlerClass);
          String ackName = child.attributeValue(ACK_NAME);
          LOG.debug("commandACKName is {} ackName is {} ",ACK_NAME,ackName);

            // Elements without a name are skipped. id and supportType must be present and numeric,
            // because Integer.parseInt throws NumberFormatException on null or text. That
            // exception is not caught by loading, so later elements are not added.
            if (StringUtils.isBlank(name)) {
                continue;
            }

          CommandModel cmd = new CommandModel();
          cmd.setCommandName(name);
          cmd.setCommandID(Integer.parseInt(id));
          cmd.setHandlerClassName(handlerClass);
          cmd.setCommandSupportType(Integer.parseInt(supportType));
          cmd.setAckCommandName(ackName);

          List<Element> parameters = child.elements();
          for (Element ele : parameters) {
              // The trimmed text of each child element becomes a parameter key with an empty
              // value, and the map's size gives the count used in the key.
              cmd.getParameterMap().put(ele.getTextTrim(), "");
          }
          int parametersSize = cmd.getParameterMap().size();
          // Example: name "Query" with three child elements is stored under "query3", which
          // getCommandModel("QUERY", 3) reads. A later element with the same name and count
          // overwrites it.
          cmdMap.put(name.toLowerCase(Locale.ENGLISH) + parametersSize, cmd);
        }
    }

}
