/*
 * Starts the eclipse launcher found in the installation directory with -initialize -clean and
 * returns true whether or not that launch works.
 */
package com.melvatra.install.customactions;

import com.install4j.api.InstallerContext;

import java.io.File;
import java.net.URL;

public class CustomInstallUtils 
{	
	public static boolean cleanCache(InstallerContext ctx)
	{
		try {	
			// The directory is turned into a URL and back into a file from its path; any exception
			// here or in the launch is swallowed, so the caller still gets true.
			URL url = (ctx.getInstallationDirectory()).toURL();
			File installDir = new File(url.getPath());
			return runCleanCache(installDir);
		}
		catch (Exception e){
			// failures are ignored; installation continues
		}
		return true;
	}
	
	private static boolean runCleanCache(File studioDir) throws Exception
	{
		String installDirStr = studioDir.getAbsolutePath();	
		Runtime rt = Runtime.getRuntime();
		String execString = null;

		if (isWinOS())
		{
			// On Windows the launcher path is wrapped in double quotes before the arguments are
			// added.
			execString = new StringBuffer().append("\"").append(installDirStr).append
					("\\eclipse\" -initialize -clean").toString();
		}
		else
		{
			execString = new StringBuffer().append(installDirStr).append
			("/eclipse -initialize -clean").toString();
		}
		System.out.println(execString);
		// exec starts the process without waiting for it, so the true returned below says nothing
		// about how the launcher ran.
		rt.exec(execString);
		return true;
	}	

	public static boolean isWinOS() 
	{
		// Only the first three letters of os.name, lower-cased, decide; for example "Windows 10"
		// gives "win".
		String shortOs = System.getProperty("os.name").substring(0,3).toLowerCase();
		if (shortOs.equals("win")) //system is windows
		{
			return true;
		}	
		return false;
	}
}
