// Stand-in for the cloud SDK: the JSON error body of an unsuccessful answer: {"message": "..."}.
package com.solvafen.core;

public class Z5Error {
  private String message;

  public String getMessage() { return message; }
}
