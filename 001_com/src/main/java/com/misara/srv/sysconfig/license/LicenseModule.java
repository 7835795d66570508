/*
 * Builds the shared license strategy map in LicenseVariables from IndicatorStrategy.xml under the
 * application root, keyed by resource ID and then by indicator ID. init first initialises the
 * scene model loader. It then unmarshals the XML with JAXB through a source from SaxSources,
 * clears the map and refills it from each resource specification. A read or parse failure is only
 * logged and leaves the map as it was before, because clearing happens only after a successful
 * unmarshal. destroy just logs.
 */
package com.misara.srv.sysconfig.license;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.license.licenseloader.Indicator;
import com.misara.srv.sysconfig.license.licenseloader.LicenseStrategy;
import com.misara.srv.sysconfig.license.licenseloader.ResourceSpecification;
import com.misara.srv.sysconfig.license.scenemodel.modelloader.SceneModelLoader;
import com.misara.srv.sysconfig.license.util.LicenseVariables;
import com.misara.srv.sysconfig.license.util.xml.SaxSources;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/* Class description:初始化加载License资源策略
 */

public class LicenseModule
{

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LicenseModule.class);

    protected void destroy()
    {
        LOGGER.info("[Commoninfo]: destroy LicenseModule");
    }

    protected void init()
    {
        SceneModelLoader modeler = SceneModelLoader.getInstance();
        modeler.init();
        // 读取指标策略定义文件
        String xmlPath = DefaultEnvUtil.getAppRoot() + File.separatorChar + "module/srv_sysconfig" + File.separatorChar
                + "com.misara.srv.sysconfig" + File.separatorChar + "config" + File.separatorChar
                + "IndicatorStrategy.xml";

        // Reads
        // appRoot/module/srv_sysconfig/com.misara.srv.sysconfig/config/IndicatorStrategy.xml, and
        // the reader is closed by the try block.
        try (Reader reader = Files.newBufferedReader(Paths.get(xmlPath)))
        {
            JAXBContext context = JAXBContext.newInstance(LicenseStrategy.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            LicenseStrategy licenseStrategy = (LicenseStrategy) unmarshaller
                    .unmarshal(SaxSources.newSecurityUnmarshalSource(reader));
            LOGGER.warn("[Commoninfo]: init licenseStrategy finish. detail: {}", licenseStrategy);
            // The map is cleared before the null and empty checks, so a null strategy or one
            // without resources leaves it empty.
            LicenseVariables.getLicensestrategymap().clear();
            if (null == licenseStrategy)
            {
            	return;
            }
            List<ResourceSpecification> resourceSpecifications = licenseStrategy.getResourceSpecification();
            if (null == resourceSpecifications || resourceSpecifications.isEmpty())
            {
            	return;
            }
            for (ResourceSpecification resourceSpecification : resourceSpecifications)
            {
                Map<Integer, Indicator> indicatorMap = null;
                int resourceId = resourceSpecification.getId();
                // A resource ID that appears twice in the file shares one inner map, so its
                // indicators merge, and a repeated indicator ID keeps the later entry.
                if (LicenseVariables.getLicensestrategymap().containsKey(resourceId))
                {
                    indicatorMap = LicenseVariables.getLicensestrategymap().get(resourceId);
                }
                else
                {
                    indicatorMap = new HashMap<>();
                    LicenseVariables.getLicensestrategymap().put(resourceId, indicatorMap);
                }
                List<Indicator> indicators = resourceSpecification.getIndicatorSpecification().getIndicators();
                // The inner map was registered above, so a resource without indicators still
                // appears with an empty map.
                if (null == indicators || indicators.isEmpty())
                {
                	continue;
                }
                for (Indicator indicator : indicators)
                {
                    // Each indicator is stamped with its owning resource ID so it carries that ID
                    // without the outer map key.
                    indicator.setRid(resourceSpecification.getId());
                    indicatorMap.put(indicator.getId(), indicator);
                }
            }
        }
        catch (JAXBException | ParserConfigurationException | SAXException | IOException e)
        {
            // Only the exception message is logged, not the stack trace.
            LOGGER.error("[ServiceException]:exp is {}", e.getMessage());
        }
    }
}
