/**
 * Stand-ins for the outside services that the parts call over REST and that no part serves: one
 * sub-package a service, each class a Spring component carrying the ROA @Path of the callers' paths.
 * The launcher starts them in a context of their own, served by the host beside the parts.
 */
package com.misara.outside;
