/*
 * Wraps the diagnostics gathered by a compilation in a checked exception whose message is built on
 * demand, one line per diagnostic.
 */
package com.qualenix.utils.compiler;

import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaFileObject;

/**
 * Envuelve la lista de diagnósticos recogida en el DiagnosticCollector.
 * */
public class CompilerException extends Exception {

	private static final long serialVersionUID = 1L;

	private DiagnosticCollector<JavaFileObject> diagnostics;
	
	public CompilerException(DiagnosticCollector<JavaFileObject> diagnostics) {
		this.diagnostics = diagnostics;
	}

	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		List<Diagnostic<? extends JavaFileObject>> lst = diagnostics.getDiagnostics();
		// The diagnostics are read when the message is requested, not copied in the constructor.
		for (int i = 0, t = lst.size(); i < t; i++) {
			Diagnostic<? extends JavaFileObject> d = lst.get(i);
			sb.append(d.getKind());
			sb.append("\t");
			sb.append(d.getCode());
			sb.append(" on ");
			sb.append(d.getLineNumber());
			sb.append(":");
			sb.append(d.getMessage(null));
			sb.append("\n");
		}
		return sb.toString();
	}
}
