/*
 * Plain holder for controller, motor and battery error numbers plus a list of ErrorCode values.
 */
package com.belleria.ebikeutility.connect;

import java.util.ArrayList;

public class ErrorReport {
    public Integer controllerErrorCode;
    public Integer motorErrorCode;
    public Integer batteryErrorCode;
    public ArrayList<ErrorCode> errorCodeArrayList = new ArrayList<>();
}
