/*
 * Empty subclass of MeizuPushReceiver that inherits all of its receiving behaviour unchanged.
 */
package com.renrobex.station.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
}
