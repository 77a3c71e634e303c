/*
 * Single callback that hands over one ByPassModeData value.
 */
package com.belleria.ebikeutility.connect.listener;

import com.belleria.ebikeutility.connect.ByPassModeData;

public interface EBikeByPassModeListener {

  void onDataCallback(ByPassModeData data);

}
