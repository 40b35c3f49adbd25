package tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads;

import java.util.ArrayList;

/**
 * Holds the publisher ads last received from the promotion server, or read from its cached answer.
 */
public class PublisherInterstitial {
    public static ArrayList<PubAdsList> pubAdsList = new ArrayList<>();
}
