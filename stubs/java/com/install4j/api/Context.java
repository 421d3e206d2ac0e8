// Stand-in for the install4j runtime API: what the host tells custom code about the installation.
package com.install4j.api;

import java.io.File;

public interface Context {

	File getInstallationDirectory();

	String getUserVariableValue(String name);
}
