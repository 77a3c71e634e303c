/*
 * Mutable settings for one export, read by FitEncode and changed by FitCreater.
 */
package com.dorsavia.datamanager.fitconverter;

public class FitCreaterData
{
	public long trackID;
	public String exportFolderPath;

	@Deprecated
	public String productName;

	@Deprecated
	public int productID;
	public int softwareVersion;
	/**
	 * Fallbacks used when the track's own max heart rate or FTP is -1 or lower.
	 */
	public int userMaxHR = -1;
	public int userFTP = -1;
}
