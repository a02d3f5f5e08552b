package com.liferay.portal.kernel.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stands in for the portal's API: hands out logs that write through java.util.logging.
 */
public class LogFactoryUtil {

	public static Log getLog(Class<?> clazz) {
		Logger logger = Logger.getLogger(clazz.getName());

		return new Log() {

			@Override
			public void error(Object message) {
				logger.log(Level.SEVERE, String.valueOf(message));
			}

			@Override
			public void warn(Object message) {
				logger.log(Level.WARNING, String.valueOf(message));
			}

		};
	}

}
