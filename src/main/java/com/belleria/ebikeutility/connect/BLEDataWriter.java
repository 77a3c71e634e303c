/*
 * Turns bike settings and actions into command frames and queues them on the shared
 * EbikeBleManager. Each public method builds bytes with RequestData, wraps them in an
 * EbikeWriteData tagged with an operation name, and passes that to writeIndications. The methods
 * that return boolean report false and queue nothing when the builder returns null or the input is
 * out of range. The class keeps no state besides the manager, so the calls can come in any order.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.ebikeutility.connect.old.EbikeWriteData;

public abstract class BLEDataWriter {

	/**
	 * Package-visible, so subclasses and classes in this package share the manager the commands
	 * are queued on.
	 */
	EbikeBleManager mEbikeBleManager;

	public BLEDataWriter(EbikeBleManager ebikeBleManager) {
		this.mEbikeBleManager = ebikeBleManager;
	}

	public void writeAssistMode(int data) {
		byte[] assistMode = RequestData.assistMode(data);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(assistMode);
		ebikeWriteData.setOpName("AssistMode");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	public boolean writeWheelCircumference(int wheelSize) {
		byte[] wheel_circumference = RequestData.wheel_circumference(wheelSize);
		if (wheel_circumference == null) {
			return false;
		}
		EbikeWriteData ebikeWriteData = new EbikeWriteData(wheel_circumference);
		ebikeWriteData.setOpName("wheelCirsumference");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
	}

	public boolean writeLockKey(long key) {
		byte[] keyValue = RequestData.lockkey(key);
		if (keyValue == null) {
			return false;
		}
		EbikeWriteData ebikeWriteData = new EbikeWriteData(keyValue);
		ebikeWriteData.setOpName("lockkey");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
	}

	public boolean writeCheckKey(long key) {
		// The frame is built once for the null check and again for the write, so checkkey runs
		// twice per call.
		if (RequestData.checkkey(key) == null) {
			return false;
		}
		EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestData.checkkey(key));
		ebikeWriteData.setOpName("checkkey");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
	}

	public void writeClearKey() {
		EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestData.clearkey());
		ebikeWriteData.setOpName("clearkey");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	public void writeMainLight(int level) {
		byte[] cmd = RequestData.mainLight(level);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("MainLight");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	public void writeEbikePowerOff() {
		EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestData.powerOff());
		ebikeWriteData.setOpName("PowerOff");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	public boolean writeEbikeAutoPowerOff(long seconds) {
		byte[] cmd = RequestData.autoPowerOff(seconds);
		if (cmd == null) {
			return false;
		}
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("AutoPowerOff");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
	}

	public void writeSuspendResume(SuspendResumeStatus status) {
		// Sends the enum's value field, so the frame carries that number rather than the ordinal.
		byte[] cmd = RequestData.suspend_resume(status.value);
		EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		ebikeWriteData.setOpName("SuspendResume");
		mEbikeBleManager.writeIndications(ebikeWriteData);
	}

	/**
	 * Sends the page11_28 frame through resumeTask rather than writeIndications; being private,
	 * only this class can trigger it.
	 */
	private void writeResumeTask() {
		EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestData.page11_28());
		ebikeWriteData.setOpName("page11_28");
		mEbikeBleManager.resumeTask(ebikeWriteData);
	}

	public boolean writeSensitivity(int sensitivity) {
		// Accepts 0 to 100 inclusive; 101 or -1 returns false before any frame is built.
		if (sensitivity > 100 || sensitivity < 0) {
			return false;
		}
		EbikeWriteData ebikeWriteData = new EbikeWriteData(RequestData.sensitivity(sensitivity));
		ebikeWriteData.setOpName("Sensitivity");
		mEbikeBleManager.writeIndications(ebikeWriteData);
		return true;
	}

	public void writeUnitsOfMeasure(Measurement unitsType) {
		 byte[] cmd = RequestData.unitsOfMeasure(unitsType);
		 EbikeWriteData ebikeWriteData = new EbikeWriteData(cmd);
		 ebikeWriteData.setOpName("UnitsOfMeasure");
		 mEbikeBleManager.writeIndications(ebikeWriteData);
	}
}
