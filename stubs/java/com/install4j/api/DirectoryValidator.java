// Stand-in for the install4j runtime API: judges the installation directory chosen in the wizard.
package com.install4j.api;

import java.io.File;

public abstract class DirectoryValidator {

	// handed in by the host before it validates
	InstallerContext installerContext;

	public abstract boolean canValidate();

	public abstract boolean validate(File selectedDirectory);

	public abstract File getInstallationDirectory(File selectedDirectory, String defaultDirectoryName);

	public InstallerContext getInstallerContext() {
		return installerContext;
	}
}
