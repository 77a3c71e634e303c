/*
 * Records one ErrorCode together with the time it began and, once set, the time it ended.
 */
package com.dorsavia.globe.data;

import com.belleria.ebikeutility.connect.ErrorCode;

public class ErrorLog {
  private ErrorCode mErrorCode;
  private long mStartTime = -1;
  /**
   * Stays -1 until setEndTime is called, so -1 means no end time has been recorded.
   */
  private long mEndTime = -1;

  public ErrorLog(ErrorCode errorCode, long startTime)
  {
    this.mErrorCode = errorCode;
    this.mStartTime = startTime;
  }

  public void setEndTime(long mEndTime) {
    this.mEndTime = mEndTime;
  }

  public ErrorCode getErrorCode() {
    return mErrorCode;
  }

  public long getStartTime() {
    return mStartTime;
  }

  public long getEndTime() {
    return mEndTime;
  }

}
