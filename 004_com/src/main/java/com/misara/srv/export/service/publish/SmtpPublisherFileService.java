/*
 * Spring bean registered as smtpPubService that implements PublishFileService. Its publish method
 * only writes a warning to the log and does not read, move or send the given file.
 */
package com.misara.srv.export.service.publish;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.PublishFileService;

import java.io.File;

import org.springframework.stereotype.Service;

@Service("smtpPubService")
public class SmtpPublisherFileService implements PublishFileService {
    
    private static final Logger LOGGER = OssLogFactory.getLogger(SmtpPublisherFileService.class);
    
    @Override
    public void publish(File exportFile) throws ServiceException {       
        LOGGER.warn("need do something here.");
    }
}
