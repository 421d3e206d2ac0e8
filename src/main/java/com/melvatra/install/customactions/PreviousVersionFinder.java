/*
 * Startup hook that asks VersionChecker to compare the version in the installer's installation
 * directory with BRAND_VERSION, then acts on the code it returns. A 0 continues; a 1 warns about
 * an older version but still continues; a 2 asks whether to go past a newer version; any other
 * code continues.
 */
package com.melvatra.install.customactions;

import com.melvatra.install.utils.VersionChecker;
import com.install4j.api.InstallerContext;
import com.install4j.api.StartupHandler;
import com.install4j.api.Util;

import java.io.File;

import javax.swing.JOptionPane;

public class PreviousVersionFinder extends StartupHandler {

	@Override
	public boolean prepareInstaller(InstallerContext ctx) {

		String brand = ctx.getUserVariableValue("BRAND_FULL_NAME");
		File installationdir = ctx.getInstallationDirectory();
		String newVersionStr = ctx.getUserVariableValue("BRAND_VERSION");

		switch (VersionChecker.checkInstalledVersions(installationdir, newVersionStr)){

		case 0://installed version is fine - continue;
		{
			return true;
		}

		case 1: //Old version of Studio is already present.
		{
			String ls = System.getProperty("line.separator", "\n");
			String msgStr = new StringBuffer().append("A previous version of ").append
			(brand).append(" exists,").append(ls).append(" it is recommended to either uninstall first,").append(ls).append(" or to install to a different directory.").toString();
			Util.showMessage(msgStr, JOptionPane.WARNING_MESSAGE);
			// Only a warning: true lets installation go on with the older version still present.
			return true;
		}

		case 2: //Newer version of Studio already exists.
		{
			String[] optionArr = {"Yes", "No"};

			int response = Util.showOptionDialog(new StringBuffer().append(
					"A newer version of ").append(brand).append(" exists, do you want to continue with the installation?").toString(), optionArr, JOptionPane.INFORMATION_MESSAGE);
			// Index 0 is the "Yes" button; any other index stops the installer.
			if (response == 0) //continue
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		default: //just in case
		{
			// Codes other than 0, 1 and 2 do not block installation.
			return true;
		} 		    
		}
	}

	
	public static void main(String[] args)
	{
		int result = VersionChecker.checkInstalledVersions(new File (
		"C:/Program Files/ExampleVendor/Studio"), "5.0.0");
		System.out.print(result);

	}		
}
