// Stand-in for Firebase core (com.google.firebase:firebase-common, not served): only the call BelbeViaApp makes.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** No Firebase project here: initialising only keeps one app object per process. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
