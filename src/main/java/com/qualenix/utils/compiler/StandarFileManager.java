/*
 * Hands every file-manager call unchanged to the wrapped JavaFileManager, adding no behaviour.
 */
package com.qualenix.utils.compiler;

import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaFileManager;

public class StandarFileManager extends ForwardingJavaFileManager<JavaFileManager> {

	public StandarFileManager(JavaFileManager fileManager) {
		super(fileManager);
	}

}
