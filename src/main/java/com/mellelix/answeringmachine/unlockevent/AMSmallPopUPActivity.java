/*
 * Declares an Activity subclass with no members of its own, so it behaves exactly like the
 * platform Activity.
 */
package com.mellelix.answeringmachine.unlockevent;

import android.app.Activity;

public class AMSmallPopUPActivity extends Activity {
}
