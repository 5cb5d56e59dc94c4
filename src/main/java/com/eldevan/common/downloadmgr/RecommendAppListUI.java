package com.eldevan.common.downloadmgr;

import android.app.Activity;

// SKELETON: to be written (issue 8)
public class RecommendAppListUI extends Activity {
}
