/*
 * Share callback activity that inherits all its behavior from WBShareCallBackActivity.
 */
package com.melvivan.anaemall;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
