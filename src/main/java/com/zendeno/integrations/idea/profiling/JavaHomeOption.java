/*
 * Wraps a single Java home path string: validity is delegated to ConfigUtil.isJavaHomeCandidate,
 * and both getPath and getValue return the stored path unchanged.
 */
package com.zendeno.integrations.idea.profiling;

import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.runner.JavaHomeSource;

class JavaHomeOption implements JavaHomeSource {
	private final String javaHome;

	JavaHomeOption(String javaHome) {
		this.javaHome = javaHome;
	}

	@Override
	public boolean isValid() {
		return ConfigUtil.isJavaHomeCandidate(javaHome);
	}

	@Override
	public String getPath() {
		return javaHome;
	}

	String getValue() {
		return javaHome;
	}
}
