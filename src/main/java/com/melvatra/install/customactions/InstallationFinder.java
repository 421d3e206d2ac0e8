package com.melvatra.install.customactions;

import com.melvatra.install.utils.VersionChecker;
import com.install4j.api.DirectoryValidator;
import com.install4j.api.InstallerContext;
import com.install4j.api.Util;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Validates the directory chosen in the wizard. Returning false rejects that directory.
 */
public class InstallationFinder extends DirectoryValidator {



	@Override
	public boolean canValidate() {		
		return true;
	}

	@Override
	public boolean validate(File selectedDirectory) {

		String newVersionStr;
		InstallerContext ic = getInstallerContext();
		String brand = ic.getUserVariableValue("BRAND_FULL_NAME");

		// Falls back to "5.0.0" only if reading the variable throws. A null value is passed on
		// unchanged.
		try{newVersionStr = ic.getUserVariableValue("BRAND_VERSION");}
		catch(Exception e){newVersionStr = "5.0.0";}

		String ls = System.getProperty("line.separator", "\n");

		//check the installation directory
		switch(checkInstallationDirectory(selectedDirectory, newVersionStr)){
		case 0://selected installation dir is fine.
			return true;

		// An older version rejects this directory outright, whereas PreviousVersionFinder only
		// warns.
		case 1: //Old version of Studio is already present.
		{
			String msgStr1 = new StringBuffer().append("A previous version of ").append
			(brand).append(" exists,").append(ls).append(
			" it is recommended to either uninstall first,").append(ls).append
			(" or to install to a different directory.").toString();
			Util.showMessage(msgStr1, JOptionPane.WARNING_MESSAGE);
			return false;
		}

		case 2: //Newer version of Studio already exists.
		{
			String[] optionArr2 = {"Continue", "Change Installation Directory"};
			int response2 = Util.showOptionDialog(new StringBuffer().append
					("A newer version of ").append(brand).append(" exists,").append(ls).append
					(" do you want to continue with the current installation location or ").append
					(ls).append("choose a different directory").toString(), optionArr2, JOptionPane.INFORMATION_MESSAGE);

			// Option 0, "Continue", accepts the directory. Any other answer rejects it.
			if (response2 == 0) //continue
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		case 3: //foreign files exist in the directory.
		{
			String msgStr3 = new StringBuffer().append("Files not originating with the ").append
			(brand).append(" ").append(ls).append("installation have been detected ").append(ls).append
			("under the chosen installation direcory.").append(ls).append("Do you want to:").toString();


			String[] optionArr3 = {"Continue", "Change Installation Dir"};
			int response3 = Util.showOptionDialog(msgStr3, optionArr3, JOptionPane.INFORMATION_MESSAGE);

			if (response3 ==0) //continue
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// Any other code from VersionChecker rejects the directory.
		default: //just in case
		{
			return false;
		} 		    
		}
	}

	/**
	 * Returns 0 for fine, 1 for older version, 2 for newer version and 3 for foreign files. Any
	 * nonzero VersionChecker result is returned unchanged. Foreign files are only reported when
	 * exactly two entries exist. For example, {workspace, configuration} gives 0, {workspace,
	 * notes.txt} gives 3, and three arbitrary files give 0.
	 */
	private static int checkInstallationDirectory(File selectedDirectory, String newVersionStr){

		//empty directory. do nothing - it is fine;
		if ((selectedDirectory.listFiles() == null) || ((selectedDirectory.listFiles().length ==0)))
			return 0;

		else if((selectedDirectory.listFiles().length ==1) && 
				(selectedDirectory.listFiles()[0].getName().equalsIgnoreCase("workspace")))
			return 0;

		else 
		{	
			//check installed version of Studio.
			int previousVersion = VersionChecker.checkInstalledVersions(selectedDirectory, newVersionStr);


			//check if there is a problem with installed version
			if (previousVersion !=0){
				return previousVersion;
			}


			//in case there are workspace dir or settings dir or both
			else if(selectedDirectory.listFiles().length ==2){
				for (int i=0; i<selectedDirectory.listFiles().length; i++){
					if (!selectedDirectory.listFiles()[i].getName().equalsIgnoreCase("workspace") && 
							!selectedDirectory.listFiles()[i].getName().equalsIgnoreCase("configuration"))
						//neither workspace nor configuration - return 'files exist'
						return 3;
				}
				//only workspace and configuration - acceptable. return 'Installation dir is fine'.
				return 0;
			}

			//any other content is accepted.
			else {
				return 0;
			}
		}
	}

	/**
	 * Returns the selected directory as is, without appending defaultDirectoryName.
	 */
	@Override
	public File getInstallationDirectory(File selectedDirectory, String defaultDirectoryName) {
		return selectedDirectory;
	}
}
