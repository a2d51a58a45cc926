package com.zaldeRia.widget;

import unnamed.Refreshable;

/**
 * Provider for the small widget; all of its behaviour is inherited from ZaldeRiaWidgetBase.
 */
public class ZaldeRiaWidgetSmall extends ZaldeRiaWidgetBase implements Refreshable {
}
