package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

/**
 * {@link UpgradeResSpecMgr} class a utility class to parse and provide upgrade resource spec data.
 */
public final class UpgradeResSpecMgr {

    /**
     * Loads the resource spec XML once, when the class initialises, and serves it as a singleton.
     */
    private static final Logger LOGGER = OssLogFactory.getLog(UpgradeResSpecMgr.class);

    UpgradeResSpec upgraderesSpecs;

    /**
     * Declared after LOGGER so the logger is already set when the constructor runs and may log a
     * parse failure.
     */
    private static final UpgradeResSpecMgr INSTANCE = new UpgradeResSpecMgr();

    /**
     * default constructor
     */
    private UpgradeResSpecMgr() {
        initResourceProp();
    }

    private void initResourceProp() {
        XMLInputFactory xif = null;

        String resourcePath = DefaultEnvUtil.getAppRoot()
                + "/module/srv_sysconfig/com.misara.srv.sysconfig/config/upgraderesspecs.xml";

        try {

            JAXBContext jaxbContext = JAXBContext.newInstance(UpgradeResSpec.class);

            xif = XMLInputFactory.newFactory();

            // External entities and DTDs are disabled before the reader is created so the XML file
            // cannot pull in external content.
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader xsr = xif.createXMLStreamReader(new StreamSource(resourcePath));
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            upgraderesSpecs = (UpgradeResSpec) jaxbUnmarshaller.unmarshal(xsr);
        } catch (JAXBException | XMLStreamException exp) {
            // Parse failures are only logged; upgraderesSpecs then stays null and the find methods
            // return empty lists. The file is not read again.
            LOGGER.error("initResourceProp failed exception : {}", exp);
        }
    }

    /**
     * Getting currently stored instance of {@link UpgradeResSpecMgr} class
     *
     * @return the single instance
     */
    public static UpgradeResSpecMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Getting upgrade resource spec id
     *
     * @return list of strings containing resource spec ids
     */
    public List<String> findUpgradeResSpecsAsString() {
        List<String> listResSpec = new ArrayList<>();
        if (null != upgraderesSpecs) {
            listResSpec = upgraderesSpecs.findUpgradeResSpecsAsString();
        }
        return listResSpec;
    }

    /**
     * Getting upgrade resource spec property
     *
     * @return list of {@link ResSpec} class containing resource spec property
     */
    public List<ResSpec> findSNMPIndicatorsForResSpec() {
        List<ResSpec> resSpecIndi = new ArrayList<>();
        if (null != upgraderesSpecs) {
            // Returns the list held by the parsed spec, so caller changes reach the shared
            // singleton data.
            resSpecIndi = upgraderesSpecs.findSNMPIndicatorsForResSpec();
        }
        return resSpecIndi;
    }

}
