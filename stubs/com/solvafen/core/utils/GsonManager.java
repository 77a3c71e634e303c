// Stand-in for the cloud SDK: the one Gson instance that reads and writes the API's JSON.
package com.solvafen.core.utils;

import com.google.gson.Gson;

public class GsonManager {
  private static final Gson GSON = new Gson();

  public static Gson getInstance() { return GSON; }

  private GsonManager() {}
}
