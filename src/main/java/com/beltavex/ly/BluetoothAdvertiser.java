/*
 * Starts and stops a non-connectable, low-power BLE advertisement that carries one service UUID
 * and the device name, through the default adapter's LE advertiser. Both start methods store the
 * advertiser in a shared field and register the same callback instance, which stopAdvertising
 * passes back, so it stops only an advertisement started through this object. A static helper also
 * checks whether every character of a string is in the Han script.
 */
package com.beltavex.ly;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;

import java.util.UUID;

public class BluetoothAdvertiser {

    /**
     * Set by each start call and read by stopAdvertising; it stays null until a start call finds
     * an advertiser, so stopping first does nothing.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;

    // AdvertiseCallback 接受 startAdvertising call 的结果
    private AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {

        }

        @Override
        public void onStartFailure(int errorCode) {

        }
    };

    /**
     * Maps each UTF-16 char to its script and requires HAN for all of them; an empty string gives
     * true, since allMatch over an empty stream is true.
     */
    public static boolean isChinese(String str) {
        return str.chars().mapToObj(Character.UnicodeScript::of)
                .allMatch(it -> it == Character.UnicodeScript.HAN);
    }

    public void S_IniGbName()
    {
        UUID deviceNameUUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
        UUID appearanceUUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
        // always ends in a NullPointerException
        throw null;
    }

    /**
     * The argument must be a UUID in hyphenated text form, or UUID.fromString throws
     * IllegalArgumentException; the catch below absorbs it, so nothing is advertised and the
     * caller is not told.
     */
    public void startAdvertisingWithLocation(String mystrLw) {
        try
        {
            // Adapter 可以用来获取 BLE Advertiser
            mBluetoothLeAdvertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            // Null when Bluetooth is off or the device cannot advertise, in which case the method
            // returns without starting.
            if (mBluetoothLeAdvertiser==null) { return;}

            //run in low power mode
            AdvertiseSettings settings=new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_LOW)
                    .setConnectable(false)
                    .build();

            // AdvertiseData 把一些数据加入到 广播 数据包
            //是否启用广播中播放名称,
            //想要播放数据的标识
            UUID my1UUID =UUID.fromString(mystrLw);
            ParcelUuid iParcelUuid =new ParcelUuid(my1UUID);
            AdvertiseData data = new AdvertiseData.Builder()
                    .addServiceUuid(iParcelUuid)
                    .setIncludeDeviceName(true)
                    .build();

            // Starting is asynchronous: the outcome arrives later through mAdvertiseCallback, not
            // as a return value.
            mBluetoothLeAdvertiser.startAdvertising(settings, data, mAdvertiseCallback);
        }
        catch (Exception e)
        {
            e.getMessage().toString();
        }
    }

    public void stopAdvertising() {
        if (mBluetoothLeAdvertiser != null) {
            mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
        }
    }
    
    
    /*发送基本数据*/
    public void  startAdvertisingWithLocation() 
    {
        // Same steps as the overload above, but with a fixed service UUID, so the UUID parse never
        // fails on input.
        try
        {
            // Adapter 可以用来获取 BLE Advertiser
            mBluetoothLeAdvertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            if (mBluetoothLeAdvertiser==null) { return;}

            //run in low power mode
            AdvertiseSettings settings=new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_LOW)
                    .setConnectable(false)
                    .build();

            // AdvertiseData 把一些数据加入到 广播 数据包
            //是否启用广播中播放名称,
            //想要播放数据的标识
            UUID my1UUID =UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
            ParcelUuid iParcelUuid =new ParcelUuid(my1UUID);
            AdvertiseData data = new AdvertiseData.Builder()
                    .addServiceUuid(iParcelUuid)
                    .setIncludeDeviceName(true)
                    .build();

            mBluetoothLeAdvertiser.startAdvertising(settings, data, mAdvertiseCallback);
        }
        catch (Exception e)
        {
            e.getMessage().toString();
        }
    }
}
