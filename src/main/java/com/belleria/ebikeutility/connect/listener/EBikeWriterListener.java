/*
 * Signals writer readiness; onComplete pairs a WriteCommandType with a WriteCommandStatus, naming
 * which write ended and how.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.WriteCommandStatus;
import com.belleria.ebikeutility.connect.WriteCommandType;

public interface EBikeWriterListener {

  void onReady();

  void onComplete(WriteCommandType commandType, WriteCommandStatus commandStatus);

}
