package com.dorsavia.datamanager.fitconverter;

/**
 * Called on the main thread with the same data object and the path chosen for the file, or null
 * when the file could not be opened.
 */
public interface FitCreaterListener
{
	void onResult(FitCreaterData fitCreaterData, String fitFilePath);
}
