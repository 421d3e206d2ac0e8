/*
 * Install step that, in both wizard and unattended mode, hands off to
 * CustomInstallUtils.cleanCache to start the installed eclipse launcher with -initialize -clean,
 * and uses its result as the action's success.
 */
package com.melvatra.install.customactions;

import com.install4j.api.InstallAction;
import com.install4j.api.InstallerContext;
import com.install4j.api.InstallerWizardContext;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UserCanceledException;

public class CleanAndInit extends InstallAction{

	@Override
	public boolean performAction(InstallerWizardContext ctx,
			ProgressInterface progressInterface)
			throws UserCanceledException
	{
		return CustomInstallUtils.cleanCache(ctx);
	}
	
	@Override
	public boolean performUnattendedAction(InstallerContext context)
	{			
		return CustomInstallUtils.cleanCache(context);
	}

	@Override
	public int getPercentOfTotalInstallation() {
		// Claims the full progress share for this single step.
		return 100;
	}
}
