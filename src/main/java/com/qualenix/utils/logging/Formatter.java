/*
 * Formats each log record as one line: timestamp, thread id, level, the last segment of the logger
 * name, source class and method, then the message, followed by the thrown exception's stack trace
 * if present.
 */
package com.qualenix.utils.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.LogRecord;

public class Formatter extends java.util.logging.Formatter {
    
    private static SimpleDateFormat SDF = new SimpleDateFormat("dd/MMM/yy HH:mm:ss");
    
    @Override
    public String format(LogRecord lr) {
        // Only the final dot-separated segment is printed; for example, logger "a.b.c" gives "c".
        String[] paquetes = lr.getLoggerName().split("\\.");
        StringBuilder sb = new StringBuilder();
        sb.append(SDF.format(new Date(lr.getMillis())));
        sb.append(" Th").append(lr.getThreadID());
        sb.append(" [").append(lr.getLevel()).append("] ");
        sb.append(paquetes[paquetes.length - 1]).append(" ").append(lr.getSourceClassName()).append("*").append(lr.getSourceMethodName()).append("->");
        sb.append(lr.getMessage());
        // The stack trace is appended directly after the message, with no separator.
        if (lr.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                try (PrintWriter pw = new PrintWriter(sw)) {
                    lr.getThrown().printStackTrace(pw);
                    sb.append(sw.toString());
                }
            } catch (Exception ex) {
                // the stack trace is left out if it cannot be written
            }
        }
        // Every record ends with a newline, so each entry starts on its own line.
        sb.append("\n");
        return sb.toString();
    }
    
}
