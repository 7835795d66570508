package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ResourceSpecs;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ValidateParams;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Solutions {

	private int solutionId;

	private String solutionName;

	private List<ResourceSpecs> resSpecList;


	/**
	 * Static, so the logger is shared by every instance and is not serialized.
	 */
	private static final Logger LOGGER = OssLogFactory.getLogger(Solutions.class);
	private static final boolean TRUE  = true;
	private static final boolean FALSE = false;

	/**
	 * Each instance gets its own validator, which does the string checks for validateSolName.
	 */
	ValidateParams valParam                 = new ValidateParams();


	/**
	 * Starts the name as an empty string instead of null, so validation of an unset name passes
	 * that empty value to validateString.
	 */
	public Solutions() {
	    solutionName ="";
    }

	/**
	 * Replaces a null list with an empty one on first read, so callers never see null and loop
	 * zero times on an empty solution.
	 */
	public List<ResourceSpecs> getResSpecList() {
	    if(null==resSpecList)
        {
            resSpecList = new ArrayList<ResourceSpecs>(0);
        }
		return resSpecList;
	}
	/**
	 * Validates the solution name and the resource specs of the solution
	 * @param solutions
	 * @return true OR false
	 */
	public boolean validateSolutions(Solutions solutions)
	{

		LOGGER.info("Entering into validateSolutions");
		if( !validateSolName(solutions) )
		{
			LOGGER.error("Invalid Attributes provided for SolutionName in Solutions");
			return FALSE;
		}
        if( !validateResourceSpecs(solutions) )
        {
            LOGGER.error("Invalid Attributes provided for ResourceSpecs in Solutions");
            return FALSE;
        }
		LOGGER.info("Validation of Solutions is success");

		return TRUE;
	}

	/**
	 * This function is to validate the Solution Name
	 * @param solution
	 * @return true OR false
	 */
	public boolean validateSolName(Solutions solution) {
		LOGGER.info("Entering into validateSolName");

		if( !valParam.validateString(solution.getSolutionName()) )
		{
			LOGGER.error("Invalid Input characters in the Solution Name");
			return FALSE;
		}
		LOGGER.info("Validation of Solution Name Success");

		return TRUE;

	}

	/**
     * This function is to validate the ResourceSpecsList
     * @param solution
     * @return true OR false
     */
    public boolean validateResourceSpecs(Solutions solution) {
        LOGGER.info("Entering into validateResourceSpecs");
        List<ResourceSpecs> resSpeclist = solution.getResSpecList();
        // Stops at the first spec that fails and reports false. An empty list passes.
        for(ResourceSpecs resSpecs : resSpeclist){
            if( !resSpecs.validateResourceSpecs(resSpecs) )
            {
                LOGGER.error("Invalid Input characters in the ResourceSpecs List");
                return FALSE;
            }
        }
        LOGGER.info("Validation of ResourceSpecs Success");

        return TRUE;

    }
	/**
	 * @return the solutionId
	 */
	public int getSolutionId() {
		return solutionId;
	}
	/**
	 * @param solutionId the solutionId to set
	 */
	public void setSolutionId(int solutionId) {
		this.solutionId = solutionId;
	}
	/**
	 * @return the solutionName
	 */
	public String getSolutionName() {
		return solutionName;
	}
	/**
	 * @param solutionName the solutionName to set
	 */
	public void setSolutionName(String solutionName) {
		this.solutionName = solutionName;
	}
	/**
	 * @param resSpecList the resSpecList to set
	 */
	public void setResSpecList(List<ResourceSpecs> resSpecList) {
		// A null stored here is turned into an empty list by the next getResSpecList call.
		this.resSpecList = resSpecList;
	}

}
