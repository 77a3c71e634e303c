/*
 * Queues a second set of controller commands on an EbikeBleManager: SPI setup, SPI erase and error
 * requests, bypass mode, firmware update entry, CAN bus analysis and the throttle switch. Each
 * method gets bytes from RequestDataSDK2, tags them with an operation name in an EbikeWriteData
 * and passes them to writeIndications. readThrottleSwitch returns nothing; it only queues a
 * request frame.
 */
package com.belleria.ebikeutility.connect;

import com.dorsavia.datamanager.MyLog;
import com.belleria.ebikeutility.connect.old.EbikeWriteData;

public class BLEDataWriterSDK2 {

	private EbikeBleManager mEbikeBleManager;

	/**
	 * Protected, so only classes in this package or subclasses can create one.
	 */
	protected BLEDataWriterSDK2(EbikeBleManager ebikeBleManager) {
		this.mEbikeBleManager = ebikeBleManager;
	}

	public boolean writeSPIConfig(SPIConfig spiConfig) {
		// A null or invalid config is rejected with false before any bytes are built.
		if (spiConfig == null || !spiConfig.isValid()) {
			return false;
		}
		byte[] cmd = RequestDataSDK2.SPIConfig(spiConfig);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("spiConfig");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
   }

   public void writeSpiError(SPIType spiType) {
		byte[] cmd = RequestDataSDK2.spiError(spiType);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("SpiError");
		mEbikeBleManager.writeIndications(ebikeWriteData);
   }

	/**
	 * The int is passed on without a range check here.
	 */
	public void writeByPasMode(int byPassMode) {
		byte[] cmd = RequestDataSDK2.byPassMode(byPassMode);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("ByPasMode");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

   public void eraseSPI(SPIType spiType) {
		byte[] cmd = RequestDataSDK2.earseSPI(spiType);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("eraseSPI");
		mEbikeBleManager.writeIndications(ebikeWriteData);
   }

   public void openFirmwareUpdateMode(FirmwareUpdateData status) {
		byte[] cmd = RequestDataSDK2.openFirmwareUpdateMode(status);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("openFirmwareUpdateMode");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		// Logged after queuing, so the message marks the hand-off to the manager, not a finished
		// write.
		MyLog.v("FirmwareUpdate", "openFirmwareUpdateMode writeIndications");
   }

   public void setCANBusAnalysis(SwitchStatus status) {
		byte[] cmd = RequestDataSDK2.setCANBusAnalysis(status);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("setCANBusAnalysis");
		mEbikeBleManager.writeIndications(ebikeWriteData);
   }

	public void readThrottleSwitch() {
		byte[] cmd = RequestDataSDK2.readThrottleSwitch();
			EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
			ebikeWriteData.setOpName("readThrottleSwitch");
			mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	public void setThrottleSwitch(SwitchStatus status) {
		byte[] cmd = RequestDataSDK2.setThrottleSwitch(status);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("setThrottleSwitch");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

}
