/*
 * Receives a ready signal and, through onErrorCodeChange, an ArrayList of ErrorCode values.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.ErrorCode;

import java.util.ArrayList;

public interface EBikeHMIDataParserListener {

  void onReady();
  void onErrorCodeChange(ArrayList<ErrorCode> errorCode);

}
