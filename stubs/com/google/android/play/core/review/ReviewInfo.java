// Stand-in for Play Core's in-app review (not served here): a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
