/*
 * Robolectric tests for DetectHeadset that set fake input and output device lists, or the older
 * wired and A2DP flags, on the application's AudioManager through its shadow. Each test then
 * checks what _Detect and _CheckAudioOutputType report. The API 22 test reuses one instance while
 * toggling flags between calls.
 */
package com.callalio;

import static android.media.AudioDeviceInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetectHeadsetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final ShadowAudioManager shadow = shadowOf(audioManager);

    /**
     * Builds one device per type in argument order; the output-type test depends on that order.
     */
    private static List<AudioDeviceInfo> devices(int... types) {
        List<AudioDeviceInfo> list = new ArrayList<>();
        for (int type : types) list.add(AudioDeviceInfoBuilder.newBuilder().setType(type).build());
        return list;
    }

    @Test
    public void detectFindsHeadsetMicrophoneHeadphonesAndA2dp() {
        shadow.setInputDevices(devices(TYPE_BUILTIN_MIC, TYPE_WIRED_HEADSET));
        // A wired headset among the inputs is enough for detection.
        assertTrue(new DetectHeadset(context)._Detect());
        shadow.setInputDevices(devices(TYPE_BUILTIN_MIC));
        // Inputs now hold only the built-in mic, so the headphones among the outputs must produce
        // the true result.
        shadow.setOutputDevices(devices(TYPE_BUILTIN_SPEAKER, TYPE_WIRED_HEADPHONES));
        assertTrue(new DetectHeadset(context)._Detect());
        shadow.setOutputDevices(devices(TYPE_BLUETOOTH_A2DP));
        assertTrue(new DetectHeadset(context)._Detect());
    }

    @Test
    public void checkAudioOutputTypeTakesFirstMatchingDevice() {
        // The speaker is not counted, and wired headphones come before USB, so the expected code
        // is 1.
        shadow.setOutputDevices(devices(TYPE_BUILTIN_SPEAKER, TYPE_WIRED_HEADPHONES, TYPE_USB_DEVICE));
        assertEquals(1, new DetectHeadset(context)._CheckAudioOutputType());
        // A2DP is listed first, so 2 wins even though wired headphones are also present.
        shadow.setOutputDevices(devices(TYPE_BLUETOOTH_A2DP, TYPE_WIRED_HEADPHONES));
        assertEquals(2, new DetectHeadset(context)._CheckAudioOutputType());
    }

    @Test
    public void devicesThatAreNoHeadsetAreIgnored() {
        // Telephony and earpiece entries must not count as headsets, and 0 means no matching
        // output.
        shadow.setInputDevices(devices(TYPE_BUILTIN_MIC, TYPE_TELEPHONY));
        shadow.setOutputDevices(devices(TYPE_BUILTIN_SPEAKER, TYPE_BUILTIN_EARPIECE));
        DetectHeadset detectHeadset = new DetectHeadset(context);
        assertFalse(detectHeadset._Detect());
        assertEquals(0, detectHeadset._CheckAudioOutputType());
    }

    @Test
    public void belowApi23EitherFlagCountsAndWiredWins() {
        // Forcing SDK_INT to 22 sends both methods down the flag-based path, and both flags start
        // false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        DetectHeadset detectHeadset = new DetectHeadset(context);
        assertFalse(detectHeadset._Detect());
        audioManager.setBluetoothA2dpOn(true);
        assertTrue(detectHeadset._Detect());
        assertEquals(2, detectHeadset._CheckAudioOutputType());
        audioManager.setWiredHeadsetOn(true);
        // With both flags on, wired takes precedence and gives 1.
        assertEquals(1, detectHeadset._CheckAudioOutputType());
        audioManager.setBluetoothA2dpOn(false);
        assertTrue(detectHeadset._Detect());
    }

    @Test
    public void contextWithoutAudioServiceGivesNoDevice() {
        // Every service lookup returns null, so the expected result is 0 rather than an exception.
        Context noAudio = new ContextWrapper(context) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals(0, new DetectHeadset(noAudio)._CheckAudioOutputType());
    }
}
