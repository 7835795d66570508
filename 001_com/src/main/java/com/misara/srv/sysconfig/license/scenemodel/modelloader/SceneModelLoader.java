/*
 * Loads license solution definitions from the XML files in the application's licensefunction
 * config directory, then answers queries for a feature's resources under chosen solutions. init
 * builds the in-memory solution list once. getResourceInfo looks up each requested solution by
 * name and then its feature by ID. filterResources keeps only resources whose license list is
 * empty or names a function reported as licensed. The singleton holds the list, so init must run
 * before queries, or every query returns an empty list.
 */
package com.misara.srv.sysconfig.license.scenemodel.modelloader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.license.util.LicenseInfoQuery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

public final class SceneModelLoader {
    private static final SceneModelLoader M_INS = new SceneModelLoader();

    /**
     * Filled only by loadAllSolution, and each call appends to it. Calling init twice therefore
     * holds every solution twice, and getSolution returns the first match.
     */
    private final List<LicenseSolution> licenseSoList = new ArrayList<LicenseSolution>();

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(SceneModelLoader.class);

    /*
     * 私有默认构造函数
     */
    private SceneModelLoader() {
    }

    /*
     * 获取单例
     */
    public static SceneModelLoader getInstance() {
        return M_INS;
    }

    /**
     * 初始化
     */
    public void init() {
        loadAllSolution();
    }

    /**
     * 过滤licenses
     * @param stSpecification 场景的参数信息
     * @return 过滤后的资源信息
     * @throws ServiceException 异常
     */
    @SuppressWarnings("unchecked")
    private List<ResourceForFunction> filterResources(FeatureSpecification stSpecification) throws ServiceException {
        List<ResourceForFunction> vecResResourceInfo = new ArrayList<ResourceForFunction>();
        try {
            // The licensed functions arrive as a JSON object string mapping function names to
            // booleans and are parsed into a map. Input that does not parse as such an object
            // raises IOException, which is rethrown below as ServiceException.
            String sLicenses = LicenseInfoQuery.getFunction();
            ObjectMapper mapper = new ObjectMapper();
            TypeFactory typeFactory = mapper.getTypeFactory();
            Map<String, Boolean> functionMap = (Map<String, Boolean>) mapper
                    .readValue(sLicenses, typeFactory.constructMapType(Map.class, String.class, Boolean.class));
            // An empty or null map is only logged. The loop still runs and then keeps just the
            // resources with an empty license string.
            if (null == functionMap || functionMap.isEmpty()) {
                LOGGER.warn("[NULL], filterResources --> functionMap is empty");
            }
            // 核心读取特性 下面的所有资源
            List<ResourceForFunction> vecResource = stSpecification.getResourceSpecification();
            for (ResourceForFunction stResource : vecResource) {
                // licenses为空表示不受license限制，直接加入查询结果
                if ("".equals(stResource.getLicenses())) {
                    vecResResourceInfo.add(stResource);
                    continue;
                }
                // StringUtils.split drops empty tokens, so "A,,B" gives [A, B]. Only key presence
                // is tested, so a function mapped to false still matches: licenses "A,B" with map
                // {B=false} keeps the resource.
                String[] licenselist = StringUtils.split(stResource.getLicenses(), ',');
                for (String sResource : licenselist) {
                    if (null != functionMap && !functionMap.isEmpty() && functionMap.containsKey(sResource)) {
                        vecResResourceInfo.add(stResource);
                        // The break adds the resource once, even when several of its licenses
                        // match.
                        break;
                    }
                }
            }
            return vecResResourceInfo;
        } catch (ServiceException sex) {
            LOGGER.error("[ServiceException]: getFunction failed, {}", sex.toString());
            // The original error id is kept when rewrapping.
            throw new ServiceException(sex.getId(), sex);
        } catch (IOException ioe) {
            LOGGER.error("[ServiceException]: parse function failed, {}", ioe.toString());
            throw new ServiceException(ioe);
        }
    }

    /**
     * 通过特性ID获取所有资源信息
     * @param solutions 用户勾选的方案
     * @param featureID 特性id
     * @return 资源信息列表
     */
    public List<ResourceForFunction> getResourceInfo(List<String> solutions, int featureID) throws ServiceException {
        LicenseSolution stThisSoluion = null;
        List<ResourceForFunction> vecResResourceInfo = new ArrayList<ResourceForFunction>();
        // 遍历所有方案
        for (String solution : solutions) {
            stThisSoluion = getSolution(solution);
            if (stThisSoluion == null) {
                continue;
            }
            // 获取其中一个方案的特性的信息
            FeatureSpecification stSpecification = stThisSoluion.getFeatureInfo(featureID);
            if (stSpecification == null) {
                continue;
            }
            vecResResourceInfo.addAll(filterResources(stSpecification));
        }
        return vecResResourceInfo;
    }

    /**
     * 查找指定方案信息
     */
    private LicenseSolution getSolution(String solutionType) {
        // Names match case-insensitively, and the first loaded solution with that name wins.
        for (LicenseSolution ps : licenseSoList) {
            if (ps.getName().equalsIgnoreCase(solutionType)) {
                return ps;
            }
        }
        return null;
    }

    /*
     * 加载所有方案
     */
    private void loadAllSolution() {
        // The directory is fixed under the application root:
        // module/srv_sysconfig/com.misara.srv.sysconfig/config/licensefunction.
        String configFilesLocation = DefaultEnvUtil.getAppRoot() + File.separatorChar + "module" + File.separatorChar
                + "srv_sysconfig" + File.separatorChar + "com.misara.srv.sysconfig" + File.separatorChar + "config"
                + File.separatorChar + "licensefunction" + File.separator;
        File fDirectory = new File(configFilesLocation);
        // listFiles returns null when the directory is missing or unreadable. Both that case and
        // an empty result leave the list empty.
        File[] files = fDirectory.listFiles(new XmlFileFilter("xml"));
        if (null == files || files.length == 0) {
            LOGGER.warn("[NULL], No solutiuon files are available. Model synch cannot be performed");
            return;
        } else {
            for (File file : files) {
                String filePath = null;
                try {
                    // A file whose canonical path cannot be resolved is skipped, and the remaining
                    // files still load.
                    filePath = file.getCanonicalPath();
                } catch (IOException e) {
                    LOGGER.error("[ServiceException]: Exception while reading the file path for file. {}",
                            e.getMessage());
                    continue;
                }
                LicenseSolution ps = loadOneSolution(filePath);
                if (ps != null) {
                    licenseSoList.add(ps);
                }
            }
        }
    }

    // 加载一个solution的信息
    private LicenseSolution loadOneSolution(String modelFile) {
        // Parse failures are logged and return null, so one bad file does not stop the rest. The
        // finally log runs on success and failure alike.
        try {
            LOGGER.warn("[Commoninfo]: loadOneSolution, the file path is: {}", modelFile);
            LicenseSolution ps = new LicenseSolution();
            ps.solutionLoad(modelFile);
            LOGGER.warn("[Commoninfo]:  {} {} {} Completed successfully", ps.getName(), ps.getCustomizedVersion(),
                    ps.getPublishVersion());
            return ps;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            LOGGER.error("ServiceException]: Exception {}", e.getMessage());
        } finally {
            LOGGER.warn("[End], SceneModelLoader loadOneSolution {} end", modelFile);
        }
        return null;
    }
}
