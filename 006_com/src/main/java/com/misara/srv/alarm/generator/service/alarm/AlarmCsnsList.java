/*
 * Carries a count, a sizeExceeded flag and a list of Long values named csns. All three are set
 * independently, so count is neither derived from nor checked against the size of the list.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.List;

public class AlarmCsnsList {
	private int count;
	private boolean sizeExceeded;
	private List<Long> csns;

	public AlarmCsnsList(){
		
	}
	public int getCount() {
		return count;
	}
	public boolean isSizeExceeded() {
		return sizeExceeded;
	}
	public List<Long> getCsns() {
		return csns;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setSizeExceeded(boolean sizeExceeded) {
		this.sizeExceeded = sizeExceeded;
	}
	public void setCsns(List<Long> csns) {
		this.csns = csns;
	}

	
	
}
