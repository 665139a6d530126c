/*
 * Drives an infrared remote screen for an air conditioner. It loads a JSON remote config named by
 * the launching intent and turns taps on the power, fan, swing and temperature buttons into IR
 * transmissions through an IrClient. Each handler branches on the config's shape: both "raw" and
 * "type" keys, no "raw" key (with or without "json"), or "raw" without "type". In each shape it
 * picks a config key for the new state, and sendCommand, sendRawCode or sendCycleCode turns that
 * key's value into an int pattern. The fan, swing, temperature and power state lives in fields
 * shared by all handlers, and each handled tap also advances an interstitial ad counter.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import irlib.transmitter.core.IrClient;
import irlib.transmitter.core.logging.IrListener;
import irlib.transmitter.core.pattern.IrCommand;
import irlib.transmitter.core.pattern.IrCommandKind;
import irlib.transmitter.core.pattern.IrEncoder;
import irlib.transmitter.core.transmit.IrSession;
import irlib.transmitter.core.transmit.IrSignal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainACRemoteScreenActivity extends BaseActivity {

    /**
     * In "raw"+"type" configs this is a position in fanOptions. In the other shapes it is a step
     * counter from 0 to 4, where 0 means no step has been sent since the last wrap.
     */
    private int fanIndex = 0;
    /**
     * Every transmission in this screen goes through this client. It is created in onCreate, so
     * sends before onCreate finishes would hit null.
     */
    private IrClient irManager;
    /**
     * Works like fanIndex: a position in swingOptions for "raw"+"type" configs, otherwise a step
     * counter from 0 to 2.
     */
    private int swingIndex = 0;


    /**
     * Current set point, shared by all three config shapes. It starts at 24, which matches the
     * label that powerOn writes.
     */
    private int temperature = 24;
    /**
     * Stays null when loading fails or returns nothing. Fan, Swing, TempDown, TempUp and
     * sendCommand all check for null and then send nothing.
     */
    JSONObject remoteConfig = null;
    /**
     * Built in onCreate on the opened session. sendCycleCode passes its Cycles commands through it
     * before they are transmitted.
     */
    IrEncoder irEncoder;
    /**
     * Last fan suffix, "F1" to "F4", appended to composed "json" commands so that temperature
     * changes keep the current fan speed.
     */
    String fanCode = "F1";
    ArrayList<String> fanOptions;
    /**
     * Carrier frequency for patterns sent by sendRawCode. Cycle codes carry their own frequency as
     * their first number.
     */
    private int irFrequency = 40000;
    /**
     * Defaults stand until parseRemoteConfig reads "max Temp" and "min Temp" from a "raw"+"type"
     * config. The other shapes ignore both fields and clamp to 18 and 30 directly.
     */
    int maxTemp = 30;
    int minTemp = 18;
    /**
     * Leading part of composed "json" command keys. Nothing in this class reassigns it, so those
     * keys always start with "C".
     */
    String modePrefix = "C";
    ArrayList<String> modeOptions;
    /**
     * Power state toggled by the power button. The fan, swing and temperature buttons act only
     * while it is true.
     */
    boolean powerOn = false;
    ArrayList<String> swingOptions;
    /**
     * Temperature last put into a composed "json" key. Fan presses reuse it, e.g. modePrefix "C",
     * tempCode 22 and fanCode "F3" give key "C22F3".
     */
    int tempCode = 24;
    Vibrator vibrator;

    private TextView speedView;
    private TextView tempView;
    private TextView titleView;
    private ImageView backButton;

    /**
     * The option lists are created here, before onCreate runs parseRemoteConfig, so the parser can
     * add to them straight away.
     */
    public MainACRemoteScreenActivity() {
        fanOptions = new ArrayList();
        swingOptions = new ArrayList();
        modeOptions = new ArrayList();
    }

    /**
     * Loads the config named by file and, for "raw"+"type" configs, reads the temperature range
     * and builds the fan, swing and mode lists. Each list holds config key names, and a key is
     * added only when its value is non-empty.
     */
    private void parseRemoteConfig(String file) {
        try {
            // RemoteCodeLoader is given this activity as context. A null result leaves
            // remoteConfig null and skips all parsing below.
            remoteConfig = RemoteCodeLoader.loadRemoteFromFiles(this, file);
            // Only this shape uses option lists. The other shapes look up fixed key names in the
            // handlers instead.
            if (remoteConfig != null && remoteConfig.has("raw") && remoteConfig.has("type")) {
                // getInt and getString throw JSONException when a key is missing. The catch below
                // then ends parsing, and the entries added so far stay in the lists. For example,
                // a missing "Fan High" leaves the fan list with up to three entries and the swing
                // and mode lists empty.
                minTemp = remoteConfig.getInt("min Temp");
                maxTemp = remoteConfig.getInt("max Temp");
                // An empty string means the remote has no code for that button, so it is left out
                // of the cycle. Fan entries are added in the fixed order Auto, Low, Medium, High,
                // and Fan presses step through them in that order.
                if (!remoteConfig.getString("Fan Auto").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Auto");
                }
                if (!remoteConfig.getString("Fan Low").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Low");
                }
                if (!remoteConfig.getString("Fan Medium").equalsIgnoreCase("")) {
                    fanOptions.add("Fan Medium");
                }
                if (!remoteConfig.getString("Fan High").equalsIgnoreCase("")) {
                    fanOptions.add("Fan High");
                }
                if (!remoteConfig.getString("swing auto").equalsIgnoreCase("")) {
                    swingOptions.add("swing auto");
                }
                if (!remoteConfig.getString("swing up").equalsIgnoreCase("")) {
                    swingOptions.add("swing up");
                }
                if (!remoteConfig.getString("swing middle").equalsIgnoreCase("")) {
                    swingOptions.add("swing middle");
                }
                if (!remoteConfig.getString("swing down").equalsIgnoreCase("")) {
                    swingOptions.add("swing down");
                }
                if (!remoteConfig.getString("Cool").equalsIgnoreCase("")) {
                    modeOptions.add("Cool");
                }
                if (!remoteConfig.getString("Heat").equalsIgnoreCase("")) {
                    modeOptions.add("Heat");
                }
                if (!remoteConfig.getString("Auto").equalsIgnoreCase("")) {
                    modeOptions.add("Auto");
                }
            }
        } catch (Exception e) {
            // Errors are only printed. remoteConfig may already be set at this point, so the
            // handlers still run with partly filled lists.
            e.printStackTrace();
        }
    }

    /**
     * Advances the fan speed one step and sends the matching code. The way the step is turned into
     * a key depends on the config shape.
     */
    public void Fan(View view) {
        try {
            if (remoteConfig != null) {
                if (remoteConfig.has("raw") && remoteConfig.has("type")) {
                    // Wraps past the last list entry. With three entries, indexes go 1, 2, 0, 1
                    // and so on. With an empty list, size - 1 is -1, so the index becomes 0 and
                    // get throws; the catch below logs it.
                    fanIndex++;
                    if (fanIndex > fanOptions.size() - 1) {
                        fanIndex = 0;
                    }
                    // The list entries are the config keys themselves, so the value under the
                    // chosen name is the raw pattern string that is sent.
                    sendRawCode(remoteConfig.getString(fanOptions.get(fanIndex)));
                    speedView.setText(fanOptions.get(fanIndex));
                } else {
                    // Inside this else, the test is true exactly when "raw" is absent. A
                    // "raw"+"type" config never gets here, and the else at the end handles "raw"
                    // without "type".
                    if (!remoteConfig.has("raw") || remoteConfig.has("type")) {
                        // "json" configs compose one key from mode, temperature and fan suffix.
                        // With the defaults, the first press sends key "C24F1".
                        if (remoteConfig.has("json")) {
                            fanIndex++;
                            if (fanIndex == 1) {
                                fanCode = "F1";
                                sendCommand(modePrefix + tempCode + fanCode);
                                speedView.setText("Fan Low");
                            }
                            if (fanIndex == 2) {
                                fanCode = "F2";
                                sendCommand(modePrefix + tempCode + fanCode);
                                speedView.setText("Fan Medium");
                            }
                            if (fanIndex == 3) {
                                fanCode = "F3";
                                sendCommand(modePrefix + tempCode + fanCode);
                                speedView.setText("Fan High");
                            }
                            // This else pairs only with the step-4 test. Steps 1 to 3 reach it and
                            // return early. Step 4 falls through to the reset after the branches,
                            // so the next press starts again at step 1.
                            if (fanIndex == 4) {
                                fanCode = "F4";
                                sendCommand(modePrefix + tempCode + fanCode);
                                speedView.setText("Fan Auto");
                            } else {
                                return;
                            }
                        } else {
                            // Without "json", each step sends a fixed key name through the sendFan
                            // helpers. Keys the config lacks send nothing, but the label still
                            // changes.
                            fanIndex++;
                            if (fanIndex == 1) {
                                sendFanLow();
                                speedView.setText("Fan Low");
                            }
                            if (fanIndex == 2) {
                                sendFanMedium();
                                speedView.setText("Fan Medium");
                            }
                            if (fanIndex == 3) {
                                sendFanHigh();
                                speedView.setText("Fan High");
                            }
                            if (fanIndex == 4) {
                                sendFanAuto();
                                speedView.setText("Fan Auto");
                            } else {
                                return;
                            }
                        }
                    } else {
                        // Uses the same fixed key names. sendCommand sends their values as raw
                        // patterns here, because "raw" is present.
                        fanIndex++;
                        if (fanIndex == 1) {
                            sendFanLow();
                            speedView.setText("Fan Low");
                        }
                        if (fanIndex == 2) {
                            sendFanMedium();
                            speedView.setText("Fan Medium");
                        }
                        if (fanIndex == 3) {
                            sendFanHigh();
                            speedView.setText("Fan High");
                        }
                        if (fanIndex == 4) {
                            sendFanAuto();
                            speedView.setText("Fan Auto");
                        } else {
                            return;
                        }
                    }
                    // Reached only after step 4 (Fan Auto or "F4"), so the step counter cycles 1,
                    // 2, 3, 4, 0.
                    fanIndex = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "Power Off" key if the config has it. The speed label is hidden until powerOn
     * shows it again.
     */
    public void powerOff() {
        sendCommand("Power Off");
        speedView.setVisibility(View.GONE);
        tempView.setText("Off");
    }

    /**
     * Sends the "Power On" key and writes fixed labels. For "raw"+"type" configs it also moves the
     * fan and swing positions so that later presses continue from the labelled state.
     */
    public void powerOn() {
        sendCommand("Power On");
        // These label texts are constants and are not read from the temperature or fan fields.
        speedView.setText("Fan Medium");
        tempView.setText("24° C");


        speedView.setVisibility(View.VISIBLE);
        if (remoteConfig != null && remoteConfig.has("raw") && remoteConfig.has("type")) {
            // fanIndex is set to the position of "Fan Medium", so the next Fan press moves to the
            // entry after it. If the entry is absent, fanIndex keeps its previous value.
            if (fanOptions.size() != 0) {
                int i = 0;
                while (true) {
                    if (i >= fanOptions.size()) {
                        break;
                    } else if (fanOptions.get(i).equalsIgnoreCase("Fan Medium")) {
                        fanIndex = i;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            boolean swingAutoFirst = true;
            // swingAutoFirst stays true only when the list is empty or "swing auto" is its first
            // entry. Any other entry seen before a match sets it to false.

            if (swingOptions.size() != 0) {
                int i = 0;
                while (true) {
                    if (i >= swingOptions.size()) {
                        break;
                    } else if (swingOptions.get(i).equalsIgnoreCase("swing auto")) {
                        break;
                    } else {
                        swingAutoFirst = false;
                        i++;
                    }
                }
            }
            // Example: swingOptions ["swing up", "swing auto"] sets swingAutoFirst to false, so
            // swingIndex becomes 1. A list without "swing auto" also gives 1. An empty list gives
            // 0.
            if (swingAutoFirst) {
                swingIndex = 0;
            } else {
                swingIndex = 1;
            }
        }
    }

    /**
     * Each of these helpers only names a fixed config key. A missing key or an empty value sends
     * nothing.
     */
    public void sendFanAuto() {
        sendCommand("Fan Auto");
    }

    public void sendFanHigh() {
        sendCommand("Fan High");
    }

    public void sendFanLow() {
        sendCommand("Fan Low");
    }

    public void sendFanMedium() {
        sendCommand("Fan Medium");
    }

    /**
     * Sends the config value stored under the given name. A null config, a missing key or an empty
     * value sends nothing and does not vibrate. Configs with "raw" hold durations, as the test list
     * sends them; the others hold cycle codes. Failures are only logged.
     */
    public void sendCommand(String name) {
        try {
            if (remoteConfig != null && remoteConfig.has(name) && !remoteConfig.getString(name).equalsIgnoreCase("")) {
                vibrator.vibrate(50);
                if (remoteConfig.has("raw")) {
                    sendRawCode(remoteConfig.getString(name));
                } else {
                    sendCycleCode(remoteConfig.getString(name));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a comma-separated cycle code, frequency first and then the pattern, and transmits it
     * as an encoded Cycles command. For example, "38000,10,20" gives frequency 38000 and pattern
     * [10, 20].
     */
    public void sendCycleCode(String code) {
        try {
            // Codes that start with "0000 " go through RemoteCodeLoader.toIrCodeList first, and
            // the comma split below runs on its output.
            if (code.startsWith("0000 ")) {
                code = RemoteCodeLoader.toIrCodeList(code);
            }
            String[] split = code.split(",");

            List<String> list = new ArrayList<>();
            int i = 0;
            for (int i2 = 0; i2 < split.length; i2++) {
                // Index 0 is skipped here because it holds the frequency, which is parsed
                // separately below.
                if (i2 != 0) {
                    list.add(split[i2]);
                }
            }
            // A non-numeric value here or in the pattern throws NumberFormatException. The catch
            // then logs it and nothing is transmitted.
            int frequency = Integer.parseInt(split[0]);
            String[] strArr = list.toArray(new String[list.size()]);
            int[] pattern = new int[strArr.length];
            while (i < strArr.length) {
                pattern[i] = Integer.parseInt(strArr[i]);
                i++;
            }
            // Unlike sendRawCode, this path goes through irEncoder and sends the frequency carried
            // by the code, not irFrequency.
            irManager.transmit(irEncoder.encode(new IrCommand(IrCommandKind.Cycles, frequency, pattern)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a comma-separated list of numbers and transmits it as one signal at irFrequency.
     */
    public void sendRawCode(String code) {
        try {
            // Vibrates before parsing, so a code that later fails to parse still gives feedback.
            vibrator.vibrate(50);
            // Spaces are removed first, so "9000, 4500,560" parses to [9000, 4500, 560]. An empty
            // element, as in "1,,2", makes parseInt throw, and nothing is sent.
            String[] split = code.replace(" ", "").split(",");
            int[] pattern = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                pattern[i] = Integer.parseInt(split[i]);
            }
            // The pattern goes to the client unencoded.
            irManager.transmit(new IrSignal(irFrequency, pattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the swing setting one step and sends the matching code for the config's shape.
     * Unlike Fan, it never updates a label.
     */
    public void Swing(View view) {
        try {
            if (remoteConfig == null) {
                return;
            }
            // Example: with ["swing auto", "swing up"] and swingIndex 0, a press moves to 1 and
            // sends "swing up". The next press moves to 2, which is past the end, wraps to 0 and
            // sends "swing auto".
            if (remoteConfig.has("raw") && remoteConfig.has("type")) {
                swingIndex++;
                if (swingIndex > swingOptions.size() - 1) {
                    swingIndex = 0;
                }
                sendRawCode(remoteConfig.getString(swingOptions.get(swingIndex)));
            } else {
                // True exactly when "raw" is absent, since "raw"+"type" was handled above. Steps
                // send the keys "Swing 1" and then "Swing 2".
                if (!remoteConfig.has("raw") || remoteConfig.has("type")) {
                    swingIndex++;
                    if (swingIndex == 1) {
                        sendCommand("Swing 1");
                    }
                    // The else pairs only with step 2. Step 1 returns here, and step 2 falls
                    // through to the reset below.
                    if (swingIndex == 2) {
                        sendCommand("Swing 2");
                    } else {
                        return;
                    }
                } else {
                    // "raw" without "type": steps send "Swing Off" and then "Swing On".
                    swingIndex++;
                    if (swingIndex == 1) {
                        sendCommand("Swing Off");
                    }
                    if (swingIndex == 2) {
                        sendCommand("Swing On");
                    } else {
                        return;
                    }
                }
                // Reached only after step 2, so the counter cycles 1, 2, 0.
                swingIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of handled button taps since an interstitial was last shown.
     */
    private int adCounter = 0;

    /**
     * Called after each handled button tap. It counts up to five, and on the tap after that it
     * asks MainApplication to show an interstitial.
     */
    public void countAdCycle() {

        // Example: five taps raise the counter from 0 to 5, and the sixth tap requests the ad. If
        // showInterstitial returns false, the counter stays at 5, so every following tap asks
        // again until one succeeds.
        if (adCounter == 5) {
            boolean show = MainApplication.showInterstitial(new ActionCallback() {
                @Override
                public void onComplete() {
                }
            }, this);
            if (!show) return;
            adCounter = 0;
        } else {
            adCounter = adCounter + 1;
        }


    }

    /**
     * Lowers the temperature one degree, sends the code for the new value, and updates the label.
     */
    public void TempDown(View view) {
        try {
            if (remoteConfig == null) {
                return;
            }
            // "raw"+"type" configs clamp to the config's minTemp and send the key "Temp N". For
            // example, with minTemp 18 at 18, the value drops to 17, is clamped back to 18, and
            // "Temp 18" is sent again.
            if (remoteConfig.has("raw") && remoteConfig.has("type")) {
                temperature--;
                if (temperature <= minTemp) {
                    temperature = minTemp;
                }
                sendRawCode(remoteConfig.getString("Temp " + temperature));
                tempView.setText(temperature + "° C");
            } else if (!remoteConfig.has("raw") || remoteConfig.has("type")) {
                if (remoteConfig.has("json")) {
                    temperature--;
                    if (temperature <= 17) {
                        temperature = 18;
                    }
                    if (temperature == 18) {
                        // tempCode changes only for values from 18 to 30. A value above 30
                        // (possible when a "raw"+"type" maxTemp was higher) sends nothing and
                        // leaves the label unchanged.
                        tempCode = temperature;
                        // Composed key, e.g. modePrefix "C", 23 and fanCode "F2" give "C23F2".
                        // Changing temperature therefore also resends the current fan suffix.
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("18° C");
                    }
                    if (temperature == 19) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("19° C");
                    }
                    if (temperature == 20) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("20° C");
                    }
                    if (temperature == 21) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("21° C");
                    }
                    if (temperature == 22) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("22° C");
                    }
                    if (temperature == 23) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("23° C");
                    }
                    if (temperature == 24) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("24° C");
                    }
                    if (temperature == 25) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("25° C");
                    }
                    if (temperature == 26) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("26° C");
                    }
                    if (temperature == 27) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("27° C");
                    }
                    if (temperature == 28) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("28° C");
                    }
                    if (temperature == 29) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("29° C");
                    }
                    if (temperature == 30) {
                        tempCode = temperature;
                        sendCommand(modePrefix + tempCode + fanCode);
                        tempView.setText("30° C");
                    }
                } else {
                    // Without "json", the key is "Cool Temp N" and fanCode plays no part.
                    temperature--;
                    if (temperature <= 17) {
                        temperature = 18;
                    }
                    if (temperature == 18) {
                        sendCommand("Cool Temp 18");
                        tempView.setText("18° C");
                    }
                    if (temperature == 19) {
                        sendCommand("Cool Temp 19");
                        tempView.setText("19° C");
                    }
                    if (temperature == 20) {
                        sendCommand("Cool Temp 20");
                        tempView.setText("20° C");
                    }
                    if (temperature == 21) {
                        sendCommand("Cool Temp 21");
                        tempView.setText("21° C");
                    }
                    if (temperature == 22) {
                        sendCommand("Cool Temp 22");
                        tempView.setText("22° C");
                    }
                    if (temperature == 23) {
                        sendCommand("Cool Temp 23");
                        tempView.setText("23° C");
                    }
                    if (temperature == 24) {
                        sendCommand("Cool Temp 24");
                        tempView.setText("24° C");
                    }
                    if (temperature == 25) {
                        sendCommand("Cool Temp 25");
                        tempView.setText("25° C");
                    }
                    if (temperature == 26) {
                        sendCommand("Cool Temp 26");
                        tempView.setText("26° C");
                    }
                    if (temperature == 27) {
                        sendCommand("Cool Temp 27");
                        tempView.setText("27° C");
                    }
                    if (temperature == 28) {
                        sendCommand("Cool Temp 28");
                        tempView.setText("28° C");
                    }
                    if (temperature == 29) {
                        sendCommand("Cool Temp 29");
                        tempView.setText("29° C");
                    }
                    if (temperature == 30) {
                        sendCommand("Cool Temp 30");
                        tempView.setText("30° C");
                    }
                }
            } else {
                // "raw" without "type" sends one fixed "Temp Down" key before the value changes.
                // The local value only drives the label, and the label is set for 18 to 30 only.
                sendCommand("Temp Down");
                temperature--;
                if (temperature <= 17) {
                    temperature = 18;
                }
                if (temperature == 18) {
                    tempView.setText("18° C");
                }
                if (temperature == 19) {
                    tempView.setText("19° C");
                }
                if (temperature == 20) {
                    tempView.setText("20° C");
                }
                if (temperature == 21) {
                    tempView.setText("21° C");
                }
                if (temperature == 22) {
                    tempView.setText("22° C");
                }
                if (temperature == 23) {
                    tempView.setText("23° C");
                }
                if (temperature == 24) {
                    tempView.setText("24° C");
                }
                if (temperature == 25) {
                    tempView.setText("25° C");
                }
                if (temperature == 26) {
                    tempView.setText("26° C");
                }
                if (temperature == 27) {
                    tempView.setText("27° C");
                }
                if (temperature == 28) {
                    tempView.setText("28° C");
                }
                if (temperature == 29) {
                    tempView.setText("29° C");
                }
                if (temperature == 30) {
                    tempView.setText("30° C");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of TempDown for raising the temperature. Only JSONException is caught here, unlike
     * TempDown, which catches every Exception.
     */
    public void TempUp(View view) {
        try {
            if (remoteConfig == null) {
                return;
            }
            if (remoteConfig.has("raw") && remoteConfig.has("type")) {
                temperature++;
                // Clamped to the config's maxTemp. For example, with maxTemp 30 at 30, the value
                // rises to 31, is clamped to 30, and "Temp 30" is sent again.
                if (temperature > maxTemp) {
                    temperature = maxTemp;
                }
                sendRawCode(remoteConfig.getString("Temp " + temperature));
                tempView.setText(temperature + "° C");
            } else {
                if (!remoteConfig.has("raw") || remoteConfig.has("type")) {
                    // There is no lower clamp going up. Values from 18 to 30 send the composed key
                    // and keep it in tempCode.
                    if (remoteConfig.has("json")) {
                        temperature++;
                        if (temperature == 18) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("18° C");
                        }
                        if (temperature == 19) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("19° C");
                        }
                        if (temperature == 20) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("20° C");
                        }
                        if (temperature == 21) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("21° C");
                        }
                        if (temperature == 22) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("22° C");
                        }
                        if (temperature == 23) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("23° C");
                        }
                        if (temperature == 24) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("24° C");
                        }
                        if (temperature == 25) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("25° C");
                        }
                        if (temperature == 26) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("26° C");
                        }
                        if (temperature == 27) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("27° C");
                        }
                        if (temperature == 28) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("28° C");
                        }
                        if (temperature == 29) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("29° C");
                        }
                        if (temperature == 30) {
                            tempCode = temperature;
                            sendCommand(modePrefix + tempCode + fanCode);
                            tempView.setText("30° C");
                        }
                        // Values up to 30 return here. Only 31 or more falls through to the clamp
                        // after the branches.
                        if (temperature < 31) {
                            return;
                        }
                    } else {
                        temperature++;
                        if (temperature == 18) {
                            sendCommand("Cool Temp 18");
                            tempView.setText("18° C");
                        }
                        if (temperature == 19) {
                            sendCommand("Cool Temp 19");
                            tempView.setText("19° C");
                        }
                        if (temperature == 20) {
                            sendCommand("Cool Temp 20");
                            tempView.setText("20° C");
                        }
                        if (temperature == 21) {
                            sendCommand("Cool Temp 21");
                            tempView.setText("21° C");
                        }
                        if (temperature == 22) {
                            sendCommand("Cool Temp 22");
                            tempView.setText("22° C");
                        }
                        if (temperature == 23) {
                            sendCommand("Cool Temp 23");
                            tempView.setText("23° C");
                        }
                        if (temperature == 24) {
                            sendCommand("Cool Temp 24");
                            tempView.setText("24° C");
                        }
                        if (temperature == 25) {
                            sendCommand("Cool Temp 25");
                            tempView.setText("25° C");
                        }
                        if (temperature == 26) {
                            sendCommand("Cool Temp 26");
                            tempView.setText("26° C");
                        }
                        if (temperature == 27) {
                            sendCommand("Cool Temp 27");
                            tempView.setText("27° C");
                        }
                        if (temperature == 28) {
                            sendCommand("Cool Temp 28");
                            tempView.setText("28° C");
                        }
                        if (temperature == 29) {
                            sendCommand("Cool Temp 29");
                            tempView.setText("29° C");
                        }
                        if (temperature == 30) {
                            sendCommand("Cool Temp 30");
                            tempView.setText("30° C");
                        }
                        if (temperature < 31) {
                            return;
                        }
                    }
                } else {
                    // "raw" without "type" sends one fixed "Temp Up" key before incrementing, so
                    // the key goes out even when the value is then clamped.
                    sendCommand("Temp Up");
                    temperature++;
                    if (temperature == 18) {
                        tempView.setText("18° C");
                    }
                    if (temperature == 19) {
                        tempView.setText("19° C");
                    }
                    if (temperature == 20) {
                        tempView.setText("20° C");
                    }
                    if (temperature == 21) {
                        tempView.setText("21° C");
                    }
                    if (temperature == 22) {
                        tempView.setText("22° C");
                    }
                    if (temperature == 23) {
                        tempView.setText("23° C");
                    }
                    if (temperature == 24) {
                        tempView.setText("24° C");
                    }
                    if (temperature == 25) {
                        tempView.setText("25° C");
                    }
                    if (temperature == 26) {
                        tempView.setText("26° C");
                    }
                    if (temperature == 27) {
                        tempView.setText("27° C");
                    }
                    if (temperature == 28) {
                        tempView.setText("28° C");
                    }
                    if (temperature == 29) {
                        tempView.setText("29° C");
                    }
                    if (temperature == 30) {
                        tempView.setText("30° C");
                    }
                    if (temperature < 31) {
                        return;
                    }
                }
                // Reached only when the value passed 30. For example, 30 becomes 31, nothing is
                // sent in the "json" and "Cool Temp" branches, no label changes, and the value is
                // set back to 30.
                temperature = 30;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes this screen and also finishes the activity held in SaveACRemoteSCActivity's
     * static instance field, if one is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Activity activity = SaveACRemoteSCActivity.instance;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Routes the five remote buttons. The power button toggles state, and the other buttons act
     * only while powered on.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_power:
                // The toast only warns when the device reports no consumer IR feature. The command
                // path below still runs.
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                // The powerOn field is flipped before the powerOn() or powerOff() method of the
                // same name is called, and neither method reads it.
                if (!powerOn) {
                    powerOn = true;
                    powerOn();
                    break;
                } else {
                    powerOn = false;
                    powerOff();
                    break;
                }
            case R.id.id_speed:
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                // While powered off the tap is ignored, but the break still reaches countAdCycle,
                // so ignored taps count toward the ad.
                if (powerOn) {
                    Fan(view);
                    break;
                }
                break;
            case R.id.id_swing:
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                if (powerOn) {
                    Swing(view);
                    break;
                }
                break;
            case R.id.id_tempture_down:
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                if (powerOn) {
                    TempDown(view);
                    break;
                }
                break;
            case R.id.id_tempture_up:
                if (!getPackageManager().hasSystemFeature("android.hardware.consumerir")) {
                    Toast.makeText(getApplicationContext(), "Your Device does not have IR Sensor", Toast.LENGTH_SHORT).show();
                }
                if (powerOn) {
                    TempUp(view);
                    break;
                }
                break;
            // Ids not listed above return before countAdCycle, so they are not counted.
            default:
                return;
        }
        // Runs once for each of the five handled button ids, whatever the power state.
        countAdCycle();
    }

    /**
     * Order matters. The IR session is detected and opened before the encoder is built with that
     * same session. The config is parsed last, after the views it does not touch, and the screen
     * starts showing "Off".
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must contain every view id looked up below and used in onClick.
        setContentView(R.layout.mainacremotescreenactivity);

        // Loaded at creation, so an interstitial may be ready by the time countAdCycle asks for
        // one.
        MainApplication.loadInterstitial(this);
        speedView = (TextView) findViewById(R.id.id_speed_view);
        tempView = (TextView) findViewById(R.id.id_tempture);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // for vibration
        // The listener methods have empty bodies, so warnings, errors and info from the client are
        // dropped here.
        irManager = new IrClient(getApplication(), new IrListener("Remote") {
            @Override
            public void onWarning(String message) {

            }

            @Override
            public void onError(String message, Exception exception) {

            }

            @Override
            public void onInfo(String message) {

            }
        });
        // The encoder below is built on this same session, so cycle codes and raw signals go out
        // through one opened session.
        IrSession irSession = irManager.detectSession();
        irManager.openSession(irSession);

        irEncoder = new IrEncoder(new IrListener("Remote") {
            @Override
            public void onWarning(String message) {

            }

            @Override
            public void onError(String message, Exception exception) {

            }

            @Override
            public void onInfo(String message) {

            }
        }, irSession);
        // The title shows the "rmt_brand_name" intent extra.
        titleView = findViewById(R.id.action_new_title);

        backButton = findViewById(R.id.back_main);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.setText(getIntent().getStringExtra("rmt_brand_name"));

        Bundle bundle2 = new Bundle();
        bundle2.putString("content_type", getIntent().getStringExtra("action_title") + "==" + getIntent().getStringExtra("remotefilename"));
        bundle2.putString("action_title", getIntent().getStringExtra("action_title") + "___" + getIntent().getStringExtra("remotefilename") + "==>" + getIntent().getIntExtra("test_number", 0));
        StringBuilder sb = new StringBuilder();
        sb.append("params_for_tvremote");
        sb.append(bundle2);
        // The "file" extra names the remote config. If it fails to load, remoteConfig stays null
        // and every button sends nothing, although powerOn and powerOff still change the labels.
        parseRemoteConfig(getIntent().getStringExtra("file"));
        // The screen starts with the "Off" label, matching the initial powerOn value of false.
        tempView.setText("Off");
    }

    /**
     * Stops the IR client that onResume starts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (irManager != null) {
            irManager.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Starts the IR client each time the screen returns to the foreground. onCreate creates it, so
     * it is not null here after a normal start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (irManager != null) {
            irManager.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
