/*
 * Lists the biometric IDs of the fingerprints enrolled on the device as Item_ZwInfo entries.
 * getZwInfo looks up getEnrolledFingerprints by reflection and serializes its result with Gson
 * into a JSON array. It then reads the mBiometricId field from each element. Devices below API 23,
 * every caught failure, a null result and an empty enrollment all yield a one-element list holding
 * the sentinel ID, so callers always receive at least one entry.
 */
package com.view.dll;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.google.gson.Gson;
import com.belvotia.user.Item_ZwInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZwInfo {
    // 通过反射读取已录入指纹的ID，读取不到时返回 -999999999
    private Context context;
    private String tagC = "";
    private String tagB = "";
    public ZwInfo(Context context,String tagC,String tagB) {
        this.context = context;
        this.tagB = tagB;
        this.tagC = tagC;
    }
    public ArrayList<Item_ZwInfo> getZwInfo(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            try {
                // On a device without fingerprint hardware this lookup can give null, and invoking
                // an instance method on a null target throws NullPointerException, which is caught
                // below.
                FingerprintManager fm = (FingerprintManager) context.getSystemService(
                        Context.FINGERPRINT_SERVICE);
                Class<?> clz = Class.forName("android.hardware.fingerprint.FingerprintManager");
                // The method is found by name at runtime instead of being called directly;
                // setAccessible lifts the Java access check on the found Method.
                Method enrolledMethod = clz.getDeclaredMethod("getEnrolledFingerprints");
                enrolledMethod.setAccessible(true);
                Object object = enrolledMethod.invoke(fm);
                if (object != null){
                    Gson gson = new Gson();
                    // Gson turns the returned objects' fields into JSON keys, which is how
                    // mBiometricId becomes readable by name, so the key used below must match the
                    // platform field name exactly.
                    String objectStr = gson.toJson(object);
                    JSONArray j = new JSONArray(objectStr);
                    ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                    for(int z = 0;z < j.length();z++){
                        JSONObject itemJ = j.getJSONObject(z);
                        if (itemJ != null){
                            // getString throws JSONException when the key is missing, so one
                            // element without mBiometricId discards the whole list and the
                            // sentinel is returned; a numeric ID such as 12345 comes back as the
                            // string "12345".
                            String objectId = itemJ.getString("mBiometricId");
                            if (objectId != null && !objectId.equals("")){
                                mList.add(new Item_ZwInfo(objectId,"",""));
                            }
                        }
                    }
                    // No enrolled fingerprints ends here with the same sentinel as a failure, so
                    // callers cannot tell "none enrolled" from "unreadable".
                    if (mList.isEmpty()){
                        mList.add(new Item_ZwInfo("-999999999","",""));
                    }
                    return mList;
                }
            } catch (IndexOutOfBoundsException e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (NullPointerException e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (InvocationTargetException e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (IllegalAccessException e) {
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (JSONException e) {
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (RuntimeException e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (Exception e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            } catch (Error e){
                ArrayList<Item_ZwInfo> mList = new ArrayList<>();
                mList.add(new Item_ZwInfo("-999999999","",""));
                return mList;
            }
            // Reached only when the reflective call returned null.
            ArrayList<Item_ZwInfo> mList = new ArrayList<>();
            mList.add(new Item_ZwInfo("-999999999","",""));
            return mList;

        }else{
            // FingerprintManager exists only from API 23 (M), so older devices always get the
            // sentinel.
            ArrayList<Item_ZwInfo> mList = new ArrayList<>();
            mList.add(new Item_ZwInfo("-999999999","",""));
            return mList;
        }
    }
}
