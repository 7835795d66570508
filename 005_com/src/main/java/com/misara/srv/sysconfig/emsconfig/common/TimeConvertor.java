package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class will convert UTC time in dd-MM-yyyy HH:mm:ss.SSS format to milliseconds from 1970 
 *
 */

public final class TimeConvertor {
	
	private TimeConvertor(){
		
	}
	
	
	private static final Logger LOGGER = OssLogFactory.getLogger(TimeConvertor.class);
	
	// returns null if the time cannot be parsed
	public static Long convertToMillisecond(String time) {
		Long timeInMillisecond = null;
		// A new formatter per call, since SimpleDateFormat is not safe to share across threads.
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS");
		// The text is read as UTC, so "01-01-1970 00:00:01.000" gives 1000 regardless of the host
		// time zone.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date;
		try {
			// parse reads only a leading prefix, so trailing text after a valid timestamp is
			// ignored; a null argument throws rather than returning null.
			date = df.parse(time);
			timeInMillisecond = date.getTime();
		} catch (ParseException e) {
			LOGGER.error("NBIHistoryDQRequest Time converstin failed for :{}",time);
		}
		return timeInMillisecond;
	}

}
