package com.bratarel.latahitsongs.datamodel;

/**
 * Code and first reason of a YouTube error body, e.g. "403" and "quotaExceeded".
 */
public class ErrorDetails {

  /**
   * Kept as a string such as "403", so compare with equals.
   */
  private String code;
  private String reason;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }
}
