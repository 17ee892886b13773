// Stand-in for the vendor's country list screen (not the vendor's code): a plain, empty activity.
package com.aliyun.iot.ilop.startpage.list.main.countryselect;

import android.app.Activity;

public class CountryListActivity extends Activity {
}
