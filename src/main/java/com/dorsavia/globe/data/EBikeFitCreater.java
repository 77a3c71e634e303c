/*
 * Fills the FitCreaterData fields for one track. It sets a fixed product identity and software
 * version, takes the export folder from PathManager, and uses the given ID as trackID.
 */
package com.dorsavia.globe.data;

import com.dorsavia.datamanager.fitconverter.FitCreaterData;
import com.dorsavia.globe.MainApplication;
import com.dorsavia.globe.common.PathManager;

public class EBikeFitCreater extends FitCreaterData {
    public EBikeFitCreater(long fitID) {
        super();
        super.productID = 20017;
        super.productName = "NOZA N1";
        super.softwareVersion = 1;
        super.exportFolderPath = PathManager.getFitStorage(MainApplication.mContext);
        super.trackID = fitID;
    }
}
