/*
 * Hashes each signing certificate of the activity's package with MD5 and writes the hex to the
 * log. When the package or the algorithm can't be found, it logs that instead of throwing.
 */
package com.jy.signature;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Logs the MD5 of the app's signing certificate. It checks nothing.
 */
public class SignatureManager {

	public static String TAG = "u8sdk->SignatureManager";

	public SignatureManager(Activity activity) {
		try {
			Signature[] signatures = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null) {
				Log.i(TAG, "unsigned package");
				return;
			}
			for (Signature signature : signatures) {
				byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
				// BigInteger with signum 1 reads the digest as unsigned, and %032x puts back the
				// leading zeros BigInteger drops, so a digest starting with 0x00 still prints 32
				// digits.
				Log.i(TAG, "signature md5 = " + String.format("%032x", new BigInteger(1, digest)));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			Log.i(TAG, "signature unknown: " + e.getMessage());
		}
	}
}
