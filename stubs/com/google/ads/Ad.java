package com.google.ads;

/** Ad stand-in for AdMob: an ad that tells an AdListener what happens to it. */
public interface Ad {
}
