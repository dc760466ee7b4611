package marg.util;

import java.util.logging.Logger;

/*
 * Global logging functionality 
 */
public class Log {

    // Global default logger
    public static final Logger GlobalLogger = Logger.getLogger(
            Logger.GLOBAL_LOGGER_NAME);
}
