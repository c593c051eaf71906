/*
 * Keeps a disk cache directory within a file-count limit and a byte limit, tracking each file's
 * last-access time in a synchronized map and the running totals in atomic counters. The
 * constructor starts a background scan that fills these from files already on disk, so the totals
 * can read low until that scan finishes. admit runs for a file being added and evicts the least
 * recently touched files first; touchFile refreshes an entry on read, and removeEntry and clear
 * drop entries together with their files.
 */
package com.velnevel.mbase.http;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base disk cache class.
 */
public class FileCache {
	final ACache store;
	protected File cacheDir;
	
	private final long maxSize;
	private final int maxCount;
	final Map<File, Long> fileTimes;
	final AtomicLong totalSize;
	final AtomicInteger fileCount;
	
	FileCache(ACache store, File cacheDir, long maxSize, int maxCount) {
		this.store = store;
		fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
		this.maxCount = maxCount;
		totalSize = new AtomicLong();
		fileCount = new AtomicInteger();
		startScan();
	}
	
	private void startScan() {
		new Thread(new CacheScanTask(this)).start();
	}
	
	/**
	 * Removes the oldest files while the count or size limit would be exceeded.
	 */
	void admit(File fileToAdmit) {
		// Makes room by count first: for example, with maxCount 3 and 3 files, one oldest file is
		// evicted before the count goes back up to 3.
		while (fileCount.get() + 1 > maxCount) {
			long freedSize = evictOldest();
			totalSize.addAndGet(-freedSize);
			fileCount.addAndGet(-1);
		}
		fileCount.addAndGet(1);
		
		// Then makes room by size: oldest files go until the new file fits; for example, with 45
		// MB used, a 50 MB limit and an 8 MB file, eviction goes on until at most 42 MB remain.
		long newFileSize = sizeOf(fileToAdmit);
		long curCacheSize = totalSize.get();
		while (curCacheSize + newFileSize > maxSize) {
			long freedSize = evictOldest();
			curCacheSize = totalSize.addAndGet(-freedSize);
		}
		totalSize.addAndGet(newFileSize);
		
		Long updateTime = System.currentTimeMillis();
		fileToAdmit.setLastModified(updateTime);
		fileTimes.put(fileToAdmit, updateTime);
	}
	
	/**
	 * Reading a key refreshes its time, making it the newest entry.
	 */
	File touchFile(String key) {
		File file = fileFor(key);
		Long updateTime = System.currentTimeMillis();
		file.setLastModified(updateTime);
		fileTimes.put(file, updateTime);
		return file;
	}
	
	File fileFor(String key) {
		// The file name is the decimal hash code of the key; for example, key "a" maps to file
		// "97".
		return new File(cacheDir, key.hashCode() + "");
	}
	
	/**
	 * A tracked file leaves the map and the totals with its delete.
	 */
	final boolean removeEntry(String key) {
		File file = fileFor(key);
		// Totals are lowered only for files the map tracked, so an untracked file is deleted
		// without touching the counters.
		if (fileTimes.remove(file) != null) {
			totalSize.addAndGet(-sizeOf(file));
			fileCount.addAndGet(-1);
		}
		return file.delete();
	}
	
	final void clear() {
		fileTimes.clear();
		totalSize.set(0);
		fileCount.set(0);
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
	
	/**
	 * Deletes the oldest file and returns its size.
	 */
	private long evictOldest() {
		File eldestFile = null;
		long freeSize = 0;
		if (!fileTimes.isEmpty()) {
			Set<Map.Entry<File, Long>> lastModifications = fileTimes.entrySet();
			
			// Iterating a view of a synchronizedMap requires holding the map's lock.
			synchronized (fileTimes) {
				Long eldestTimes = null;
				for (Map.Entry<File, Long> entry : lastModifications) {
					if (eldestFile == null) {
						
						eldestFile = entry.getKey();
						eldestTimes = entry.getValue();
					} else {
						
						Long thisEntryLastModification = entry.getValue();
						if (thisEntryLastModification < eldestTimes) {
							eldestFile = entry.getKey();
							eldestTimes = thisEntryLastModification;
						}
					}
				}
				
			}
			// The size is read before the delete, because a deleted file reports a length of 0;
			// with an empty map nothing is deleted and 0 is returned.
			freeSize = sizeOf(eldestFile);
			if (eldestFile.delete()) {
				fileTimes.remove(eldestFile);
			}
		}
		return freeSize;
	}
	
	long sizeOf(File file) {
		return file.length();
	}
}
