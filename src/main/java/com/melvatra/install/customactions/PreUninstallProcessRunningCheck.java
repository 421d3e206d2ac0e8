/*
 * Uninstall action that stops uninstallation while studio.exe or AcxDemo.exe is running. It picks
 * a heading and an instruction for whichever of the two is found, shows them together in one
 * message box and returns false. When neither is running it returns true, and any exception from
 * the checks is swallowed, so uninstallation then goes on as well.
 */
package com.melvatra.install.customactions;

import com.melvatra.install.utils.ProcessRunningChecker;
import com.install4j.api.Context;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UninstallAction;

import javax.swing.JOptionPane;

public class PreUninstallProcessRunningCheck extends UninstallAction {

	@Override
	public boolean performAction(Context ctx, ProgressInterface progressInterface) {
		return preUninstallCheck(ctx);
	}

	@Override
	public boolean performUnattendedAction(Context ctx) {
		return preUninstallCheck(ctx);
	}

	private boolean preUninstallCheck(Context ctx){
		try 
		{
			String brand = ctx.getUserVariableValue("BRAND_FULL_NAME");
		
			//check if Studio or XmlUtils are running. if they are - inform user and return fail
			 
				boolean studioRunning = ProcessRunningChecker.processRunningChecker("studio.exe");
				boolean xmlUtilRunning = ProcessRunningChecker.processRunningChecker("AcxDemo.exe");
			
				boolean runningFlag = false; 
				String title = "";
				String action = "";
			
				// Both-running is tested first, because either single-process branch below would
				// otherwise match it and name only one program.
				if (studioRunning && xmlUtilRunning) //both are running
				{
					title = new StringBuffer().append(brand).append(" and XmlUtils are running.").toString();
					action = "Please close them and then re-uninstall.";
					runningFlag = true;
				}
				else if (studioRunning) //only studio is running
				{
					title = new StringBuffer().append(brand).append(" is running.").toString();
					action = new StringBuffer().append("Please close ").append(brand).append(" Studio and then re-uninstall.").toString();
					runningFlag = true;
				}
				else if (xmlUtilRunning) //only xml utils is running
				{
					title = "XmlUtils is running.";
					action = "Please close XmlUtils and then re-uninstall.";
					runningFlag = true;
				}
				// runningFlag is set only by one of the three branches above, so title and action
				// are filled whenever this block runs.
				if (runningFlag)//process is running
				{
					String ls = System.getProperty("line.separator", "\n");
					// With a null parent the message box is centred on screen and blocks until the
					// user closes it.
					JOptionPane.showMessageDialog(null, new StringBuffer().append(
						title).append(ls).append(action).toString());
					
					return false;
				}
				return true;
			
		}
		catch(Exception e)
		{
			// failures are ignored; uninstallation continues
		}
		// Reached only after an exception.
		return true;	
	}

	public int getPercentOfTotalInstallation() {
		return 2;
	}
}
