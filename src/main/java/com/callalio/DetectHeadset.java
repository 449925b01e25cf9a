package com.callalio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public class DetectHeadset {
    /** Detects whether an external headset (wired or Bluetooth) is connected.
     *  On API 23 and higher the audio device list is used; below that the
     *  wired headset and Bluetooth A2DP flags of the AudioManager are checked.
     */
    static AudioManager myAudioManager;

    public DetectHeadset(Context context){
        // The field is static, so the latest constructed instance replaces the manager for every
        // instance.
        myAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean _Detect(){
        boolean detected = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //requires API23
            AudioDeviceInfo[] audioDevices = myAudioManager.getDevices
                    (AudioManager.GET_DEVICES_ALL);
            // Stops at the first match, so later devices are never looked at.
            for (int i = 0; i < audioDevices.length; i++) {
                if (audioDevices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                        audioDevices[i].getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        audioDevices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                        audioDevices[i].getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    detected = true;
                    break;
                }
            }
        }else{
            // Both checks set the same flag, so either a wired headset or Bluetooth A2DP alone is
            // enough.
            if(myAudioManager.isWiredHeadsetOn()){
                detected = true;
            }
            if (myAudioManager.isBluetoothA2dpOn()){
                detected = true;
            }
        }
        return detected;
    }

    public int _CheckAudioOutputType(){
        // 0: no device found
        // 1: wired headset or headphones
        // 2: Bluetooth or USB device
        int outputType = 0;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                AudioDeviceInfo[] audioDevices = myAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

                for (int i = 0; i < audioDevices.length; i++) {

                    int id = audioDevices[i].getType();
                    // Order decides the result when several devices are present: the first
                    // matching device in the list wins, so a Bluetooth device listed before a
                    // wired one yields 2.
                    if (id == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            id == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                        outputType = 1;
                        break;

                    } else if (id == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                            id == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                            id == AudioDeviceInfo.TYPE_USB_DEVICE ||
                            id == AudioDeviceInfo.TYPE_USB_ACCESSORY) {
                        outputType = 2;
                        break;
                    }
                }
            }else{
                // Wired is checked first, so when both are on the result is 1.
                if(myAudioManager.isWiredHeadsetOn()){
                    outputType = 1;
                }else{
                    if (myAudioManager.isBluetoothA2dpOn()){
                        outputType = 2;
                    }
                }

            }

        }catch (Exception e){
            // ignored; reports no device found
        }

        return outputType;
    }
}
