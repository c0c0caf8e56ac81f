package com.drabedex.cymevik.free;

import com.drabedex.cymevik.MainActivity;

/**
 * Free-flavor main activity, registered as mainActivityClass. It adds nothing to MainActivity.
 */
public class FreeMainActivity extends MainActivity {
}
