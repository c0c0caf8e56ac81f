package com.drabedex.cymevik.free;

import com.drabedex.cymevik.HomeActivity;

/**
 * Free-flavor main activity, registered as mainActivityClass. It adds nothing to HomeActivity.
 */
public class FreeMainActivity extends HomeActivity {
}
