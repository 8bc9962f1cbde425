/*
 * Marks each page passed to onProcessed as processed by setting its flag.
 */
package io.gallero.sdk.docprocessing;

import io.gallero.sdk.entity.Page;

public class PageProcessorMonitor implements ProcessorMonitor<Page> {


    @Override
    public void onProcessed(Page page) {
        page.setProcessed(true);
    }
}
