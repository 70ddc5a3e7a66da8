/*
 * Typed getters and setters over one SharedPreferences file named after the app package, used to
 * keep login state, user details, tokens and ad settings between launches. Each setter writes one
 * key with apply; the new value is visible in memory at once and reaches disk in the background.
 * Getters return a fixed default when the key was never written. Key strings often differ in case
 * and spelling from the method names, and reads must match them exactly. prefs is public, so
 * callers can also read or write any key directly.
 */
package inorganic.inorganicclassss.roomnm.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PreferencesUtility {

    /**
     * The platform returns the same SharedPreferences instance for the same name within one
     * process, so separate PreferencesUtility objects see each other's writes.
     */
    public SharedPreferences prefs;
    private final Context context;

    public PreferencesUtility(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's user id.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
     //......................................... Imei ..............................................
    public void setImei(String imei) {
        // apply returns before the disk write finishes, but a later get in the same process
        // already sees the new value.
        prefs.edit().putString("IMEI",imei).apply();
    }
    public String getImei() { return prefs.getString("IMEI","");}

    //..........................................logedin...........................................
    public void setLoggedIn(Boolean log) {
        prefs.edit().putBoolean("logedin",log).apply();
    }
    /**
     * Returns false until setLoggedIn stores a value.
     */
    public Boolean isLoggedIn() { return prefs.getBoolean("logedin",false);}

    //..........................................email...........................................
    public void setEmail(String uname) {
        // Stored under "e-mail". This class has no matching getter, so reading it means going
        // through prefs with that exact key.
        prefs.edit().putString("e-mail",uname).apply();
    }
    /**
     * The key is "setgoogleid", not a name taken from the method.
     */
    public void setGoogleId(String gid) {
        prefs.edit().putString("setgoogleid",gid).apply();
    }



    /**
     * No setter here writes Banner1, Banner_f1, Interstrial_f or Interstrial, so these getters
     * return their default unless another writer uses the same key through prefs.
     */
    public String getBanner1() { return prefs.getString("Banner1","");}
  //............................ad_type.............................................................
    public void setAdType(String Ad_type) { prefs.edit().putString("Ad_type",Ad_type).apply();}
    public String getAdType() { return prefs.getString("Ad_type","");}
    //.............................Newappinstalled............................ ....................
    public void setNewAppInstalled(String NewAppInstalledInDevice) {
        prefs.edit().putString("NewAppInstalledInDevice",NewAppInstalledInDevice).apply();
    }
    /**
     * The default is the string "0", so a key that was never written reads the same as a stored
     * "0".
     */
    public String getNewAppInstalled() { return prefs.getString("NewAppInstalledInDevice","0");}

    //..........................................Banner1F1...........................................
    public String getBannerF1() { return prefs.getString("Banner_f1","");}
    //..........................................Interstrial_f...........................................
    public String getInterstrialF() { return prefs.getString("Interstrial_f","");}
    //..........................................Interstrial...........................................
    public String getInterstrial() { return prefs.getString("Interstrial","");}

    //..........................................firebase_token...........................................
    public void setFirebaseToken(String firebase_token) {
        prefs.edit().putString("firebase_token",firebase_token).apply();
    }
    public String getFirebaseToken() { return prefs.getString("firebase_token","");}

    //..........................................userId ...........................................
    public void setUserId(String uname) {
        prefs.edit().putString("userId",uname).apply();
    }
    /**
     * "userId" is camel case, while "Username" and "User_img" start with a capital letter; a new
     * accessor must copy the exact spelling.
     */
    public String getUserId() { return prefs.getString("userId","");}


    //..........................................Username...........................................
    public void setUsername(String uname) {
        prefs.edit().putString("Username",uname).apply();
    }
    public String getUsername() { return prefs.getString("Username","");}

    //..........................................User_img...........................................
    public void setUserImg(String ui) {
        prefs.edit().putString("User_img",ui).apply();
    }
    public String getUserImg() { return prefs.getString("User_img","");}

    //..........................................Password...........................................
    public void setPassword(String pass) {
        prefs.edit().putString("Password",pass).apply();
    }

    public void setReferral(String refer) {
        prefs.edit().putString("Referral",refer).apply();
    }

    /**
     * "Referral" and "refferal_key" are two separate keys, so writing one leaves the other
     * unchanged.
     */
    public String getReferral() { return prefs.getString("Referral","");}

    //..........................................RefferalKey...........................................
    public void setRefferalKey(String RefferalKey) {
        prefs.edit().putString("refferal_key",RefferalKey).apply();
    }
    public String getRefferalKey() { return prefs.getString("refferal_key","");}


    //..........................................Mobile...........................................
    public void setMobile(String mobile) {
        prefs.edit().putString("Mobile",mobile).apply();
    }

    public String getMobile() { return prefs.getString("Mobile","");}

    //..............................................Status.....................................
    public void setStatus(String refer) {
        // Writes "Status", while getCurruntTask reads "currunt_task", so these two methods do not
        // share a value.
        prefs.edit().putString("Status",refer).apply();
    }

    public String getCurruntTask() { return prefs.getString("currunt_task","");}

    //............................timer.............................................................
    public String getTimer() { return prefs.getString("timer","60");}
    //............................timer1.............................................................
    public String getTimer1() { return prefs.getString("timer1","60");}


    public void setBalance(String Balance) {
        // Balance is stored as text, and this class has no getter for it.
        prefs.edit().putString("Balance",Balance).apply();
    }

    //..........................................UniqueId...........................................
    public void setUniqueId(String UniqueId) {
        prefs.edit().putString("Unique_id",UniqueId).apply();
    }
    public String getUniqueId() { return prefs.getString("Unique_id","");}

    //..........................................isClickAllowed...........................................
    public void setIsClickAllowed(String isClickAllowed) {
        prefs.edit().putString("Isclickallowed",isClickAllowed).apply();
    }
    /**
     * The default is the string "true", so clicks count as allowed until a value is written.
     */
    public String getIsClickAllowed() { return prefs.getString("Isclickallowed","true");}

    //..........................................device_id......................................................
    public void setDeviceId(String device_id) {
        prefs.edit().putString("device_id",device_id).apply();
    }
    public String getDeviceId() { return prefs.getString("device_id","");}

    //..........................................iduu...........................................
    public void setIduu(String iduu) {
        prefs.edit().putString("iduu",iduu).apply();
    }
    public String getIduu() { return prefs.getString("iduu","");}

    //..........................................device model and app version.........................
    public String getDeviceModel() { return Build.MODEL;}
    public String getAppVersion() {
        try {
            // Reads the installed package's versionName; if the package lookup fails, the method
            // returns an empty string instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
