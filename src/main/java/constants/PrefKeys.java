/*
 * Names of files used to persist values; AdLoader reads and writes its launch count through
 * launchCountFile.
 */
package constants;

public class PrefKeys {
    public static String imagePathFile="imagePath.txt";
    public static String speakUriFile="speakUri.txt";
    public static String ringtoneUriFile="ringtoneUri.txt";
    public static String launchCountFile="app_launch_count.txt";
    public static String galleryFile="gallery.txt";
    public static String jsonFile="json.txt";
    public static String visitCounterFile="visit_counter.txt";
}
