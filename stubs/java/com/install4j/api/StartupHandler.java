// Stand-in for the install4j runtime API: called when the installer or uninstaller starts; false ends it.
package com.install4j.api;

public abstract class StartupHandler {

	public boolean prepareInstaller(InstallerContext context) {
		return true;
	}

	public boolean prepareUninstaller(Context context) {
		return true;
	}
}
