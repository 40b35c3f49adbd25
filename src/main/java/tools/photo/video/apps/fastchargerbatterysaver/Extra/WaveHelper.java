/*
 * Declares an empty class with no fields or methods.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

public class WaveHelper {
}
