/*
 * Lets requests whose normalized path starts with a configured no-authentication prefix skip the
 * parent security checks. doFilter rebuilds the request path from its parts, normalizes it, and
 * hands it to handlerUri. handlerUri passes a matching request straight down the chain. Otherwise,
 * or when normalization fails, the inherited SecurityURLFilter.doFilter decides. The prefix set is
 * supplied through setNoAuthUrls.
 */
package com.misara.app.report;

import com.huawei.baize.web.security.uri.SecureURLUtils;
import com.misara.cbb.common.filter.SecurityURLFilter;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SecurityURLFilter
 *
 */
public class ReportSecurityURLFilter extends SecurityURLFilter{

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportSecurityURLFilter.class);
    
    /**
     * ReportSecurityURLFilter
     * @param appName appName
     */
    public ReportSecurityURLFilter(String appName) {
        super(appName);
    }  

    /**
     * doFilter
     */
    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // A request that is not an HttpServletRequest reaches neither the chain nor the parent
        // filter.
        if (request instanceof HttpServletRequest) {
            HttpServletRequest httpRequest = (HttpServletRequest) request;
            // Concatenate request Context Path, Servlet Path , Path Info  
            StringBuilder uriBuilder = new StringBuilder();
            // For example, context "/report", servlet path "/api" and path info "/x" give
            // "/report/api/x". A null path info is skipped so that "null" is not appended.
            uriBuilder.append(httpRequest.getContextPath()).append(httpRequest.getServletPath());
            String pathInfo = httpRequest.getPathInfo();
            if (pathInfo != null) {
                uriBuilder.append(pathInfo);
            }
            String uri = uriBuilder.toString();
            try {
                // Prefix matching below uses this normalized form, not the raw concatenation.
                uri = SecureURLUtils.normalizeURL(uri);
            } catch (URISyntaxException e) {
                // On a syntax error no prefix is matched and the parent filter's checks apply.
                LOGGER.error("com.misara.app.report.ReportSecurityURLFilter.doFilter URISyntaxException {} ",e.getMessage());
                super.doFilter(request, response, chain);
                return;
            }
            // A true result means the chain has already run, so returning here keeps the request
            // from passing through the filter a second time.
            if (handlerUri(request, response, chain, uri)) {
                return; 
            }

            super.doFilter(request, response, chain);
        }
    }
    

    /**
     * handlerUri , Pass the no-authentication URLs straight down the chain
     */
    private boolean handlerUri(ServletRequest request, ServletResponse response,
            FilterChain chain, String uri) throws IOException, ServletException {
        // A null set disables every bypass, so all requests go to the parent checks.
        if(noAuthUrls != null){
            for(String noAuthUrl : noAuthUrls){
                // This is a plain prefix test: the prefix "/report/open" also matches
                // "/report/openData". The first matching entry ends the loop.
                if(uri.startsWith(noAuthUrl)){
                    chain.doFilter(request, response);
                    return true; 
                }
            }
        }
        return false;
    }

    /**
     * no Authentication Urls
     */
    private Set<String> noAuthUrls;

	/**
	 * @return the noAuthUrls
	 */
	public Set<String> getNoAuthUrls() {
		return noAuthUrls;
	}

	/**
	 * @param noAuthUrls the noAuthUrls to set
	 */
	public void setNoAuthUrls(Set<String> noAuthUrls) {
		this.noAuthUrls = noAuthUrls;
	}
	
	

}
