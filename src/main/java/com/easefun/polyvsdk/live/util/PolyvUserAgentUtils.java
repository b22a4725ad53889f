/*
 * Builds a user-agent string from a fixed SDK name and version, a semicolon, and then either a
 * caller's postfix or the pid from PolyvLiveSDKUtil.
 */
package com.easefun.polyvsdk.live.util;

import com.easefun.polyvsdk.live.PolyvLiveSDKUtil;

/** 
 * 生成user-agent参数
 */
public class PolyvUserAgentUtils {

    private static String userAgent;

    public static String getUserAgent()
    {
        return generateUserAgent(null);
    }

    public static String generateUserAgent(String postfix)
    {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder sBuilder = stringBuilder.append("PolyvMediaService")
        		.append("/")
                .append("android-2.0.7-20171012")
                .append(";");
        // A non-null postfix replaces the cached value. With null, a cached value wins; the pid
        // form is rebuilt on every call and never cached.
        if(postfix == null)
        {
            if(userAgent != null){
                return userAgent;
            }
            
            return sBuilder.append(PolyvLiveSDKUtil.getPid()).toString();
        }else
        {
            userAgent = sBuilder.append(postfix).toString();
            return userAgent;
        }
    }

}
