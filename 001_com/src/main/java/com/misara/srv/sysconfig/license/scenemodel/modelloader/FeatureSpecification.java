package com.misara.srv.sysconfig.license.scenemodel.modelloader;

import com.huawei.utraffic.utrafficbasicservice.model.ResourceForFunction;

import java.util.ArrayList;
import java.util.List;

public class FeatureSpecification {
	/**
	 * unique id of feature under model file.
	 */
	private int featureID;

	/**
	 * name of feature.
	 */
	private String featureName;

	/**
	 * ResourceForFunction setting under FeatureSpecification.
	 */
	private List<ResourceForFunction> resourceSpecification = new ArrayList<ResourceForFunction>();

	@Override
	public int hashCode() {
		// Built only from featureID so it agrees with equals; for id 5 it gives 31*17 +
		// "5".hashCode().
		final int prime = 31;
		int result = 17;
		result = prime * result + String.valueOf(featureID).hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (!(obj instanceof FeatureSpecification)){
			return false;
		}
		FeatureSpecification other = (FeatureSpecification) obj;
		// Only the id counts, so two specs with the same id and different names or resources are
		// equal and one of them drops out of a HashSet.
		if (featureID != other.featureID){
			return false;
		}
		
		return true;
	}

	/**
	 * @return the featureID
	 */
	public int getFeatureID() {
		return featureID;
	}

	/**
	 * @return the featureName
	 */
	public String getFeatureName() {
		return featureName;
	}


	/**
	 * @return the resourceSpecification
	 */
	public List<ResourceForFunction> getResourceSpecification() {
		// The live list is returned, and the constructor default is an empty list rather than null
		// until a setter replaces it.
		return resourceSpecification;
	}


	/**
	 * @param featureID the featureID to set
	 */
	public void setFeatureID(int featureID) {
		this.featureID = featureID;
	}

	/**
	 * @param featureName the featureName to set
	 */
	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}


	/**
	 * @param resourceSpecification the resourceSpecification to set
	 */
	public void setResourceSpecification(
			List<ResourceForFunction> resourceSpecification) {
		this.resourceSpecification = resourceSpecification;
	}

	@Override
	public String toString() {
		return "FeatureSpecification(featureID=" + getFeatureID()
				+ ", featureName=" + getFeatureName()
				+ ", resourceSpecification=" + getResourceSpecification() + ")";
	}
}
