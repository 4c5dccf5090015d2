/*
 * Keeps one shared LearnerClient in a static field and wraps its activity calls. initLMS must run
 * first, because every other method does nothing, or returns null or the given default, while the
 * field is null. Activities are passed around as plain Object values, such as the one
 * LMSInitialize returns, and are cast back to Activity.
 */
package com.torvotia.util;

import java.net.InetAddress;

import org.cnice.lms.client.learner.Activity;
import org.cnice.lms.client.learner.LearnerClient;

/*
 *  Static class for storing all algorithms related to LMS functions
 *
 */

public class doLMS {

  public static LearnerClient lms;

  public static String initLMS(String host){
    lms=null;
    if(LearnerClient.client()==null){
      // The lookup only prints the resolved address, and if it throws, the error is ignored and
      // the host is used unchanged.
      try {
        InetAddress inetAddress = InetAddress.getByName(host);
        if(host==null || host.length()==0) host="127.0.0.1";
        System.out.println(host+"="+inetAddress.toString());
      } catch(Exception e){
      }
      LearnerClient.initLMS(host);
    }
    lms=LearnerClient.client();
    return host;
  }

  public static void LMSAddAction(Object activity,String key,String data){
    // Actions whose key and data are both empty are dropped.
    if(lms!=null && (key.length()>0 || data.length()>0)) lms.LMSAddAction((Activity)activity,key,data);
  }

  public static Object LMSInitialize(String title,String caller,String id,String version,String templateURL){
    if(lms!=null) return lms.LMSInitialize(title,caller,id,version,templateURL);
    return null;
  }

  public static void LMSFinish(Object activity){
    if(lms!=null && activity!=null) lms.LMSFinish((Activity)activity);
  }

  public static void LMSProgramFinish(){
    if(lms!=null) lms.ProgramFinish();
  }

  public static String LMSGetTutorEMail(Object activity, String defaultEMail){
    if(lms==null || activity==null) return defaultEMail;
    else return ((Activity)activity).getTutorEMail();
  }
}
