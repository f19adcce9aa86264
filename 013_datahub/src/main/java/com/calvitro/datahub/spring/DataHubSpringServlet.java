package com.calvitro.datahub.spring;

import com.calvitro.datahub.lifecycle.DataHubStateControlService;
import com.calvitro.datahub.util.ApplicationContextUtils;

import org.glassfish.jersey.servlet.ServletContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom implementation of {@link ServletContainer} with graceful shut down.
 * In case of servlet disposal container is put to suspended state
 * and posted operation should complete before returning call to destroy method.
 * Stop of the container (super.destroy()) is executed after that.
 */
public class DataHubSpringServlet extends ServletContainer
{
    private static final Logger logger = LoggerFactory.getLogger(DataHubSpringServlet.class);

    private final DataHubStateControlService stateControlService;

    /**
     * Constructor creates reference to needed DataHubStateControlService.
     */
    public DataHubSpringServlet()
    {
        // Reads the bean from a static context holder, so the Spring context must be up before
        // this servlet is constructed.
        stateControlService = ApplicationContextUtils.getApplicationContext().getBean(DataHubStateControlService.class);
    }

    @Override
    public void destroy()
    {
        logger.info("Waiting for shut down process to complete");
        // suspend runs before super.destroy, so pending operations can finish while the Jersey
        // container is still running.
        stateControlService.suspend();
        super.destroy();
        logger.info("Shut down process complete");
    }

}
