/*
 * Stand-in for the platform's base component: logging through java.util.logging, name
 * resolution through the Nucleus registry, and a start hook that the host calls.
 */
package atg.nucleus;

import atg.nucleus.logging.VariableArgumentApplicationLogging;

import java.util.logging.Logger;

/**
 * Base class of components.
 */
public class GenericService implements VariableArgumentApplicationLogging {

    /**
     * Returns the logger named after the component's class.
     *
     * @return logger
     */
    @Override
    public Logger getLogger() {
	return Logger.getLogger(getClass().getName());
    }

    /**
     * Resolves a component by its path.
     *
     * @param pName path of the component
     * @return the component, or <code>null</code> if none is registered there
     */
    public Object resolveName(String pName) {
	return Nucleus.resolveName(pName);
    }

    /**
     * Called by the host once the component's properties are set.
     *
     * @throws ServiceException if the component cannot start
     */
    public void doStartService() throws ServiceException {
    }
}
