/*
 * Hex-string wrappers around javax.crypto ciphers: each method turns hex key and data into bytes,
 * runs DES, triple DES or AES in ECB mode without padding, and returns hex, or null when the
 * cipher step throws. The decrypt methods strip spaces from their inputs first and cut the
 * plaintext at its first 0xFF byte through removePadding. Because no padding is added, data must
 * be whole cipher blocks, 8 bytes for DES and triple DES and 16 for AES. The PASSWORD_ENCRYPT
 * constants are two-character codes labelling each cipher family.
 */
package zng.sdk.lib.util;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
	
	private static boolean IS_DEBUG = false; 
   
	public static final String PASSWORD_ENCRYPT_DES			= "10";		// DES
    public static final String PASSWORD_ENCRYPT_3DES_16_Byte = "20";	// 3DES
    public static final String PASSWORD_ENCRYPT_3DES_24_Byte = "21";	// 3DES
    public static final String PASSWORD_ENCRYPT_AES_16_Byte  = "30";	// AES-128
    public static final String PASSWORD_ENCRYPT_AES_24_Byte  = "31";	//	AES-192
    public static final String PASSWORD_ENCRYPT_AES_32_Byte  = "32";	//	AES-256
    public static final String PASSWORD_ENCRYPT_DUKPT        = "40";	// DUKPT
    public static final String PASSWORD_ENCRYPT_RSA			= "50";		// RSA
    public static final String PASSWORD_ENCRYPT_NONE 		= "00";		// non encryption

    /**
     * DESKeySpec reads only the first 8 key bytes, so a 16-byte key, as DUKPTUtil passes, acts as
     * its left half alone, and a key under 8 bytes makes key setup throw and the method return
     * null.
     */
    public static String encryptionDes(String enc_key, String unenc_data) {
        byte[] en_key;
        en_key =  Util.hexStringToByteArray(enc_key);
        if (en_key == null) {
            if (IS_DEBUG) {
                Log.e("AudioLib", "Encryption_data key is null!!!");
            }
            return null;
        }

        SecureRandom sr = null;
        DESKeySpec dks = null;
        SecretKeyFactory keyFactory = null;
        SecretKey key = null;

        try {
            // The SecureRandom goes to init, but ECB takes no IV, so the output depends only on
            // key and data.
            sr = new SecureRandom();
            dks = new DESKeySpec(en_key);
            keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(dks);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String s = null;
        try {
            // NoPadding makes doFinal throw unless the data is a multiple of 8 bytes; the
            // exception is caught and null returned, e.g. for 7 bytes of data.
            Cipher encipher = Cipher.getInstance("DES/ECB/NoPadding");
            encipher.init(Cipher.ENCRYPT_MODE, key, sr);

            byte[] enc = Util.hexStringToByteArray(unenc_data);
            byte[] en_b = encipher.doFinal(enc);
            s = Util.bytesToHexString(en_b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Mirror of encryptionDes; the plaintext is cut at its first 0xFF byte before hex conversion,
     * so a block ending in FF bytes comes back shorter.
     */
    public static String decryptionDes(String dec_key, String enc_data) {
        String dec_key_b = null;
        String enc_data_b = null;
        dec_key_b = dec_key.replace(" ", "");
        enc_data_b = enc_data.replace(" ", "");
        if (IS_DEBUG) {
            Log.e("AudioLib", dec_key_b);
        }
        byte[] de_key;
        de_key =  Util.hexStringToByteArray(dec_key_b);

        if (de_key != null) {

            SecureRandom sr = null;
            DESKeySpec dks = null;
            SecretKeyFactory keyFactory = null;
            SecretKey key = null;
            try {
                sr = new SecureRandom();
                dks = new DESKeySpec(de_key);
                keyFactory = SecretKeyFactory.getInstance("DES");
                key = keyFactory.generateSecret(dks);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            try {
                Cipher dcipher = Cipher.getInstance("DES/ECB/NoPadding");
                dcipher.init(Cipher.DECRYPT_MODE, key, sr);

                byte[] dec = Util.hexStringToByteArray(enc_data_b);

                byte[] de_b = dcipher.doFinal(dec);

                return Util.bytesToHexString(removePadding(de_b));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            if (IS_DEBUG) {
                Log.e("AudioLib", "Decryption_data key is null!!!");
            }
            return null;
        }
    }

	/*	  3DES	  */
    public static String encryptionTriDes(String enc_key, String unenc_data) {
		SecretKey key = null;

		if (IS_DEBUG) {
			Log.v("AudioLib", "unenc_data=" + unenc_data);
		}
        byte[] byteKey = Util.hexStringToByteArray(enc_key); // enc_key is hex string
        byte[] en_key = null;
        // A 16-byte key is widened to 24 bytes as K1 K2 K1 by appending a copy of its first 8
        // bytes; keys of any other length go to SecretKeySpec unchanged.
        if (byteKey.length == 16) { // 2key
            en_key = new byte[24];
            System.arraycopy(byteKey, 0, en_key, 0, 16);
            System.arraycopy(byteKey, 0, en_key, 16, 8);
        } else {
            en_key = byteKey;
        }

		try {
			key = new SecretKeySpec(en_key, "DESede");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		String en_b = null;
		try {
			// No SecureRandom is given here; a key rejected by init or data that is not whole
			// 8-byte blocks leaves en_b null.
			Cipher ecipher = Cipher.getInstance("DESede/ECB/NoPadding");
			ecipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] dec = Util.hexStringToByteArray(unenc_data);
			byte[] en_b_test = ecipher.doFinal(dec);
			en_b = Util.bytesToHexString(en_b_test);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return en_b;
	}

    /**
     * An instance method, unlike encryptionTriDes, so it needs a DESUtil object; it widens a
     * 16-byte key the same way before decrypting.
     */
    public String decryptionTriDes(String dec_key, String enc_data) {
        String dec_key_b = dec_key.replace(" ", "");
        String enc_data_b = enc_data.replace(" ", "");
        SecretKey key = null;
        byte[] byteKey = Util.hexStringToByteArray(dec_key_b); // dec_key is hex string
        byte[] dn_key = null;
        if (byteKey.length == 16) { // 2key
            dn_key = new byte[24];
            System.arraycopy(byteKey, 0, dn_key, 0, 16);
            System.arraycopy(byteKey, 0, dn_key, 16, 8);
        } else {
            dn_key = byteKey;
        }
        try {
            key = new SecretKeySpec(dn_key, "DESede");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String de_b = null;
        try {
            Cipher dcipher = Cipher.getInstance("DESede/ECB/NoPadding");
            dcipher.init(Cipher.DECRYPT_MODE, key);

            byte[] dec = Util.hexStringToByteArray(enc_data_b);
            byte[] de_b_test = dcipher.doFinal(dec);
            de_b = Util.bytesToHexString(removePadding(de_b_test));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return de_b;
    }

	/*	 AES	  */
    public String decryptionAES(String dec_key, String enc_data) {
        // The AES variant follows from the key length, 16, 24 or 32 bytes, and the data must be
        // whole 16-byte blocks.
        String dec_key_b = dec_key.replace(" ", "");
        String enc_data_b = enc_data.replace(" ", "");
        byte[] de_key;
        de_key = Util.hexStringToByteArray(dec_key_b);

        if (de_key != null) {
            byte[] raw = de_key;

            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance("AES/ECB/NoPadding ");
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (NoSuchPaddingException e1) {
                e1.printStackTrace();
            }
            try {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            } catch (InvalidKeyException e1) {
                e1.printStackTrace();
            }

            byte[] dec = Util.hexStringToByteArray(enc_data_b);
            byte[] de_b = new byte[0];
            try {
                // Any doFinal failure, such as a partial block, prints the exception and returns
                // null.
                de_b = cipher.doFinal(dec);
                return Util.bytesToHexString(removePadding(de_b));
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    // Cuts the data at the first 0xFF byte, if any
    private static byte[] removePadding(byte[] txt) {
        int i;
        for (i = 0; i < txt.length; i++) {
            if (txt[i] == (byte) (0xff)) {
                break;
            }
        }
        byte[] bs;
        // Without an 0xFF the same array is returned; otherwise a prefix copy, e.g. 41 42 FF 00
        // becomes 41 42, and a leading FF gives an empty array.
        if (i != txt.length) {
            bs = new byte[i];
            System.arraycopy(txt, 0, bs, 0, i);
        } else {
            bs = txt;
        }
        return bs;
    }
    
}
