package com.dorsavia.datamanager.fitconverter;

/**
 * Called on the main thread with the same data object and the path chosen for the file.
 */
public interface FitCreaterListener
{
	void onResult(FitCreaterData fitCreaterData, String fitFilePath);
}
