/*
 * Meteo holds one weather reading and turns its raw fields into what the screens show: image
 * resource ids for the condition icon, the moon phase and the background, localized labels, and
 * text for wind, temperatures, sunshine and times. The prefix of ICON picks the icon, the label
 * and the background family. isNuit compares the device clock with SUNRISE and SUNSET, and
 * getBackground and getBackgroundImage use it to choose night variants. Temperatures are stored in
 * hundredths of a degree Fahrenheit and wind in hundredths of a mph. Each getter converts the
 * value on demand through MyRound, so no converted value is kept.
 */
package ovh.sauzanaprod.objet;

import android.content.Context;

import com.obtalin.ravenesslibrary.divers.MyDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ovh.sauzanaprod.meteocanada.R;

/**
 * Meteo contient les donnees d'un objet meteo
 */
public class Meteo {
    /**
     * Parsed as "yyyy-MM-dd H:m:s" by getToday and getHour, and as "yyyy-MM-dd" by getLibelleJour
     * and getNumMois. When it is empty, the date getters return "" without parsing.
     */
    public String DATE = "";
    public int DIRECTION_VENT = 0;
    /**
     * Full timestamps "yyyy-MM-dd HH:mm:ss", read in the default time zone by isNuit, getSunrise
     * and getSunset.
     */
    public String SUNRISE = "";
    public String SUNSET = "";
    public String PRECIPITATION = "0";
    public String HUMIDITY = "0";
    public String UV_INDEX = "0";

    /**
     * Matched only by prefix with startsWith, so an empty ICON matches no branch and every getter
     * falls back to its default.
     */
    private String ICON = "";
    /**
     * Cloud cover in percent; getTextSun reports 100 minus this value.
     */
    private int CLOUDS = 0;
    /**
     * Expected to run from 0 to 100; getRessourceMoonPhase maps values outside that range to
     * moon_phase1.
     */
    private int MOON_PHASE = 0;
    private int TEMPERATURE_RESSENTI = 0;
    /**
     * Hundredths of a degree Fahrenheit, as are the three other temperature fields, so 7250 means
     * 72.5 °F.
     */
    private int TEMPERATURE = 0;
    private int TEMPERATURE_MIN = 0;
    private int TEMPERATURE_MAX = 0;
    private int VENT = 0;
    /**
     * Holds the last pick of getBackgroundImage and is overwritten on every call.
     */
    private int backgroundImage = 0;



    public Meteo() {
    }


    /**
     * getRessourceIcon Retourne l'icone meteo selon les valeurs
     * @return int resid
     */
    public int getRessourceIcon(){
        // Because matching uses startsWith, a value such as "rain-heavy" still maps to the rain
        // icon. Any unknown value gets the clear-day icon.
        int resid;

            if(ICON.startsWith("clear-day")){
                resid = R.mipmap.clear_day;
            } else if(ICON.startsWith("clear-night")){
                resid = R.mipmap.clear_night;
            } else if(ICON.startsWith("cloudy")){
                resid = R.mipmap.cloudy;
            } else if(ICON.startsWith("fog")){
                resid = R.mipmap.fog;
            } else if(ICON.startsWith("partly-cloudy-day")){
                resid = R.mipmap.partly_cloudy_day;
              } else if(ICON.startsWith("partly-cloudy-night")){
                resid = R.mipmap.partly_cloudy_night;
            } else if(ICON.startsWith("rain")){
                resid = R.mipmap.rain;
            } else if(ICON.startsWith("sleet")){
                resid = R.mipmap.sleet;
            } else if(ICON.startsWith("snow")){
                resid = R.mipmap.snow;
            } else if(ICON.startsWith("tornado")){
                resid = R.mipmap.tornado;
            } else if(ICON.startsWith("wind")){
                resid = R.mipmap.wind;
            } else if(ICON.startsWith("thunderstorm")){
                resid = R.mipmap.thunderstorm;
            } else if(ICON.startsWith("hail")){
                resid = R.mipmap.hail;
            } else {
                resid = R.mipmap.clear_day;
            }

            return resid;
    }

    /**
     * getRessourceMoonPhase retourne l'image de la phase de lune selon MOON_PHASE (0 a 100)
     * @return int resid
     */
    public int getRessourceMoonPhase(){
        // The thresholds walk moon_phase27 down to moon_phase2 as the value rises. For example, 60
        // fails every test up to phase<59 and stops at phase<63, giving moon_phase11. Only the
        // value 50 reaches moon_phase14. Negative values and values above 100 both give
        // moon_phase1.
        int phase = MOON_PHASE;
        int resid;

        if(phase<1){
            resid = R.mipmap.moon_phase1;
        }else if(phase<4){
            resid = R.mipmap.moon_phase27;
        }else if(phase<7){
            resid = R.mipmap.moon_phase26;
        }else if(phase<11) {
            resid = R.mipmap.moon_phase25;
        }else if(phase<15) {
            resid = R.mipmap.moon_phase24;
        }else if(phase<19) {
            resid = R.mipmap.moon_phase23;
        }else if(phase<22) {
            resid = R.mipmap.moon_phase22;
        }else if(phase<26) {
            resid = R.mipmap.moon_phase21;
        }else if(phase<30) {
            resid = R.mipmap.moon_phase20;
        }else if(phase<33) {
            resid = R.mipmap.moon_phase19;
        }else if(phase<37) {
            resid = R.mipmap.moon_phase18;
        }else if(phase<41) {
            resid = R.mipmap.moon_phase17;
        }else if(phase<45) {
            resid = R.mipmap.moon_phase16;
        }else if(phase<50) {
            resid = R.mipmap.moon_phase15;
        }else if(phase<51) {
            resid = R.mipmap.moon_phase14;
        }else if(phase<56) {
            resid = R.mipmap.moon_phase13;
        }else if(phase<59) {
            resid = R.mipmap.moon_phase12;
        }else if(phase<63) {
            resid = R.mipmap.moon_phase11;
        }else if(phase<67) {
            resid = R.mipmap.moon_phase10;
        }else if(phase<70) {
            resid = R.mipmap.moon_phase9;
        }else if(phase<74) {
            resid = R.mipmap.moon_phase8;
        }else if(phase<78) {
            resid = R.mipmap.moon_phase7;
        }else if(phase<81) {
            resid = R.mipmap.moon_phase6;
        }else if(phase<85) {
            resid = R.mipmap.moon_phase5;
        }else if(phase<89) {
            resid = R.mipmap.moon_phase4;
        }else if(phase<95) {
            resid = R.mipmap.moon_phase3;
        }else if(phase<=100) {
            resid = R.mipmap.moon_phase2;
        }else{
            resid = R.mipmap.moon_phase1;
        }


        return resid;

    }

    /**
      * getBackgroundImage affiche une image au hasard selon les conditions actuelles
      * images dans mipmap ou drawable
      * @return int resid
      */
    public int getBackgroundImage(){
        // Only rain/hail, tornado, wind, snow/sleet, fog and cloudy have night variants through
        // isNuit. The other conditions ignore the time of day, and an unknown ICON gets the
        // drawable fond_fonce.
        if (ICON.startsWith("partly-cloudy-day")) {
             // Math.random() lies in [0,1), so the sum lies in [1,4) and the cast truncates it to
             // 1, 2 or 3, each with a one-in-three chance. A roll of 1 goes to the else branch.
             double ara = (Math.random() * (3)) + 1;
             int ar = (int) ara;
             if (ar == 2) {
                 backgroundImage = R.mipmap.partly_cloudy2;
                } else if (ar == 3) {
                 backgroundImage = R.mipmap.partly_cloudy3;
             }else{
                 backgroundImage = R.mipmap.partly_cloudy1;
             }

        } else if (ICON.startsWith("rain") || ICON.startsWith("hail")) {
            if (isNuit()) {
                backgroundImage = R.mipmap.rain_night;
            } else {
                double ara = (Math.random() * (3)) + 1;
                int ar = (int) ara;
                if (ar == 2) {
                    backgroundImage = R.mipmap.rain2;
                } else if (ar == 3) {
                    backgroundImage = R.mipmap.rain4;
                } else {
                    backgroundImage = R.mipmap.rain1;
                }
            }

        } else if(ICON.startsWith("clear-night")){
            // With a factor of 2, the roll is 1 or 2 with equal chance, so each of the two images
            // comes up about half the time.
            double ara = (Math.random() * (2))+1;
            int ar=(int)ara;
            if(ar == 2){
                backgroundImage = R.mipmap.clear_night1;
            }else{
                backgroundImage = R.mipmap.clear_night2;
            }

        } else if(ICON.startsWith("tornado")){
            if(isNuit()){
                backgroundImage = R.mipmap.tornado_night;
            }else{
                backgroundImage = R.mipmap.tornado1;
            }

            } else if(ICON.startsWith("wind")){
            if(isNuit()){
                backgroundImage = R.mipmap.wind_night;
            }else{
                double ara = (Math.random() * (2))+1;
                int ar=(int)ara;
                if(ar == 2){
                    backgroundImage = R.mipmap.wind1;
                }else{
                    backgroundImage = R.mipmap.wind2;
                }
            }
            } else if(ICON.startsWith("partly-cloudy-night")){
                double ara = (Math.random() * (2))+1;
                int ar=(int)ara;
                if(ar == 2){
                    backgroundImage = R.mipmap.partly_cloudy_night1;
                }else{
                    backgroundImage = R.mipmap.partly_cloudy_night2;
                }

            } else if(ICON.startsWith("thunderstorm")){
                double ara = (Math.random() * (2))+1;
                int ar=(int)ara;
                if(ar == 2){
                    backgroundImage = R.mipmap.storm2;
                }else{
                    backgroundImage = R.mipmap.storm1;
                }

        } else if (ICON.startsWith("snow") || ICON.startsWith("sleet")) {
            if (isNuit()) {
                backgroundImage = R.mipmap.snow_night;
            } else {
                double ara = (Math.random() * (2)) + 1;
                int ar = (int) ara;
                if (ar == 2) {
                    backgroundImage = R.mipmap.fond_snow3;
                } else {
                    backgroundImage = R.mipmap.fond_snow1;
                }
            }

        } else if(ICON.startsWith("clear-day")){
            double ara = (Math.random() * (3))+1;
            int ar=(int)ara;
            if(ar == 2){
                backgroundImage = R.mipmap.sun2;
            } else if(ar == 3){
                backgroundImage = R.mipmap.sun3;
            }else{
                backgroundImage = R.mipmap.sun1;
            }

        } else if(ICON.startsWith("fog")){
            if(isNuit()){
                backgroundImage = R.mipmap.foggy_night;
            }else {
                double ara = (Math.random() * (2)) + 1;
                int ar = (int) ara;
                if (ar == 2) {
                    backgroundImage = R.mipmap.foggy2;
                } else {
                    backgroundImage = R.mipmap.foggy3;
                }
            }

        } else if(ICON.startsWith("cloudy")){
            if(isNuit()) {
                double ara = (Math.random() * (2)) + 1;
                int ar = (int) ara;
                if (ar == 2) {
                    backgroundImage = R.mipmap.partly_cloudy_night1;
                } else {
                    backgroundImage = R.mipmap.partly_cloudy_night2;
                }
            }else{
                // Here the roll runs from 1 to 5, giving five daytime cloud images, with 1 handled
                // by the else branch.
                double ara = (Math.random() * (5))+1;
                int ar=(int)ara;
                if(ar == 2){
                    backgroundImage = R.mipmap.clouds2;
                } else if(ar == 3){
                    backgroundImage = R.mipmap.clouds4;
                }else if(ar == 4){
                    backgroundImage = R.mipmap.clouds5;
                }else if(ar == 5){
                    backgroundImage = R.mipmap.clouds8;
                }else{
                    backgroundImage = R.mipmap.clouds1;
                }
            }

        } else{
            backgroundImage = R.drawable.fond_fonce;
        }


        // Each call rolls again, so two calls for the same reading can return different images;
        // callers wanting a stable image must keep the first result.
        return backgroundImage;
    }


    /**
     * getBackground retourne le fond selon la nuit et l'icone meteo
     * @return resid
     */
    public int getBackground(){
        // Night is tested before the icon, so a clear-day reading after sunset still gets
        // fond_nuit. If SUNRISE or SUNSET cannot be parsed, isNuit is false and the icon alone
        // decides.
        int resid;

        if(isNuit()){
            resid = R.drawable.fond_nuit;
        }else if((ICON.startsWith("clear-day")) || (ICON.startsWith("partly-cloudy-day"))){
            resid = R.drawable.fond_clair;
        }else{
            resid = R.drawable.fond_fonce;
        }

        return resid;
    }

    /**
     * getLibelle retourne le libelle meteo selon l'icone
     * @param context Context
     * @return String libelle
     */
    public String getLibelle(Context context){
        // Uses the same prefix table and the same clear-day fallback as getRessourceIcon, so the
        // label and the icon always agree.
        String libelle;

            if(ICON.startsWith("clear-day")){
                libelle = context.getString(R.string.libelle_clear_day);
            } else if(ICON.startsWith("clear-night")){
                libelle = context.getString(R.string.libelle_clear_night);
            } else if(ICON.startsWith("cloudy")){
                libelle = context.getString(R.string.libelle_cloudy);
            } else if(ICON.startsWith("fog")){
                libelle = context.getString(R.string.libelle_fog);
            } else if(ICON.startsWith("partly-cloudy-day")){
                libelle = context.getString(R.string.libelle_partly_cloudy_day);
            } else if(ICON.startsWith("partly-cloudy-night")){
                libelle = context.getString(R.string.libelle_partly_cloudy_night);
            } else if(ICON.startsWith("rain")){
                libelle = context.getString(R.string.libelle_rain);
            } else if(ICON.startsWith("sleet")){
                libelle = context.getString(R.string.libelle_sleet);
            } else if(ICON.startsWith("snow")){
                libelle = context.getString(R.string.libelle_snow);
            } else if(ICON.startsWith("tornado")){
                libelle = context.getString(R.string.libelle_tornado);
            } else if(ICON.startsWith("wind")){
                libelle = context.getString(R.string.libelle_wind);
            } else if(ICON.startsWith("thunderstorm")){
                libelle = context.getString(R.string.libelle_thunderstorm);
            } else if(ICON.startsWith("hail")){
                libelle = context.getString(R.string.libelle_hail);
            } else {
                libelle = context.getString(R.string.libelle_clear_day);
            }

        return libelle;
    }

    /**
     * getTextVent transforme la vitesse du vent si besoins
     * @param context Context
     * @param myUnite String KMH MPH
     * @return string
     */
    public String getTextVent(Context context, String myUnite){
        // Any unit other than "KMH" or "MPH", including null, leaves the result as "", with no
        // number and no unit.
        String resultat = "";

        if("KMH".equals(myUnite)){
            // VENT is in hundredths of a mph, so VENT = 1550 gives 15.5 * 1.60934 = 24.94, which
            // MyRound turns into 25.
            resultat = String.valueOf(MyRound(((VENT / 100d) * 1.60934)))+ context.getString(R.string.km_h);
        }else if("MPH".equals(myUnite)) {
            // VENT = 1550 gives 15.5, which MyRound turns into 16 before the mph suffix is added.
            resultat = String.valueOf(MyRound((VENT / 100d))) + context.getString(R.string.milles_par_heure);
        }

        return resultat;

    }

    /**
     * getTextTemperature transforme les unites de temperatures si besoins
     * @param context Context
     * @param myUnite String C ou autre
     * @return TEMPERATURE + lib si besoins convertie
     */
    public String getTextTemperature(Context context, String myUnite){
        // Every unit other than "C", including null, takes the Fahrenheit branch, since
        // "C".equals(null) is false.
        String resultat;
        if("C".equals(myUnite)) {
            // The conversion runs in double, so 7250 gives 72.5, then 40.5 * 5 / 9 = 22.5, which
            // MyRound turns into 23.
            resultat = String.valueOf(MyRound(((((TEMPERATURE / 100d) - 32)) * 5 / 9))) + context.getString(R.string.degre_celsius);
        }else {
            // TEMPERATURE = 7250 gives 72.5, which MyRound turns into 73.
            resultat = String.valueOf(MyRound((TEMPERATURE / 100d))) + context.getString(R.string.degre_farheneit);
        }


        return resultat;
    }

    /**
     * Applies the same conversion and rounding as getTextTemperature, but returns the bare number
     * without a unit, cast from long to int.
     */
    public int getTemperature(Context context, String myUnite){
        int resultat;
        if("C".equals(myUnite)) {
            resultat = (int) MyRound(((((TEMPERATURE / 100d) - 32)) * 5 / 9));
        }else {
            resultat = (int) MyRound((TEMPERATURE / 100d));
        }


        return resultat;
    }
    /**
     * getTextTemperatureRessenti transforme les unites de temperatures si besoins
     * @param context Context
     * @param myUnite String C ou autre
     * @return TEMPERATURE_RESSENTI + lib si besoins convertie
     */
    public String getTextTemperatureRessenti(Context context, String myUnite){
        String temperatureResultat = "";
        if("C".equals(myUnite)) {
            temperatureResultat = String.valueOf(MyRound(((((TEMPERATURE_RESSENTI / 100d) - 32)) * 5 / 9))) + context.getString(R.string.degre_celsius);
        }else {
            temperatureResultat = String.valueOf(MyRound((TEMPERATURE_RESSENTI / 100d))) + context.getString(R.string.degre_farheneit);
        }

        // The converted text, unit included, is passed as the format argument of the ressenti
        // string resource.
        return context.getString(R.string.ressenti, temperatureResultat);
    }
    /**
     * getTextTemperatureMin transforme les unites de temperatures si besoins
     * @param context Context
     * @param myUnite String C ou autre
     * @return TEMPERATURE_MIN + lib si besoins convertie
     */
    public String getTextTemperatureMin(Context context, String myUnite){
        // Negative values round toward zero after the 0.5 shift. For example, -400 gives -4 °F,
        // then (-4 - 32) * 5 / 9 = -20.0, and MyRound makes -20.5, which truncates to -20.
        String temperatureResultat;
        if("C".equals(myUnite)) {
            temperatureResultat = String.valueOf(MyRound(((((TEMPERATURE_MIN / 100d) - 32)) * 5 / 9))) + context.getString(R.string.degre_celsius);
        }else {
            temperatureResultat = String.valueOf(MyRound((TEMPERATURE_MIN/ 100d))) + context.getString(R.string.degre_farheneit);
        }

        return temperatureResultat;
    }
    /**
     * getTextTemperatureMax transforme les unites de temperatures si besoins
     * @param context Context
     * @param myUnite String C ou autre
     * @return TEMPERATURE_MAX + lib si besoins convertie
     */
    public String getTextTemperatureMax(Context context, String myUnite){
        String temperatureResultat;
        if("C".equals(myUnite)) {
            temperatureResultat = String.valueOf(MyRound(((((TEMPERATURE_MAX / 100d) - 32)) * 5 / 9))) + context.getString(R.string.degre_celsius);
        }else {
            temperatureResultat = String.valueOf(MyRound((TEMPERATURE_MAX/ 100d))) + context.getString(R.string.degre_farheneit);
        }

        return temperatureResultat;
    }

    /**
     * getTextSun pourcentage d'ensoleillement (100 - CLOUDS, minimum 0)
     * @return pourcentage
     */
    public String getTextSun(){
        String pourcentage = String.valueOf(0);
        int myo;
        // CLOUDS = 30 gives "70", and CLOUDS = 120 gives -20, which is clamped to "0". There is no
        // upper clamp, so a negative CLOUDS yields more than 100.
        myo = 100 - CLOUDS;
        if(myo<0){
            myo = 0;
        }
        pourcentage = String.valueOf(myo);

        return pourcentage;
    }

    /**
     * getToday
     * @param context Context
     * @return String
     */
    public String getToday(Context context){
        // Returns "" when DATE is empty or cannot be parsed. The ParseException is only printed.
        String toda = "";
        Date myD;

        try {
            if(!DATE.equals("")) {
                // DATE holds the time of day too, read as in getHour, for the H:mm printed below.
                myD = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).parse(DATE);
                // MyDate.isDateFormatIsFr picks between the day-before-month pattern and the
                // comma-separated month-before-day pattern. Both print the weekday and the time
                // with the default locale.
                if(MyDate.isDateFormatIsFr(context)){
                    toda = new SimpleDateFormat("E dd MMM H:mm", Locale.getDefault()).format(myD);
                }else{
                    toda = new SimpleDateFormat("E, MMM dd H:mm", Locale.getDefault()).format(myD);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toda;
    }

    /**
     * isNuit detecte si c'est la nuit ou pas
     * @return resultat
     */
    public boolean isNuit(){
        // Compares the current device time with the full SUNRISE and SUNSET timestamps, so the
        // result is only meaningful when those hold the current day's sun times.
        Date myD;
        Date myR;
        Date myS;
        boolean resultat = false;

        try {
                myD = new Date();
                // If SUNRISE fails to parse, SUNSET is never read and the method returns false,
                // treating the reading as daytime.
                myR = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(SUNRISE);
                myS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(SUNSET);

                // Sunset is tested first. after and before are strict, so the exact sunrise or
                // sunset instant counts as day.
                if (myD.after(myS)){ // sunset is passed
                    resultat = true;
                }else{
                    if (myD.before(myR)){ // sunrise is not yet there
                        resultat = true;
                    }else{ // between sunrise and sunset
                        resultat = false;
                    }
                }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultat;
    }

    /**
     * getSunrise retourne heure lever soleil
     * @param context Context
     * @return String
     */
    public String getSunrise(Context context){
        // The guard checks DATE, not SUNRISE. An empty DATE returns "" even when SUNRISE is set,
        // and an empty SUNRISE with a set DATE throws ParseException, which is caught, so "" is
        // returned.
        String toda = "";
        Date myD;

        try {
            if(!DATE.equals("")) {
                myD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(SUNRISE);
                if(MyDate.isDateFormatIsFr(context)){
                    // Both branches use the 24-hour "HH:mm" pattern, so the result does not depend
                    // on the date-format setting.
                    toda = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(myD);
                }else{
                    toda = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(myD);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toda;
    }
    /**
     * getSunset retourne heure couche soleil
     * @param context Context
     * @return String
     */
    public String getSunset(Context context){
        // Follows the same rules as getSunrise, but reads SUNSET: the DATE guard, the "" result on
        // a parse failure and 24-hour output in both branches.
        String toda = "";
        Date myD;

        try {
            if(!DATE.equals("")) {
                myD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(SUNSET);
                if(MyDate.isDateFormatIsFr(context)){
                    toda = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(myD);
                }else{
                    toda = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(myD);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toda;
    }

    /**
     * getHour retourne l'heure
     * @param context Context
     * @return String
     */
    public String getHour(Context context){
        String toda = "";
        Date myD;

        try {
            if(!DATE.equals("")) {
                myD = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).parse(DATE);
                // The day-first setting prints the 24-hour hour and minutes. The other setting
                // prints only the 12-hour hour and the AM/PM marker, dropping the minutes.
                if(MyDate.isDateFormatIsFr(context)){
                    toda = new SimpleDateFormat("H:mm", Locale.getDefault()).format(myD);
                }else{
                    toda = new SimpleDateFormat("h a", Locale.getDefault()).format(myD);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toda;
    }

    /**
     * getLibelleJour retourne le nom du jour
     * @param context Context
     * @return String
     */
    public String getLibelleJour(Context context){
        String jour = "";
        Date myD;

        try {
            if(!DATE.equals("")) {
                // SimpleDateFormat.parse(String) reads from the start and ignores trailing text,
                // so a DATE that also carries a time still parses on its date part.
                myD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(DATE);
                jour = new SimpleDateFormat("EEEE", Locale.getDefault()).format(myD);
                // Upper-cases the first letter, because some locales return lowercase weekday
                // names, such as "lundi" in French.
                jour = jour.substring(0,1).toUpperCase() + jour.substring(1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return jour;
    }

    /**
     * getNumMois
     * @return String
     */
    public String getNumMois() {
        // Unlike the other date getters, this one has no empty-DATE guard. An empty DATE throws
        // ParseException, which is caught, and the method returns "".
        Date myD;
        String jour = "";

        try {
            myD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(DATE);
            // Returns the month as two digits, "01" to "12".
            jour = new SimpleDateFormat("MM", Locale.getDefault()).format(myD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return jour;
    }

    /**
     * MyRound
     * fait le round du double et retourne un long
     * @param value double
     * @return long
     */
    long MyRound(double value) {
        // Rounds half away from zero: 2.3 gives 2, 2.5 gives 3 and -2.5 gives -3; 0.0 gives 0.
        if (value > 0.0) {
            return (long) (value + 0.5d);
        }
        // For values at or below zero, subtracting 0.5 and then truncating toward zero rounds away
        // from zero. For example, -2.4 becomes -2.9, which truncates to -2.
        return (long) (value - 0.5d);
    }
}
