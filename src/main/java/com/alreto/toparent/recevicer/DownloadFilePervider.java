/*
 * Empty subclass of the androidx FileProvider, which supplies all of its behaviour.
 */
package com.alreto.toparent.recevicer;

import androidx.core.content.FileProvider;

public class DownloadFilePervider extends FileProvider {
}
