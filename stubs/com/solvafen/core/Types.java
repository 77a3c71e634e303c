// Stand-in for the cloud SDK: the Gson types the SDK parses answers into.
package com.solvafen.core;

import java.lang.reflect.Type;

public class Types {
  public static final Type ERROR = Z5Error.class;
}
