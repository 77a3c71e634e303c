/*
 * Turns raw ride and rider figures (distance, speed, elevation, weight, height, temperature) into
 * DataUnitFormat records holding a rounded number, a localized unit label, an English unit label
 * and a combined display string. The getDynamic* methods ask getCurrentUnit, which reads the
 * bike's reported measurement system on every call, and pick either a metric formatter or an
 * imperial convertM2I_* formatter; the convertI2M_* methods go the other way. All arithmetic ends
 * in roundValue, and every label is read through the Context stored by the first getInstance call.
 * Because that Context and the instance are static, the first caller's Context serves every later
 * caller.
 */
package com.dorsavia.globe.dataunit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorsavia.globe.R;
import com.belleria.ebikeutility.connect.EBikeManager;
import com.belleria.ebikeutility.connect.Measurement;

import java.util.Locale;

public class DataUnitConvert {
    public static String TAG = DataUnitConvert.class.getSimpleName();

    private static final String PREF_FILE_PROPERTY_LIST = "property_list";
    private static final String PREF_KEY_UNIT = "System_Settings_Unit";
    private static final String PREF_VALUE_UNIT_IMPERIAL = "英制";
    // include code | ignore security | restricted
    private static final int PREF_MODE_ALL = 7;


    /**
     * Filled by init only when the app runs under the one package name it checks; otherwise, or
     * when the other package cannot be found, it stays null.
     */
    private static Context APP_ACER_CONTEXT = null;
    /**
     * Set once, on the first getInstance call, and used for every string lookup; later getInstance
     * calls do not replace it even when given a different Context.
     */
    private static Context APP_CONTEXT = null;
    private static DataUnitConvert DATA_UNIT_CONVERT = null;

    /**
     * Forward conversions multiply by these factors and reverse ones divide by the same factor, so
     * a round trip returns the input up to rounding; km and km/h share one value because a
     * distance ratio is also a speed ratio.
     */
    private static double CONVERT_VALUE_KM_MI = 0.62137;
    private static double CONVERT_VALUE_KMH_MIH = 0.62137;
    private static double CONVERT_VALUE_M_FT = 3.28083;
    private static double CONVERT_VALUE_KG_LB = 2.20462;
    private static double CONVERT_VALUE_CM_INCH = 0.3937;

    /**
     * Creates the single instance lazily; the Context argument matters only on the first call,
     * which also runs init, and is ignored afterwards.
     */
    public static DataUnitConvert getInstance(Context context){
        if(DATA_UNIT_CONVERT == null){
            DATA_UNIT_CONVERT = new DataUnitConvert();
            APP_CONTEXT=context;
            // init reads APP_CONTEXT, so it has to run after the assignment above.
            init();
        }
        return DATA_UNIT_CONVERT;
    }

    private DataUnitConvert() {
    }

    static boolean mUnitChecked = false;
    static boolean mUnit = false;

    /**
     * Only when the running package matches the name below does it try to open a Context for a
     * second package, passing PREF_MODE_ALL as the flags; if that package is absent the exception
     * is logged and start-up continues with APP_ACER_CONTEXT null.
     */
    private static void init(){
        String pkg = APP_CONTEXT.getPackageName();
        if (pkg.equals("x5_plus.android.com.x5_plus")){
            try{
                APP_ACER_CONTEXT = APP_CONTEXT.createPackageContext("x5.settings",PREF_MODE_ALL);
            }catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * The input is kilometres: it is never divided by 1000.
     * Compare getDynamicDistance, which takes metres.
     */
    public DataUnitFormat getDynamicKM (double distanceKM, int scale) {
        DataUnitFormat du = new DataUnitFormat();
        // A negative distance yields blank strings, while value keeps the raw, unrounded input.
        if (distanceKM < 0) {
            du.value = distanceKM;
            du.displayValue = "";
            du.displayUnit = "";
            du.displayUnitEN = "";
            du.display = "";
        } else {
            // Example: 12.345 km at scale 1 in imperial gives 12.345 × 0.62137 = 7.6708, rounded
            // to 7.7 mi; in metric it gives 12.3 km.
            if (getCurrentUnit()) {
                du.value = convertKM2MI(distanceKM, scale);
                du.displayUnit = APP_CONTEXT.getString(R.string.unit_mi);
                du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_en);
            } else {
                du.value = roundValue(distanceKM, scale);
                du.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
                du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
            }
            // With scale 0 the rounded double is cast to int so the text reads "8" rather than
            // "8.0"; any other scale uses Double.toString, so a negative scale, which roundValue
            // treats like 0, still prints "8.0".
            if(scale == 0){
                du.displayValue = String.valueOf((int)du.value);
            } else {
                du.displayValue = String.valueOf(du.value);
            }
            du.display = du.displayValue + du.displayUnit;
        }
        return du;
    }

    /**
     * Input is already in km/h, so nothing is divided by 1000 here; 25 km/h at scale 0 becomes 16
     * mph (25 × 0.62137 = 15.53) or stays 25 km/h.
     */
    public DataUnitFormat getDynamicKMH (double kmh, int scale) {
        DataUnitFormat du = new DataUnitFormat();

        if (getCurrentUnit()) {
            du.value = convertKmh2MileH(kmh, scale);
            du.displayUnit = APP_CONTEXT.getString(R.string.unit_mi_h);
            du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mph_en);
        } else {
            du.value = roundValue(kmh, scale);
            du.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
            du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_kph_en);
        }
        if(scale == 0){
            du.displayValue = String.valueOf((int)du.value);
        } else {
            du.displayValue = String.valueOf(du.value);
        }
        du.display = du.displayValue + du.displayUnit;
        return du;
    }

    /**
     * Both branches divide the input by 1000, so it is read as metres per hour: 18500 gives 18.5
     * km/h, or 11.5 mph at scale 1 through convertMh2MileH.
     */
    public DataUnitFormat getDynamicSpeed (double speedM, int scale) {
        // This is the same object as this, because the constructor is private and the singleton
        // already exists whenever an instance method runs.
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        if(getCurrentUnit()) {
            return du.convertM2I_Speed(speedM, scale);
        } else {
            return du.getSpeedKmH(speedM, scale);
        }
    }

    /**
     * Takes metres; negative input gives blank text in both branches, as getDistanceKM and
     * convertM2I_Distance each check for it.
     */
    public DataUnitFormat getDynamicDistance (double distanceM, int scale) {
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        Log.d(TAG, "getCurrentUnit(): "+getCurrentUnit());
        if(getCurrentUnit()) {
            return du.convertM2I_Distance(distanceM, scale);
        } else {
            return du.getDistanceKM(distanceM, scale);
        }
    }

    /**
     * Takes metres and, unlike the distance methods, formats negative values normally: -12 m at
     * scale 0 shows as -39 ft (-39.37 rounded).
     */
    public DataUnitFormat getDynamicM (double elev, int scale) {
        DataUnitFormat du = new DataUnitFormat();
        if (getCurrentUnit()) {
            du.value = convertM2FT(elev, scale);
            du.displayUnit = APP_CONTEXT.getString(R.string.unit_ft);
            du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_ft_en);
        } else {
            du.value = roundValue(elev, scale);
            du.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
            du.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        }
        if(scale == 0){
            du.displayValue = String.valueOf((int)du.value);
        } else {
            du.displayValue = String.valueOf(du.value);
        }
        du.display = du.displayValue + du.displayUnit;
        return du;
    }

    /**
     * Yields the same fields as getDynamicM, reached through getElevationM or convertM2I_Elevation
     * instead of inline code.
     */
    public DataUnitFormat getDynamicElevation (double elev, int scale) {
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        if(getCurrentUnit()) {
            return du.convertM2I_Elevation(elev, scale);
        } else {
            return du.getElevationM(elev, scale);
        }
    }

    /**
     * The scale argument is not passed on; both branches round to one decimal, so 70 kg becomes
     * 70.0 kg or 154.3 lb (70 × 2.20462 = 154.32).
     */
    public DataUnitFormat getDynamicWeight (double weight, int scale) {
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        if(getCurrentUnit()) {
            return du.convertM2I_Weight(weight, 1);
        } else {
            return du.getWeightKg(weight, 1);
        }
    }

    /**
     * Scale is not passed on and rounding is to whole units; in imperial mode the display field
     * becomes a feet-and-inches string rather than value plus unit.
     */
    public DataUnitFormat getDynamicHeight (int height, int scale) {
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        if(getCurrentUnit()) {
            return du.convertM2I_Height(height, 0);
        } else {
            return du.getHeightCM(height, 0);
        }
    }

    /**
     * Always metric and always rounded to whole millimetres, whatever the current unit or the
     * scale argument.
     */
    public DataUnitFormat getDynamicHeightMM (int height, int scale) {
        DataUnitConvert du = DataUnitConvert.getInstance(APP_CONTEXT);
        return du.getHeightMM(height, 0);
    }

    /**
     * Example: 12345 m at scale 1 gives 12.345 km, rounded to 12.3; for negative input value still
     * carries the rounded kilometre figure while every string is blank.
     */
    public DataUnitFormat getDistanceKM(double distanceM, int scale) {
        double distance = distanceM /1000;
        double roundDistanceKM = roundValue(distance, scale);
        DataUnitFormat doubleUnit = new DataUnitFormat();
        if (distanceM < 0) {
            doubleUnit.value = roundDistanceKM;
            doubleUnit.displayValue = "";
            doubleUnit.displayUnit = "";
            doubleUnit.displayUnitEN = "";
            doubleUnit.display = "";
         } else {
            doubleUnit.value = roundDistanceKM;
            if(scale == 0){
                doubleUnit.displayValue = String.valueOf((int) doubleUnit.value);
            } else {
                doubleUnit.displayValue = String.valueOf(doubleUnit.value);
            }
            doubleUnit.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
            doubleUnit.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
            doubleUnit.display = doubleUnit.displayValue + doubleUnit.displayUnit;
        }
        return doubleUnit;
    }


    /**
     * Only rounds; the input is taken to be in metres already.
     */
    public DataUnitFormat getElevationM(double elevation, int scale) {
        DataUnitFormat elevationM = new DataUnitFormat();
        elevationM.value = roundValue(elevation, scale);

        if(scale == 0){
            elevationM.displayValue = String.valueOf((int)elevationM.value);
        } else {
            elevationM.displayValue = String.valueOf(elevationM.value);
        }
        elevationM.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
        elevationM.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        elevationM.display = elevationM.displayValue + elevationM.displayUnit;
        return elevationM;
    }


    /**
     * The input is divided by 1000 before rounding, so it is read as metres per hour: 25000
     * becomes 25 km/h.
     */
    public DataUnitFormat getSpeedKmH(double speedKmH, int scale) {
        speedKmH = speedKmH / 1000;
        double roundSpeedKmH = roundValue(speedKmH, scale);
        DataUnitFormat speedKmHDoubleUnit = new DataUnitFormat();
        speedKmHDoubleUnit.value = roundSpeedKmH;

        if(scale == 0){
            speedKmHDoubleUnit.displayValue = String.valueOf((int)speedKmHDoubleUnit.value);
        } else {
            speedKmHDoubleUnit.displayValue = String.valueOf(speedKmHDoubleUnit.value);
        }
        speedKmHDoubleUnit.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
        speedKmHDoubleUnit.displayUnitEN = APP_CONTEXT.getString(R.string.unit_kph_en);
        speedKmHDoubleUnit.display = speedKmHDoubleUnit.displayValue + speedKmHDoubleUnit.displayUnit;
        return speedKmHDoubleUnit;
    }


    /**
     * Only rounds; the value is taken as kilograms and labelled with the weight_unit strings.
     */
    public DataUnitFormat getWeightKg(double weight, int scale) {
        DataUnitFormat weightKg = new DataUnitFormat();
        weightKg.value = roundValue(weight, scale);

        if(scale == 0){
            weightKg.displayValue = String.valueOf((int)weightKg.value);
        } else {
            weightKg.displayValue = String.valueOf(weightKg.value);
        }
        weightKg.displayUnit = APP_CONTEXT.getString(R.string.weight_unit);
        weightKg.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_en);
        weightKg.display = weightKg.displayValue + weightKg.displayUnit;
        return weightKg;
    }


    public DataUnitFormat getHeightCM(double height, int scale) {
        DataUnitFormat heightCM = new DataUnitFormat();
        heightCM.value = roundValue(height, scale);

        if(scale == 0){
            heightCM.displayValue = String.valueOf((int)heightCM.value);
        } else {
            heightCM.displayValue = String.valueOf(heightCM.value);
        }
        heightCM.displayUnit = APP_CONTEXT.getString(R.string.height_unit);
        heightCM.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_en);
        heightCM.display = heightCM.displayValue + heightCM.displayUnit;
        return heightCM;
    }


    /**
     * The localized and English unit fields both come from the same size_unit string.
     */
    public DataUnitFormat getHeightMM(double height, int scale) {
        DataUnitFormat heightMM = new DataUnitFormat();
        heightMM.value = roundValue(height, scale);

        if(scale == 0){
            heightMM.displayValue = String.valueOf((int)heightMM.value);
        } else {
            heightMM.displayValue = String.valueOf(heightMM.value);
        }
        heightMM.displayUnit = APP_CONTEXT.getString(R.string.size_unit);
        heightMM.displayUnitEN = APP_CONTEXT.getString(R.string.size_unit);
        heightMM.display = heightMM.displayValue + heightMM.displayUnit;
        return heightMM;
    }



    /**
     * Metres to miles: 5000 m at scale 2 is 5 km, then 5 × 0.62137 = 3.10685, rounded to 3.11; for
     * negative input value holds the unrounded kilometre figure, not miles, and the strings are
     * blank.
     */
    public DataUnitFormat convertM2I_Distance(double distanceM, int scale) {
        double distanceKM = distanceM /1000;
        Log.d(TAG, "distanceM "+ distanceM);
        DataUnitFormat distanceMile = new DataUnitFormat();

        if (distanceM < 0) {
            distanceMile.value = distanceKM;
            distanceMile.displayValue = "";
            distanceMile.displayUnit = "";
            distanceMile.displayUnitEN = "";
            distanceMile.display = "";
        }else {
            distanceMile.value = convertKM2MI(distanceKM, scale);
            if(scale == 0){
                distanceMile.displayValue = String.valueOf((int)distanceMile.value);
            } else {
                distanceMile.displayValue = String.valueOf(distanceMile.value);
            }
            distanceMile.displayUnit = APP_CONTEXT.getString(R.string.unit_mi);
            distanceMile.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mi_en);
            distanceMile.display = distanceMile.displayValue + distanceMile.displayUnit;
        }
        return distanceMile;
    }


    /**
     * Divides by the km-to-mile factor: 10 mi at scale 1 gives 16.0934, shown as 16.1 km.
     */
    public DataUnitFormat convertI2M_Distance(double distanceMile, int scale) {
        DataUnitFormat distanceKM = new DataUnitFormat();
        distanceKM.value = convertMI2KM(distanceMile, scale);

        if(scale == 0){
            distanceKM.displayValue = String.valueOf((int)distanceKM.value);
        } else {
            distanceKM.displayValue = String.valueOf(distanceKM.value);
        }
        distanceKM.displayUnit = APP_CONTEXT.getString(R.string.unit_km);
        distanceKM.displayUnitEN = APP_CONTEXT.getString(R.string.unit_km_en);
        distanceKM.display = distanceKM.displayValue + distanceKM.displayUnit;
        return distanceKM;
    }


    /**
     * Example: 100 m at scale 0 gives 328.083, shown as 328 ft.
     */
    public DataUnitFormat convertM2I_Elevation(double elevationM, int scale) {
        DataUnitFormat elevationFT = new DataUnitFormat();
        elevationFT.value = convertM2FT(elevationM, scale);

        if(scale == 0){
            elevationFT.displayValue = String.valueOf((int)elevationFT.value);
        } else {
            elevationFT.displayValue = String.valueOf(elevationFT.value);
        }
        elevationFT.displayUnit = APP_CONTEXT.getString(R.string.unit_ft);
        elevationFT.displayUnitEN = APP_CONTEXT.getString(R.string.unit_ft_en);
        elevationFT.display = elevationFT.displayValue + elevationFT.displayUnit;
        return elevationFT;
    }


    /**
     * Inverse of convertM2I_Elevation: 328 ft at scale 1 gives 99.975, rounded to 100.0 m.
     */
    public DataUnitFormat convertI2M_Elevation(double elevationFT, int scale) {
        DataUnitFormat elevationM = new DataUnitFormat();
        elevationM.value = convertFT2M(elevationFT, scale);

        if(scale == 0){
            elevationM.displayValue = String.valueOf((int)elevationM.value);
        } else {
            elevationM.displayValue = String.valueOf(elevationM.value);
        }
        elevationM.displayUnit = APP_CONTEXT.getString(R.string.unit_m);
        elevationM.displayUnitEN = APP_CONTEXT.getString(R.string.unit_m_en);
        elevationM.display = elevationM.displayValue + elevationM.displayUnit;
        return elevationM;
    }


    /**
     * Example: 80 kg at scale 0 gives 176.37, shown as 176 lb.
     */
    public DataUnitFormat convertM2I_Weight(double weightKg, int scale) {
        DataUnitFormat weightLB = new DataUnitFormat();
        weightLB.value = convertKG2LB(weightKg, scale);

        if(scale == 0){
            weightLB.displayValue = String.valueOf((int)weightLB.value);
        } else {
            weightLB.displayValue = String.valueOf(weightLB.value);
        }
        weightLB.displayUnit = APP_CONTEXT.getString(R.string.weight_unit_lb);
        weightLB.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_lb_en);
        weightLB.display = weightLB.displayValue + weightLB.displayUnit;
        return weightLB;
    }


    /**
     * Divides by the same factor: 176 lb at scale 1 gives 79.83 kg, shown as 79.8.
     */
    public DataUnitFormat convertI2M_Weight(double weightLB, int scale) {
        DataUnitFormat weightKg = new DataUnitFormat();
        weightKg.value = convertLB2KG(weightLB, scale);

        if(scale == 0){
            weightKg.displayValue = String.valueOf((int)weightKg.value);
        } else {
            weightKg.displayValue = String.valueOf(weightKg.value);
        }
        weightKg.displayUnit = APP_CONTEXT.getString(R.string.weight_unit);
        weightKg.displayUnitEN = APP_CONTEXT.getString(R.string.weight_unit_en);
        weightKg.display = weightKg.displayValue + weightKg.displayUnit;
        return weightKg;
    }


    /**
     * The text uses the unrounded inch count: 175 cm × 0.3937 = 68.90 in, so value is 69 at scale
     * 0 while displayValue is the truncated 68 and display is 5'8'' (68 / 12 gives 5 feet, 68 % 12
     * gives 8 inches).
     */
    public DataUnitFormat convertM2I_Height(int heightCM, int scale) {
        double heightINCH  = convertCM2Inch(heightCM);
        double heightFeet  = heightINCH/12;

        DataUnitFormat heightInch = new DataUnitFormat();
        heightInch.value = roundValue(heightINCH, scale);

        if(scale == 0){
            heightInch.displayValue = String.valueOf((int)heightINCH);
        } else {
            heightInch.displayValue = String.valueOf(heightINCH);
        }
        heightInch.displayUnit = APP_CONTEXT.getString(R.string.height_unit_inch);
        heightInch.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_inch_en);
        // The int cast binds tighter than %, so the remainder is taken of the truncated inch
        // count; displayUnit is not appended here.
        heightInch.display = String.format(Locale.getDefault(), "%d'%d''",
                (int) heightFeet, (int) heightINCH % 12);

        return heightInch;
    }


    /**
     * Example: 69 in at scale 0 gives 69 / 0.3937 = 175.26, shown as 175 cm.
     */
    public DataUnitFormat convertI2M_Height(double heightInch, int scale) {
        DataUnitFormat heightCM = new DataUnitFormat();
        heightCM.value = convertInch2CM(heightInch, scale);

        if(scale == 0){
            heightCM.displayValue = String.valueOf((int)heightCM.value);
        } else {
            heightCM.displayValue = String.valueOf(heightCM.value);
        }
        heightCM.displayUnit = APP_CONTEXT.getString(R.string.height_unit);
        heightCM.displayUnitEN = APP_CONTEXT.getString(R.string.height_unit_en);
        heightCM.display = heightCM.displayValue + heightCM.displayUnit;
        return heightCM;
    }


    public DataUnitFormat convertM2I_Speed(double speedMeter, int scale) {
        DataUnitFormat speedMi = new DataUnitFormat();
        speedMi.value = convertMh2MileH(speedMeter, scale);

        if(scale == 0){
            speedMi.displayValue = String.valueOf((int)speedMi.value);
        } else {
            speedMi.displayValue = String.valueOf(speedMi.value);
        }
        speedMi.displayUnit = APP_CONTEXT.getString(R.string.unit_mi_h);
        speedMi.displayUnitEN = APP_CONTEXT.getString(R.string.unit_mph_en);
        speedMi.display = speedMi.displayValue + speedMi.displayUnit;

        return speedMi;


    }


    /**
     * Takes mph and divides by the shared factor: 16 mph at scale 1 is 25.7495, shown as 25.7
     * km/h.
     */
    public DataUnitFormat convertI2M_Speed(double speedMi, int scale) {
        DataUnitFormat speedKm = new DataUnitFormat();
        speedKm.value = convertMileH2Kmh(speedMi, scale);

        if(scale == 0){
            speedKm.displayValue = String.valueOf((int)speedKm.value);
        } else {
            speedKm.displayValue = String.valueOf(speedKm.value);
        }
        speedKm.displayUnit = APP_CONTEXT.getString(R.string.unit_km_h);
        speedKm.displayUnitEN = APP_CONTEXT.getString(R.string.unit_kph_en);
        speedKm.display = speedKm.displayValue + speedKm.displayUnit;



        return speedKm;
    }


    /**
     * Celsius to Fahrenheit as C × 1.8 + 32: 20 gives 68, and -40 maps to itself.
     */
    public DataUnitFormat convertM2I_Temperature(double temperature, int scale) {
        DataUnitFormat fahrenheitTemperature = new DataUnitFormat();
        fahrenheitTemperature.value = roundValue((temperature*1.8+ 32),scale);

        if(scale == 0){
            fahrenheitTemperature.displayValue = String.valueOf((int)fahrenheitTemperature.value);
        } else {
            fahrenheitTemperature.displayValue = String.valueOf(fahrenheitTemperature.value);
        }
        fahrenheitTemperature.displayUnit = APP_CONTEXT.getString(R.string.unit_fahrenheit);
        fahrenheitTemperature.displayUnitEN = APP_CONTEXT.getString(R.string.unit_fahrenheit_en);
        fahrenheitTemperature.display = fahrenheitTemperature.displayValue + fahrenheitTemperature.displayUnit;
        return fahrenheitTemperature;
    }


    /**
     * The 5/9 ratio is computed in float and widened to double, so 212 gives about 100.0000048
     * before rounding and 100.0 at scale 1.
     */
    public DataUnitFormat convertI2M_Temperature(double fahrenheitTemperature, int scale) {
        DataUnitFormat temperature = new DataUnitFormat();
        temperature.value = roundValue(((fahrenheitTemperature-32)*(5.0f/9.0f)),scale);

        if(scale == 0){
            temperature.displayValue = String.valueOf((int)temperature.value);
        } else {
            temperature.displayValue = String.valueOf(temperature.value);
        }
        temperature.displayUnit = APP_CONTEXT.getString(R.string.unit_celsius);
        temperature.displayUnitEN = APP_CONTEXT.getString(R.string.unit_celsius_en);
        temperature.display = temperature.displayValue + temperature.displayUnit;
        return temperature;
    }


    /**
     * Each helper applies one factor and then roundValue; convertCM2Inch alone skips rounding.
     */
    public double convertKM2MI(double km, int scale) {
        double value = (km*CONVERT_VALUE_KM_MI);
        return roundValue(value, scale);
    }


    public double convertMI2KM(double mi, int scale) {
        double value = (mi/CONVERT_VALUE_KM_MI);
        return roundValue(value, scale);
    }


    public double convertM2FT(double meter, int scale) {
        double value = (meter*CONVERT_VALUE_M_FT);
        return roundValue(value, scale);
    }


    public double convertFT2M(double ft, int scale) {
        double value = (ft/CONVERT_VALUE_M_FT);
        return roundValue(value, scale);
    }


    public double convertKG2LB(double kg, int scale) {
        double value = (kg*CONVERT_VALUE_KG_LB);
        return roundValue(value, scale);
    }


    /**
     * Returns the raw product with no rounding, which lets convertM2I_Height split the exact inch
     * count into feet and inches.
     */
    public double convertCM2Inch(double cm) {
        return (cm*CONVERT_VALUE_CM_INCH);
    }


    public double convertInch2CM(double inch, int scale) {
        double value = (inch/CONVERT_VALUE_CM_INCH);
        return roundValue(value, scale);
    }


    public double convertLB2KG(double lb, int scale) {
        double value = (lb/CONVERT_VALUE_KG_LB);
        return roundValue(value, scale);
    }


    public double convertKmh2MileH(double kmh, int scale) {
        double value = (kmh*CONVERT_VALUE_KMH_MIH);
        return roundValue(value, scale);
    }

    /**
     * Divides by 1000 first so a metres-per-hour value becomes km/h before the mile factor: 10000
     * gives 6.2137, or 6.2 at scale 1.
     */
    public double convertMh2MileH(double mh, int scale) {
        double value = ((mh/1000)*CONVERT_VALUE_KMH_MIH);
        return roundValue(value, scale);
    }


    public double convertMileH2Kmh(double mih, int scale) {
        double value = (mih/CONVERT_VALUE_KMH_MIH);
        return roundValue(value, scale);
    }


    /**
     * Scale 0 or below rounds to a whole number; otherwise it multiplies by 10^scale, rounds and
     * divides back, so 7.6708 at scale 1 becomes round(76.708) = 77, then 7.7. Math.round rounds
     * halves upward, so -2.5 becomes -2.
     */
    private double roundValue(double value, int scale) {
        if(scale <= 0){
            value = Math.round(value);
        } else {
            double factor = Math.pow(10, scale);
            value = Math.round(value * factor) / factor;
        }
        return value;
    }


    /**
     * Returns only the unit label for the current system, converting nothing; mm always gets the
     * metric label, and a null type makes the switch throw NullPointerException.
     */
    public String getDisplayUnit(UnitType type) {
        switch (type) {
            case km:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.unit_mi) : APP_CONTEXT.getString(R.string.unit_km);
            case km_h:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.unit_mi_h) : APP_CONTEXT.getString(R.string.unit_km_h);
            case meter:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.unit_ft) : APP_CONTEXT.getString(R.string.unit_m);
            case kg:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.weight_unit_lb) : APP_CONTEXT.getString(R.string.weight_unit);
            case cm:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.height_unit_inch) : APP_CONTEXT.getString(R.string.height_unit);
            case temperature:
                return getCurrentUnit()? APP_CONTEXT.getString(R.string.unit_fahrenheit) : APP_CONTEXT.getString(R.string.unit_celsius);
            case mm:
                return APP_CONTEXT.getString(R.string.size_unit);
            default:
                return "";
        }
    }

    // true when the bike reports imperial units
    public boolean getCurrentUnit() {
        // Read afresh on every call, so every formatter follows a unit change reported by the bike
        // at once; a missing measurement counts as metric.
        Measurement measurement = EBikeManager.getInstance().getEBikeParser().bikeStatus.measurement;
        return measurement != null && measurement == Measurement.Imperial;
    }




}
