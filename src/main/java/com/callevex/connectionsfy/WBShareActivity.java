/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package com.callevex.connectionsfy;

import android.app.Activity;

public class WBShareActivity extends Activity {
}
