// Stand-in for LitePal's LitePalApplication (org.litepal): the Application base class the app extends.
package org.litepal;

import android.app.Application;

/**
 * Sets up nothing here; LitePal.initialize must still be called.
 */
public class LitePalApplication extends Application {
}
