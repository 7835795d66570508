/*
 * Loads model transfer strategies from the XML files in <app root>/etc/conf/transfer into a map
 * keyed by model name, held by one shared instance. Loading is started by init, or by
 * getTransferStrategyMap whenever the held map is empty. Each .xml file is parsed with DOCTYPE
 * declarations disallowed. Each selected model element becomes a bean built from its name
 * attribute and an optional mapping child that ModelMappingParser visits. The first bean for a
 * name is kept, and the complete new map replaces the held one in a single assignment.
 */
package com.misara.srv.northbound.mgr;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.misara.srv.northbound.strategy.domain.StrategyFileItems;
import com.misara.srv.northbound.strategy.domain.TransferStrategyBean;
import com.misara.srv.northbound.strategy.parse.ModelMappingParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * TransferStrategy 加载管理类
 *
 */
public class TransferStrategyMgr {
    private static final Logger LOGGER = LoggerFactory.getLogger(TransferStrategyMgr.class);

    private static final TransferStrategyMgr INSTANCE = new TransferStrategyMgr();

    /**
     * The map is replaced as a whole after a load; while a load runs, readers still see the
     * previous map.
     */
    private Map<String, TransferStrategyBean> transferStrategyMap = new HashMap<>();

    public static TransferStrategyMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Casts each item to clazz; any node of another type makes clazz.cast throw
     * ClassCastException.
     */
    private static <T> List<T> castList(Class<? extends T> clazz, Collection<?> c) {
        List<T> r = new ArrayList<>(c.size());
        for (Object o : c) {
            r.add(clazz.cast(o));
        }
        return r;
    }

    /**
     * 初始化操作
     */
    public void init() {
        loadStrategyFiles();
    }

    /**
     * 获取传输策略
     *
     * @return 策略MAP<String, TransferStrategyBean>
     */
    public Map<String, TransferStrategyBean> getTransferStrategyMap() {
        // Reloads on every call while the map stays empty, e.g. each call scans again if the
        // folder is missing.
        if (MapUtils.isEmpty(transferStrategyMap)) {
            LOGGER.error("transferStrategyMap is empty. now load from config file.");
            loadStrategyFiles();
        }
        return transferStrategyMap;
    }

    /**
     * 加载策略
     */
    private void loadStrategyFiles() {
        LOGGER.info("##start to load strategy files.");
        //获取模型路径
        StringBuilder sb = new StringBuilder();
        sb.append(DefaultEnvUtil.getAppRoot()).append(File.separator).append("etc").append(File.separator).append("conf")
                .append(File.separator).append("transfer");
        File dir = new File(sb.toString());
        // Returns only when the path does not exist, keeping the previous map; a path that exists
        // as a regular file goes on and is caught when listFiles returns null.
        if (!dir.exists() && !dir.isDirectory()) {
            return;
        }
        Map<String, TransferStrategyBean> transferSty = new HashMap<>();
        loadStrategyFileList(dir, transferSty);
        // Assigned only after every file is parsed, so a partly built map is never published.
        this.transferStrategyMap = transferSty;
        LOGGER.info("##end to load strategy files.");
    }

    /**
     * 加载策略文件列表
     *
     * @param dir      策略文件目录
     * @param transferSty 策略集合
     */
    private void loadStrategyFileList(File dir, Map<String, TransferStrategyBean> transferSty) {
        File[] files = dir.listFiles();
        if (null == files) {
            LOGGER.error("the file path is null, please check.");
            return;
        }
        for (File file : files) {
            // Only regular .xml files directly in the folder are read; a file whose canonical path
            // cannot be resolved is logged and skipped.
            if (file.isFile() && file.getName().endsWith(".xml")) {
                try {
                    loadStrategyFile(file.getCanonicalPath(), transferSty);
                } catch (IOException e) {
                    LOGGER.error("load the Strategy file real Path failed");
                }
            }
        }
    }

    /**
     * 加载策略
     *
     * @param filename 文件名
     */
    private void loadStrategyFile(String filename, Map<String, TransferStrategyBean> transferSty) {
        LOGGER.info("load strategy files, filename:{}", filename);
        try {
            SAXReader reader = new SAXReader();
            // Avoid XXE(XML External Entity) vulnerability
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = reader.read(new File(filename));
            // The item name is used as an XPath expression to select the model elements in the
            // document.
            List<Element> lstModel = castList(Element.class, document.selectNodes(StrategyFileItems.ITEM_MODELPATH.getName()));
            for (Element e : lstModel) {
                TransferStrategyBean modelBean = new TransferStrategyBean();
                // The parser shown always returns true, so every selected element reaches
                // loadModelBean.
                if (!parserStrategy(e, modelBean)) {
                    continue;
                }
                loadModelBean(transferSty, modelBean);
            }
        } catch (DocumentException | SAXException e) {
            LOGGER.error("load strategy files exception: ", e);
        }
    }

    /**
     * 加载MODEL
     *
     * @param modelBean 模型Bean
     */
    private void loadModelBean(Map<String, TransferStrategyBean> transferSty, TransferStrategyBean modelBean) {
        // The first bean for a model name wins, across elements and across files; listFiles gives
        // no order guarantee, so with duplicates the file that wins can vary.
        if (!transferSty.keySet().contains(modelBean.getModelName())) {
            transferSty.put(modelBean.getModelName(), modelBean);
        } else {
            return;
        }
    }

    /**
     * 策略Parser
     *
     * @param model     场景Element
     * @param modelBean 场景Bean
     * @return 解析是否成功
     */
    private boolean parserStrategy(Element model, TransferStrategyBean modelBean) {
        // The model name is trimmed, so surrounding spaces in the attribute do not create separate
        // keys.
        String modelName = model.valueOf("@" + StrategyFileItems.ITEM_MODELNAME.getName()).trim();
        modelBean.setModelName(modelName);
        //--模型配置解析
        Element modelres = model.element(StrategyFileItems.ITEM_MODELMAPPING.getName());
        // The mapping child is optional; without it the bean keeps a name but no mapping strategy.
        if (null != modelres) {
            ModelMappingParser resParser = new ModelMappingParser();
            // The parser works as a dom4j visitor, walking the mapping subtree and collecting the
            // strategy it returns afterwards.
            modelres.accept(resParser);
            modelBean.setModelMappingStrategy(resParser.getResourceStrategy());
        }
        return true;
    }

}
