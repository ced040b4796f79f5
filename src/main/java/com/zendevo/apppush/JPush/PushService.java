/*
 * Empty JCommonService subclass that provides JPush a service class here.
 */
package com.zendevo.apppush.JPush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
