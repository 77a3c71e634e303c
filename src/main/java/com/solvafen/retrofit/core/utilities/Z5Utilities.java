package com.solvafen.retrofit.core.utilities;

import com.google.gson.JsonSyntaxException;
import com.solvafen.core.Types;
import com.solvafen.core.Z5Error;
import com.solvafen.core.utils.GsonManager;

import java.io.IOException;

import retrofit2.Response;

/**
 * Provide utility functions for Z5 networking
 */
public class Z5Utilities {
  //Parses the error body of an unsuccessful response into a Z5Error
  //Returns null if the response was successful or the body could not be read or parsed
  public static Z5Error parseErrorResponse(Response<?> res) {
    try {
      if (!res.isSuccessful()) {
        // The error body can be read only once, so this call uses it up for any later reader.
        String asString = res.errorBody().string();
        return GsonManager.getInstance().fromJson(asString, Types.ERROR);
      }
    } catch (JsonSyntaxException | IOException ignored) {}
    return null;
  }

  /**
   * Private so the class holding only static helpers is never instantiated.
   */
  private Z5Utilities() {}
}
