/*
 * Stand-in for the platform's factory of class loggers: each logs under its class's name.
 */
package atg.nucleus.logging;

import java.util.logging.Logger;

/**
 * Makes loggers for classes that are not running components.
 */
public class ClassLoggingFactory {

    /** The one factory. */
    private static final ClassLoggingFactory sFactory = new ClassLoggingFactory();

    /**
     * Returns the factory.
     *
     * @return factory
     */
    public static ClassLoggingFactory getFactory() {
	return sFactory;
    }

    /**
     * Returns a logger that logs under the name of a class.
     *
     * @param pClass the class
     * @return logger
     */
    public VariableArgumentApplicationLogging getLoggerForClass(Class<?> pClass) {
	return () -> Logger.getLogger(pClass.getName());
    }
}
