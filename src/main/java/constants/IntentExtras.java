/*
 * Shared key names for values passed between components in intents.
 */
package constants;

public class IntentExtras {
    public static String speakUriKey="speakUri";
    public static String secondsKey="seconds";
    public static String ringtoneUriKey="ringtoneUri";


}
