package com.zaldeRia.widget;

/**
 * Provider for the 2x1 widget; all of its behaviour is inherited from ZaldeRiaWidgetBase.
 */
public class ZaldeRiaWidget extends ZaldeRiaWidgetBase {
}
