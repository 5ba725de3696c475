package zenbemex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.altavo.nss.multiview.nssApplication;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tw.taldavik.cert.ObfuscatedPreferences;
import tw.taldavik.cert.cert.CertExceptions;
import tw.taldavik.cert.cert.Certificator;
import tw.taldavik.cert.cert.EnvironmentInfoUtil;
import tw.taldavik.cert.cert.ServerReturnMessage;

public class Validator {
    public static final String PREF_SETTINGS = "prefSettings";
    private static final String TAG = "Validator";

    public enum ActivateStatus {
        NEW,
        OLD,
        TRIAL
    }

    public interface ValidateCallback {
        void onValidateResult(Bundle resultData);

        void onProgress(@NonNull String data);
    }

    public interface ValidateListener {
        void onValidateResult(Bundle resultData);
    }

    /**
     * Static, so registrations last for the whole process until they are removed.
     */
    private static ArrayList<ValidateListener> m_Listeners = new ArrayList<ValidateListener>();

    /**
     * Skips a listener that is already present by equals, so each listener is called once per
     * broadcast.
     */
    public static void registryListener(ValidateListener listener) {
        boolean isExisted = m_Listeners.contains(listener);
        if (!isExisted) {
            m_Listeners.add(listener);
        }
    }

    public static void unRegistryListener(ValidateListener listener) {
        boolean isExisted = m_Listeners.contains(listener);
        if (isExisted) {
            m_Listeners.remove(listener);
        }
    }

    /**
     * Calls listeners in registration order, on the caller's thread, all with the same bundle.
     */
    public static void sendDataToListeners(Bundle bundle) {
        for (int i = 0; i < m_Listeners.size(); i++) {
            ValidateListener listener = m_Listeners.get(i);
            listener.onValidateResult(bundle);
        }
    }

    public static boolean getServerDebugStatus()
    {
        return Certificator.getServerDebugStatus();
    }

    /**
     * Decides the launch path from stored state. A clock earlier than the recorded first launch
     * throws TimeCrackException. If an expiry and a server-signed environment record are both
     * stored, the record must still verify against this device: success calls finish, and failure
     * throws EnvironmentInfoMutateException. Without the record, showDialog gets the expiry and
     * whether it has not yet passed.
     */
    public static void preCheck(Context context, PreCheckCallback preCheckCallback) throws ValidatorExceptions.ValidatorException {
        ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
        // A value of -1 means nothing was stored. expiredTime -1 takes the first-launch branch
        // below, and launchTime -1 always passes the clock check.
        long expiredTime = obfuscatedPreferences.getLong("expiredTime", -1);
        long launchTime = obfuscatedPreferences.getLong("launchTime", -1);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // 30 days: 86,400,000 ms per day × 30 = 2,592,000,000 ms, held in a long.
        long oneMonthInMillis =  86400000L * 30;
        String environmentParameterSignedByServer = obfuscatedPreferences.getString("environmentParameterSignedByServer", null);

        Log.d(TAG, "" + Calendar.getInstance().getTimeInMillis() + " " + expiredTime);

        // check time launch or not
        if (currentTime < launchTime) {
            throw new ValidatorExceptions.TimeCrackException("TimeCrackException");
        }

        // check certified environment info immutated or not
        if (expiredTime >= 0) {
            if (environmentParameterSignedByServer != null) {
                if (!isEnvironmentInfoImmutated(context, environmentParameterSignedByServer)) {
                    throw new ValidatorExceptions.EnvironmentInfoMutateException("EnvironmentInfoMutate");
                } else  {
                    preCheckCallback.finish();
                    return;
                }
            }
        } else {
            // first launch or the time param was deleted
            expiredTime = currentTime + oneMonthInMillis;
            // Records the trial start and end together. The next call then takes the branch above,
            // and this call's showDialog reports the trial as valid.
            obfuscatedPreferences.edit().putLong("launchTime", currentTime).putLong("expiredTime", expiredTime).apply();
        }

        preCheckCallback.showDialog(expiredTime, (currentTime <= expiredTime));
    }

    /**
     * Uses the stored product key, or an empty string when none has been saved.
     */
    public static void validate(Context context, ValidateCallback validateCallback)
            throws ValidatorExceptions.CertifyInternetException, ValidatorExceptions.NotCertifyInternetException {

        ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
        String key = obfuscatedPreferences.getString("productKey", "");
        validate(context, validateCallback, key);
    }

    /**
     * Saves the full key but sends the server the key without its last four characters; for
     * example, a 12-character key goes out as its first 8. On result 0 it saves the signed
     * environment parameter and its available time, which preCheck verifies later. Every result,
     * successful or not, reaches the caller as a bundle with result, info and app_param.
     */
    public static void validate(final Context context, final ValidateCallback validateCallback, @NonNull String key)
             throws ValidatorExceptions.CertifyInternetException, ValidatorExceptions.NotCertifyInternetException {
        Map<String, String> map = getEnvironmentInfo(context);
        final ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
        map.put("product", context.getResources().getString(nssApplication.getResId("product_activate_product","string")));
        map.put("version", "android");

        // Also writes when no key was stored yet. In that case getString would return key itself,
        // so the inequality alone would be false.
        if (!obfuscatedPreferences.contains("productKey") || !obfuscatedPreferences.getString("productKey", key).equals(key))
            obfuscatedPreferences.edit().putString("productKey", key).apply();

        if (key.length() >= 4) {
            key = key.substring(0, key.length() - 4);
        }
        map.put("key", key);
        try {
            Certificator.certify(context, new Certificator.CertCallback() {
                @Override
                public void onCertResult(@NonNull ServerReturnMessage serverReturnMessage) {
                    if (serverReturnMessage.getResult() == 0) {
                        ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
                        obfuscatedPreferences.edit().putString("environmentParameterSignedByServer", serverReturnMessage.getHwParam()).apply();
                        obfuscatedPreferences.edit().putString("environmentParameterAvailableTime", serverReturnMessage.getAvailableTime()).apply();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("result", serverReturnMessage.getResult());
                    bundle.putString("info", serverReturnMessage.getInfo());
                    bundle.putString("app_param", serverReturnMessage.getAppParam());
                    validateCallback.onValidateResult(bundle);
                }

                @Override
                public void onProgress(@NonNull String data) {
                    validateCallback.onProgress(data);
                }

            }, map);
        } catch (CertExceptions.NetworkConnectionIOException exception) {
            // Network I/O failures become CertifyInternetException. Any other failure from
            // certify, including runtime errors, becomes NotCertifyInternetException.
            throw new ValidatorExceptions.CertifyInternetException(exception.getMessage());
        } catch (Exception exception) {
            throw new ValidatorExceptions.NotCertifyInternetException(exception.getMessage());
        }
    }

    /**
     * Unregisters this device using the stored key. On result 0 it forgets the key and the signed
     * environment record, so the next preCheck falls back to the trial-expiry check.
     */
    public static void transfer(final Context context, final ValidateCallback validateCallback)
            throws ValidatorExceptions.CertifyInternetException, ValidatorExceptions.NotCertifyInternetException {

        Map<String, String> map = getEnvironmentInfo(context);
        final ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
        String key = obfuscatedPreferences.getString("productKey", "");
        map.put("product", context.getResources().getString(nssApplication.getResId("product_activate_product","string")));
        map.put("version", "android");
        // Only keys longer than four characters are trimmed, so a key of exactly four characters
        // is sent whole, unlike in validate.
        if (key.length() > 4) {
            key = key.substring(0, key.length() - 4);
        }
        map.put("key", key);

        try {
            Certificator.unreg(context, new Certificator.CertCallback() {
                @Override
                public void onCertResult(@NonNull ServerReturnMessage serverReturnMessage) {
                    if (serverReturnMessage.getResult() == 0) {
                        obfuscatedPreferences.edit().remove("productKey").apply();
                        obfuscatedPreferences.edit().remove("environmentParameterSignedByServer").apply();
                        obfuscatedPreferences.edit().remove("environmentParameterAvailableTime").apply();
                    }

                    // Unlike validate, this bundle carries no app_param.
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", serverReturnMessage.getResult());
                    bundle.putString("info", serverReturnMessage.getInfo());
                    validateCallback.onValidateResult(bundle);
                }

                @Override
                public void onProgress(@NonNull String data) {
                    validateCallback.onProgress(data);
                }

            }, map);
        } catch (CertExceptions.NetworkConnectionIOException exception) {
            throw new ValidatorExceptions.CertifyInternetException(exception.getMessage());
        } catch (Exception exception) {
            throw new ValidatorExceptions.NotCertifyInternetException(exception.getMessage());
        }
    }

    /**
     * True when the stored signature still matches this device's uuid, cpu_id and mb_id under the
     * public key from resources.
     */
    private static boolean isEnvironmentInfoImmutated(Context context, String environmentParameterSignedByServer) throws ValidatorExceptions.ValidatorIOException, ValidatorExceptions.VerifySignatureException {
        return verifySignature(environmentParameterSignedByServer, getEnvironmentInfo(context), context.getResources().getString(nssApplication.getResId("product_activate_android_hwinfo_public_key","string")));
    }
    
    
    /**
     * The signed text is uuid, cpu_id and mb_id, each followed by a newline; hdd_id and mac are
     * collected but not covered. A missing entry becomes the text null through string
     * concatenation. Any decoding, key or verification error becomes VerifySignatureException,
     * while a well-formed signature that does not match returns false.
     */
    private static boolean verifySignature(String signature, Map<String, String> envinfo, String publicKey) throws ValidatorExceptions.VerifySignatureException {
        try {
            String str = envinfo.get("uuid") + "\n" + envinfo.get("cpu_id") + "\n" + envinfo.get("mb_id") + "\n";
            byte[] originalBytes = str.getBytes("UTF8");
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(pKey);
            sig.update(originalBytes);
            return sig.verify(signatureBytes);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error for signature:" + e.getMessage());
            throw new ValidatorExceptions.VerifySignatureException("VerifySignatureException");
        }
    }
    
    /**
     * Keeps only cpu_id, mb_id, hdd_id and mac from the platform info, then adds a uuid that is
     * generated once and stored. Repeated calls and the signature check therefore see the same
     * uuid until the preferences are cleared.
     */
    private static Map<String, String> getEnvironmentInfo(Context context) {
        Map<String, String>  map = EnvironmentInfoUtil.getEnvironmentInfo(context);
        String[] SET_VALUES = {"cpu_id", "mb_id", "hdd_id", "mac"};
        Set<String> myValues = new HashSet<String>(Arrays.asList(SET_VALUES));
        Map<String, String> returnMap = new HashMap<String, String>();

        for (String key : map.keySet()) {
            if (myValues.contains(key)) {
                returnMap.put(key, map.get(key));
            }
        }

        ObfuscatedPreferences obfuscatedPreferences = new ObfuscatedPreferences(context, PREF_SETTINGS, Context.MODE_PRIVATE);
        if (!obfuscatedPreferences.contains("uuid")) {
            obfuscatedPreferences.edit().putString("uuid", EnvironmentInfoUtil.generateUUID()).apply();
        }

        returnMap.put("uuid", obfuscatedPreferences.getString("uuid", ""));

        return returnMap;
    }

    /**
     * preCheck calls exactly one of these methods per run unless it throws.
     */
    interface PreCheckCallback {
        void finish();
        void showDialog(Long expiredTime, Boolean isValid);
    }

    //app parameter json define
    public class JsonAppParam {
        /**
         * Inner (non-static) class, so an instance needs an enclosing JsonAppParam, which itself
         * needs a Validator instance.
         */
        public class  AppParameters {
           
            /**
             * All flags default to false, and supportTx defaults to null, until they are set.
             */
            private boolean airplay;
            private boolean airView;
            private boolean conferenceMode;
            private boolean annotator;
            private boolean documentShare;
            private boolean fourSplit;
            private String[] supportTx;
            
            //getters & setters
            public void setairplay(boolean flag) {
                airplay = flag;
            }

            public boolean getairplay(){
                return airplay;
            }
            
            public void setairView(boolean flag) {
                airView = flag;
            }

            public boolean getairView(){
                return airView;
            }
        
            public void setConferenceMode(boolean flag) {
                conferenceMode = flag;
            }

            public boolean getconferenceMode(){
                return conferenceMode;
            }

            public void setannotator(boolean flag){
                annotator = flag; 
            }

            public boolean getannotator(){
                return annotator;
            }

            public void setdocumentShare(boolean flag){
                documentShare = flag;
            }            

            public boolean getdocumentShare(){
                return documentShare;
            }

            public void setfourSplit(boolean flag) {
                fourSplit = flag;
            }

            public boolean getfourSplit(){
                return fourSplit;
            }

            /**
             * Stores the caller's array itself, so later changes to that array show through the
             * getter.
             */
            public void setsupportTx(String[] Txs) {
                supportTx = Txs;
            }	
            
            public String[] getsupportTx(){
                return supportTx;
            }
        }
    }
}
