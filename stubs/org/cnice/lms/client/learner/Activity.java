/*
 * Stand-in for the learning-management client's activity (see LearnerClient): it knows only its
 * title, and no tutor.
 */
package org.cnice.lms.client.learner;

public class Activity {

  private final String title;

  Activity(String title) {
    this.title = title;
  }

  public String getTutorEMail() {
    return null;
  }

  public String toString() {
    return title;
  }
}
