package com.obnovex.stemmgr;

import android.support.multidex.MultiDexApplication;

/**
 * Class to enable or allow dex files greater than 64 K
 */

public class Multidexapplication extends MultiDexApplication {

}
