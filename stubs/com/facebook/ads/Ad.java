// Stand-in for the Facebook Audience Network SDK, which is not served here: only what the app calls.
package com.facebook.ads;

public interface Ad {
}
