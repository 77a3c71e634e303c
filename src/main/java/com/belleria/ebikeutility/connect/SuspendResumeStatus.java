/*
 * Pairs suspend and resume with the int codes 0 and 1.
 */
package com.belleria.ebikeutility.connect;

public enum SuspendResumeStatus {
  suspend(0),resume(1);

  int value;
  SuspendResumeStatus(int value) {
      this.value = value;
  }

}
