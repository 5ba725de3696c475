/*
 * A FileProvider subclass with no behavior of its own, which lets a provider be registered under
 * this distinct class name.
 */
package com.altavo.update;

import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
	public UpdateApkFileProvider() {

	}
}
