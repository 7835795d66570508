/*
 * Maps external connection IDs to inventory resource instance IDs. Validation comes first: a
 * non-numeric type, an empty list or any bad ID fails the whole batch with ServiceException
 * "1000006" and status 400, before any query runs. The query then fetches instances by native ID,
 * reading attribute "1902", and keys the result by that value with the instance ID as the value.
 */
package com.misara.srv.nbi.inv.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.data.inventory.InvQueryData;
import com.misara.srv.nbi.inv.service.inf.InvQryService;
import com.misara.srv.nbi.inv.utils.InvQryUtil;
import com.misara.srv.nbi.inv.utils.InvQueryDataUtil;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class InvQryServiceImpl implements InvQryService {

    /** logger */
    private static final Logger LOG = OssLogFactory.getLogger(InvQryServiceImpl.class);
    /**
     * Allows up to 36 letters, digits, hyphens or underscores; the anchors make find() test the
     * whole string, and empty input is rejected separately in checkUuid.
     */
    private static final Pattern PATTERN = Pattern.compile("^[a-zA-Z0-9\\-\\_]{0,36}$");//NOSONAR

    @Override
    public Map<String, String> qryResInsIdsByU2000uuids(String resType, List<String> u2000uuids)
            throws ServiceException {

        checkParam(resType, u2000uuids);

        return qryResInsId(resType, u2000uuids);
    }

    private void checkParam(String resType, List<String> u2000uuids) throws ServiceException {
        // isNumeric is false for null and empty text, and a sign such as "-1" also fails because
        // only digits count.
        if (!StringUtils.isNumeric(resType)) {
            LOG.error("[ERROR]: invalid resType {}", resType);
            throw new ServiceException("1000006", 400);
        }

        if (CollectionUtils.isEmpty(u2000uuids)) {
            LOG.error("[ERROR]: invalid u2000uuids");
            throw new ServiceException("1000006", 400);
        }

        for(String u2000Uuid : u2000uuids) {
            checkUuid(u2000Uuid);
        }
    }

    private void checkUuid(String u2000Uuid) throws ServiceException {
        // NFKC normalization runs before matching, so compatibility forms such as fullwidth
        // letters fold to ASCII and can then pass the pattern.
        if (StringUtils.isEmpty(u2000Uuid) || !PATTERN.matcher(
                Normalizer.normalize(u2000Uuid, Normalizer.Form.NFKC)).find()) {
            LOG.error("[ERROR]: invalid u2000uuid {}", u2000Uuid);
            throw new ServiceException("1000006", 400);
        }
    }

    private Map<String, String> qryResInsId(String resType, List<String> u2000uuids) throws ServiceException {
        // The same attribute key is requested here and read back below; the two must stay equal or
        // every entry is skipped.
        final List<String> neIdAttrs = Arrays.asList("1902");
        final InvQueryData rspData = InvQryUtil.qryInvByNativeIds(resType, neIdAttrs, u2000uuids);
        // The result is keyed by instance ID, each holding attribute name to value lists.
        final Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);

        if (MapUtils.isNotEmpty(invDatas)) {
            final Map<String, String> result = new HashMap<>(invDatas.size());
            for (Map.Entry<String, Map<String, List<String>>> invDatasEntry : invDatas.entrySet()) {
                // Instances without this attribute are skipped, IDs not found are simply absent,
                // and if two instances share a value the one iterated later overwrites the other.
                final String u2000uuid = InvQueryDataUtil.getSingleProperty(invDatasEntry.getValue(), "1902");
                if (StringUtils.isNotEmpty(u2000uuid)) {
                    result.put(u2000uuid, invDatasEntry.getKey());
                }
            }
            return result;
        }

        // This shared map is unmodifiable, unlike the HashMap returned above, so callers must not
        // add to the empty result.
        return MapUtils.EMPTY_MAP;
    }
}
