package com.norrevo.carsourcecompile.main.home.detection_logistics_transfer;

import com.norrevo.carsourcecompile.common.view.webview.SimpleWebViewActivity;

/**
 * An agency service's agreement: the page at the extra "url" under the extra "title".
 */
public class AgreementActivity extends SimpleWebViewActivity {
}
