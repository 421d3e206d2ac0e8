/*
 * Startup hook that, before the installer or uninstaller starts, checks whether studio.exe or
 * AcxDemo.exe is running and, if so, asks the user whether to abort or continue.
 * somethingRunningCheck both returns the answer and writes the dialog heading into the shared
 * title field, so it must run before the dialog text is built. prepareInstaller clears
 * independantUninstall, so if it has already run on the same instance, prepareUninstaller skips
 * its check and returns true.
 */
package com.melvatra.install.customactions;

import com.melvatra.install.utils.ProcessRunningChecker;
import com.melvatra.install.utils.VersionChecker;
import com.install4j.api.Context;
import com.install4j.api.InstallerContext;
import com.install4j.api.StartupHandler;
import com.install4j.api.Util;

import java.io.File;

import javax.swing.JOptionPane;

public class CustomStartupHandler extends StartupHandler {

	/**
	 * Set by somethingRunningCheck when either process is found, and returned as its result.
	 */
	private boolean runningFlag = false;
	private boolean independantUninstall = true;
	private String title = "";
	/**
	 * Goes between the heading from somethingRunningCheck and the question in each dialog.
	 */
	String ls = System.getProperty("line.separator", "\n");

	public boolean prepareInstaller(InstallerContext ctx) {

		independantUninstall = false;
		String brand = ctx.getUserVariableValue("BRAND_FULL_NAME");
		//check if Studio or XmlUtils are running. if they are - prompt user to abort or continue
		boolean isRunning = somethingRunningCheck(brand);
		if (isRunning)//process is running
		{
			String action = "Do you want to abort installation or continue?";
			String [] optionArr = {"Abort", "Continue"};

			// showOptionDialog gives the index of the chosen button; index 0 is "Abort", so only
			// that stops installation and any other value continues.
			int response = Util.showOptionDialog(new StringBuffer().append(
					title).append(ls).append(action).toString(), optionArr, JOptionPane.INFORMATION_MESSAGE);
			if (response == 0) //abort
			{
				return false;
			}
			else
			{
				return true; //continue 
			}
		}
		return true;
	}

		@Override
		public boolean prepareUninstaller(Context ctx)
		{ 
			if (independantUninstall)
			{
				String brand = ctx.getUserVariableValue("BRAND_FULL_NAME");
			    //check if Studio or XmlUtils are running. if they are - prompt user to abort or continue
				boolean isRunning = somethingRunningCheck(brand);
				if (isRunning)//process is running
				{
					String action = "Do you want to abort uninstallation or continue?";
					String [] optionArr = {"Abort", "Continue"};

					// Same prompt as in prepareInstaller, with index 0 stopping uninstallation.
					int response = Util.showOptionDialog(new StringBuffer().append(
							title).append(ls).append(action).toString(), optionArr, JOptionPane.INFORMATION_MESSAGE);
					if (response == 0) //abort
					{
						return false;
					}
					else
					{
						return true; //continue 
					}
				}
				return true;
			}
			return true;
			}

		private boolean somethingRunningCheck(String brand)
		{
			try 
			{
				boolean studioRunning = ProcessRunningChecker.processRunningChecker("studio.exe");
				boolean xmlUtilRunning = ProcessRunningChecker.processRunningChecker("AcxDemo.exe");

				// The both-running case is tested first, because the single-process branches below
				// would otherwise catch it.
				if (studioRunning && xmlUtilRunning) //both are running
				{
					title = new StringBuffer().append(brand).append(
							" and XmlUtils are running.").toString();
					runningFlag = true;
				}
				else if (studioRunning) //only studio is running
				{
					title = new StringBuffer().append(brand).append(
							" is running.").toString();
					runningFlag = true;
				}
				else if (xmlUtilRunning) //only xml utils is running
				{
					title = "XmlUtils is running.";
					runningFlag = true;
				}
			} //end of try
			catch(Exception e)
			{
				// A failed process lookup counts as running, so the user is still asked, with
				// whatever heading title held before.
				return true;
			}
			return runningFlag;
		}

		public static void main(String[] args)
		{
			int result = VersionChecker.checkInstalledVersions(new File (
					"C:/Program Files/ExampleVendor/Studio"), "5.0.0");
			System.out.print(result);

		}
	}
