/*
 * Install action that, on Windows only, registers every file in the installation's System folder
 * with regsvr32, then runs the same eclipse cache clean as CleanAndInit. Registration errors are
 * printed and ignored, so registerFiles returns true on every path, and the cache-clean result
 * decides the action's outcome. On other systems registration is skipped and only the cache clean
 * runs.
 */
package com.melvatra.install.customactions;

import com.install4j.api.InstallAction;
import com.install4j.api.InstallerContext;
import com.install4j.api.InstallerWizardContext;
import com.install4j.api.ProgressInterface;
import com.install4j.api.UserCanceledException;

import java.io.File;
import java.net.URL;

public class RegisterDllAction extends InstallAction {
	
	@Override
	public boolean performAction(InstallerWizardContext ctx, ProgressInterface pri) throws UserCanceledException
	{
		if (!registerFiles(ctx)) 
		{
			return false;
		}
		return CustomInstallUtils.cleanCache(ctx);
	}
	
	@Override
	public boolean performUnattendedAction(InstallerContext context)
	{
		try 
		{
			if (!registerFiles(context)) 
			{
				return false;
			}
			return CustomInstallUtils.cleanCache(context);
		}
		catch (UserCanceledException e)
		{
			// registerFiles declares UserCanceledException, so the unattended path must catch it
			// here; it is reported as failure.
			return false;
		}
			
	}
	
	private boolean registerFiles(InstallerContext ctx) throws UserCanceledException
	{
		if (CustomInstallUtils.isWinOS())
		{
			try 
			{
				URL url = (ctx.getInstallationDirectory()).toURL();
				File installDir = new File(url.getPath());
				// Any exception, including a missing System folder, lands in the catch below and
				// is only printed.
				registerXmlUtilDlls(installDir);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		return true;
		}
		return true;
	}
	
	private boolean registerXmlUtilDlls(File installDir) throws Exception
	{	
		File systemDir = new File(installDir.getAbsolutePath() + "/System");
		//register every file in the System directory
		for (int i=0; i<systemDir.listFiles().length; i++)
		{
			// Each entry's full path is rebuilt from the folder path and its name, with listFiles
			// read again on every pass.
			String fileName = systemDir.getAbsolutePath() + "/" + systemDir.listFiles()[i].getName(); 
			registerDll(fileName);
		}
		return true;
	}
	
	

	@Override
	public int getPercentOfTotalInstallation() {	
		return 100;
	}
	
	private void registerDll(String fileName) throws Exception
	{	
		Runtime rt = Runtime.getRuntime();		
		// /s runs regsvr32 silently; exec does not wait, so registrations are started one after
		// another without checking their results.
		rt.exec("regsvr32 \"" + fileName + "\" /s");
			
	}
	
	public static void main(String[] args) {
	//for quick testing
	new RegisterDllAction();
	
	File installDir = null;
	if (CustomInstallUtils.isWinOS()){
		installDir = new File("C:/Program Files/ExampleCustomer/Studio");
	}
	else{
		installDir = new File("/opt/examplecustomer/studio");
	}
	}
}
