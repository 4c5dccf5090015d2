/*
 * Stand-in for the learning-management (LMS) client, which is outside this project: only the
 * members that doLMS calls. It keeps no records and answers nothing of its own; it prints each
 * report that it is given, with the host it was started for.
 */
package org.cnice.lms.client.learner;

public class LearnerClient {

  private static LearnerClient client;
  private final String host;

  private LearnerClient(String host) {
    this.host = host;
  }

  public static LearnerClient client() {
    return client;
  }

  public static void initLMS(String host) {
    client = new LearnerClient(host);
  }

  public Activity LMSInitialize(String title, String caller, String id, String version, String templateURL) {
    report("initialize", title+" "+caller+" "+id+" "+version+" "+templateURL);
    return new Activity(title);
  }

  public void LMSAddAction(Activity activity, String key, String data) {
    report("action", activity+" "+key+" "+data);
  }

  public void LMSFinish(Activity activity) {
    report("finish", String.valueOf(activity));
  }

  public void ProgramFinish() {
    report("program finish", "");
  }

  private void report(String what, String text) {
    System.out.println("LMS "+host+": "+what+" "+text);
  }
}
