/*
 * Creates an AppOpenManager with this application each time the app's process starts.
 */
package dorreto.addtext.namert.photomaker;

import android.app.Application;

public class DorreToApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        new AppOpenManager(this);

    }
}
