// Stand-in for Google Mobile Ads' AdActivity (play-services-ads), the screen a full-screen ad runs in.
// The app only tests `activity is AdActivity`; this stand-in never starts it.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
