/*
 * Single callback that hands over one CANBusAnalysisData value.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.CANBusAnalysisData;

public interface EBikeCANBusAnalysisListener {

  void onDataCallback(CANBusAnalysisData data);
}
