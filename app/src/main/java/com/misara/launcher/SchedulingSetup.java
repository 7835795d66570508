package com.misara.launcher;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Turns on the @Scheduled tasks of the part whose context registers it.
 */
@Configuration
@EnableScheduling
public class SchedulingSetup {
}
