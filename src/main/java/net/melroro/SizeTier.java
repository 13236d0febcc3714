package net.melroro;

import net.transfer.Transfer;

/**
 * Maps a byte limit to a size tier from 1 to 5. The version, uid and sku arguments do not affect
 * the result.
 */
public class SizeTier implements Transfer.SizeClassifier {
	@Override
	public int classify(int version, String uid, String sku, long limit) {
		// Each bound is exclusive, so a limit of exactly 1048576 (1 MiB) falls into tier 2.
		if (limit < 1048576)          return 1; // less than 1MiB
		else if (limit < 5242880)     return 2; // between 1 and 5MiB
		else if (limit < 52428800)    return 3; // between 5 and 50MiB
		else if (limit < 104857600)   return 4; // between 50 and 100MiB
		else                          return 5; // more than 100MiB
	}
}
