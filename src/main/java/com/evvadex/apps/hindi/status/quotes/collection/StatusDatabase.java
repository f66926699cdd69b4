package com.evvadex.apps.hindi.status.quotes.collection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Holds the decrypted status texts, loaded once from the "data.db" asset when the single instance
 * is created.
 */
public class StatusDatabase {
	private static StatusDatabase instance = null;
	private List<String> entries = null;
	private Context context = null;

	private StatusDatabase(Context c) {
		context = c;
		loadEntries();
	}

	/**
	 * The first caller's application context is kept and used for every later load, so no activity
	 * is held for the life of the process.
	 */
	public static StatusDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new StatusDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The asset is decrypted with DES, then optionally gunzipped, then deserialized. The file must
	 * therefore have been serialized, compressed, then encrypted. DESKeySpec reads only the first
	 * 8 key bytes and fails with fewer.
	 */
	private ObjectInputStream openStream(final String fileName, final String key, boolean compressed)
			throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException {
		// Get the key bytes
		byte[] keyData = key.getBytes();
		// Create a specification for the des key
		DESKeySpec desKeySpec = new DESKeySpec(keyData);
		// Create a key factory for des
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		// Create a secret key using our specification and key factory
		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
		// Create a des cipher sinstance
		Cipher cipher = Cipher.getInstance("DES");
		// Initialize the cipher to use our key
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		InputStream stream = context.getAssets().open(fileName);
		// Open up a cypher input stream
		CipherInputStream cipherStream = new CipherInputStream(stream, cipher);
		InputStream dataStream = null;
		if (compressed) {
			// Open up a gzip inputstream around the cipher input stream
			dataStream = new GZIPInputStream(cipherStream);
		} else {
			dataStream = cipherStream;
		}
		// Read the data as an object. The ObjectInputStream constructor has already read the stream
		// header, so a wrong key or a corrupt file fails before this return.
		return new ObjectInputStream(dataStream);
	}

	/**
	 * Reads one serialized string from an asset, keyed by the signature hash. Any failure yields
	 * null.
	 */
	private String decrypt(final String fileName) {
		try {
			ObjectInputStream ois = openStream(fileName, signatureHash(), false);
			return (String) ois.readObject();
		} catch (InvalidKeyException e) {
			// Ignore
		} catch (InvalidKeySpecException e) {
			// Ignore
		} catch (NoSuchAlgorithmException e) {
			// Ignore
		} catch (NoSuchPaddingException e) {
			// Ignore
		} catch (ClassNotFoundException e) {
			// Ignore
		} catch (IOException e) {
			// Ignore
		}
		return null;
	}	
	
	@SuppressWarnings("unchecked")
	private void loadEntries() {
		try {
			// FIGURE out what key to use, then decrypt the databse using that
			// key
			ObjectInputStream ois = openStream("data.db", resolveKey(), true);
			// On any failure below, the trace is printed and entries stays null.
			entries = (List<String>) ois.readObject();
			ois.close();
			return;
		} catch (StreamCorruptedException e) {
			// Ignore
			e.printStackTrace();
		} catch (IOException e) {
			// Ignore
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			// Ignore
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			// Ignore
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			// Ignore
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			// Ignore
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			// Ignore
			e.printStackTrace();
		}
	}

	/**
	 * "dkey" is tried first, and "skey" only if "dkey" cannot be read.
	 */
	private String resolveKey() {
		String key = decrypt("dkey");
		if(key != null){
			return key;
		} else {
			return decrypt("skey");
		}
	}

	private String signatureHash() {
		PackageInfo info;
		try {
			info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			return "";
		}
		// The hash of the last signature is used
		String hash = "";
		// With several signatures each pass overwrites hash. A missing SHA algorithm stops the
		// loop and keeps the last value. SHA-1 gives 20 bytes, which become 28 Base64 characters
		// plus the newline Base64.DEFAULT appends, and the key spec reads the first 8.
		for (Signature signature : info.signatures) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			} catch (NoSuchAlgorithmException e) {
				break;
			}
		}
		return hash;
	}

	public List<String> getEntries() {
		return entries;
	}

	/**
	 * Matching is a case-insensitive substring search. A blank or whitespace-only query matches
	 * every entry. Each result keeps its position in the full list as its index.
	 */
	public List<StatusItem> search(final String str) {
		String lower = str.toLowerCase();
		List<String> data = getEntries();
		List<StatusItem> results = new ArrayList<StatusItem>();
		int index = 0;
		for (String value : data) {
			String valueLower = value.toLowerCase();
			int p = lower.trim().length() > 0 ? valueLower.indexOf(lower) : 0;
			if (p != -1) {
				StatusItem item = new StatusItem();
				item.setText(value);
				item.setIndex(index);
				results.add(item);
			}
			index++;
		}
		return results;
	}
}
