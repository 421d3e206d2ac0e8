// Stand-in for the install4j runtime API: an action that the installer runs.
package com.install4j.api;

public abstract class InstallAction {

	public abstract boolean performAction(InstallerWizardContext context, ProgressInterface progressInterface)
			throws UserCanceledException;

	public abstract boolean performUnattendedAction(InstallerContext context);

	public abstract int getPercentOfTotalInstallation();
}
