/*
 * Reports whether a named process seems to be running by running the Windows tasklist command,
 * filtered on that image name, and reading the start of its output. A non-zero exit or any
 * exception counts as running. On systems other than Windows the result is always false.
 */
package com.melvatra.install.utils;

import java.io.InputStream;

public class ProcessRunningChecker {
    public static boolean processRunningChecker(String processName){

        // A name such as "Windows 10" gives "win".
        String shortOs = System.getProperty("os.name").substring(0,3).toLowerCase();
        if (shortOs.equals("win")){
            Runtime rt = Runtime.getRuntime();
            try {
                Process proc = rt.exec("tasklist /FI \"IMAGENAME eq "+processName + "\"");
                int processReturnValue = proc.waitFor();
                proc.getOutputStream().close();
                proc.getErrorStream().close();
                if (processReturnValue != 0){
                    //couln't execute it
                    proc.getInputStream().close();
                    return true;
                }
                InputStream is = proc.getInputStream();
                // Ten bytes are enough to see the start of the header. "Image" must begin after
                // the first byte to count.
                byte[] byteArr = new byte[10];
                is.read(byteArr);
                is.close();
                String isStr = new String(byteArr); 
                // tasklist prints a table header only when a matching process exists
                if (isStr.indexOf("Image") > 0){
                    return true;
                }                
            }
            catch(Exception e ){
                return true;
            }
            
        }
        return false;
    }
    
    public static void main(String[] args) {
        boolean bool = ProcessRunningChecker.processRunningChecker("studio.exe");
        System.out.println(bool);
    }

}
