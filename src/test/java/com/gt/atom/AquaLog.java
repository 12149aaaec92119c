/*
 * Captures the formatted messages sent to the "AQUA" logger: the constructor starts the appender
 * and attaches it to that logger's configuration, append records each message, and close detaches
 * and stops it, so tests wrap it in try-with-resources around the code under test.
 */
package com.gt.atom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/**
 * Collects the lines written to the AQUA manual log while it is open.
 */
public final class AquaLog extends AbstractAppender implements AutoCloseable {

	/**
	 * Copy-on-write so lines appended during a run cannot break a test that is streaming or
	 * indexing them.
	 */
	public final List<String> lines = new CopyOnWriteArrayList<>();

	public AquaLog() {
		// The nanoTime suffix keeps the appender's name distinct, so close removes only this
		// instance by name.
		super("AquaLog" + System.nanoTime(), null, null, true, Property.EMPTY_ARRAY);
		start();
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		context.getConfiguration().getLoggerConfig("AQUA").addAppender(this, null, null);
		// Loggers keep their old configuration until updateLoggers is called, so without it no
		// events would reach this appender.
		context.updateLoggers();
	}

	@Override
	public void append(LogEvent event) {
		lines.add(event.getMessage().getFormattedMessage());
	}

	@Override
	public void close() {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		context.getConfiguration().getLoggerConfig("AQUA").removeAppender(getName());
		context.updateLoggers();
		stop();
	}
}
