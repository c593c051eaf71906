/*
 * Rebuilds a FileCache's bookkeeping from its directory on a background thread, summing file sizes
 * and counts and recording each file's last-modified time. A null listing leaves the totals
 * untouched.
 */
package com.velnevel.mbase.http;

import java.io.File;

class CacheScanTask implements Runnable {
	final FileCache owner;
	
	CacheScanTask(FileCache fileCache) {
		owner = fileCache;
	}
	
	@Override
	public void run() {
		File[] cachedFiles = owner.cacheDir.listFiles();
		if (cachedFiles == null) {
			return;
		}

		int dirSize = 0;
		int cacheCount = 0;
		for (File cachedFile : cachedFiles) {
			dirSize += owner.sizeOf(cachedFile);
			cacheCount += 1;
			owner.fileTimes.put(cachedFile, cachedFile.lastModified());
		}
		owner.totalSize.set(dirSize);
		owner.fileCount.set(cacheCount);
	}
}
