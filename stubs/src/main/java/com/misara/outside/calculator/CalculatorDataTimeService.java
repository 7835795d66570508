package com.misara.outside.calculator;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the data time query of the calculator service: the time of the latest calculated
 * data of a resource specification and period is the latest data time that the history service
 * (GET /rest/misara/svc-history/v1/latestdatatime/resspec/{id}?period=, on the REST host) holds
 * for them; 0 when it has none or cannot be reached.
 */
@Component
@Path("/misara/svc-calculator/v1/datatime")
public class CalculatorDataTimeService {
    @GET
    @Path("/resspecid/{resSpecId}/period/{period}")
    public String dataTime(@PathParam("resSpecId") String resSpecId, @PathParam("period") String period)
        throws ServiceException {
        if (!resSpecId.matches("\\d+")) {
            throw new ServiceException("resource specification " + resSpecId + " is not a number", 400);
        }
        RestfulParametes parametes = new RestfulParametes();
        parametes.put("period", period);
        try {
            RestfulResponse response = RestfulFactory.getRestInstance()
                .get("/rest/misara/svc-history/v1/latestdatatime/resspec/" + resSpecId, parametes);
            String time = response.getResponseContent() == null ? "" : response.getResponseContent().trim();
            return response.getStatus() == 200 && time.matches("-?\\d+") ? time : "0";
        } catch (ServiceException e) {
            return "0";
        }
    }
}
